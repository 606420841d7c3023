/*
 * Contract for supplying a title, a display string and a value for a date.
 */
package com.dorrevik.pcs.mar;

import java.util.Date;

public interface MarDateLabels {

    public abstract String getTitle();

    public abstract String formatDate(Date date);

    public abstract Object getDateValue(Date date);

}

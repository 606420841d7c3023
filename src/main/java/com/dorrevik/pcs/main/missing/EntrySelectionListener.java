/*
 * Callback giving the resident id and date of a chosen missing-entries row.
 */
package com.dorrevik.pcs.main.missing;

import java.util.Date;

public interface EntrySelectionListener {

    public void onEntrySelected(String residentId, Date date);
}

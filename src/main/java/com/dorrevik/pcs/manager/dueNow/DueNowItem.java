/*
 * Carries one entry's due-now state: a DueNowStatus, a label, last-given and next-due times, an
 * initial date and an active flag. The full constructor copies nextDue into initialDate, so both
 * fields start as the same Date object, and later setNextDue calls leave initialDate unchanged.
 * The numeric priority field is separate from the status's own priority and stays 0 until
 * setPriority is called.
 */
package com.dorrevik.pcs.manager.dueNow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DueNowItem {


    private int priority;
    private DueNowStatus status;
    private String label;
    private Date lastGiven;
    private Date nextDue;
    private Date initialDate;
    private boolean active;

    public DueNowItem() {
        // An empty item reports NO_MEDICATIONS; its dates stay null and active is false.
        this.status = DueNowStatus.NO_MEDICATIONS;
    }

    public DueNowItem(DueNowStatus status, String label, Date lastGiven,  Date nextDue, boolean active) {

        this.status = status;
        this.lastGiven = lastGiven;
        this.label = label;
        this.nextDue = nextDue;
        this.active = active;
        this.initialDate = nextDue;

    }

    public void setStatus(DueNowStatus status) {
        this.status = status;
    }


    public void setLastGiven(Date lastGiven) {
        this.lastGiven = lastGiven;
    }

    public void setNextDue(Date nextDue) {
        this.nextDue = nextDue;
    }
    public DueNowStatus getStatus() {
        return status;
    }
    public Date getLastGiven() {
        return lastGiven;
    }

    public Date getNextDue() {
        return nextDue;
    }
    public boolean isActive() {
        return active;
    }

    /**
     * Today's date at midnight.
     */
    public Date getDefaultDate() {
        Date d_date;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        d_date = new Date();
        // Formatting today as yyyy-MM-dd and parsing it back drops the time of day in the default
        // time zone, so 14:35 becomes 00:00 of the same day; if parsing failed, the current time
        // would be returned unchanged.
        String todayDate = dateFormat.format(d_date);

        try {
             d_date = dateFormat.parse(todayDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d_date;
    }

    public Date getInitialDate() {
        return initialDate;
    }
    public void setInitialDate(Date initialDate) {

        this.initialDate = initialDate;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

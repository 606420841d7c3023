/*
 * Holds the state of one dose administration recorded against a scheduled medication item. It
 * records the dose and amount given, flags for given, checked, late and skipped, an optional
 * not-given reason and a creation time. Identity comes from the scheduled item alone: equals
 * ignores every other field.
 */
package com.dorrevik.pcs.manager.administration;

import com.dorrevik.pcs.manager.medication.MedicationItem;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;

import java.util.Date;

public class Administration {

    private String label;
    /**
     * Boxed, so it stays null until setCount is called, and unboxing getCount's result before then
     * throws NullPointerException.
     */
    private Integer count;
    private float dose;
    private float amount;
    private NotGivenReason notGivenReason;
    private boolean given;
    private boolean checked;
    private boolean late;
    private boolean skipped;
    /**
     * Set only by the constructor; equals, hashCode and getLabel all read it, so it must not be
     * null for those calls.
     */
    private MedicationItem scheduledDose;

    private Date createdAt;

    public Administration(MedicationItem scheduledDose) {
        this.scheduledDose = scheduledDose;
        // Stamps construction time; setCreatedAt can replace it afterwards.
        createdAt = new Date();


    }

    public MedicationItem getScheduledDose() {
        return this.scheduledDose;
    }

    /**
     * Derived from the scheduled item's key on each call, not from the label field; that field is
     * read only by getLabelText.
     */
    public String getLabel() {
        return this.scheduledDose.getKey();
    }

    public NotGivenReason getNotGivenReason() {
        return notGivenReason;
    }

    public void setNotGivenReason(NotGivenReason notGivenReason) {
        this.notGivenReason = notGivenReason;
    }

    public float getDose() {
        return dose;
    }

    public void setDose(float dose) {
        this.dose = dose;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGiven(boolean given) {
        this.given = given;
    }



    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLabelText() {

        return this.label;


    }


    public boolean isChecked() {
        return this.checked;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCount() {
        return this.count;

    }


    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }


    public boolean isGiven() {
        return given;
    }

    public boolean isLate() {
        return late;
    }

    public void setLate(boolean late) {
        this.late = late;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }


    /**
     * Compares only the scheduled items, using their own equals; the exact-class check means a
     * subclass instance never equals a plain Administration.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && getClass() == o.getClass()) {
            Administration that = (Administration) o;

            result = this.scheduledDose.equals(that.scheduledDose);

        }

        return result;
    }

    public int hashCode() {

        // Hashes the item's key rather than the item, so a null key throws NullPointerException
        // here.
        String key = scheduledDose.getKey();


        return key.hashCode();
    }
}

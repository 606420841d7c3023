/*
 * Extends PatientMedication with the LowStockItem for a repeat medication. It exposes the item's
 * status, usage and ignored flag and passes the item into the inherited days-left calculation. It
 * is built with no due-now item and no sequence.
 */
package com.dorrevik.pcs.manager.medication;

import com.dorrevik.pcs.model.composite.LowStockItem;
import com.dorrevik.pcs.model.lookup.RepeatMedication;

// Wraps a LowStockItem as a patient medication.
public class LowStockMedication extends PatientMedication {

    public final float maxStockLevel = 99999f;

    private LowStockItem lowStockItem;
    private String cacheKey;

    public LowStockMedication(RepeatMedication medication, LowStockItem lowStockItem) {
        super(medication, null, null);
        this.lowStockItem = lowStockItem;
        this.cacheKey = "LowStock_" + medication.getId();
    }

    /**
     * Throws if built with a null LowStockItem, as isIgnored does.
     */
    public int getStatusId() {
        return getLowStockItem().getStatusId();
    }

    public LowStockItem getLowStockItem() {
        return lowStockItem;
    }

    /**
     * Uses the item's usage only when the schedule can't give a daily quantity.
     */
    public Integer getDaysLeft() {
        return super.calculateDaysLeft(lowStockItem);
    }

    public Float getUsage() {
        // Returns 0 when there is no LowStockItem, but returns null when the item has no usage.
        if (lowStockItem != null) {
            return lowStockItem.getUsage();
        }
        return Float.parseFloat("0");
    }

    public Float getWeeklyUsage() {
        if (lowStockItem != null) {
            if (lowStockItem.getUsage() != null) {
                // Example: usage 28 gives 2.
                return lowStockItem.getUsage() / Float.parseFloat("14");
            }
            return Float.parseFloat("0");
        }
        return Float.parseFloat("0");
    }

    public boolean isIgnored() {
        return lowStockItem.getIgnored();
    }

    @Override
    public int hashCode() {
        // Hashing uses cacheKey while equals compares the inherited key; both come from the same
        // medication id, so equal objects hash alike.
        return cacheKey.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o != null) {
            // An exact class match means this never equals a plain PatientMedication for the same
            // id.
            if (this.getClass() == o.getClass()) {
                LowStockMedication lowStockMedication = (LowStockMedication) o;
                if (this.getKey().equals(lowStockMedication.getKey())) {
                    result = true;
                }
            }
        }
        return result;
    }
}

/*
 * Wraps a RepeatMedication, with an optional DueNowItem and sequence, as a MedicationItem. Most
 * values come from the medication's PrescribedItem or from the schedule of its current repeat
 * template, so both must be present. Stock level and days left are computed only when the
 * prescribed item bypasses neither stock control nor quantity; otherwise they are null. Equality
 * and hashing use a key built from the medication id.
 */
package com.dorrevik.pcs.manager.medication;

import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.model.composite.LowStockItem;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.DrugFormulation.FormulationCategory;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.transactional.MedicationStock;

import java.util.Date;

public class PatientMedication implements MedicationItem {

    private Integer sequence;
    private RepeatMedication medication;
    private DueNowItem dueNowItem;
    private String key;
    /**
     * Days left returned by calculateDaysLeft when stock is positive but no usage rate can be
     * found.
     */
    public final Integer defaultQuantity = 99999;

    public PatientMedication(RepeatMedication medication, DueNowItem dueNowItem, Integer sequence) {
        this.medication = medication;
        this.dueNowItem = dueNowItem;
        this.sequence = sequence;
        // The medication must not be null. For example, id 12 gives MedicationPatient_12.
        this.key = "MedicationPatient_" + medication.getId();
    }

    public String getKey() {
        return this.key;
    }

    public String getWrittenAs2() {
        return getPrescribedItem().getWrittenAs();
    }

    public String getDosageText2() {
        return medication.getCurrentRepeatMedTemp().getDosageText();
    }

    public RepeatMedication getMedication() {
        return medication;
    }

    public RepeatMedicationSchedule getSchedule() {
        return medication.getCurrentRepeatMedTemp().getCurrentRepeatMedicationSchedule();
    }

    public DueNowItem getDueNowItem() {
        return dueNowItem;
    }

    public PrescribedItem getPrescribedItem() {
        return medication.getPrescribedItem();
    }

    public Float getStockLevel() {
        Float stockLevel = null;
        // Null means stock isn't tracked. When stock is tracked but no stock record exists yet,
        // the level is 0.
        if (!getPrescribedItem().getByPassStockControl() && !getPrescribedItem().getByPassQty()) {
            stockLevel = medication.getLastMedicationStock() != null ? medication.getLastMedicationStock().getRunningTotal() : 0;
        }
        return stockLevel;
    }

    public String getUnitOfAdministration() {
        return medication.getPrescribedItem().getUnitofAdministration();
    }

    public String getRouteOfAdministration2() {
        return medication.getPrescribedItem().getRouteOfAdministration();
    }

    public FormulationCategory getFormulationCategory() {
        FormulationCategory formulationCategory = FormulationCategory.OTHER; // Sensible default.
        DrugFormulation drugFormulation = medication.getCurrentRepeatMedTemp().getFormulation();
        if (drugFormulation != null) {
            formulationCategory = drugFormulation.getCategory();
        }
        return formulationCategory;
    }

    public boolean isByPassQty() {
        return medication.getPrescribedItem().getByPassQty();
    }

    public boolean isByPassStockControl() {
        return medication.getPrescribedItem().getByPassStockControl();
    }

    public int getProductTypeId2() {
        return medication.getPrescribedItem().getProductTypeId();
    }

    public float getMinQuantity() {
        float result = 0f;
        // Gives a fixed dose only when min and max at the next time are exactly equal. For
        // example, 2 and 2 gives 2, 1 and 2 gives 0, and no next time gives 0.
        RepeatMedicationTime repeatMedicationScheduleTime = getSchedule().getNextScheduleTime();
        if (repeatMedicationScheduleTime != null) {
            if (repeatMedicationScheduleTime.getQuantityMin() == repeatMedicationScheduleTime.getQuantityMax()) {
                result = repeatMedicationScheduleTime.getQuantityMin();
            }
        }
        return result;
    }

    public float getMaxQuantity() {
        float result = 0f;
        // 0 when the schedule has no next time.
        RepeatMedicationTime repeatMedicationScheduleTime = getSchedule().getNextScheduleTime();
        if (repeatMedicationScheduleTime != null) {
            result = repeatMedicationScheduleTime.getQuantityMax();
        }
        return result;
    }

    public float getMaxSafePerDay2() {
        return medication.getPrescribedItem().getMaxSafePerDay();
    }

    public boolean isWitnessRequired() {
        return medication.isWitnessRequired();
    }

    @Override
    public Date getStopDate() {
        return medication.getStopDate();
    }

    public boolean isStopped() {
        // Evaluated against the current time on each call.
        return medication.isStopped(new Date());
    }

    /**
     * Returns null when stock isn't tracked, and 0 when stock is 0 or below, including when there
     * is no stock record. With stock 30, a daily quantity of 6 and a duration of 7, the result is
     * round(30 / 6 * 7) = 35. Without a usable schedule, usage 28 gives 2 a day, so stock 30 gives
     * 15. defaultQuantity is returned when neither source gives a positive rate.
     */
    public Integer calculateDaysLeft(LowStockItem lowStockItem) {
        Integer days = null;
        if (!getPrescribedItem().getByPassStockControl() && !getPrescribedItem().getByPassQty()) {
            float stockLevel = medication.getLastMedicationStock() != null ? medication.getLastMedicationStock().getRunningTotal() : 0;
            if (stockLevel > 0) {
                if (getSchedule().isCalculatable() && getSchedule().getQtyPerDay() > 0) {
                    // The division runs before the multiplication, and rounding a float yields an
                    // int.
                    days = Math.round(stockLevel / getSchedule().getQtyPerDay() * getSchedule().getDuration());
                } else if (lowStockItem != null) {
                    if (lowStockItem.getUsage() != null) {
                        if (lowStockItem.getUsage() > 0) {
                            // Casting 14 to double makes the arithmetic double, so Math.round
                            // returns a long that must be cast to int.
                            days = (int) Math.round(stockLevel / (lowStockItem.getUsage() / (double) 14));
                        } else {
                            days = defaultQuantity;
                        }
                    } else {
                        days = defaultQuantity;
                    }
                } else {
                    days = defaultQuantity;
                }
            } else {
                days = 0;
            }
        }
        return days;
    }

    public boolean isNeedStockTake() {
        return medication.isNeedStockTake();
    }

    /**
     * Writes through to the RepeatMedication, which other wrappers of the same medication also
     * see.
     */
    public void setNeedStockTake(boolean needStockTake) {
        medication.setNeedStockTake(needStockTake);
    }

    public float getDuration2() {
        return getSchedule().getDuration();
    }

    public Integer getSequence() {
        return sequence;
    }

    /**
     * Replaces the stock record that getStockLevel and calculateDaysLeft read.
     */
    public void setLastStock(MedicationStock medicationStock) {
        getMedication().setLastMedicationStock(medicationStock);
    }

    @Override
    public boolean isPrn() {
        boolean Isprn = false;
        // A schedule that isn't calculatable counts as not PRN, whatever its PRN flag says.
        if (getSchedule().isCalculatable()) {
            if (getSchedule().getIsPRN()) {
                Isprn = true;
            }
        }
        return Isprn;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            // An exact class match means a LowStockMedication never equals a PatientMedication for
            // the same id.
            if (this.getClass() == o.getClass()) {
                PatientMedication patMed = (PatientMedication) o;
                if (this.getKey().equals(patMed.getKey())) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}

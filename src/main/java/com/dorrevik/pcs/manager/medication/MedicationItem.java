/*
 * Common view of a medication, implemented here by PatientMedication and HomelyRemedyMedication.
 * It exposes text, quantities, unit, route, formulation, stock and flags. In these implementations
 * getStockLevel, getDueNowItem and getStopDate can return null, and equals and hashCode rest on
 * getKey.
 */
package com.dorrevik.pcs.manager.medication;

import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;

import java.util.Date;

public interface MedicationItem {

    public abstract String getKey();

    public abstract String getWrittenAs2();

    public abstract String getDosageText2();

    public abstract boolean isByPassQty();

    public abstract float getMinQuantity();

    public abstract float getMaxQuantity();

    public abstract String getUnitOfAdministration();

    public abstract String getRouteOfAdministration2();

    public abstract DrugFormulation.FormulationCategory getFormulationCategory();

    /**
     * Boxed so null can mean stock is not tracked.
     */
    public abstract Float getStockLevel();

    public abstract boolean isWitnessRequired();

    public abstract boolean isPrn();

    public abstract PrescribedItem getPrescribedItem();

    public abstract Date getStopDate();

    public DueNowItem getDueNowItem();

    public float getMaxSafePerDay2();
}

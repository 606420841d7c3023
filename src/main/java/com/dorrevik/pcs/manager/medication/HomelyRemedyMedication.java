/*
 * Adapts a HomelyRemedy to MedicationItem so it can be handled like a patient medication.
 * Written-as text, unit, route, bypass flag and max safe per day are read through the remedy's
 * PrescribedItem. Minimum and maximum quantity are fixed at 0, stock level, due-now item and stop
 * date are null, and the PRN and witness flags are false. Identity rests on a key built from the
 * remedy id, used by both equals and hashCode.
 */
package com.dorrevik.pcs.manager.medication;

import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.DrugFormulation.FormulationCategory;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.HomelyRemedy;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;

import java.util.Date;

public class HomelyRemedyMedication implements MedicationItem {

    private HomelyRemedy remedy;
    private String key;

    public HomelyRemedyMedication(HomelyRemedy remedy) {
        this.remedy = remedy;
        // The remedy must not be null here. The prefix keeps keys apart from PatientMedication
        // keys for the same id; for example, id 7 gives MedicationHomelyRemedy_7.
        this.key = "MedicationHomelyRemedy_" + remedy.getId();
    }

    public String getKey() {
        return this.key;
    }

    public HomelyRemedy getRemedy() {
        return remedy;
    }

    public String getWrittenAs2() {
        return remedy.getPrescribedItem().getWrittenAs();
    }

    public String getDosageText2() {
        return remedy.getDosageText();
    }

    public boolean isByPassQty() {
        return remedy.getPrescribedItem().getByPassQty();
    }

    public float getMinQuantity() {
        return 0;
    }

    public float getMaxQuantity() {
        return 0;
    }

    public String getUnitOfAdministration() {
        return remedy.getPrescribedItem().getUnitofAdministration();
    }

    public FormulationCategory getFormulationCategory() {
        // OTHER is returned only when the remedy has no formulation.
        FormulationCategory formulationCategory = FormulationCategory.OTHER; // Sensible default.
        DrugFormulation drugFormulation = remedy.getFormulation();
        if (drugFormulation != null) {
            formulationCategory = drugFormulation.getCategory();
        }
        return formulationCategory;
    }

    @Override
    public DueNowItem getDueNowItem() {
        return null;
    }

    @Override
    public boolean isPrn() {
        return false;
    }

    public Float getStockLevel() {

        return null;
    }

    public boolean isWitnessRequired() {
        return false;
    }

    @Override
    public Date getStopDate() {
        return null;
    }

    public float getMaxSafePerDay2() {
        return remedy.getPrescribedItem().getMaxSafePerDay();
    }

    public PrescribedItem getPrescribedItem() {
        return remedy.getPrescribedItem();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            // An exact class match means a subclass instance never equals this class, even with
            // the same key.
            if (this.getClass() == o.getClass()) {
                HomelyRemedyMedication remedyItem = (HomelyRemedyMedication) o;
                if (this.getKey().equals(remedyItem.getKey())) {
                    result = true;
                }
            }
        }
        return result;
    }

    public String getRouteOfAdministration2() {
        return getPrescribedItem().getRouteOfAdministration();
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}

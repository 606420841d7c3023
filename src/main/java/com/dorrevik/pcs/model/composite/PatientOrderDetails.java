/*
 * Gathers stock figures and the monthly and interim order state for one patient's repeat
 * medication into a single value. One 19-argument constructor fills every field, and getters read
 * them back with no setters. Stock comes in two forms: numeric averageUsage and currentStock, and
 * text totalInStock, totalDaysLeft and suggestedOrder. Each monthly field has an interim
 * counterpart for item id, quantity, order status text and pharmacy status text; interimDate has
 * no monthly twin.
 */
package com.dorrevik.pcs.model.composite;

import java.util.Date;

public class PatientOrderDetails {

    private String patientId;
    private String repeatMedicationId;
    private float averageUsage;
    private String totalInStock;
    private String totalDaysLeft;
    private String suggestedOrder;
    private int currentCycleId;
    private float currentStock;
    private String monthlyPCSOrderItemID;
    private String interimPCSOrderItemID;
    /**
     * Boxed quantities may be null, unlike averageUsage and currentStock, which are primitives.
     */
    private Float monthlyOrderQty;
    private Float interimOrderQty;
    private String interimOrderStatusText;
    private String monthlyOrderStatusText;
    private String monthlyPharmacyStatusText;
    private String interimPharmacyStatusText;
    /**
     * Stored and returned as the same Date reference, with no copy made.
     */
    private Date interimDate;

    private String unitofAdministration;
    private String drugName;

    /**
     * Argument order differs from field order: drugName comes after interimOrderStatusText, and
     * unitofAdministration comes last. Callers must follow this signature, because the compiler
     * will not catch two adjacent String arguments passed in swapped order.
     */
    public PatientOrderDetails(String patientId, String repeatMedicationId, float averageUsage, String totalInStock,
                               String totalDaysLeft, String suggestedOrder, int currentCycleId, float currentStock, String monthlyPCSOrderItemID,
                                String interimPCSOrderItemID,Float monthlyOrderQty,
                               Float interimOrderQty,
                               String monthlyOrderStatusText,
                               String interimOrderStatusText, String drugName,
                               String monthlyPharmacyStatusText,
                               String interimPharmacyStatusText,
                               Date interimDate,
                               String unitofAdministration) {

        this.patientId = patientId;
        this.repeatMedicationId = repeatMedicationId;
        this.averageUsage = averageUsage;
        this.totalInStock = totalInStock;
        this.totalDaysLeft = totalDaysLeft;
        this.suggestedOrder = suggestedOrder;
        this.currentCycleId = currentCycleId;
        this.currentStock = currentStock;
        this.monthlyPCSOrderItemID = monthlyPCSOrderItemID;
        this.interimPCSOrderItemID = interimPCSOrderItemID;
        this.monthlyOrderQty = monthlyOrderQty;
        this.interimOrderQty = interimOrderQty;
        this.interimOrderStatusText = interimOrderStatusText;
        this.monthlyOrderStatusText = monthlyOrderStatusText;
        this.monthlyPharmacyStatusText = monthlyPharmacyStatusText;
        this.interimPharmacyStatusText = interimPharmacyStatusText;
        this.interimDate = interimDate;
        this.unitofAdministration = unitofAdministration;
        this.drugName = drugName;
    }

    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getTotalInStock() {
        return totalInStock;
    }

    public String getTotalDaysLeft() {
        return totalDaysLeft;
    }

    public String getSuggestedOrder() {
        return suggestedOrder;
    }

    public float getAverageUsage() {
        return averageUsage;
    }

    public int getCurrentCycleId() {
        return currentCycleId;
    }

    public float getCurrentStock() {
        return currentStock;
    }

    public String getMonthlyPCSOrderItemID() {
        return monthlyPCSOrderItemID;
    }

    public String getUnitofAdministration() {
        return unitofAdministration;
    }

    public String getInterimPCSOrderItemID() {
        return interimPCSOrderItemID;
    }
    public Float getMonthlyOrderQty() {
        return monthlyOrderQty;
    }
    public Float getInterimOrderQty() {
        return interimOrderQty;
    }
    public String getMonthlyOrderStatusText() {
        return monthlyOrderStatusText;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getInterimOrderStatusText() {
        return interimOrderStatusText;
    }

    public String getMonthlyPharmacyStatusText() {
        return monthlyPharmacyStatusText;
    }

    public String getInterimPharmacyStatusText() {
        return interimPharmacyStatusText;
    }

    public Date getInterimDate() {
        return interimDate;
    }
}

/*
 * Carries one order line for a patient's repeat medication: drug name, an int backgroundColour,
 * order status text, quantity and three status ids. The constructor sets every value, and the
 * getters only read them back.
 */
package com.dorrevik.pcs.model.composite;

public class PatientOrder {

    private String patientGuId;
    private String repeatMedicationId;
    private String drugName;
    /**
     * Plain int, so unlike the Integer status ids it cannot be null.
     */
    private int backgroundColour;
    private String orderStatus;
    /**
     * orderQuantity and the three status ids below are boxed and may be null, so callers that
     * unbox them must check for null first.
     */
    private Float orderQuantity;
    private Integer orderStatusID;
    private Integer monthlyActiveStatusId;
    private Integer monthlyStatusId;

    public PatientOrder(String patientGuId, String repeatMedicationId, String drugName, int backgroundColour, String orderStatus, Float orderQuantity, Integer orderStatusID, Integer monthlyActiveStatusId, Integer monthlyStatusId) {
        this.patientGuId = patientGuId;
        this.repeatMedicationId = repeatMedicationId;
        this.drugName = drugName;
        this.backgroundColour = backgroundColour;
        this.orderStatus = orderStatus;
        this.orderQuantity = orderQuantity;
        this.orderStatusID = orderStatusID;
        this.monthlyActiveStatusId = monthlyActiveStatusId;
        this.monthlyStatusId = monthlyStatusId;

    }

    public String getPatientId() {
        return patientGuId;
    }

    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public String getDrugName() {
        return drugName;
    }

    public int getBackgroundColour() {
        return backgroundColour;
    }

    public String getOrderStatus() {return orderStatus;}

    public Float getOrderQuantity() {return orderQuantity;}

    public  Integer getOrderStatusId() {return  orderStatusID;}

    public Integer getMonthlyActiveStatusId() {return monthlyActiveStatusId;}

    public Integer getMonthlyStatusId() { return monthlyStatusId;}

}

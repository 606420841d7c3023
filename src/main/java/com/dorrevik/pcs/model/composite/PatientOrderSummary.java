/*
 * Pairs a patient id with a count of outstanding orders and an int backgroundColour, all fixed by
 * the constructor. The Patient reference is attached later through setPatient and reads as null
 * until then.
 */
package com.dorrevik.pcs.model.composite;

import com.dorrevik.pcs.model.lookup.Patient;

public class PatientOrderSummary {
    private Patient patient;
    private String patientGuId;
    private long totalOrdersOutstanding;
    private int backgroundColour;

    public PatientOrderSummary(String patientGuId, long totalOrdersOutstanding, int backgroundColour) {
        this.patientGuId = patientGuId;
        this.totalOrdersOutstanding = totalOrdersOutstanding;
        this.backgroundColour = backgroundColour;
    }

    public String getPatientId() {
        return patientGuId;
    }

    public long getTotalOrdersOutstanding() {
        return totalOrdersOutstanding;
    }

    public int getBackgroundColour() {
        return backgroundColour;
    }


    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }
}

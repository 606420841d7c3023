/*
 * Pairs a patient id with a count of low-stock items; the constructor does not set the Patient, so
 * getPatient returns null until setPatient is called.
 */
package com.dorrevik.pcs.model.composite;

import com.dorrevik.pcs.model.lookup.Patient;

public class LowStockSummary {
    private Patient patient;
    private String patientGuId;
    private long totalLowStock;

    public LowStockSummary(String patientGuId, long totalLowStock) {
        this.patientGuId = patientGuId;
        this.totalLowStock = totalLowStock;
    }

    public String getPatientId() {
        return patientGuId;
    }

    public long getTotalLowStock() { return totalLowStock; }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }
}

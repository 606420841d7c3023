/*
 * Carries stock-take totals for one patient: total items, outstanding items and a bypass stock
 * control flag, keyed by patient id. The Patient object is attached afterwards through setPatient,
 * and getPatient returns null before that call.
 */
package com.dorrevik.pcs.model.composite;

import com.dorrevik.pcs.model.lookup.Patient;

public class StockTakeSummary {
    private Patient patient;
    private String patientGuId;
    private long totalItems;
    private long totalOutstanding;
    private boolean byPassStockControl;

    public StockTakeSummary(String patientGuId, long totalItems, long totalOutstanding, boolean byPassStockControl) {
        this.patientGuId = patientGuId;
        this.totalItems = totalItems;
        this.totalOutstanding = totalOutstanding;
        this.byPassStockControl = byPassStockControl;
    }

    /**
     * Named getPatientGuId here, whereas the other summaries expose the same field as
     * getPatientId.
     */
    public String getPatientGuId() {
        return patientGuId;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public long getTotalItems() {
        return totalItems;
    }

    public boolean getByPassStockControl() {
        return byPassStockControl;
    }

    public long getTotalOutstanding() {
        return totalOutstanding;
    }

    public Patient getPatient() {
        return patient;
    }
}

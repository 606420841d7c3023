/*
 * Describes one row of a patient list, either a labelled row or a patient row, each with an
 * optional start and end range, and never actionable.
 */
package com.dorrevik.pcs.main;

import com.dorrevik.pcs.model.lookup.Patient;

public class PatientListItem implements ActionableRow {
	private Patient patient;
	private Long rangeStart;
	private Long rangeEnd;
    private String label;

	/**
	 * This constructor leaves patient null and the other leaves label null, so readers must check
	 * which is set; setPatient can fill the patient in later.
	 */
	public PatientListItem(String label, Long rangeStart, Long rangeEnd) {
		this.label = label;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

	public PatientListItem(Patient patient, Long rangeStart, Long rangeEnd) {
		this.patient = patient;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
	}

	public Patient getPatient() {
		return patient;
	}

	public String getLabel() {
		return label;
	}

	public boolean isActionable() {
		return false;
	}

    public Long getRangeStart() {
        return rangeStart;
    }

    public Long getRangeEnd() {
        return rangeEnd;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }
}

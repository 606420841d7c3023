/*
 * Pairs a patient with a due-now status as one row of a list, holds both values unchanged after
 * construction, and always reports the row as not actionable.
 */
package com.dorrevik.pcs.main;

import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.model.lookup.Patient;

public class DueNowListItem implements ActionableRow {
	private Patient patient;
	private DueNowStatus dueStatus;

	public DueNowListItem(Patient patient, DueNowStatus dueStatus) {
		this.patient = patient;
		this.dueStatus = dueStatus;
	}

	public Patient getPatient() {
		return patient;
	}

	public DueNowStatus getDueStatus() {
		return dueStatus;
	}

	public boolean isActionable() {
		return false;
	}
}

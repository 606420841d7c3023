/*
 * Holds one medication administration line for a list, with its due status and, when recorded, an
 * outcome made of a quantity given or a not-given reason; rows of this type always report
 * themselves as not actionable.
 */
package com.dorrevik.pcs.main;

import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.medication.MedicationItem;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;

public class AdministrationRow implements ActionableRow {
	private MedicationItem administration;
	private DueNowStatus status;
	private Float quantity;
	private boolean hasOutcome;
	private NotGivenReason notGivenReason;
	/**
	 * Set only through setCount; both constructors leave it null.
	 */
	private Integer count;

	/**
	 * Row without an outcome: quantity and notGivenReason stay null and hasOutcome is false.
	 */
	public AdministrationRow(MedicationItem administration, DueNowStatus status) {
		this.administration = administration;
		this.status = status;
		hasOutcome = false;
	}

	/**
	 * Row with an outcome: hasOutcome is true even when quantity and notGivenReason are both
	 * passed as null.
	 */
	public AdministrationRow(MedicationItem administration, DueNowStatus status, Float quantity, NotGivenReason notGivenReason) {
		this.administration = administration;
		this.status = status;
		this.quantity = quantity;
		this.hasOutcome = true;
		this.notGivenReason = notGivenReason;
	}

	public MedicationItem getAdministration() {
		return administration;
	}

	public DueNowStatus getStatus() {
		return status;
	}

	public Float getQuantity() {
		return quantity;
	}

	public NotGivenReason getNotGivenReason() {
		return notGivenReason;
	}

	public boolean hasOutcome() {
		return hasOutcome;
	}

	@Override
	public boolean isActionable() {
		return false;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}

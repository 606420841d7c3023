/*
 * List row for a due-now entry, built from either a status or a label with a count; it always
 * reports itself actionable.
 */
package com.dorrevik.pcs.main;

import com.dorrevik.pcs.manager.dueNow.DueNowStatus;

public class DueNowRow implements ActionableRow {
	private DueNowStatus status;
	private String label;
	private int count;

	public DueNowRow(DueNowStatus status) {
		this.status = status;
	}

	/**
	 * The label form leaves status null; the status form leaves label null and count 0.
	 */
	public DueNowRow(String label, int count) {
		this.label = label;
		this.count = count;
	}

	public DueNowStatus getStatus() {
		return status;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean isActionable() {
		return true;
	}
}

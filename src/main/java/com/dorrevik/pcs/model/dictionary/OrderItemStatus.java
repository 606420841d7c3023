/*
 * Holds one order item status row: an id, description, status text, monthly flag, sort order and
 * action type id, mapped for Gson and ORMLite. Values arrive through deserialization or the id
 * constructor and are then only read, since no setters exist. No equals or hashCode is declared
 * here.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblPCSOrderItemStatus")
public class OrderItemStatus extends ModelVersion {

	public static final String COLUMN_ID = "PCSOrderItemStatusID";

	@SerializedName("PCSOrderItemStatusID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@SerializedName("Description")
	@DatabaseField(columnName = "Description")
	private String description;

	@SerializedName("StatusText")
	@DatabaseField(columnName = "StatusText")
	private String statusText;

	@SerializedName("IsMonthlyStatus")
	@DatabaseField(columnName = "IsMonthlyStatus")
	private boolean isMonthlyStatus;

	/**
	 * Only exposed through getSortOrder; nothing in this class orders statuses by it, so any
	 * ordering is left to the caller.
	 */
	@SerializedName("SortOrder")
	@DatabaseField(columnName = "SortOrder")
	private int sortOrder;

	@SerializedName("ActionTypeID")
	@DatabaseField(columnName = "ActionTypeID")
	private int actionTypeId;

	public OrderItemStatus() {
	}

	/**
	 * Sets only the id; the strings stay null, the flag false and the numbers 0 until data is
	 * loaded into the object.
	 */
	public OrderItemStatus(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getStatusText() {
		return statusText;
	}

	/**
	 * Uses the is prefix to match the boolean field name rather than a get prefix.
	 */
	public boolean isMonthlyStatus() {
		return isMonthlyStatus;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public int getActionTypeId() {
		return actionTypeId;
	}

}

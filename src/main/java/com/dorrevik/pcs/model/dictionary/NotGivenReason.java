/*
 * Holds one not-given reason row with an id, a short code, a description and a server-only flag,
 * mapped for Gson and ORMLite. Its predicates test the code against fixed literals, ignoring case.
 * None of them look at the id, so two rows with the same code answer alike.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblNotGivenReason")
public class NotGivenReason extends ModelVersion {

	public static final String COLUMN_ID = "NotGivenReasonID";

	/**
	 * Shared by the column name and the SerializedName mapping so the two cannot drift apart.
	 */
	public static final String COLUMN_IS_SERVER_ONLY = "isServerOnly";

	@SerializedName("NotGivenReasonID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@SerializedName("Code")
	@DatabaseField(columnName = "Code")
	private String code;

	@SerializedName("Description")
	@DatabaseField(columnName = "Description")
	private String description;

	/**
	 * When a JSON object lacks this key, the field keeps its default of false from construction.
	 */
	@SerializedName(COLUMN_IS_SERVER_ONLY)
	@DatabaseField(columnName = COLUMN_IS_SERVER_ONLY)
	private boolean isServerOnly;

	public NotGivenReason() {
	}

	public NotGivenReason(int id) {
		this.id = id;
	}

	public NotGivenReason(int id, String code, String description) {
		this.id = id;
		this.code = code;
		this.description = description;
	}

	public int getId() {
		return this.id;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Java string concatenation writes a null part as "null", so code "B2" with a null description
	 * prints "B2 null".
	 */
	@Override
	public String toString() {
		return code + " " + description;
	}

	/**
	 * Calling equalsIgnoreCase on the literal keeps a null code returning false instead of
	 * throwing. It also lets "b2" match. The next two predicates follow the same pattern with
	 * their own codes.
	 */
	public boolean isDiscontinued() {
		return "B2".equalsIgnoreCase(code);
	}

	public boolean isPaperMar() {
		return "D12".equalsIgnoreCase(code);
	}

	public boolean isResidentAsleep() {
		return "A3".equalsIgnoreCase(code);
	}
}

/*
 * Holds one stock return reason row, an id, a code and a description, mapped for Gson and ORMLite.
 * Values come from loading or from the constructors and are then only read.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblStockReturnReason")
public class StockReturnReason extends ModelVersion {

	public static final String COLUMN_ID = "StockReturnReasonID";
	/**
	 * Same text as the literal "Code" on the code field's mappings, so changing one means changing
	 * the other.
	 */
	public static final String COLUMN_CODE = "Code";

	@SerializedName("StockReturnReasonID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@SerializedName("Code")
	@DatabaseField(columnName = "Code")
	private String code;

	@SerializedName("Description")
	@DatabaseField(columnName = "Description")
	private String description;

	public StockReturnReason() {
	}

	public StockReturnReason(int id) {
		this.id = id;
	}

	/**
	 * Fills all three mapped fields, so no further loading is needed.
	 */
	public StockReturnReason(int id, String code, String description) {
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

}

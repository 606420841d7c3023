package com.dorrevik.pcs.model.dictionary;

import com.b.b.a.c_2;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Dictionary row for a stock return reason.
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblStockReturnReason")
public class StockReturnReason extends ModelVersion {

	public static final String COLUMN_ID = "StockReturnReasonID";
	/**
	 * Gives the Code column name for queries; the field annotations spell the same name out
	 * literally.
	 */
	public static final String COLUMN_CODE = "Code";

	@c_2(a = "StockReturnReasonID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@c_2(a = "Code")
	@DatabaseField(columnName = "Code")
	private String code;

	@c_2(a = "Description")
	@DatabaseField(columnName = "Description")
	private String description;

	public StockReturnReason() {
	}

	public StockReturnReason(int id) {
		this.id = id;
	}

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

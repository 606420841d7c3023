/*
 * Holds a separate table of prescribed item ids and WrittenAs text, mapped for Gson and ORMLite.
 * Unlike PrescribedItem, it does not extend ModelVersion and carries no other fields.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblPrescribedItemFts")
public class PrescribedItemFts {

	public static final String COLUMN_ID = "PrescribedItemFtsID";
	public static final String COLUMN_WRITTEN_AS = "WrittenAs";

	@SerializedName("PrescribedItemFtsID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	/**
	 * Indexed like the WrittenAs column on PrescribedItem, and COLUMN_WRITTEN_AS holds the same
	 * text there and here.
	 */
	@SerializedName("WrittenAs")
	@DatabaseField(columnName = COLUMN_WRITTEN_AS, index = true)
	private String writtenAs;

	public PrescribedItemFts() {
	}

	/**
	 * Sets both mapped fields, so a row built here is complete.
	 */
	public PrescribedItemFts(int id, String writtenAs) {
		this.id = id;
		this.writtenAs = writtenAs;
	}

	public int getId() {
		return this.id;
	}

	public String getWrittenAs() {
		return writtenAs;
	}

}

/*
 * Holds one clinical note status row, an integer id and a text description. Gson maps it to and
 * from JSON and ORMLite stores it in a local table through the same annotated fields, so one
 * instance serves both sides. Equality and hashing use only the id.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblClinicalNoteStatus")
public class ClinicalNoteStatus extends ModelVersion {

	public static final String COLUMN_ID = "ClinicalNoteStatusID";

	@SerializedName("ClinicalNoteStatusID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@SerializedName("Description")
	@DatabaseField(columnName = "Description")
	private String description;

	/**
	 * ORMLite, and Gson where it finds one, build instances through this no-argument constructor
	 * before filling the annotated fields.
	 */
	public ClinicalNoteStatus() {
	}

	public ClinicalNoteStatus(int id) {
		this.id = id;
	}

	public ClinicalNoteStatus(int id, String description) {
		this.id = id;
		this.description = description;
	}

	public int getId() {
		return this.id;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Two statuses are equal when their ids match, whatever their descriptions. The getClass test
	 * makes a subclass instance unequal to a plain one even with the same id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass())
			return false;
		if (this == obj)
			return true;
		ClinicalNoteStatus other = (ClinicalNoteStatus) obj;
		return this.id == other.id;
	}

	/**
	 * Built from id alone, so statuses that are equal hash alike; id 4 gives 35.
	 */
	@Override
	public int hashCode() {
		return id + 31;
	}

}

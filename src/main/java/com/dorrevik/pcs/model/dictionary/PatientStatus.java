/*
 * Holds one patient active status row, an id and a description, mapped for Gson and ORMLite. Its
 * equality differs from the similar dictionary classes beside it: both id and description must
 * match. The hash still comes from id alone.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.util.StringUtils;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblPatientActiveStatus")
public class PatientStatus extends ModelVersion {

	public static final String COLUMN_ID = "PatientActiveStatusID";

	@SerializedName("PatientActiveStatusID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@SerializedName("Description")
	@DatabaseField(columnName = "Description")
	private String description;

	public PatientStatus() {
	}

	public PatientStatus(int id) {
		this.id = id;
	}

	public PatientStatus(int id, String description) {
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
	 * A status with id 2 and description "A" is unequal to one with id 2 and description "B". The
	 * description test is delegated to StringUtils.areEqual.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass())
			return false;
		if (this == obj)
			return true;
		PatientStatus other = (PatientStatus) obj;
		return this.id == other.id
				&& StringUtils.areEqual(this.description, other.description);

	}

	/**
	 * Only the id feeds the hash. Equal statuses still share a hash, while statuses differing only
	 * in description collide into the same bucket.
	 */
	@Override
	public int hashCode() {
		return id + 31;
	}

}

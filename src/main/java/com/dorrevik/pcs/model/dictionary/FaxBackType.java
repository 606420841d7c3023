/*
 * Holds one fax-back type row, an integer id and a description, mapped for both Gson and ORMLite.
 * A set of public id constants names known types. isPatientType checks the id against two of them,
 * and equality and hashing use only the id.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblFaxBackType")
public class FaxBackType extends ModelVersion {

	public static final String COLUMN_ID = "FaxBackTypeID";

	/**
	 * These are known values compared against id. Only the two patient constants take part in
	 * isPatientType here.
	 */
	public static final int TYPE_MEDICATIONS_RETURN_LIST = 46002;
	public static final int TYPE_PATIENT_MARCHART = 5;
	public static final int TYPE_PATIENT_CMR = 6;
	public static final int TYPE_PRESCRIPTION = 7;
	public static final int TYPE_LAST_MONTH_CFS = 142002;
	public static final int TYPE_THIS_MONTH_CFS = 142003;

	@SerializedName("FaxBackTypeID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@SerializedName("Description")
	@DatabaseField(columnName = "Description")
	private String description;

	public FaxBackType() {
	}

	public FaxBackType(int id) {
		this.id = id;
	}

	public FaxBackType(int id, String description) {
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
	 * True only for ids equal to TYPE_PATIENT_MARCHART or TYPE_PATIENT_CMR, that is 5 or 6. An id
	 * of 7 or 46002 gives false.
	 */
	public boolean isPatientType() {
		return id == TYPE_PATIENT_MARCHART || id == TYPE_PATIENT_CMR;
	}

	/**
	 * Equal when ids match; descriptions are not compared, and a subclass instance is never equal
	 * to a plain one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass())
			return false;
		if (this == obj)
			return true;
		FaxBackType other = (FaxBackType) obj;
		return this.id == other.id;
	}

	/**
	 * Derived from id only, matching equals; id 6 gives 37.
	 */
	@Override
	public int hashCode() {
		return id + 31;
	}

}

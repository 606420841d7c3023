/*
 * Holds one observation type row with a code, description, unit of measure and measure type,
 * mapped for Gson and ORMLite. showHighLow derives a display choice from the measure type text.
 * Equality and hashing depend on the id only.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblObservationType")
public class PatientObservationType extends ModelVersion {

	public static final String COLUMN_ID = "ObservationTypeID";

	@SerializedName("ObservationTypeID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@SerializedName("Code")
	@DatabaseField(columnName = "Code")
	private String code;

	@SerializedName("Description")
	@DatabaseField(columnName = "Description")
	private String description;

	/**
	 * The field and getter spell it unitofMeasure with a lowercase o. The JSON key and column use
	 * UnitOfMeasure, so renaming the field needs no change to either mapping.
	 */
	@SerializedName("UnitOfMeasure")
	@DatabaseField(columnName = "UnitOfMeasure")
	private String unitofMeasure;

	@SerializedName("MeasureType")
	@DatabaseField(columnName = "MeasureType")
	private String measureType;

	public PatientObservationType() {
	}

	public PatientObservationType(int id) {
		this.id = id;
	}

	/**
	 * Fills every mapped field, so an instance built here needs no loading before use.
	 */
	public PatientObservationType(int id, String code, String description,
			String unitofMeasure, String measureType) {
		this.id = id;
		this.code = code;
		this.description = description;
		this.unitofMeasure = unitofMeasure;
		this.measureType = measureType;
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

	public String getUnitofMeasure() {
		return unitofMeasure;
	}

	public String getMeasureType() {
		return measureType;
	}

	/**
	 * Case-insensitive match against "ratio" with the literal as receiver. "Ratio" and "RATIO"
	 * give true, while a null or any other measure type gives false.
	 */
	public boolean showHighLow() {
		return "ratio".equalsIgnoreCase(measureType);
	}

	/**
	 * Equal when ids match, even if code, unit or measure type differ; the exact class must match
	 * as well.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass())
			return false;
		if (this == obj)
			return true;
		PatientObservationType other = (PatientObservationType) obj;
		return this.id == other.id;
	}

	/**
	 * Uses only id, so it agrees with equals; id 10 gives 41.
	 */
	@Override
	public int hashCode() {
		return id + 31;
	}
}

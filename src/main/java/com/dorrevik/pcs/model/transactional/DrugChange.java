/*
 * Record of a change to a patient's drug, stored in tblDrugChange and mapped to JSON under the
 * same key names. It has no explicit constructor or setters, so field values arrive only through
 * ORMLite and Gson, which set fields by reflection. The public COLUMN_ constants give the column
 * names to code that needs them. It implements Serializable, which requires every field type to be
 * serializable; String, Date and boolean all are.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblDrugChange")
public class DrugChange implements Serializable {
	/**
	 * The annotations below use string literals, not these constants, so changing a constant alone
	 * renames no column.
	 */
	public final static String COLUMN_ID = "ChangeId";
	public final static String COLUMN_PATIENT_GUID = "PatientGuid";
	public final static String COLUMN_REPEAT_MED_GUID = "RepeatMedGuid";
	public final static String COLUMN_REFERENCE_ID = "ReferenceId";
	public final static String COLUMN_DRUG_NAME = "DrugName";
	public final static String COLUMN_STATUS = "Status";
	public final static String COLUMN_DOSAGE = "Dosage";
	public final static String COLUMN_ACTION_DATE = "ActionDate";
	public final static String COLUMN_WHO_CHANGED = "WhoChanged";
	public final static String COLUMN_ARCHIVE = "Archive";
	public final static String COLUMN_RX_URL = "RxUrl";
	public final static String COLUMN_CHANGED_BY = "ChangedBy";
	public final static String COLUMN_CLINICAL_NOTE_ID = "ClinicalNoteId";

	/**
	 * A new random UUID is created per instance and replaced by the stored key when a row or JSON
	 * object is loaded.
	 */
	@SerializedName("ChangeId")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private String id = UUID.randomUUID().toString();

	@SerializedName("PatientGuid")
	@DatabaseField(columnName = "PatientGuid")
	private String patientGuId;

	@SerializedName("RepeatMedGuid")
	@DatabaseField(columnName = "RepeatMedGuid")
	private String repeatMedicationId;
	
	@SerializedName("ReferenceId")
	@DatabaseField(columnName = "ReferenceId")
	private String referenceId;

	@SerializedName("DrugName")
	@DatabaseField(columnName = "DrugName")
	private String drugName;
	
	@SerializedName("Status")
	@DatabaseField(columnName = "Status")
	private String status;

	@SerializedName("Dosage")
	@DatabaseField(columnName = "Dosage")
	private String dosage;

	/**
	 * Gson builds objects through the implicit no-argument constructor and leaves fields missing
	 * from the JSON untouched. A payload without ActionDate therefore keeps the construction time.
	 */
	@SerializedName("ActionDate")
	@DatabaseField(columnName = "ActionDate", dataType = DataType.DATE)
	private Date actionDate = new Date();

	@SerializedName("WhoChanged")
	@DatabaseField(columnName = "WhoChanged")
	private String whoChanged;

	@SerializedName("RxUrl")
	@DatabaseField(columnName = "RxUrl")
	private String rxUrl;

	@SerializedName("ChangedBy")
	@DatabaseField(columnName = "ChangedBy")
	private String changedBy;

	/**
	 * Being a primitive, this field stays false when the JSON omits it or gives null.
	 */
	@SerializedName("Archive")
	@DatabaseField(columnName = "Archive")
	private boolean archive;

	@SerializedName("ClinicalNoteId")
	@DatabaseField(columnName = "ClinicalNoteId")
	private String clinicalNoteId;
	
	public String getPatientGuId()
	{
		return this.patientGuId;
	}

	public String getReferenceId()
	{
		return this.referenceId;
	}

	public String getDrugName()
	{
		return this.drugName;
	}

	public String getStatus()
	{
		return this.status;
	}

	public String getDosage() { return this.dosage; }

	public Date getActionDate()
	{
		return this.actionDate;
	}

	public String getWhoChanged() { return this.whoChanged; }

	public String getRxUrl()
	{
		return this.rxUrl;
	}

	public String getChangedBy()
	{
		return this.changedBy;
	}

	public boolean isArchive() { return this.archive; }

	public String getRepeatMedicationId(){return this.repeatMedicationId;}

	public String getClinicalNoteId() { return clinicalNoteId; }

}

/*
 * Holds one condition recorded against a patient, with its display text, stored by ORMLite and
 * exchanged as JSON through Gson. Each constructor first creates a random UUID and current
 * timestamps. It then sets the patient and text and decides the isNew and isTemp flags.
 * setArchived raises hasUpdate, and isTemp has no column. Equality uses id, patient and text,
 * while the hash uses only the id.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblPatientCondition")
public class PatientCondition extends ModelVersion
{

	public final static String COLUMN_ID = "PatientConditionID";
	public final static String COLUMN_PATIENT_GU_ID = "PatientGUID";
	public final static String COLUMN_ARCHIVED = "Archived";
	public final static String COLUMN_IS_NEW = "IsNew";
	public final static String COLUMN_HAS_UPDATE = "HasUpdate";

	@SerializedName("PatientConditionID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private String id;

	@SerializedName("PatientGUID")
	@DatabaseField(columnName = COLUMN_PATIENT_GU_ID, index = true, canBeNull = false, columnDefinition = "INTEGER REFERENCES tblPatient(PatientGUID)")
	private String patientGuId;

	@SerializedName("DisplayText")
	@DatabaseField(columnName = "DisplayText")
	private String description;

	@SerializedName("CreatedBy")
	@DatabaseField(columnName = "CreatedBy")
	private int createdBy;

	@SerializedName("CreatedOn")
	@DatabaseField(columnName = "CreatedOn")
	private Date createdOn;

	@SerializedName("LastUpdatedOn")
	@DatabaseField(columnName = "LastUpdatedOn")
	private Date lastUpdatedOn;

	@SerializedName("Archived")
	@DatabaseField(columnName = COLUMN_ARCHIVED)
	private boolean archived;

	@SerializedName("IsNew")
	@DatabaseField(columnName = COLUMN_IS_NEW)
	private boolean isNew;

	@SerializedName("HasUpdate")
	@DatabaseField(columnName = COLUMN_HAS_UPDATE)
	private boolean hasUpdate;

	private boolean isTemp;

	public PatientCondition()
	{
		this.id = UUID.randomUUID().toString();
		this.createdOn = new Date();
		this.lastUpdatedOn = new Date();
	}

	/**
	 * Builds a text-only, unsaved condition: it is new and temporary, with no patient yet.
	 */
	public PatientCondition(String description)
	{
		this();
		this.description = description;
		this.isNew = true;
		this.isTemp = true;
	}

	/**
	 * Marks the row as new but, unlike the text-only constructor, leaves isTemp false.
	 */
	public PatientCondition(String patientGuId, String description)
	{
		this();
		this.patientGuId = patientGuId;
		this.description = description;
		this.isNew = true;
	}

	/**
	 * Restores a known condition under its own id; isNew and isTemp stay false.
	 */
	public PatientCondition(String id, String patientGuId, String description)
	{
		this();
		this.id = id;
		this.patientGuId = patientGuId;
		this.description = description;
	}

	public String getId()
	{
		return id;
	}

	public String getPatientGuId()
	{
		return patientGuId;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean isTemp()
	{
		return this.isTemp;
	}

	public boolean isNew()
	{
		return this.isNew;
	}

	public boolean getArchived()
	{
		return archived;
	}

	/**
	 * Also sets hasUpdate so the change is picked up by sync.
	 */
	public void setArchived(boolean archived)
	{
		this.archived = archived;
		this.hasUpdate = true;
	}

	@Override
	public boolean equals(Object o)
	{
		boolean isEqual = false;
		if (o != null && this.getClass() == o.getClass())
		{
			PatientCondition patientCondition = (PatientCondition) o;
			// Archived state and timestamps are left out, so an archived copy still equals the
			// live one.
			if (id.equals(patientCondition.id) && patientGuId.equals(patientCondition.patientGuId)
					&& StringUtils.areEqual(description, patientCondition.description))
			{
				isEqual = true;
			}
		}
		return isEqual;
	}

	/**
	 * Hashing only the id is consistent with equals, which requires matching ids.
	 */
	@Override
	public int hashCode()
	{
		return id.hashCode();
	}
}

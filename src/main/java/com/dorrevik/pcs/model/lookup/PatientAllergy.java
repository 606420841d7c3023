/*
 * Holds one allergy recorded against a patient, stored by ORMLite and carried as JSON through
 * Gson. Construction gives each instance a random UUID and current timestamps. The other
 * constructors then either mark it as a new, temporary row or restore an existing id. The flags
 * isNew, hasUpdate and isTemp track local state: setArchived raises hasUpdate, and isTemp has no
 * column. Equality covers id, patient, text and VTMID, while the hash uses the id alone.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Row of tblPatientAllergy; each field's SerializedName name and its column name are the same, so one name
 * serves both storage and the JSON form.
 */
@DatabaseTable(tableName = "tblPatientAllergy")
public class PatientAllergy extends ModelVersion implements Serializable
{

	/**
	 * Public column names; the id, patient, IsNew and HasUpdate annotations use these constants,
	 * while the other annotations repeat the same literals.
	 */
	public final static String COLUMN_ID = "PatientAllergyID";
	public final static String COLUMN_PATIENT_GU_ID = "PatientGUID";
	public final static String COLUMN_ARCHIVED = "Archived";
	public final static String COLUMN_CREATED_ON = "CreatedOn";
	public final static String COLUMN_IS_NEW = "IsNew";
	public final static String COLUMN_HAS_UPDATE = "HasUpdate";


	@SerializedName("PatientAllergyID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private String id;

	@SerializedName("PatientGUID")
	@DatabaseField(columnName = COLUMN_PATIENT_GU_ID, index = true, canBeNull = false, columnDefinition = "INTEGER REFERENCES tblPatient(PatientGUID)")
	private String patientGuId;

	/**
	 * Boxed so that a VTMID can be absent.
	 */
	@SerializedName("VTMID")
	@DatabaseField(columnName = "VTMID")
	private Long VTMId;

	@SerializedName("Archived")
	@DatabaseField(columnName = "Archived")
	private boolean archived;

	@SerializedName("AllergyText")
	@DatabaseField(columnName = "AllergyText")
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


	@SerializedName("IsNew")
	@DatabaseField(columnName = COLUMN_IS_NEW)
	private boolean isNew;

	@SerializedName("HasUpdate")
	@DatabaseField(columnName = COLUMN_HAS_UPDATE)
	private boolean hasUpdate;

	/**
	 * It has no DatabaseField, so ORMLite neither writes nor reads it, and rows loaded from the
	 * table have it false.
	 */
	private boolean isTemp;

	/**
	 * Every other constructor chains here, so each instance starts with a random UUID and both
	 * dates set to now, even when a later line replaces the id.
	 */
	public PatientAllergy()
	{
		this.id = UUID.randomUUID().toString();
		this.createdOn = new Date();
		this.lastUpdatedOn = new Date();
	}

	/**
	 * Builds an unsaved allergy known only by its VTMID: it is new and temporary, and patientGuId
	 * stays null.
	 */
	public PatientAllergy(long vtmId)
	{
		this();
		this.VTMId = vtmId;
		isTemp = true;
		isNew = true;
	}

	public PatientAllergy(String description)
	{
		this();
		this.description = description;
		isNew = true;
		isTemp = true;
	}

	/**
	 * Restores a known allergy under its own id, with isNew and isTemp left false; the primitive
	 * vtmId means VTMId is never null here.
	 */
	public PatientAllergy(String id, String patientGuId, long vtmId, String description)
	{
		this();
		this.id = id;
		this.patientGuId = patientGuId;
		this.VTMId = vtmId;
		this.description = description;
	}

	public PatientAllergy(String patientGUID, String description, Long VTMId)
	{
		this();
		this.patientGuId = patientGUID;
		this.description = description;
		this.VTMId = VTMId;
		this.isNew = true;
		this.isTemp = true;
	}


	public String getId()
	{
		return id;
	}

	public String getPatientGuId()
	{
		return patientGuId;
	}

	public Long getVTMId()
	{
		return VTMId;
	}

	public boolean getArchived()
	{
		return archived;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean isTemp()
	{
		return isTemp;
	}

	public boolean isNew()
	{
		return isNew;
	}

	public void setIsTemp(boolean isTemp)
	{
		this.isTemp = isTemp;
	}

	/**
	 * Sets hasUpdate as well, so an archive change is flagged for upload.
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
			PatientAllergy patientAllergy = (PatientAllergy) o;
			// VTMId is compared with equals, not ==, because two boxed Longs of the same value may
			// be different objects; archived state and dates take no part.
			if (id.equals(patientAllergy.id) && patientGuId.equals(patientAllergy.patientGuId) &&
					StringUtils.areEqual(description, patientAllergy.description) &&
					(this.getVTMId() == null ? patientAllergy.getVTMId() == null : this.getVTMId().equals(patientAllergy.getVTMId())))
			{
				isEqual = true;
			}
		}

		return isEqual;
	}

	/**
	 * Equal objects always share an id, so hashing the id alone keeps the equals and hashCode
	 * contract.
	 */
	@Override
	public int hashCode()
	{
		return id.hashCode();
	}
}

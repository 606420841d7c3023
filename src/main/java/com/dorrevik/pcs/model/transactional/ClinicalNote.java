/*
 * Clinical note for a patient, optionally tied to a repeat medication, stored in tblClinicalNote
 * and exchanged as JSON under matching key names. New instances get a random UUID id, and both
 * date fields default to construction time. The short constructor builds a fresh local note. The
 * long one rebuilds a note from values that are already known. equals and hashCode depend on the
 * id alone, so two objects with the same id but different text are treated as one in sets and
 * maps.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.util.StringUtils;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblClinicalNote")
public class ClinicalNote extends ModelVersion
{

	/**
	 * Several fields below take both their column name and their JSON key from these constants, so
	 * editing one renames both at once.
	 */
	public static final String COLUMN_ID = "ClinicalNoteID";
	public static final String COLUMN_PATIENT_GU_ID = "PatientGUID";
	public static final String COLUMN_REPEAT_MED_ID = "RepeatMedGUID";
	public static final String COLUMN_STATUS_ID = "ClinicalNoteStatusID";
	public static final String COLUMN_NOTE_TYPE = "ClinicalNoteTypeId";
	public static final String COLUMN_IS_NEW = "IsNew";
	public static final String COLUMN_HAS_UPDATE = "HasUpdate";
	public static final String COLUMN_CREATED_ON = "CreatedOn";
	public static final String COLUMN_LAST_UPDATED_BY = "LastUpdatedBy";
	public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";


	/**
	 * Values for clinicalNoteStatusId. A null status is reported by its getter as 0, which matches
	 * none of these.
	 */
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_ACTIVE_SHOW_ALL = 2;
	public static final int STATUS_DELETED = 3;

	/**
	 * Values for noteTypeId. Neither constructor sets it, so a note built in code stays
	 * TYPE_DEFAULT (0) unless it is loaded with another value.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_THERAPY = 1;

	@SerializedName("ClinicalNoteID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private String id = UUID.randomUUID().toString();

	@SerializedName("OrganisationID")
	@DatabaseField(columnName = "OrganisationID")
	private int organisationId;

	@SerializedName(COLUMN_PATIENT_GU_ID)
	@DatabaseField(columnName = COLUMN_PATIENT_GU_ID)
	private String patientGuId;

	@SerializedName(COLUMN_REPEAT_MED_ID)
	@DatabaseField(columnName = COLUMN_REPEAT_MED_ID, canBeNull = true)
	private String repeatMedicationId;

	/**
	 * A boxed Integer lets the column hold null.
	 */
	@SerializedName(COLUMN_STATUS_ID)
	@DatabaseField(columnName = COLUMN_STATUS_ID, canBeNull = true)
	private Integer clinicalNoteStatusId;

	@SerializedName(COLUMN_NOTE_TYPE)
	@DatabaseField(columnName = COLUMN_NOTE_TYPE)
	private int noteTypeId;

	@SerializedName("NoteText")
	@DatabaseField(columnName = "NoteText")
	private String text;

	@SerializedName(COLUMN_IS_NEW)
	@DatabaseField(columnName = COLUMN_IS_NEW)
	private boolean isNew;

	@SerializedName(COLUMN_HAS_UPDATE)
	@DatabaseField(columnName = COLUMN_HAS_UPDATE)
	private boolean hasUpdate;

	@SerializedName(COLUMN_CREATED_ON)
	@DatabaseField(columnName = COLUMN_CREATED_ON, dataType = DataType.DATE)
	private Date createdOn = new Date();

	@SerializedName("CreatedBy")
	@DatabaseField(columnName = "CreatedBy")
	private int createdById;

	@SerializedName(COLUMN_LAST_UPDATED_ON)
	@DatabaseField(columnName = COLUMN_LAST_UPDATED_ON, dataType = DataType.DATE)
	private Date lastUpdatedOn = new Date();

	@SerializedName(COLUMN_LAST_UPDATED_BY)
	@DatabaseField(columnName = COLUMN_LAST_UPDATED_BY)
	private int lastUpdatedById;

	public ClinicalNote() { }

	//Constructor for a new note, flagged as new and updated
	public ClinicalNote(int organisationId, String patientGUID, int currentUserId, String repeatmedicationID, Integer clinicalNoteStatusId, String notetext) {
		// Both date fields keep their field defaults, which are the time this object was built.
		// noteTypeId stays at TYPE_DEFAULT.
		this.organisationId = organisationId;
		this.patientGuId = patientGUID;
		this.repeatMedicationId = repeatmedicationID;
		this.clinicalNoteStatusId = clinicalNoteStatusId;
		this.text = notetext;
		this.isNew = true;
		this.hasUpdate = true;
		this.createdById = currentUserId;
		this.lastUpdatedById = currentUserId;
	}

	/**
	 * Rebuilds a note with a caller-chosen id and dates. A null id here makes hashCode throw
	 * NullPointerException.
	 */
	public ClinicalNote(String id, int organisationId, String patientGUID, String repeatmedicationID, Integer clinicalNoteStatusId, String notetext, boolean isnew, boolean hasupdate, Date createdon, int createdby, Date lastupdatedon, int lastupdatedby) {
		this.id = id;
		this.organisationId = organisationId;
		this.patientGuId = patientGUID;
		this.repeatMedicationId = repeatmedicationID;
		this.clinicalNoteStatusId = clinicalNoteStatusId;
		this.text = notetext;
		this.isNew = isnew;
		this.hasUpdate = hasupdate;
		this.createdOn = createdon;
		this.createdById = createdby;
		this.lastUpdatedOn = lastupdatedon;
		this.lastUpdatedById = lastupdatedby;
	}

	public String getId()
	{
		return this.id;
	}


	public int getOrganisationId() {
		return organisationId;
	}

	public String getPatientId()
	{
		return this.patientGuId;
	}

	public String getRepeatMedicationId()
	{
		return this.repeatMedicationId;
	}

	/**
	 * Returns 0 when the status column is null.
	 */
	public int getClinicalNoteStatusId() {
		return clinicalNoteStatusId != null ? clinicalNoteStatusId : 0;
	}

	public String getText()
	{
		return this.text;
	}

	public boolean isNew()
	{
		return this.isNew;
	}

	public boolean isHasUpdate()
	{
		return this.hasUpdate;
	}

	public Date getCreatedOn()
	{
		return this.createdOn;
	}

	public int getCreatedById()
	{
		return this.createdById;
	}

	public Date getLastUpdatedOn() { return this.lastUpdatedOn; }

	public int getLastUpdatedById() { return this.lastUpdatedById; }

	/**
	 * Ownership depends only on the creator. lastUpdatedById plays no part.
	 */
	public boolean isOwner(int professionalId)
	{
		return this.createdById == professionalId;
	}

	public int getNoteTypeId() { return this.noteTypeId; }

	/**
	 * Only type 1 gives true. TYPE_DEFAULT and every other value give false.
	 */
	public boolean isTherapyType()
	{
		return this.noteTypeId == TYPE_THERAPY;
	}


	@Override
	public boolean equals(Object obj)
	{
		boolean res = false;

		// This compares getClass rather than using instanceof, so an instance of a subclass never
		// equals a ClinicalNote, even with the same id.
		if(obj != null && getClass() == obj.getClass())
		{
			ClinicalNote other = (ClinicalNote) obj;
			if(StringUtils.areEqual(id, other.id))
				res = true;
		}
		return res;
	}

	@Override
	public int hashCode()
	{
		// Uses only the id, consistent with equals, so the id must not be null.
		return id.hashCode();
	}
}

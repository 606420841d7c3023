/*
 * Holds one measured observation for a patient, with high and low values, a comment and audit ids,
 * stored by ORMLite and exchanged as JSON through Gson. In the database the type is a foreign
 * PatientObservationType. In JSON it travels as the plain observationTypeId int, because the
 * object field is transient. The two overridden conversion hooks copy the type id between these
 * forms. Call the database-to-JSON hook before serialising and the JSON-to-database hook after
 * parsing. Equality and hashing use only the id.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.util.StringUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblObservation")
public class PatientObservation extends ModelVersion
{

	public final static String COLUMN_ID = "ObservationID";
	public final static String COLUMN_PATIENT_GU_ID = "PatientGUID";
	public final static String COLUMN_CREATED_ON = "CreatedOn";
	public final static String COLUMN_TYPE_ID = "ObservationTypeID";
	public final static String COLUMN_IS_NEW = "IsNew";

	@SerializedName("ObservationID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private String id;

	@SerializedName("PatientGUID")
	@DatabaseField(columnName = COLUMN_PATIENT_GU_ID, canBeNull = false, columnDefinition = "INTEGER REFERENCES tblPatient(PatientGUID)")
	private String patientGuId;

	@SerializedName("ProfessionalID")
	@DatabaseField(columnName = "ProfessionalID")
	private int professionalId;

	// JSON-only copy of the observation type id; the database uses the foreign field below
	@SerializedName("ObservationTypeID")
	private int observationTypeId;

	/**
	 * foreignAutoRefresh loads the type row whenever an observation is read, and transient stops
	 * Gson from writing the whole object into JSON.
	 */
	@DatabaseField(columnName = COLUMN_TYPE_ID, foreign = true, foreignAutoRefresh = true, canBeNull = false, columnDefinition = "INTEGER REFERENCES tblObservationType(ObservationTypeID)")
	private transient PatientObservationType observationType;

	@SerializedName("HighValue")
	@DatabaseField(columnName = "HighValue")
	private float highValue;

	@SerializedName("LowValue")
	@DatabaseField(columnName = "LowValue")
	private float lowValue;

	@SerializedName("Comments")
	@DatabaseField(columnName = "Comments")
	private String comment;

	@SerializedName("CreatedBy")
	@DatabaseField(columnName = "CreatedBy")
	private int createdById;

	@SerializedName("CreatedOn")
	@DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
	private Date createdOn;

	@SerializedName("LastUpdatedBy")
	@DatabaseField(columnName = "LastUpdatedBy")
	private int lastUpdatedById;

	@SerializedName("LastUpdatedOn")
	@DatabaseField(columnName = "LastUpdatedOn", dataType = DataType.DATE)
	private Date lastUpdatedOn;

	@SerializedName("IsNew")
	@DatabaseField(columnName = COLUMN_IS_NEW)
	private boolean isNew;


	/**
	 * Returns this after copying the type id; no new object is made.
	 */
	@Override
	public PatientObservation convertDatabaseReadyForJson()
	{
		return convertDatabaseReadyForJsonInternal();
	}

	@Override
	public PatientObservation convertJsonReadyForDatabase()
	{
		return convertJsonReadyForDatabaseInternal();
	}

	public PatientObservation()
	{
		this.id = UUID.randomUUID().toString();
		this.createdOn = new Date();
		this.lastUpdatedOn = new Date();
	}

	/**
	 * Creates a new observation by one professional, who is recorded as both creator and last
	 * updater. The type is a PatientObservationType built from the id alone, and isNew is set.
	 */
	public PatientObservation(String patientGuId, int professionalId, int observationTypevalue, float highValue,
							  float lowValue, String comment)
	{
		this();
		this.patientGuId = patientGuId;
		this.professionalId = professionalId;
		this.observationType = new PatientObservationType(observationTypevalue);
		this.highValue = highValue;
		this.lowValue = lowValue;
		this.comment = comment;
		this.createdById = this.professionalId;
		this.lastUpdatedById = this.professionalId;
		this.isNew = true;
	}

	/**
	 * Rebuilds an existing observation from full audit data; the UUID and timestamps from this()
	 * are overwritten, and isNew stays false.
	 */
	public PatientObservation(String observationId, String patientGuId, int professionalId, int observationTypevalue, float highValue,
							  float lowValue, String comment, Date createdOn, int createdById, Date lastUpdatedOn, int lastUpdatedById)
	{
		this();
		this.id = observationId;
		this.patientGuId = patientGuId;
		this.professionalId = professionalId;
		this.observationType = new PatientObservationType(observationTypevalue);
		this.highValue = highValue;
		this.lowValue = lowValue;
		this.comment = comment;
		this.createdOn = createdOn;
		this.createdById = createdById;
		this.lastUpdatedOn = lastUpdatedOn;
		this.lastUpdatedById = lastUpdatedById;
	}

	public String getId()
	{
		return id;
	}

	public String getPatient()
	{
		return patientGuId;
	}

	public int getProfessional()
	{
		return professionalId;
	}

	public PatientObservationType getObservationType()
	{
		return observationType;
	}

	public float getHighValue()
	{
		return highValue;
	}

	public float getLowValue()
	{
		return lowValue;
	}

	public String getComment()
	{
		return comment;
	}

	public Date getCreatedOn()
	{
		return createdOn;
	}

	public int getCreatedBy()
	{
		return createdById;
	}

	public Date getLastUpdatedOn()
	{
		return lastUpdatedOn;
	}

	public int getLastUpdatedBy()
	{
		return lastUpdatedById;
	}

	public void setCreatedOn(Date createdOn)
	{
		this.createdOn = createdOn;
	}

	@Override
	public boolean equals(Object o)
	{
		boolean isEqual = false;
		if (o != null && this.getClass() == o.getClass())
		{
			PatientObservation patientObservation = (PatientObservation) o;
			// Only ids decide equality, so two records with the same id but different values are
			// equal.
			if (StringUtils.areEqual(this.id, patientObservation.id))
			{
				isEqual = true;
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode()
	{
		return id.hashCode();
	}

	/**
	 * Skipped when observationType is null, which leaves observationTypeId at its earlier value, 0
	 * for a fresh object.
	 */
	public PatientObservation convertDatabaseReadyForJsonInternal()
	{
		if (this.observationType != null)
		{
			this.observationTypeId = this.observationType.getId();
		}
		return this;
	}

	/**
	 * Only positive ids rebuild the type. A JSON body without ObservationTypeID leaves the int at
	 * 0, so observationType keeps whatever it held, such as null after Gson parsing.
	 */
	public PatientObservation convertJsonReadyForDatabaseInternal()
	{
		if (this.observationTypeId > 0)
		{
			this.observationType = new PatientObservationType(this.observationTypeId);
		}
		return this;
	}

	/**
	 * The parts are joined without separators; for example, id abc and type 3 give
	 * "PatientObservation id :abcobservationType :3".
	 */
	@Override
	public String toString()
	{
		return new StringBuffer()
				.append("PatientObservation ")
				.append("id :" + this.id)
				.append("observationType :" + (this.observationType != null ? this.observationType.getId() : "null"))
				.toString();
	}

}

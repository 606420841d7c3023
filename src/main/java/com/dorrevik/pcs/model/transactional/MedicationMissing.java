/*
 * Records one missed medication dose both as a row of tblMedicationMissing and as a JSON object,
 * with ORMLite and Gson annotations giving each field the same name. The drug formulation is held
 * twice: as an ORMLite foreign object that Gson skips, and as an int id that only Gson sees.
 * convertDatabaseReadyForJson copies the object's id into the int before serializing, and
 * convertJsonReadyForDatabase rebuilds the object from the int after parsing and before saving;
 * skipping either step drops the formulation on that path. The full constructor marks a record as
 * new with no pending update, and setters later change its status, linked administration and
 * update details.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblMedicationMissing")
public class MedicationMissing implements Serializable {

    public static final String COLUMN_ID = "MedicationMissingID";
    public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String COLUMN_IS_NEW = "IsNew";
    public static final String COLUMN_WRITTEN_AS = "WrittenAs";
    public static final String COLUMN_REPEAT_MED_GUID = "RepeatMedGUID";
    public static final String COLUMN_MISSED_DATE = "MissedDate";
    public static final String COLUMN_STATUS_ID = "StatusID";
    public static final String COLUMN_ORGANISATION_ID = "OrganisationLocationID";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";
    public static final String COLUMN_LAST_UPDATED_BY = "LastUpdatedBy";
    public static final String COLUMN_PATIENT_GUID = "PatientGUID";

    /**
     * Intended values for statusID; neither the constructor nor setStatusID checks that a value is
     * one of these four.
     */
    public static final int STATUS_GENUINE_MISSING = 1;
    public static final int STATUS_PATIENT_ABSENT = 2;
    public static final int STATUS_SUPPRESS_REMINDER = 3;
    public static final int STATUS_COMPLETE = 4;
    
    /**
     * Primary key; a new random UUID is generated on every construction and is replaced by the
     * stored or parsed value when ORMLite or Gson fills the object.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    @SerializedName(COLUMN_ID)
    private String id = UUID.randomUUID().toString();
    
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_ON, dataType = DataType.DATE)
    @SerializedName(COLUMN_LAST_UPDATED_ON)
    private Date lastUpdatedOn = new Date();
    
    @DatabaseField(columnName = COLUMN_IS_NEW)
    @SerializedName(COLUMN_IS_NEW)
    private boolean isNew;

    @DatabaseField(columnName = "UnitOfAdministration")
    @SerializedName("UnitOfAdministration")
    private String unitOfAdministration;

    @DatabaseField(columnName = COLUMN_REPEAT_MED_GUID)
    @SerializedName(COLUMN_REPEAT_MED_GUID)
    private String repeatMedicationId;

    @DatabaseField(columnName = COLUMN_MISSED_DATE, dataType = DataType.DATE)
    @SerializedName(COLUMN_MISSED_DATE)
    private Date missedDate;

    @DatabaseField(columnName = COLUMN_STATUS_ID)
    @SerializedName(COLUMN_STATUS_ID)
    private int statusID;

    /**
     * The field is called organisationID but the column and JSON key are OrganisationLocationID.
     */
    @DatabaseField(columnName = COLUMN_ORGANISATION_ID)
    @SerializedName(COLUMN_ORGANISATION_ID)
    private int organisationID;

    /**
     * Reuses MedicationAdministration.COLUMN_ID, so this column has the same name as that table's
     * key; it holds whatever the constructor or setMedicationAdministrationID last stored, null
     * included.
     */
    @DatabaseField(columnName = MedicationAdministration.COLUMN_ID)
    @SerializedName(MedicationAdministration.COLUMN_ID)
    private String medicationAdministrationID;

    @DatabaseField(columnName = COLUMN_HAS_UPDATE)
    @SerializedName(COLUMN_HAS_UPDATE)
    private boolean hasUpdate;

    @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
    @SerializedName("CreatedOn")
    private Date createdOn;

    @DatabaseField(columnName = COLUMN_LAST_UPDATED_BY)
    @SerializedName(COLUMN_LAST_UPDATED_BY)
    private int lastUpdatedById;

    @DatabaseField(canBeNull = true, columnName = "RepeatMedScheduleGUID")
    @SerializedName("RepeatMedScheduleGUID")
    private String repeatMedicationScheduleGuId;

    /**
     * foreignAutoRefresh makes ORMLite load the whole DrugFormulation row each time this record is
     * read; transient keeps the field out of Gson output and Java serialization, so after either
     * kind of deserialization it is null until convertJsonReadyForDatabase rebuilds it.
     */
    @DatabaseField(columnName = "DrugFormulationID", foreign = true, foreignAutoRefresh = true)
    private transient DrugFormulation formulation;

    // Serialized stand-in for the formulation foreign key
    @SerializedName("DrugFormulationID")
    private int formulationId;


    /**
     * Indexed for lookups by the written name; the literal here has the same value as
     * COLUMN_WRITTEN_AS, so the two must be changed together.
     */
    @DatabaseField(columnName = "WrittenAs", index = true)
    @SerializedName("WrittenAs")
    private String writtenAs;

    @DatabaseField(columnName = MedicationMissing.COLUMN_PATIENT_GUID)
    @SerializedName(MedicationMissing.COLUMN_PATIENT_GUID)

    private String patientId;

    /**
     * Used by ORMLite and Gson; isNew and hasUpdate start false and createdOn null until the row
     * or JSON values are filled in.
     */
    public MedicationMissing() {
    }

    /**
     * Sets isNew true and hasUpdate false, and copies createdOn into lastUpdatedOn so both dates
     * start equal; formulation and formulationId are passed separately, and nothing checks that
     * the id matches the object.
     */
    public MedicationMissing(String unitOfAdministration, String repeatMedicationId,
                             Date missedDate, int statusID, int organisationID,
                             String medicationAdministrationID, int lastUpdatedById, String repeatMedicationScheduleGuId,
                             DrugFormulation formulation, int formulationId, String writtenAs, String patientId,
                             Date createdOn) {
        this.isNew = true;
        this.unitOfAdministration = unitOfAdministration;
        this.repeatMedicationId = repeatMedicationId;
        this.missedDate = missedDate;
        this.statusID = statusID;
        this.organisationID = organisationID;
        this.medicationAdministrationID = medicationAdministrationID;
        this.hasUpdate = false;
        this.createdOn = createdOn;
        this.lastUpdatedOn = createdOn;
        this.lastUpdatedById = lastUpdatedById;
        this.repeatMedicationScheduleGuId = repeatMedicationScheduleGuId;
        this.formulation = formulation;
        this.formulationId = formulationId;
        this.writtenAs = writtenAs;
        this.patientId = patientId;
    }

    public String getId() {
        return id;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public Date getMissedDate() {
        return missedDate;
    }

    public int getStatusID() {
        return statusID;
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public String getMedicationAdministrationID() {
        return medicationAdministrationID;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public int getLastUpdatedById() {
        return lastUpdatedById;
    }

    public String getRepeatMedicationScheduleGuId() {
        return repeatMedicationScheduleGuId;
    }

    public void setMedicationAdministrationID(String medicationAdministrationID) {
        this.medicationAdministrationID = medicationAdministrationID;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setLastUpdatedById(int lastUpdatedById) {
        this.lastUpdatedById = lastUpdatedById;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public DrugFormulation getFormulation() {
        return formulation;
    }

    public String getWrittenAs() {
        return writtenAs;
    }

    public String getUnitOfAdministration() {
        return unitOfAdministration;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNewVal) {
        this.isNew = isNewVal;
    }

    /**
     * Returns OTHER when no formulation object is attached, as on a record just parsed from JSON
     * before convertJsonReadyForDatabase runs; otherwise it returns the attached formulation's own
     * category.
     */
    public DrugFormulation.FormulationCategory getFormulationCategory() {
        DrugFormulation.FormulationCategory category = DrugFormulation.FormulationCategory.OTHER;
        return (this.formulation != null) ? this.formulation.getCategory(): category;
    }

    // Copies the foreign formulation's id into the serialized field
    public MedicationMissing convertDatabaseReadyForJson() {
        // With no formulation object the current formulationId is kept, so a record built with an
        // id but a null object still serializes that id.
        if (this.formulation != null) {
            this.formulationId = this.formulation.getId();
        }
        return this;
    }

    // Rebuilds the foreign formulation reference from the serialized id
    public MedicationMissing convertJsonReadyForDatabase() {
        // An id of 0 or below, including the 0 Gson leaves when the key is missing, keeps the
        // current formulation; an id of 12 replaces it with a new DrugFormulation built from 12
        // alone.
        if (this.formulationId > 0) {
            this.formulation = new DrugFormulation(this.formulationId);
        }
        return this;
    }
}

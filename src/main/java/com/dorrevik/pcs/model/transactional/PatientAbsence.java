/*
 * Holds one absence period of a patient as an ORMLite row in tblPatientAbsence and as a Gson
 * object whose JSON keys match the column names. The four-argument constructor opens an absence
 * and sets isNew. The end date, ending professional, reason and last-update time are filled in
 * later through setters. setHasUpdate reads isNew, so isNew must be settled before the update flag
 * is raised.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblPatientAbsence")
public class PatientAbsence implements Serializable {

    /**
     * Each constant equals the columnName of the field annotated with it.
     */
    public static final String COLUMN_ID = "PatientAbsenceID";
    public static final String COLUMN_END_DATE = "EndDate";
    public static final String COLUMN_ABSENT_REASON_ID = "AbsentReasonID";
    public static final String COLUMN_END_PROFESSIONAL_ID = "EndProfessionalID";
    public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String COLUMN_IS_NEW = "IsNew";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";
    public static final String COLUMN_PATIENT_GUID = "PatientGUID";

    /**
     * Primary key, a fresh random UUID string for each instance; a loaded row or a JSON key
     * replaces it.
     */
    @SerializedName(value = "PatientAbsenceID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();

    @SerializedName(value = "BeginDate")
    @DatabaseField(columnName = "BeginDate")
    private Date beginDate = new Date();

    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = "CreatedOn")
    private Date createdOn = new Date();

    @SerializedName(value = "LastUpdatedOn")
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_ON)
    private Date lastUpdatedOn = new Date();

    @SerializedName(value = "PatientGUID")
    @DatabaseField(columnName = COLUMN_PATIENT_GUID)
    private String patientGuId;

    @SerializedName(value = "AbsentReasonID")
    @DatabaseField(columnName = COLUMN_ABSENT_REASON_ID)
    private int absentReasonID;

    @SerializedName(value = "BeginProfessionalID")
    @DatabaseField(columnName = "BeginProfessionalID")
    private int beginProfessionalID;

    @SerializedName(value = "EndProfessionalID")
    @DatabaseField(columnName = COLUMN_END_PROFESSIONAL_ID)
    private int endedProfessionalID;

    /**
     * Null while the absence is open, until setEndDate is called.
     */
    @SerializedName(value = "EndDate")
    @DatabaseField(columnName = COLUMN_END_DATE)
    private Date endDate;

    @SerializedName(value = "IsNew")
    @DatabaseField(columnName = COLUMN_IS_NEW)
    private boolean isNew;

    @SerializedName(value = "HasUpdate")
    @DatabaseField(columnName = COLUMN_HAS_UPDATE)
    private boolean hasUpdate;

    /**
     * Used when loading rows or JSON; it leaves isNew false and keeps the field initialisers, a
     * new UUID and the current dates.
     */
    public PatientAbsence() {

    }

    /**
     * The given beginDate, even null, replaces the current-time default; createdOn and
     * lastUpdatedOn keep the construction time.
     */
    public PatientAbsence(String patientGuId, int absentReasonID, Date beginDate, int beginProfessionalID) {
        this.patientGuId = patientGuId;
        this.absentReasonID = absentReasonID;
        this.beginDate = beginDate;
        this.beginProfessionalID = beginProfessionalID;
        this.isNew = true;
    }

    public String getId() {
        return id;
    }

    public boolean isNew() {
        return isNew;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    /**
     * Can only raise the flag, and only when isNew is false: with isNew true, setHasUpdate(true)
     * leaves hasUpdate false, and setHasUpdate(false) never clears it.
     */
    public void setHasUpdate(boolean hasUpdate) {
        if (hasUpdate && !isNew) {
            this.hasUpdate = hasUpdate;
        }
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEndedProfessionalID(int endedProfessionalID) {
        this.endedProfessionalID = endedProfessionalID;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setAbsentReasonID(int absentReasonID) {
        this.absentReasonID = absentReasonID;
    }

    /**
     * Returns this with no copy or conversion, so changes made through the result reach the
     * original.
     */
    public PatientAbsence convertDatabaseReadyForJson() {
        return this;
    }

    public PatientAbsence convertJsonReadyForDatabase() {
        return this;
    }
}

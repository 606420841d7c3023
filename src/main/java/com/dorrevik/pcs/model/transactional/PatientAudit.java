/*
 * Records one change event on a patient as an ORMLite row in tblPatientAudit that Gson can also
 * write and read. The constructor fills in the patient, the change type and the changing and
 * witnessing professionals, copies the changing professional into CreatedBy and sets isNew. The
 * no-arg constructor serves loading and leaves isNew false. Each row is keyed by a random UUID
 * string made when the instance is created.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblPatientAudit")
public class PatientAudit extends ModelVersion {

    public static final String COLUMN_ID = "PatientAuditID";
    public static final String COLUMN_IS_NEW = "IsNew";

    /**
     * Gives each audit type the number kept in PatientAuditTypeID: ADD_PATIENT is 1 and
     * UPDATE_PATIENT is 2. The constructor takes a plain int, so nothing here checks a value
     * against this enum.
     */
    public enum PatientAuditType {
        ADD_PATIENT(1), UPDATE_PATIENT(2);

        int id;

        PatientAuditType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @SerializedName(value = "PatientAuditID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();

    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = "CreatedOn")
    private Date createdOn = new Date();

    @SerializedName(value = "PatientGUID")
    @DatabaseField(columnName = "PatientGUID")
    private String patientGuId;

    @SerializedName(value = "PatientAuditTypeID")
    @DatabaseField(columnName = "PatientAuditTypeID")
    private int patientAuditTypeId;

    @SerializedName(value = "ChangeProfessionalID")
    @DatabaseField(columnName = "ChangeProfessionalID")
    private int changeProfessionalId;

    /**
     * The JSON key is "WitnessProfessionalId" but the column is "WitnessProfessionalID"; Gson
     * matches keys exactly as written, case included.
     */
    @SerializedName(value = "WitnessProfessionalId")
    @DatabaseField(columnName = "WitnessProfessionalID")
    private int witnessProfessionalId;

    @SerializedName(value = "CreatedBy")
    @DatabaseField(columnName = "CreatedBy")
    private int createdById;

    @SerializedName(value = "IsNew")
    @DatabaseField(columnName = COLUMN_IS_NEW)
    private boolean isNew;

    public PatientAudit() {

    }

    public PatientAudit(String patientGuId, int patientAuditTypeId, int changeProfessionalId, int witnessProfessionalId) {
        this.patientGuId = patientGuId;
        this.patientAuditTypeId = patientAuditTypeId;
        this.changeProfessionalId = changeProfessionalId;
        this.witnessProfessionalId = witnessProfessionalId;
        // For records built by this constructor, CreatedBy always equals the changing
        // professional.
        this.createdById = changeProfessionalId;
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
}

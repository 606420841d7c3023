/*
 * Records one change event on a repeat medication as an ORMLite row in tblRepeatMedAudit that Gson
 * can also serialise. The constructor stores the medication GUID, the change type, the changing
 * and witnessing professionals and a temporary GUID, copies the changing professional into
 * CreatedBy and sets isNew. Rows are keyed by a random UUID string created with the instance, and
 * RepeatMedicationAuditItem rows hold that id in their RepeatMedAuditID column.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblRepeatMedAudit")
public class RepeatMedicationAudit extends ModelVersion {

    public static final String COLUMN_ID = "RepeatMedAuditID";
    public static final String COLUMN_IS_NEW = "IsNew";

    /**
     * Numbers kept in RepeatMedAuditTypeID: ADD_DRUG is 1 and UPDATE_DRUG is 2. The constructor
     * takes a raw int, so any value is accepted.
     */
    public enum RepeatMedAuditType {
        ADD_DRUG(1), UPDATE_DRUG(2);

        int id;

        RepeatMedAuditType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    };

    @SerializedName(value = "RepeatMedAuditID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();

    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = "CreatedOn")
    private Date createdOn = new Date();

    @SerializedName(value = "RepeatMedGUID")
    @DatabaseField(columnName = "RepeatMedGUID")
    private String repeatMedGuId;

    @SerializedName(value = "RepeatMedAuditTypeID")
    @DatabaseField(columnName = "RepeatMedAuditTypeID")
    private int repeatMedAuditTypeId;

    @SerializedName(value = "ChangeProfessionalID")
    @DatabaseField(columnName = "ChangeProfessionalID")
    private int changeProfessionalId;

    /**
     * The JSON key "WitnessProfessionalId" differs in case from the column
     * "WitnessProfessionalID"; Gson matches keys exactly as written.
     */
    @SerializedName(value = "WitnessProfessionalId")
    @DatabaseField(columnName = "WitnessProfessionalID")
    private int witnessProfessionalId;

    @SerializedName(value = "CreatedBy")
    @DatabaseField(columnName = "CreatedBy")
    private int createdById;

    /**
     * Set only from the constructor argument and may be null; it is stored in its own column
     * beside repeatMedGuId.
     */
    @SerializedName(value = "RepeatMedTempGUID")
    @DatabaseField(columnName = "RepeatMedTempGUID")
    private String repeatMedTempGuId;

    @SerializedName(value = "IsNew")
    @DatabaseField(columnName = COLUMN_IS_NEW)
    private boolean isNew;

    public RepeatMedicationAudit() {

    }

    public RepeatMedicationAudit(String repeatMedGuId, int repeatMedAuditTypeId, int changeProfessionalId, int witnessProfessionalId, String repeatMedTempGuId) {
        this.repeatMedGuId = repeatMedGuId;
        this.repeatMedAuditTypeId = repeatMedAuditTypeId;
        this.changeProfessionalId = changeProfessionalId;
        this.witnessProfessionalId = witnessProfessionalId;
        this.createdById = changeProfessionalId;
        this.repeatMedTempGuId = repeatMedTempGuId;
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

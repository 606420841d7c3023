/*
 * Models one returned-medication row of tblMedicationStockReturn for both ORMLite and Gson,
 * linking it to a stock record by medicationStockID and to a repeat medication, patient and
 * prescribed item by plain ids rather than foreign objects. The two building constructors mark the
 * record new and stamp the creator and both dates from the given professional and the current
 * time; they differ only in whether the id is a fresh UUID or supplied. Unlike MedicationStock it
 * has no conversion step and does not implement Serializable, and every field has a setter, so
 * callers can change any value, including isNew, hasUpdate and the audit columns, after
 * construction.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

/**
 * Defines the database model for the MedicationStockReturnModel.
 * Returned medication from a patient.
 */
@DatabaseTable(tableName = "tblMedicationStockReturn")
public class MedicationStockReturn extends ModelVersion{

    public static final String COLUMN_ID = "MedicationStockReturnID";
    public static final String COLUMN_MEDICATION_STOCK_ID = "MedicationStockID";
    public static final String COLUMN_PROFESSIONAL_ID = "ProfessionalID";
    public static final String COLUMN_QTY = "Qty";
    public static final String COLUMN_RETURN_REASON_ID = "ReturnReasonID";
    public static final String COLUMN_IS_NEW = "IsNew";
    public static final String COLUMN_ARCHIVE = "Archive";
    public static final String COLUMN_CREATED_BY = "CreatedBy";
    public static final String COLUMN_CREATED_ON = "CreatedOn";
    public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String COLUMN_LAST_UPDATED_BY = "LastUpdatedBy";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";
    public static final String COLUMN_REPEATMED_GUID = "RepeatMedGUID";
    public static final String COLUMN_PATIENT_ID = "PatientGUID";
    public static final String COLUMN_PRESCRIBED_ITEM_ID = "PrescribedItemID";

    /**
     * Reason code for returnReasonId; public static but not final, so it is a shared mutable value
     * rather than a compile-time constant.
     */
    public static int RETURN_REASON_DISPOSED_DURING_ADMINISTRATION = 902;

    /**
     * Unique ID
     */
    @DatabaseField(id = true, columnName = COLUMN_ID)
    @SerializedName("MedicationStockReturnID")
    private String id = UUID.randomUUID().toString();

    /**
     * ID of the professional completing the return
     */
    @DatabaseField(columnName = COLUMN_PROFESSIONAL_ID)
    @SerializedName("ProfessionalID")
    private int professionalId;

    /**
     * Unique reference for the stock item being returned.
     */
    @DatabaseField(columnName = COLUMN_MEDICATION_STOCK_ID)
    @SerializedName("MedicationStockID")
    private String medicationStockID;

    /**
     * Quantity being returned
     */
    @DatabaseField(columnName = COLUMN_QTY)
    @SerializedName("Qty")

    private float qty;
    /**
     * Reason why medication is being returned
     */
    @DatabaseField(columnName = COLUMN_RETURN_REASON_ID)
    @SerializedName("ReturnReasonID")
    private int returnReasonId;

    /**
     * IsNew
     */
    @DatabaseField(columnName = COLUMN_IS_NEW)
    @SerializedName("IsNew")
    private boolean isNew;

    /**
     * Archive
     */
    @DatabaseField(columnName = COLUMN_ARCHIVE)
    @SerializedName("Archive")
    private boolean archive;

    /**
     * CreatedBy
     */
    @DatabaseField(columnName = COLUMN_CREATED_BY)
    @SerializedName("CreatedBy")
    private int createdBy;

    /**
     * Date on which it is created
     */
    @DatabaseField(columnName = COLUMN_CREATED_ON)
    @SerializedName("CreatedOn")
    private Date createdOn;

    /**
     * Date on which it is last updated
     */
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_ON)
    @SerializedName("LastUpdatedOn")
    private Date lastUpdatedOn;

    /**
     * LastUpdatedBy
     */
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_BY)
    @SerializedName("LastUpdatedBy")
    private int lastUpdatedBy;

    /**
     * HasUpdate
     */
    @DatabaseField(columnName = COLUMN_HAS_UPDATE)
    @SerializedName("HasUpdate")
    private boolean hasUpdate;

    /**
     * Kept as a plain string column rather than an ORMLite foreign object, so it is written and
     * read as is and needs no conversion before JSON.
     */
    @DatabaseField(columnName = COLUMN_REPEATMED_GUID)
    @SerializedName("RepeatMedGUID")
    private String repeatMedGUID;

    @DatabaseField(columnName = COLUMN_PATIENT_ID)
    @SerializedName("PatientGUID")
    private String patientGUID;

    /**
     * Primitive int, so a return with no prescribed item reads as 0 rather than null.
     */
    @DatabaseField(columnName = COLUMN_PRESCRIBED_ITEM_ID)
    @SerializedName("PrescribedItemID")
    private int prescribedItemId;

    /**
     * Used by ORMLite and Gson; it leaves the random UUID id, isNew false and both dates null,
     * unlike the two building constructors.
     */
    public MedicationStockReturn(){
        super();
    }

    /**
     * Builds a new return: isNew is true, createdBy copies professionalId, and createdOn and
     * lastUpdatedOn are two Date objects taken in turn, so they can differ by a millisecond.
     * lastUpdatedBy stays 0, and archive and hasUpdate stay false.
     */
    public MedicationStockReturn(int professionalId, String medicationStockID, float qty, int returnReasonId, String repeatMedGUID, String patientGUID, int prescribedItemId) {
        this.professionalId = professionalId;
        this.medicationStockID = medicationStockID;
        this.qty = qty;
        this.returnReasonId = returnReasonId;
        this.medicationStockID = medicationStockID;
        this.isNew = true;
        this.createdBy =  professionalId;
        this.createdOn = new Date();
        this.lastUpdatedOn = new Date();
        this.repeatMedGUID = repeatMedGUID;
        this.patientGUID = patientGUID;
        this.prescribedItemId = prescribedItemId;
    }

    /**
     * Same as the constructor above but keeps a caller-supplied id instead of the random UUID, for
     * a return whose key is already known.
     */
    public MedicationStockReturn(String id, int professionalId, String medicationStockID, float qty, int returnReasonId, String repeatMedGUID, String patientGUID, int prescribedItemId) {
        this.id = id;
        this.professionalId = professionalId;
        this.medicationStockID = medicationStockID;
        this.qty = qty;
        this.returnReasonId = returnReasonId;
        this.medicationStockID = medicationStockID;
        this.isNew = true;
        this.createdBy =  professionalId;
        this.createdOn = new Date();
        this.lastUpdatedOn = new Date();
        this.repeatMedGUID = repeatMedGUID;
        this.patientGUID = patientGUID;
        this.prescribedItemId = prescribedItemId;
    }

    public String getId() {
        return id;
    }

    /**
     * Replaces the primary key; ORMLite picks the row to update by this value, so changing it on a
     * stored record points later updates at a different row.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getProfessionalId() {
        return professionalId;
    }

    public void setProfessionalId(int professionalId) {
        this.professionalId = professionalId;
    }

    public String getMedicationStockID() {
        return medicationStockID;
    }

    public void setMedicationStockID(String medicationStockID) {
        this.medicationStockID = medicationStockID;
    }

    public String getRepeatMedGUID() {
        return repeatMedGUID;
    }

    public void setRepeatMedGUID(String repeatMedGUID) {
        this.repeatMedGUID = repeatMedGUID;
    }

    public int getPrescribedItemId() {
        return prescribedItemId;
    }

    public void setPrescribedItemId(int prescribedItemId) {
        this.prescribedItemId = prescribedItemId;
    }

    public String getPatientGUID() {
        return patientGUID;
    }

    public void setPatientGUID(String patientGUID) {
        this.patientGUID = patientGUID;
    }

    /**
     * No constructor sets archive; it stays false until this setter, ORMLite or Gson changes it.
     */
    public boolean isArchive() {
        return archive;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public int getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(int lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getReturnReasonId() {
        return returnReasonId;
    }

    public void setReturnReasonId(int returnReasonId) {
        this.returnReasonId = returnReasonId;
    }

    /**
     * Quantity is a float, so fractional amounts such as 0.5 can be returned.
     */
    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }
}

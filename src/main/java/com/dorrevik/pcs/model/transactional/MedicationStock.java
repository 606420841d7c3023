/*
 * Models one stock-movement row of tblMedicationStock that ORMLite persists and Gson serialises,
 * with both mappings declared on the same fields through @DatabaseField and @SerializedName. The
 * repeat medication is held two ways: as an ORMLite foreign object, which the transient keyword
 * keeps out of both Gson and Java serialization, and as a plain repeatMedicationId string that
 * exists only in JSON. convertDatabaseReadyForJson copies the foreign object's id into the string
 * before sending, and convertJsonReadyForDatabase rebuilds a RepeatMedication from that string
 * after receiving, so each must run on the matching side of a transfer. The nested FromWhere enum
 * gives named integer codes for where a stock change came from and for stock-level marks.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Class that holds the information about MedicationStock
 */
@DatabaseTable(tableName = "tblMedicationStock")
public class MedicationStock extends ModelVersion implements Serializable {

    public static final String COLUMN_ID = "MedicationStockID";
    public static final String COLUMN_REPEAT_MED = "RepeatMedGUID";
    public static final String COLUMN_CREATED_ON = "CreatedOn";
    public static final String COLUMN_FROM_WHERE = "FromWhere";
    public static final String COLUMN_IS_NEW = "IsNew";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";

    /**
     * Codes are set explicitly rather than taken from ordinal(), so reordering the constants keeps
     * the integers stable: BOOKING_IN has id 1 though its ordinal is 0. Values 1 to 6 name where a
     * stock change came from, and 7 to 9 mark a stock level instead.
     */
    public enum FromWhere {

        BOOKING_IN(1),
        MEDICATION_ADMINISTRATION(2),
        RETURN(3),
        MANUAL_ADJUSTMENT(4),
        BOOK_OUT_DAY_RELEASE(5),
        BOOK_IN_DAY_RELEASE(6),

        /**
         * Marks that the stock level is fine; like the two constants after it, it describes a
         * level rather than a source of movement.
         */
        STOCK_OK(7),
        // this is to mark that the stock is low
        STOCK_LOW(8),
        // this is to mark that the stock level is unknown
        STOCK_UNKNOWN(9);

        int id;

        FromWhere(int id) {
            this.id = id;
        }

        /**
         * Returns the integer code; the enum itself is never stored here, because the fromWhere
         * field below is a plain int.
         */
        public int getId() {
            return this.id;
        }
    }

    /**
     * PK Unique Identifier for the Table
     */
    @DatabaseField(id = true, columnName = COLUMN_ID)
    @SerializedName("MedicationStockID")
    private String id = UUID.randomUUID().toString();

    /**
     * Repeat Medication
     */
    @DatabaseField(foreign = true, columnName = COLUMN_REPEAT_MED, foreignAutoRefresh = true)
    private transient RepeatMedication repeatMedication;

    @SerializedName("RepeatMedGUID")
    private String repeatMedicationId;

    /**
     * Homely Remedy
     */
    @DatabaseField(columnName = "HomelyRemedyID")
    @SerializedName("HomelyRemedyID")
    private Integer homelyRemedyID;

    /**
     * Medication Administration
     */
    @DatabaseField(columnName = "MedicationAdministrationID")
    @SerializedName("MedicationAdministrationID")
    private String medicationAdministrationID;

    /**
     * Barcode No
     */
    @DatabaseField(columnName = "BarcodeNo")
    @SerializedName("BarcodeNo")
    private String barcodeNo;

    /**
     * qty
     */
    @DatabaseField(columnName = "Qty")
    @SerializedName("Qty")
    private float quantity;

    /**
     * From Where - whether it is from booking in/ medadmin/ return
     */
    @DatabaseField(columnName = "FromWhere")
    @SerializedName("FromWhere")
    private int fromWhere;

    /**
     * Running Total
     */
    @DatabaseField(columnName = "RunningTotal")
    @SerializedName("RunningTotal")
    private float runningTotal;

    /**
     * Reason ID
     */
    @DatabaseField(columnName = "ReasonID")
    @SerializedName("ReasonID")
    private Integer reasonID;

    /**
     * Professional Id
     */
    @DatabaseField(columnName = "ProfessionalID")
    @SerializedName("ProfessionalID")
    private int professionalId;

    /**
     * Professional who witnessed the stock management
     */
    @DatabaseField(columnName = "ProfessionalWitnessID")
    @SerializedName("ProfessionalWitnessID")
    private Integer professionalWitnessId;

    /**
     * Witness Type ID
     */
    @DatabaseField(columnName = "WitnessTypeID")
    @SerializedName("WitnessTypeID")
    private int witnessTypeID;

    /**
     * IsNew
     */
    @DatabaseField(columnName = "IsNew")
    @SerializedName("IsNew")
    private boolean isNew;

    /**
     * HasUpdate
     */
    @DatabaseField(columnName = "HasUpdate")
    @SerializedName("HasUpdate")
    private boolean hasUpdate;

    /**
     * CreatedBy
     */
    @DatabaseField(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    private int createdById;

    /**
     * LastUpdatedBy
     */
    @DatabaseField(columnName = "LastUpdatedBy")
    @SerializedName("LastUpdatedBy")
    private int lastUpdatedById;

    /**
     * LastStockLevel
     */
    @DatabaseField(columnName = "LastStockLevel")
    @SerializedName("LastStockLevel")
    private float lastStockLevel;

    /**
     * Set only by the constructor that takes an explicit id; the other constructors leave it at 0.
     */
    @DatabaseField(columnName = "StockHeaderID")
    @SerializedName("StockHeaderID")
    private int stockHeaderId;

    /**
     * Date on which it is created
     */
    @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
    @SerializedName("CreatedOn")
    private Date createdOn = new Date();

    /**
     * Date on which it is last updated
     */
    @DatabaseField(columnName = "LastUpdatedOn", dataType = DataType.DATE)
    @SerializedName("LastUpdatedOn")
    private Date lastUpdatedOn = new Date();

    /**
     * Leaves every field at its initialiser: a fresh random UUID id, both dates set to now,
     * numbers 0 and boxed ids null. ORMLite needs a no-argument constructor to build the rows it
     * reads.
     */
    public MedicationStock() {
        super();
    }

    /**
     * Keeps the random UUID from the field initialiser as the id and leaves stockHeaderId at 0;
     * the passed dates replace the initialised ones, so a null argument yields a null date.
     */
    public MedicationStock(RepeatMedication repeatMedication, Integer homelyRemedyID, String medicationAdministrationID, String barcodeNo, float quantity, int fromWhere, float runningTotal, Integer reasonID, int professionalId, Integer professionalWitnessId, int witnessTypeID, boolean isNew, boolean hasUpdate, Date createdOn, int createdById, Date lastUpdatedOn, int lastUpdatedById, float lastStockLevel) {
        this.repeatMedication = repeatMedication;
        this.homelyRemedyID = homelyRemedyID;
        this.medicationAdministrationID = medicationAdministrationID;
        this.barcodeNo = barcodeNo;
        this.quantity = quantity;
        this.fromWhere = fromWhere;
        this.runningTotal = runningTotal;
        this.reasonID = reasonID;
        this.professionalId = professionalId;
        this.professionalWitnessId = professionalWitnessId;
        this.witnessTypeID = witnessTypeID;
        this.isNew = isNew;
        this.hasUpdate = hasUpdate;
        this.createdOn = createdOn;
        this.createdById = createdById;
        this.lastUpdatedOn = lastUpdatedOn;
        this.lastUpdatedById = lastUpdatedById;
        this.lastStockLevel = lastStockLevel;

    }

    /**
     * Only the id is taken; every other field keeps its default, so quantities and totals are 0
     * and both dates are the construction time.
     */
    public MedicationStock(String id){
        this.id = id;

    }
    /**
     * Full form with an explicit id and stockHeaderId, for a record that must keep a known key;
     * repeatMedicationId is not set here and needs convertDatabaseReadyForJson before the object
     * goes to JSON.
     */
    public MedicationStock(String id, RepeatMedication repeatMedication, Integer homelyRemedyID, String medicationAdministrationID, String barcodeNo, float quantity, int fromWhere, float runningTotal, Integer reasonID, int professionalId, Integer professionalWitnessId, int witnessTypeID, boolean isNew, boolean hasUpdate, Date createdOn, int createdById, Date lastUpdatedOn, int lastUpdatedById, int stockHeaderId, float lastStockLevel) {
        this.id = id;
        this.repeatMedication = repeatMedication;
        this.homelyRemedyID = homelyRemedyID;
        this.medicationAdministrationID = medicationAdministrationID;
        this.barcodeNo = barcodeNo;
        this.quantity = quantity;
        this.fromWhere = fromWhere;
        this.runningTotal = runningTotal;
        this.reasonID = reasonID;
        this.professionalId = professionalId;
        this.professionalWitnessId = professionalWitnessId;
        this.witnessTypeID = witnessTypeID;
        this.isNew = isNew;
        this.hasUpdate = hasUpdate;
        this.createdOn = createdOn;
        this.createdById = createdById;
        this.lastUpdatedOn = lastUpdatedOn;
        this.lastUpdatedById = lastUpdatedById;
        this.stockHeaderId = stockHeaderId;
        this.lastStockLevel = lastStockLevel;
    }

    public String getId() {
        return id;
    }

    public RepeatMedication getRepeatMedication() {
        return repeatMedication;
    }

    /**
     * Null when the stock is not a homely remedy's, the default for records built by the
     * no-argument or id-only constructors.
     */
    public Integer getHomelyRemedyID() {
        return homelyRemedyID;
    }

    public String getMedicationAdministrationID() {
        return medicationAdministrationID;
    }

    public String getBarcodeNo() {
        return barcodeNo;
    }

    public float getQuantity() {
        return quantity;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public float getRunningTotal() {
        return runningTotal;
    }

    public Integer getReasonID() {
        return reasonID;
    }

    /**
     * Returns the professional's numeric id, not a professional object; 0 when it was never set.
     */
    public int getProfessional() {
        return professionalId;
    }

    /**
     * Boxed, so null when no witness was recorded.
     */
    public Integer getProfessionalWitness() {
        return professionalWitnessId;
    }

    public int getWitnessTypeID() {
        return witnessTypeID;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public boolean getHasUpdate() {
        return hasUpdate;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public int getCreatedBy() {
        return createdById;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public int getLastUpdatedBy() {
        return lastUpdatedById;
    }

    /**
     * The only setter; all other fields are filled only by the constructors, ORMLite or Gson.
     */
    public void setLastStockLevel(float lastStockLevel){

        this.lastStockLevel = lastStockLevel;
    }

    /**
     * Copies the foreign object's id into repeatMedicationId so that Gson, which skips the
     * transient object, still sends the link. If repeatMedication is null the string keeps its
     * previous value. Mutates and returns this, so calls can be chained.
     */
    @Override
    public MedicationStock convertDatabaseReadyForJson() {
        if (repeatMedication != null)
            repeatMedicationId = repeatMedication.getId();

        return this;
    }

    @Override
    public MedicationStock convertJsonReadyForDatabase() {

        // The repeat medication is transient and not part of the Json, so it is rebuilt
        // from its id in case the object needs to be persisted in the database.
        if (repeatMedicationId != null)
            repeatMedication = new RepeatMedication(repeatMedicationId);

        // Returns the same instance, now holding a RepeatMedication that ORMLite can write to the
        // RepeatMedGUID column; a null id leaves the current reference as it was.
        return this;
    }
}

/*
 * Maps one row of tblPackagedItems through ORMLite, and the same object to and from JSON through
 * Gson. The two links, to a RepeatMedication and to a PrescribedItem, are stored as foreign
 * objects in the database but travel in JSON as plain ids. convertDatabaseReadyForJson must
 * therefore run before serialising, and convertJsonReadyForDatabase after parsing, to keep both
 * forms in step. The description, dose, witness and formulation getters reach through the linked
 * objects, so they need those links set.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "tblPackagedItems")
public class PackagedItem extends ModelVersion {

    /**
     * Public column names that query code can use. The same constants name the columns in the
     * annotations below, so changing one renames the stored column.
     */
    public static final String COLUMN_ID = "PackagedItemID";
    public static final String COLUMN_STOCK_SESSION_ID = "StockSessionID";
    public static final String COLUMN_DISPENSE_ITEM_ID = "DispenseItemID";
    public static final String COLUMN_BARCODE = "BarcodeNo";
    public static final String COLUMN_LAST_UPDATED_BY = "LastUpdatedBy";
    public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";
    public static final String COLUMN_RX_URL = "RxURL";
    public static final String COLUMN_BOOKED_IN = "BookedIn";
    public static final String COLUMN_PATIENT_GU_ID = "PatientGUID";

    @SerializedName(value = "PackagedItemID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id;

    @SerializedName(value = "RepeatMedGUID")
    private String repeatMedicationId;

    /**
     * Database side of the same link. transient keeps Gson from writing the object,
     * foreignAutoRefresh loads the referenced row when this item is read, and
     * convertJsonReadyForDatabase rebuilds it from repeatMedicationId.
     */
    @DatabaseField(columnName = "RepeatMedGUID", canBeNull = false, foreign = true, foreignAutoRefresh = true, columnDefinition = "INTEGER REFERENCES tblRepeatMed(RepeatMedGUID)", index = true)
    private transient RepeatMedication repeatMedication;

    @SerializedName(value = "PatientGUID")
    @DatabaseField(columnName = COLUMN_PATIENT_GU_ID)
    private String patientGuId;

    /**
     * JSON-only counterpart of prescribedItem. A value of 0 means no id, and
     * convertJsonReadyForDatabase ignores it then.
     */
    @SerializedName(value = "PrescribedItemID")
    private int prescribedItemId;

    @DatabaseField(columnName = "PrescribedItemID", canBeNull = false, foreign = true, foreignAutoRefresh = true, columnDefinition = "INTEGER REFERENCES tblPrescribedItem(PrescribedItemID)")
    private transient PrescribedItem prescribedItem;

    @SerializedName(value = "BarcodeNo")
    @DatabaseField(columnName = COLUMN_BARCODE)
    private String barcodeNo;

    /**
     * Both timestamps default to the moment of construction, so an object that nothing overwrites
     * carries the time it was built.
     */
    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
    private Date createdOn = new Date();

    @SerializedName(value = "CreatedBy")
    @DatabaseField(columnName = "CreatedBy")
    private int createdById;

    @SerializedName(value = "LastUpdatedOn")
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_ON, dataType = DataType.DATE)
    private Date lastUpdatedOn = new Date();

    @SerializedName(value = "LastUpdatedBy")
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_BY)
    private int lastUpdatedById;

    @SerializedName(value = "BookedIn")
    @DatabaseField(columnName = COLUMN_BOOKED_IN)
    private boolean bookedIn;

    @SerializedName(value = "Quantity")
    @DatabaseField(columnName = "Quantity")
    private float quantity;

    @SerializedName(value = "HasUpdate")
    @DatabaseField(columnName = COLUMN_HAS_UPDATE)
    private boolean hasUpdate;

    @SerializedName(value = "StockSessionID")
    @DatabaseField(columnName = COLUMN_STOCK_SESSION_ID)
    private int stockSessionId;

    @SerializedName(value = "DispenseItemID")
    @DatabaseField(columnName = COLUMN_DISPENSE_ITEM_ID)
    private int dispenseItemID;

    @SerializedName(value = "LeftPharmacy")
    @DatabaseField(columnName = "LeftPharmacy")
    private boolean leftPharmacy;

    @SerializedName(value = "RxURL")
    @DatabaseField(columnName = COLUMN_RX_URL)
    private String rxUrl;

    public PackagedItem() {
    }

    /**
     * Leaves hasUpdate and leftPharmacy false, stockSessionId and dispenseItemID 0, and rxUrl
     * null. The JSON id fields stay empty until convertDatabaseReadyForJson runs.
     */
    public PackagedItem(String id, RepeatMedication currentRepeatMedTemp, String patientId, PrescribedItem prescribedItem, String barcodeNo, Date createdOn, int createdBy, Date lastUpdatedOn, int lastUpdatedBy, boolean bookedIn, float quantity) {
        this.id = id;
        this.repeatMedication = currentRepeatMedTemp;
        this.patientGuId = patientId;
        this.prescribedItem = prescribedItem;
        this.barcodeNo = barcodeNo;
        this.createdOn = createdOn;
        this.createdById = createdBy;
        this.lastUpdatedOn = lastUpdatedOn;
        this.lastUpdatedById = lastUpdatedBy;
        this.bookedIn = bookedIn;

        this.quantity = quantity;
    }

    /**
     * Same as the shorter constructor, but it also sets the update flag, stock session, dispense
     * item and leftPharmacy; rxUrl is still left null.
     */
    public PackagedItem(String id, RepeatMedication currentRepeatMedTemp, String patientId, PrescribedItem prescribedItem, String barcodeNo, Date createdOn, int createdBy, Date lastUpdatedOn, int lastUpdatedBy, boolean bookedIn, boolean hasUpdate, float quantity, int stockSessionId, int dispenseItemID, boolean leftPharmacy) {
        this.id = id;
        this.repeatMedication = currentRepeatMedTemp;
        this.patientGuId = patientId;
        this.prescribedItem = prescribedItem;
        this.barcodeNo = barcodeNo;
        this.createdOn = createdOn;
        this.createdById = createdBy;
        this.lastUpdatedOn = lastUpdatedOn;
        this.lastUpdatedById = lastUpdatedBy;
        this.bookedIn = bookedIn;
        this.hasUpdate = hasUpdate;

        this.quantity = quantity;
        this.stockSessionId = stockSessionId;

        this.dispenseItemID = dispenseItemID;
        this.leftPharmacy = leftPharmacy;
    }

    public String getId() {
        return id;
    }

    public RepeatMedication getRepeatMedication() {
        return this.repeatMedication;
    }

    /**
     * Returns this row's own PatientGUID column, while getPatientGuId reads the id from the linked
     * repeat medication, so the two can differ.
     */
    public String getPatient() {
        return patientGuId;
    }

    public PrescribedItem getPrescribedItem() {
        return prescribedItem;
    }

    public String getBarcodeNo() {
        return barcodeNo;
    }

    public boolean getLeftPharmacy() {
        return leftPharmacy;
    }

    /**
     * Prefixes the stored number with the literal "$S". A null barcode gives "$Snull" through
     * string concatenation.
     */
    public String getBarcodeNo_Full() {
        return "$S" + barcodeNo;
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

    public boolean isBookedIn() {
        return bookedIn;
    }

    public float getQuantity() {
        return this.quantity;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public int getStockSessionId() {
        return stockSessionId;
    }

    public int getDispenseItemID() {
        return dispenseItemID;
    }

    public String getRxUrl() {
        return this.rxUrl;
    }

    /**
     * Requires prescribedItem to be set, because the text is read from the linked item and not
     * from this row.
     */
    public String getMedicationDescription() {
        return prescribedItem.getWrittenAs();
    }

    /**
     * Walks from repeatMedication to its current template, so both must be non-null.
     */
    public String getDoseDescription() {
        return repeatMedication.getCurrentRepeatMedTemp().getDosageText();
    }

    public boolean isWitnessRequired() {
        return repeatMedication.isWitnessRequired();
    }

    public String getPatientGuId() {
        return repeatMedication.getPatientGuId();
    }

    /**
     * Falls back to OTHER when the current template has no formulation, so a null formulation
     * yields OTHER rather than a null category. A null repeatMedication or template still throws.
     */
    public DrugFormulation.FormulationCategory getFormulationCategory() {
        DrugFormulation.FormulationCategory category = DrugFormulation.FormulationCategory.OTHER;
        DrugFormulation formulation = repeatMedication.getCurrentRepeatMedTemp().getFormulation();
        if (formulation != null) {
            category = formulation.getCategory();
        }
        return category;
    }

    /**
     * Copies the ids out of the loaded foreign objects into the JSON fields and returns this same
     * instance. A null link leaves its earlier id in place.
     */
    @Override
    public PackagedItem convertDatabaseReadyForJson() {
        if (repeatMedication != null) {
            repeatMedicationId = repeatMedication.getId();
        }
        if (prescribedItem != null) {
            prescribedItemId = prescribedItem.getId();
        }
        return this;
    }

    /**
     * Builds link objects from the ids alone, for ORMLite's foreign columns. A null
     * repeatMedicationId, or a prescribedItemId of 0 or below, leaves the existing link untouched.
     * For example, prescribedItemId 57 gives new PrescribedItem(57), while 0 keeps whatever
     * prescribedItem already held.
     */
    @Override
    public PackagedItem convertJsonReadyForDatabase() {
        if (repeatMedicationId != null) {
            repeatMedication = new RepeatMedication(repeatMedicationId);
        }

        if (prescribedItemId > 0) {
            prescribedItem = new PrescribedItem(prescribedItemId);
        }
        return this;
    }

    /**
     * Reads only the ids of the links, so the linked rows need not be fully loaded, and a null
     * link prints as "null".
     */
    @Override
    public String toString() {
        return "PackagedItem "
                + "id :" + id
                + "currentRepeatMedTemp :" + (repeatMedication != null ? repeatMedication.getId() : "null")
                + "prescribedItem :" + (prescribedItem != null ? prescribedItem.getId() : "null")
                + "repeatmedId :" + (repeatMedication != null ? repeatMedication.getId() : "null");
    }


}

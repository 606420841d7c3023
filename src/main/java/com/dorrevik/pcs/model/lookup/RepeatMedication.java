/*
 * Stores one patient's repeat prescription as a row of tblRepeatMed and as JSON. Four linked
 * records (current temp record, prescribed item, last administration and last stock entry) are
 * held as ORMLite foreign objects, and Gson sees them only as plain id fields.
 * convertDatabaseReadyForJson copies the ids out of loaded objects before sending.
 * convertJsonReadyForDatabase does the reverse after receiving: it builds objects that hold only
 * those ids, so ORMLite can write the key columns. Running total and last stock days stay in
 * memory only, and equality and hashing rest on the GUID string.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * The RepeatMedication class represents a persisted repeat/regular prescription
 */
@DatabaseTable(tableName = "tblRepeatMed")
public class RepeatMedication extends ModelVersion implements Serializable {
    /**
     * Column name constants. Many fields below use literal names instead. COLUMN_NEED_STOCK_TAKE
     * names the column NeedStockTake, while the JSON key for the same field is NeedsStockTake.
     */
    public static final String COLUMN_ID = "RepeatMedGUID";
    public static final String COLUMN_PATIENT_GU_ID = "PatientGUID";
    public static final String COLUMN_LAST_MEDICATION_ADMIN = "LastMedicationAdministrationID";
    public static final String COLUMN_LAST_MEDICATION_STOCK = "LastMedicationStockID";
    public static final String COLUMN_NEED_STOCK_TAKE = "NeedStockTake";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";

    public static final String COLUMN_MANAGED_BY = "ManagedBy";

    public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String COLUMN_LAST_UPDATED_BY = "LastUpdatedBy";

    public static final String COLUMN_IS_NEW = "IsNew";

    /**
     * GUID string key, indexed. hashCode calls id.hashCode(), so id must be non-null whenever the
     * object is hashed.
     */
    @SerializedName("RepeatMedGUID")
    @DatabaseField(columnName = COLUMN_ID, id = true, index = true)
    private String id;

    @SerializedName("CreatedOn")
    @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
    private Date createdOn = new Date();

    @SerializedName("CreatedBy")
    @DatabaseField(columnName = "CreatedBy")
    private int createdBy;

    @SerializedName("PatientGUID")
    @DatabaseField(columnName = "PatientGUID")
    private String patientGuId;

    /**
     * JSON form of the current temp record's id. No column backs it; the convert methods copy it
     * to and from currentRepeatMedTemp.
     */
    @SerializedName("CurrentRepeatMedTempGUID")
    private String currentRepeatMedTempId;

    /**
     * Held in the CurrentRepeatMedTempGUID column. foreignAutoRefresh makes ORMLite load the
     * linked temp record along with this row, and because the column is declared not null, a row
     * cannot be written without a temp record set.
     */
    @DatabaseField(columnName = "CurrentRepeatMedTempGUID", foreign = true, foreignAutoRefresh = true, columnDefinition = "INTEGER REFERENCES tblRepeatMedTemp(RepeatMedTempGUID)", canBeNull = false)
    private transient RepeatMedicationTemp currentRepeatMedTemp;

    @SerializedName("Active")
    @DatabaseField(columnName = "Active")
    private boolean active;

    @SerializedName("HasUpdate")
    @DatabaseField(columnName = "HasUpdate")
    private boolean hasUpdate;

    @SerializedName("WitnessRequired")
    @DatabaseField(columnName = "WitnessRequired")
    private boolean witnessRequired;

    /**
     * JSON form of the item id. convertJsonReadyForDatabase treats 0 or below as no item.
     */
    @SerializedName("PrescribedItemID")
    private int prescribedItemId;

    /**
     * The prescribed item is a required, indexed foreign key.
     */
    @DatabaseField(columnName = "PrescribedItemID", foreign = true, foreignAutoRefresh = true, columnDefinition = "INTEGER REFERENCES tblPrescribedItem(PrescribedItemID)", canBeNull = false, indexName = "tblRepeatMed_PrescribedItemID_idx")
    private transient PrescribedItem prescribedItem;

    @SerializedName("ApprovalRequired")
    @DatabaseField(columnName = "ApprovalRequired")
    private boolean approvalRequired;

    /**
     * JSON ids of the last administration and the last stock entry. Both may be null, since their
     * columns allow null.
     */
    @SerializedName("LastMedicationAdministrationID")
    private String lastMedicationAdministrationId;

    @DatabaseField(columnName = "LastMedicationAdministrationID", foreign = true, foreignAutoRefresh = true, columnDefinition = "INTEGER REFERENCES tblMedicationAdministration(MedicationAdministrationID)", canBeNull = true)
    private transient MedicationAdministration lastMedicationAdministration;

    @SerializedName("LastMedicationStockID")
    private String lastMedicationStockId;

    @DatabaseField(columnName = "LastMedicationStockID", foreign = true, foreignAutoRefresh = true, columnDefinition = "INTEGER REFERENCES tblMedicationStock(MedicationStockID)", canBeNull = true, indexName = "tblRepeatMed_LastMedicationStockID_idx")
    private transient MedicationStock lastMedicationStock;

    /**
     * Running total and last stock days have neither a column nor a JSON key. They live only in
     * memory, are filled through their setters, and start again at 0 in any object that is loaded
     * or received.
     */
    private transient float runningTotal;

    private transient int lastStockDays;

    @SerializedName("SuppressReminder")
    @DatabaseField(columnName = "SuppressReminder")
    private boolean suppressReminder;

    @SerializedName("AvgUsage")
    @DatabaseField(columnName = "AvgUsage")
    private float averageUsage;

    @SerializedName("NeedsStockTake")
    @DatabaseField(columnName = COLUMN_NEED_STOCK_TAKE)
    private boolean needStockTake;

    @SerializedName("RptQty")
    @DatabaseField(columnName = "RptQty")
    private float rptQty;

    @SerializedName("AutoOrder")
    @DatabaseField(columnName = "AutoOrder")
    private boolean autoOrder;

    @SerializedName("RouteOfAdministration")
    @DatabaseField(columnName = "RouteOfAdministration")
    private String routeOfAdministration;

    @SerializedName("LastUpdatedOn")
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_ON, dataType = DataType.DATE)
    private Date lastUpdatedOn = new Date();

    @SerializedName("LastUpdatedBy")
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_BY)
    private int lastUpdatedById;

    @SerializedName("StartDate")
    @DatabaseField(columnName = "StartDate", dataType = DataType.DATE)
    private Date startDate;

    @SerializedName("StopDate")
    @DatabaseField(columnName = "StopDate", dataType = DataType.DATE)
    private Date stopDate;

    @SerializedName("IsNew")
    @DatabaseField(columnName = "IsNew")
    private boolean isNew;

    @SerializedName("ManagedBy")
    @DatabaseField(columnName = COLUMN_MANAGED_BY)
    private int managedBy;

    /**
     * Codes stored in managedBy. getManagedByName turns each one into a label.
     */
    public static final int MANAGED_BY_PCS = 0;
    public static final int MANAGED_BY_PAPER = 1;
    public static final int MANAGED_BY_SELF_MEDICATING = 2;
    public static final int MANAGED_BY_HOMELY_REMEDY = 3;


    /**
     * New records get a random UUID string as their key.
     */
    public RepeatMedication() {
        super();
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Holds only an existing key. createdOn and lastUpdatedOn still take the time of construction.
     */
    public RepeatMedication(final String id) {
        this.id = id;
    }

    /**
     * Sets identity, the links and the main flags. Stock, usage, dates and managedBy stay at their
     * defaults; managedBy stays 0, which equals MANAGED_BY_PCS.
     */
    public RepeatMedication(final String id, final String patientId, final RepeatMedicationTemp currentRepeatMedTemp, final boolean active, final boolean witnessRequired, final PrescribedItem prescribedItem, final boolean approvalRequired,
                            final MedicationAdministration lastMedicationAdministration) {
        this.id = id;
        this.patientGuId = patientId;
        this.currentRepeatMedTemp = currentRepeatMedTemp;
        this.active = active;
        this.witnessRequired = witnessRequired;
        this.prescribedItem = prescribedItem;
        this.approvalRequired = approvalRequired;
        this.lastMedicationAdministration = lastMedicationAdministration;
    }

    /**
     * Takes every persisted value except createdOn, createdBy, routeOfAdministration and isNew. It
     * assigns hasUpdate directly, so the rule in setHasUpdate does not apply here.
     */
    public RepeatMedication(final String id, final String patientId, final RepeatMedicationTemp currentRepeatMedTemp, final boolean active, final boolean hasUpdate, final boolean witnessRequired, final PrescribedItem prescribedItem,
                            final MedicationAdministration lastMedicationAdministration, final MedicationStock lastMedicationStock, final boolean approvalRequired, final boolean suppressReminder, final float averageUsage, final boolean needStockTake,
                            final float rptQty, final boolean autoOrder, final Date lastUpdatedOn, final int lastUpdatedById, final Date startDate, final Date stopDate, final int managedBy) {
        this.id = id;
        this.patientGuId = patientId;
        this.currentRepeatMedTemp = currentRepeatMedTemp;
        this.active = active;
        this.hasUpdate = hasUpdate;
        this.witnessRequired = witnessRequired;
        this.prescribedItem = prescribedItem;
        this.lastMedicationAdministration = lastMedicationAdministration;
        this.lastMedicationStock = lastMedicationStock;
        this.approvalRequired = approvalRequired;
        this.suppressReminder = suppressReminder;
        this.averageUsage = averageUsage;
        this.needStockTake = needStockTake;
        this.rptQty = rptQty;
        this.autoOrder = autoOrder;
        this.lastUpdatedOn = lastUpdatedOn;
        this.lastUpdatedById = lastUpdatedById;
        this.startDate = startDate;
        this.stopDate = stopDate;
        this.managedBy = managedBy;
    }

    public String getId() {
        return id;
    }

    public String getPatientGuId() {
        return patientGuId;
    }

    public RepeatMedicationTemp getCurrentRepeatMedTemp() {
        return currentRepeatMedTemp;
    }

    public void setCurrentRepeatMedTemp(final RepeatMedicationTemp currentRepeatMedTemp) {
        this.currentRepeatMedTemp = currentRepeatMedTemp;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isWitnessRequired() {
        return witnessRequired;
    }

    public PrescribedItem getPrescribedItem() {
        return prescribedItem;
    }

    public MedicationAdministration getLastMedicationAdministration() {
        return lastMedicationAdministration;
    }

    public MedicationStock getLastMedicationStock() {
        return lastMedicationStock;
    }

    public void setLastMedicationStock(final MedicationStock lastMedicationStock) {
        this.lastMedicationStock = lastMedicationStock;
    }

    public boolean isApprovalRequired() {
        return approvalRequired;
    }

    public void setLastMedicationAdministration(final MedicationAdministration lastMedicationAdministration) {
        this.lastMedicationAdministration = lastMedicationAdministration;
    }

    public boolean isSuppressReminder() {
        return suppressReminder;
    }

    public float getAvergaeUsage() {
        return averageUsage;
    }

    public boolean isNeedStockTake() {
        return needStockTake;
    }

    public float getRunningTotal() {
        return runningTotal;
    }

    public float getRptQty() {
        return rptQty;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setRunningTotal(final float runningTotal) {
        this.runningTotal = runningTotal;
    }

    public int getLastStockDays() {
        return lastStockDays;
    }

    public String getRouteOfAdministration() {
        return routeOfAdministration;
    }

    public void setLastStockDays(final int lastStockDays) {
        this.lastStockDays = lastStockDays;
    }

    public void setPatientGuId(final String patientId) {
        this.patientGuId = patientId;
    }

    /**
     * Copies the ids of any loaded linked objects into the JSON id fields. A null link leaves the
     * previous id in place rather than clearing it.
     */
    @Override
    public RepeatMedication convertDatabaseReadyForJson() {

        if (currentRepeatMedTemp != null)
            this.currentRepeatMedTempId = currentRepeatMedTemp.getId();

        if (prescribedItem != null)
            this.prescribedItemId = prescribedItem.getId();

        if (lastMedicationAdministration != null)
            this.lastMedicationAdministrationId = lastMedicationAdministration.getId();

        if (lastMedicationStock != null)
            this.lastMedicationStockId = lastMedicationStock.getId();

        return this;
    }

    /**
     * Turns each JSON id into an object that carries only that key, which is all ORMLite needs to
     * write the foreign key column.
     */
    @Override
    public RepeatMedication convertJsonReadyForDatabase() {

        if (currentRepeatMedTempId != null)
            currentRepeatMedTemp = new RepeatMedicationTemp(this.currentRepeatMedTempId);

        // prescribedItemId is an int, so an absent id shows as 0. For example, JSON without
        // PrescribedItemID leaves prescribedItem as it was.
        if (prescribedItemId > 0)
            prescribedItem = new PrescribedItem(this.prescribedItemId);

        if (lastMedicationAdministrationId != null)
            lastMedicationAdministration = new MedicationAdministration(this.lastMedicationAdministrationId);

        if (lastMedicationStockId != null)
            lastMedicationStock = new MedicationStock(this.lastMedicationStockId);

        return this;
    }

    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Can only raise the flag, and does nothing while isNew is true. With isNew false,
     * setHasUpdate(true) sets the flag, and a later setHasUpdate(false) leaves it true.
     */
    public void setHasUpdate(final boolean hasUpdate) {
        if (hasUpdate && !isNew)
            this.hasUpdate = hasUpdate;
    }

    /**
     * Marking an object as new before calling setHasUpdate makes that call ignored, so the order
     * of these two calls matters.
     */
    public void setNew(final boolean isNew) {
        this.isNew = isNew;
    }

    public void setCreatedOn(final Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setCreatedBy(final int createdBy) {
        this.createdBy = createdBy;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public Date getStopDate() {
        return stopDate;
    }

    public void setStopDate(final Date stopDate) {
        this.stopDate = stopDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    public void setPrescribedItemId(final int prescribedItemId) {
        this.prescribedItemId = prescribedItemId;
    }

    public void setCurrentRepeatMedTempId(final String currentRepeatMedTempId) {
        this.currentRepeatMedTempId = currentRepeatMedTempId;
    }

    public void setWitnessRequired(final boolean witnessRequired) {
        this.witnessRequired = witnessRequired;
    }

    public void setPrescribedItem(final PrescribedItem prescribedItem) {
        this.prescribedItem = prescribedItem;
    }

    public void setApprovalRequired(final boolean approvalRequired) {
        this.approvalRequired = approvalRequired;
    }

    public void setSuppressReminder(final boolean suppressReminder) {
        this.suppressReminder = suppressReminder;
    }

    public void setAverageUsage(final float averageUsage) {
        this.averageUsage = averageUsage;
    }

    public void setNeedStockTake(final boolean needStockTake) {
        this.needStockTake = needStockTake;
    }

    public void setRptQty(final float rptQty) {
        this.rptQty = rptQty;
    }

    public void setAutoOrder(final boolean autoOrder) {
        this.autoOrder = autoOrder;
    }

    public void setLastUpdatedOn(final Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setLastUpdatedById(final int lastUpdatedById) {
        this.lastUpdatedById = lastUpdatedById;
    }

    /**
     * A null stopDate means never stopped. Otherwise the medication is stopped from the day after
     * its stop date.
     */
    public boolean isStopped(final Date date) {
        return (stopDate != null && DateUtils.isAfterDay(date, stopDate));
    }

    public int getManagedBy() {
        return managedBy;
    }

    /**
     * Maps managedBy to a display label. Any code outside 0 to 3 yields the empty string; for
     * example, 7 gives the empty string.
     */
    public String getManagedByName() {
        String managedByStr = "";

        switch (getManagedBy()) {
            case MANAGED_BY_PAPER: {
                managedByStr = "Paper";
                break;
            }
            case MANAGED_BY_PCS: {
                managedByStr = "PCS";
                break;
            }
            case MANAGED_BY_SELF_MEDICATING: {
                managedByStr = "Self Medicating";
                break;
            }
            case MANAGED_BY_HOMELY_REMEDY: {
                managedByStr = "Homely Remedy";
                break;
            }
        }

        return managedByStr;
    }

    public void setManagedBy(final int managedBy) {
        this.managedBy = managedBy;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (obj != null && getClass() == obj.getClass()) {
            RepeatMedication that = (RepeatMedication) obj;
            // Equality rests on the GUID alone, matching hashCode, so two copies of one
            // prescription with different field values are equal.
            if (this.id.equals(that.id)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Prints the ids of linked objects rather than the objects themselves, and prints null for
        // any link that is missing.
        StringBuffer sb = new StringBuffer();

        sb.append("RepeatMedication ");
        sb.append("id :" + id);
        sb.append("currentRepeatMedTemp :" + ((currentRepeatMedTemp != null) ? currentRepeatMedTemp.getId() : "null"));
        sb.append("prescribedItem :" + ((prescribedItem != null) ? prescribedItem.getId() : "null"));
        sb.append("lastMedicationAdministration :" + ((lastMedicationAdministration != null) ? lastMedicationAdministration.getId() : "null"));
        sb.append("lastMedicationStock :" + ((lastMedicationStock != null) ? lastMedicationStock.getId() : "null"));

        return sb.toString();

    }

}

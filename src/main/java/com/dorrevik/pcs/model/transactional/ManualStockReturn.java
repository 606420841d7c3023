/*
 * Records a stock item handed back for a patient, entered by hand with a free-text description,
 * amount and notes. OrmLite maps it to tblManualStockReturn and Gson to JSON with the same key
 * names. Both constructors give it a random UUID key and the current time as its creation date.
 * Only the full constructor sets the patient, the content fields, the creator and the new flag.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblManualStockReturn")
public class ManualStockReturn extends ModelVersion {
    public static final String COLUMN_IS_NEW = "IsNew";

    public static final String COLUMN_ID = "ManualStockReturnID";
    public static final String COLUMN_PATIENT_GU_ID = "PatientGUID";

    /**
     * No constructor sets this, so it stays 0 unless loaded data supplies it.
     */
    @SerializedName(value = "StockHeaderID")
    @DatabaseField(columnName = "StockHeaderID")
    private int stockHeaderId;

    @SerializedName(value = COLUMN_ID)
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id;

    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
    private Date createdOn;

    @SerializedName(value = COLUMN_PATIENT_GU_ID)
    @DatabaseField(columnName = COLUMN_PATIENT_GU_ID)
    private String patientGuId;

    @SerializedName(value = "ItemDescription")
    @DatabaseField(columnName = "ItemDescription")
    private String itemDescription;

    /**
     * Kept as a String, so no numeric check or conversion happens here.
     */
    @SerializedName(value = "Amount")
    @DatabaseField(columnName = "Amount")
    private String amount;

    @SerializedName(value = "Notes")
    @DatabaseField(columnName = "Notes")
    private String notes;

    @SerializedName(value = "CreatedBy")
    @DatabaseField(columnName = "CreatedBy")
    private int createdById;

    @SerializedName(value = COLUMN_IS_NEW)
    @DatabaseField(columnName = COLUMN_IS_NEW)
    private boolean isNew;

    /**
     * Used when rows or JSON are loaded. isNew defaults to false here, while the full constructor
     * sets it to true.
     */
    public ManualStockReturn() {
        id = UUID.randomUUID().toString();
        createdOn = new Date();
    }

    public ManualStockReturn(String patientId, int createdBy, String itemDescription, String amount, String notes) {
        id = UUID.randomUUID().toString();
        createdOn = new Date();
        this.patientGuId = patientId;
        this.itemDescription = itemDescription;
        this.amount = amount;
        this.notes = notes;
        this.createdById = createdBy;
        isNew = true;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getId() {
        return id;
    }

    public int getStockHeaderId() {
        return stockHeaderId;
    }

    /**
     * Returns the patient GUID column under a shorter name.
     */
    public String getPatientId() {
        return patientGuId;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getAmount() {
        return amount;
    }

    public String getNotes() {
        return notes;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public int getCreatedById() {
        return createdById;
    }
}

/*
 * Holds one stock movement for the medication administration record chart, stored by OrmLite in
 * tblMarStock with matching JSON names. It is copied from a MedicationStock, together with the
 * professional's name and the unit of administration. The conversion constructor flattens the
 * linked repeat medication to its id. It also keeps the source record's creation time rather than
 * the time of conversion. Fields are read through getters only.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblMarStock")
public class MarStock implements Serializable {
    public static final String COLUMN_ID = "MarStockID";
    public static final String COLUMN_REPEAT_MEDICATION_ID = "RepeatMedGUID";
    public static final String COLUMN_CREATED_ON = "CreatedOn";
    public static final String COLUMN_PROFESSIONAL_NAME = "ProfessionalName";
    public static final String COLUMN_FROM_WHERE = "FromWhere";
    public static final String COLUMN_UNIT_ADMINISTRATION = "UnitofAdministration";

    @SerializedName(value = COLUMN_ID)
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id;

    @SerializedName(value = COLUMN_CREATED_ON)
    @DatabaseField(columnName = COLUMN_CREATED_ON, dataType = DataType.DATE)
    private Date createdOn;

    @SerializedName(value = COLUMN_PROFESSIONAL_NAME)
    @DatabaseField(columnName = COLUMN_PROFESSIONAL_NAME)
    private String professionalName;

    @SerializedName(value = "Qty")
    @DatabaseField(columnName = "Qty")
    private float quantity;

    /**
     * Copied as given from the source record; nothing here recomputes it from quantity.
     */
    @SerializedName(value = "RunningTotal")
    @DatabaseField(columnName = "RunningTotal")
    private float runningTotal;

    @SerializedName(value = COLUMN_REPEAT_MEDICATION_ID)
    @DatabaseField(columnName = COLUMN_REPEAT_MEDICATION_ID, canBeNull = true, index = true)
    private String repeatMedicationId;

    /**
     * Stored as the plain int read from MedicationStock.getFromWhere; its values are not
     * interpreted here.
     */
    @SerializedName(value = COLUMN_FROM_WHERE)
    @DatabaseField(columnName = COLUMN_FROM_WHERE)
    private int fromWhere;

    @SerializedName(value = COLUMN_UNIT_ADMINISTRATION)
    @DatabaseField(columnName = COLUMN_UNIT_ADMINISTRATION)
    private String unitOfAdministration;

    /**
     * Used when rows or JSON are loaded. Unlike the conversion constructor, it stamps the current
     * time.
     */
    public MarStock() {
        this.id = UUID.randomUUID().toString();
        this.createdOn = new Date();
    }

    /**
     * Convert from MedicationStock.
     *
     * @param medicationStock      a MedicationStock object
     * @param professionalName     name of the professional
     * @param unitOfAdministration the unit of administration for the medication
     */
    public MarStock(MedicationStock medicationStock, String professionalName, String unitOfAdministration) {
        this.id = UUID.randomUUID().toString();
        this.professionalName = professionalName;
        // Quantity and running total are copied unchanged; the unit text is supplied separately by
        // the caller.
        this.quantity = medicationStock.getQuantity();
        this.runningTotal = medicationStock.getRunningTotal();
        // The source must have a repeat medication attached, since its id is read directly; a null
        // there throws a NullPointerException.
        this.repeatMedicationId = medicationStock.getRepeatMedication().getId();
        this.fromWhere = medicationStock.getFromWhere();
        this.createdOn = medicationStock.getCreatedOn();
        this.unitOfAdministration = unitOfAdministration;
    }

    public Date getCreatedOn() {
        return createdOn;
    }
    
    public int getFromWhere() {
        return fromWhere;
    }

    public float getQuantity() {
        return quantity;
    }

    public float getRunningTotal() {
        return runningTotal;
    }

    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public String getUnitOfAdministration() {
        return unitOfAdministration;
    }
}

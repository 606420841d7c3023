/*
 * Holds one record of what was done about a repeat medication running low on stock, mapped by
 * OrmLite to a table row and by Gson to JSON under the same key names. The full constructor builds
 * a new record: it gives it a random UUID key, stamps the action and creation times and marks it
 * as new. The no-argument constructor only assigns a key and leaves the other fields for the ORM
 * or Gson to fill from stored data. The class offers getters only and no setters.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblLowStockAction")
public class LowStockAction extends ModelVersion {
    /**
     * Column names are kept as constants so queries can name the key and the new-record flag
     * without repeating the strings.
     */
    public static final String COLUMN_ID = "LowStockActionID";
    public static final String COLUMN_IS_NEW = "IsNew";

    @SerializedName(value = COLUMN_ID)
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id;

    /**
     * The column definition adds a SQL reference from this column to the key of tblRepeatMed,
     * tying each action to a repeat medication row.
     */
    @SerializedName(value = "RepeatMedGUID")
    @DatabaseField(columnName = "RepeatMedGUID", columnDefinition = "String REFERENCES tblRepeatMed(RepeatMedGUID)")
    private String repeatMedicationId;

    @SerializedName(value = "LowStockActionTypeID")
    @DatabaseField(columnName = "LowStockActionTypeID")
    private int lowStockActionTypeId;

    @SerializedName(value = "ProfessionalID")
    @DatabaseField(columnName = "ProfessionalID")
    private int professionalId;

    /**
     * This and the next three link columns allow null, and the constructor stores whatever the
     * caller passes, so any of them may be empty on a given record.
     */
    @SerializedName(value = "PCSOrderItemID")
    @DatabaseField(columnName = "PCSOrderItemID", canBeNull = true)
    private String pcsOrderItemId;

    @SerializedName(value = "IgnoredLowStockID")
    @DatabaseField(columnName = "IgnoredLowStockID", canBeNull = true)
    private String ignoredLowStockId;

    @SerializedName(value = "MedicationStockID")
    @DatabaseField(columnName = "MedicationStockID", canBeNull = true)
    private String medicationStockId;

    @SerializedName(value = "RxRequestID")
    @DatabaseField(columnName = "RxRequestID", canBeNull = true)
    private String rxRequestId;

    @SerializedName(value = "StockLevel")
    @DatabaseField(columnName = "StockLevel")
    private float stockLevel;

    @SerializedName(value = "StockDaysLeft")
    @DatabaseField(columnName = "StockDaysLeft")
    private float stockDaysLeft;

    @SerializedName(value = "ActionDate")
    @DatabaseField(columnName = "ActionDate")
    private Date actionDate;

    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = "CreatedOn")
    private Date createdOn;

    @SerializedName(value = "CreatedBy")
    @DatabaseField(columnName = "CreatedBy")
    private int createdBy;

    @SerializedName(value = COLUMN_IS_NEW)
    @DatabaseField(columnName = COLUMN_IS_NEW)
    private boolean isNew;

    /**
     * Pairs each type number from 1 to 4 with a display label. The record stores the type only as
     * the plain int in lowStockActionTypeId, and nothing here converts between the two, so the
     * enum ids must stay equal to the stored values.
     */
    public enum ActionType {
        INTERIM(1, "Interim Ordered"), IGNORED(2, "Ignored"), STOCK_TAKE(3, "Stock Take"), RX_REQUESTED(4, "Rx Requested");
        int id;
        String description;

        ActionType(int id, String description) {
            this.id = id;
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Used when rows or JSON are loaded. The random key is replaced when the loaded data carries
     * one, and isNew defaults to false.
     */
    public LowStockAction() {
        this.id = UUID.randomUUID().toString();
    }

    public LowStockAction(String repeatMedicationId, int actionTypeId, int professionalId, String pcsOrderItemId, String ignoredLowStockId,
                          String medicationStockId, String rxRequestId, float stockLevel, float stockDaysLeft) {
        this.id = UUID.randomUUID().toString();
        this.repeatMedicationId = repeatMedicationId;
        this.lowStockActionTypeId = actionTypeId;
        this.professionalId = professionalId;
        this.pcsOrderItemId = pcsOrderItemId;
        this.ignoredLowStockId = ignoredLowStockId;
        this.medicationStockId = medicationStockId;
        this.rxRequestId = rxRequestId;
        this.stockLevel = stockLevel;
        this.stockDaysLeft = stockDaysLeft;
        // One Calendar read supplies both timestamps, so actionDate and createdOn hold the same
        // instant in separate Date objects.
        Calendar calendar = Calendar.getInstance();
        this.actionDate = calendar.getTime();
        this.createdOn = calendar.getTime();
        // The acting professional is also recorded as creator, and isNew is set to true, which the
        // no-argument constructor leaves false.
        this.createdBy = professionalId;
        this.isNew = true;
    }

    public String getId() {
        return id;
    }

    public int getLowStockActionTypeId() {
        return lowStockActionTypeId;
    }

    public int getProfessionalId() {
        return professionalId;
    }

    public Date getActionDate() {
        return actionDate;
    }

    public String getPcsOrderItemId() {
        return pcsOrderItemId;
    }

    public String getIgnoredLowStockId() {
        return ignoredLowStockId;
    }

    public String getMedicationStockId() {
        return medicationStockId;
    }

    public String getRxRequestId() {
        return rxRequestId;
    }

    public float getStockLevel() {
        return stockLevel;
    }

    public float getStockDaysLeft() {
        return stockDaysLeft;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public boolean isNew() {
        return isNew;
    }
}

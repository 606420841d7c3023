/*
 * Maps one row of tblStockCollectionItem, which pairs a stock collection ID with a medication
 * stock return ID and carries two boolean flags, IsNew and HasUpdate. ORMLite stores each field,
 * and Gson writes it under the same column-name constant. Items built through the two-argument
 * constructor start with isNew set. Items read back from the database or from JSON take whatever
 * flag values were stored.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = "tblStockCollectionItem")
public class StockCollectionItem extends ModelVersion {
    public static final String COLUMN_ID = "StockCollectionItemID";
    public static final String COLUMN_STOCK_COLLECTION_ID = "StockCollectionID";
    public static final String COLUMN_MEDICATION_STOCK_RETURN_ID = "MedicationStockReturnID";
    public static final String COLUMN_IS_NEW = "IsNew";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";

    @SerializedName(value = COLUMN_ID)
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();
    @SerializedName(value = COLUMN_STOCK_COLLECTION_ID)
    @DatabaseField(columnName = COLUMN_STOCK_COLLECTION_ID)
    private String stockCollectionId;
    @SerializedName(value = COLUMN_MEDICATION_STOCK_RETURN_ID)
    @DatabaseField(columnName = COLUMN_MEDICATION_STOCK_RETURN_ID)
    private String medicationStockReturnId;
    @SerializedName(value = COLUMN_IS_NEW)
    @DatabaseField(columnName = COLUMN_IS_NEW)
    private boolean isNew;
    @SerializedName(value = COLUMN_HAS_UPDATE)
    @DatabaseField(columnName = COLUMN_HAS_UPDATE)
    private boolean hasUpdate;

    /**
     * ORMLite and Gson use this constructor to rebuild an item, and both flags stay false until
     * the stored values are applied.
     */
    public StockCollectionItem() {
    }

    public StockCollectionItem(String returnId, String collectionId) {
        medicationStockReturnId = returnId;
        stockCollectionId = collectionId;
        isNew = true;
    }

    public String getId() {
        return id;
    }

    public String getMedicationStockReturnId() {
        return medicationStockReturnId;
    }

    public void setMedicationStockReturnId(String medicationStockReturnId) {
        this.medicationStockReturnId = medicationStockReturnId;
    }

    public void setColumnStockCollectionId(String collectionId) {
        this.stockCollectionId = collectionId;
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

    public void setIsNew(boolean b) {
        this.isNew = b;
    }
}

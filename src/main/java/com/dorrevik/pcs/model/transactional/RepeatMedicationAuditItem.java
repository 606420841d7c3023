/*
 * Holds one changed attribute of a repeat medication audit, with its before and after values as
 * strings, as an ORMLite row in tblRepeatMedAuditItem and a Gson object. It links to its audit
 * through repeatMedAuditId, which holds a RepeatMedicationAudit id. Unlike PatientAuditItem, it
 * exposes the attribute and both values through getters.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblRepeatMedAuditItem")
public class RepeatMedicationAuditItem extends ModelVersion {

    public static final String COLUMN_ID = "RepeatMedAuditItemID";
    public static final String COLUMN_IS_NEW = "IsNew";

    @SerializedName(value = "RepeatMedAuditItemID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();

    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = "CreatedOn")
    private Date createdOn = new Date();

    /**
     * A plain string column rather than an ORMLite foreign field, so loading an item does not load
     * its audit.
     */
    @SerializedName(value = "RepeatMedAuditID")
    @DatabaseField(columnName = "RepeatMedAuditID")
    private String repeatMedAuditId;

    @SerializedName(value = "Attribute")
    @DatabaseField(columnName = "Attribute")
    private String attribute;

    @SerializedName(value = "FromValue")
    @DatabaseField(columnName = "FromValue")
    private String fromValue;

    @SerializedName(value = "ToValue")
    @DatabaseField(columnName = "ToValue")
    private String toValue;

    @SerializedName(value = "IsNew")
    @DatabaseField(columnName = COLUMN_IS_NEW)
    private boolean isNew;

    public RepeatMedicationAuditItem() {

    }

    /**
     * Values are stored as given, null included, and isNew is set true; the no-arg constructor
     * leaves isNew false.
     */
    public RepeatMedicationAuditItem(String repeatMedAuditId, String attribute, String fromValue, String toValue) {
        this.repeatMedAuditId = repeatMedAuditId;
        this.attribute = attribute;
        this.fromValue = fromValue;
        this.toValue = toValue;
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

    public String getAttribute() {
        return attribute;
    }

    public String getFromValue() {
        return fromValue;
    }

    public String getToValue() {
        return toValue;
    }
}

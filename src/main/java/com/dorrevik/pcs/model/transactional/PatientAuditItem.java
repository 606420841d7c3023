/*
 * Holds one changed attribute of a patient audit, with its old and new values as strings, as an
 * ORMLite row in tblPatientAuditItem and a Gson object. Each item points to its audit through
 * patientAuditId, the id string of a PatientAudit, so one audit can have several items. The
 * four-argument constructor sets isNew and the no-arg one leaves it false.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblPatientAuditItem")
public class PatientAuditItem extends ModelVersion {

    public static final String COLUMN_ID = "PatientAuditItemID";
    public static final String COLUMN_IS_NEW = "IsNew";

    @SerializedName(value = "PatientAuditItemID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();

    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = "CreatedOn")
    private Date createdOn = new Date();

    /**
     * Stored as a plain string column, not an ORMLite foreign field, so nothing in this class
     * checks that the audit it names exists.
     */
    @SerializedName(value = "PatientAuditID")
    @DatabaseField(columnName = "PatientAuditID")
    private String patientAuditId;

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

    public PatientAuditItem() {

    }

    public PatientAuditItem(String patientAuditId, String attribute, String fromValue, String toValue) {
        this.patientAuditId = patientAuditId;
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
}

/*
 * Represents one stock collection by a professional at an organisation location, as an ORMLite row
 * in tblStockCollection that Gson can also serialise. The two-argument constructor timestamps it
 * and sets isNew. After that, every field has a plain getter and setter, and no rule links isNew
 * and hasUpdate, unlike PatientAbsence. Rows are keyed by a random UUID string created with each
 * instance.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblStockCollection")
public class StockCollection extends ModelVersion {
    public static final String COLUMN_ID = "StockCollectionID";
    public static final String COLUMN_ORGANISATION_LOCATION_ID = "OrganisationLocationID";
    public static final String COLUMN_PROFESSIONAL_ID = "ProfessionalID";
    public static final String COLUMN_CREATED_ON = "CreatedOn";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";
    public static final String COLUMN_IS_NEW = "IsNew";


    @SerializedName(value = "StockCollectionID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();

    @SerializedName(value = "OrganisationLocationID")
    @DatabaseField(columnName = COLUMN_ORGANISATION_LOCATION_ID)
    private int organisationLocationId;

    @SerializedName(value = "ProfessionalID")
    @DatabaseField(columnName = COLUMN_PROFESSIONAL_ID)
    private int professionalId;

    /**
     * No initialiser: the no-arg constructor leaves this null until it is set or loaded, while the
     * two-argument constructor uses the current time.
     */
    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = COLUMN_CREATED_ON, dataType = DataType.DATE)
    private Date createdOn;

    @SerializedName(value = "HasUpdate")
    @DatabaseField(columnName = COLUMN_HAS_UPDATE)
    private boolean hasUpdate;

    @SerializedName(value = "IsNew")
    @DatabaseField(columnName = COLUMN_IS_NEW)
    private boolean isNew;

    public StockCollection() {
    }

    public StockCollection(int organisationLocationId, int professionalId) {
        this.organisationLocationId = organisationLocationId;
        this.professionalId = professionalId;
        this.createdOn = new Date();
        isNew = true;
    }

    public String getId() {
        return id;
    }

    /**
     * ORMLite finds rows by this id on update and delete, so replacing it after the row is stored
     * makes those calls address a different row.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getOrganisationLocationId() {
        return organisationLocationId;
    }

    public void setOrganisationLocationId(int organisationLocationId) {
        this.organisationLocationId = organisationLocationId;
    }

    public int getProfessionalId() {
        return professionalId;
    }

    public void setProfessionalId(int professionalId) {
        this.professionalId = professionalId;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    /**
     * Sets the flag exactly as given, including false and including on records where isNew is
     * true.
     */
    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * A plain assignment; within this class, only the two-argument constructor also sets isNew, to
     * true.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}

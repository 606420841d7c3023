/*
 * Holds one tblOrganisationLocation row: a location within an organisation, with its current and
 * previous cycle ids, a status, an update flag and several dates. Objects come from ORMLite reads,
 * Gson parsing or the two-argument constructor. Equality and hashing depend on the id alone, and
 * toString returns the description.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "tblOrganisationLocation")
public class OrganisationLocation extends ModelVersion {

    /**
     * Public names for the primary-key, status and update-flag columns, for code that must name a
     * column as a string.
     */
    public static final String COLUMN_ID = "OrganisationLocationID";
    public static final String COLUMN_PCS_STATUS_ID = "PCSStatusID";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    @SerializedName(value = COLUMN_ID)
    private int id;

    @DatabaseField(columnName = "OrganisationID ")
    @SerializedName(value = "OrganisationID")
    private int organisationId;

    @DatabaseField(columnName = "LocationName")
    @SerializedName(value = "LocationName")
    private String name;

    @DatabaseField(columnName = "Description")
    @SerializedName(value = "Description")
    private String description;

    @DatabaseField(columnName = "CurrentCycleID")
    @SerializedName(value = "CurrentCycleID")
    private int currentCycleId;

    @DatabaseField(columnName = "PreviousCycleID")
    @SerializedName(value = "PreviousCycleID")
    private int previousCycleId;

    /**
     * Each date starts as the time the object was built. A location made in code, or parsed from
     * JSON that lacks the key, therefore holds that time rather than null.
     */
    @DatabaseField(columnName = "MARStartDate", dataType = DataType.DATE)
    @SerializedName(value = "MARStartDate")
    private Date marStartDate = new Date();

    @DatabaseField(columnName = "PendingMonthlyOrder")
    @SerializedName(value = "PendingMonthlyOrder")
    private boolean pendingMonthlyOrder;

    @DatabaseField(columnName = "CFSReceivedDate", dataType = DataType.DATE)
    @SerializedName(value = "CFSReceivedDate")
    private Date cfsReceivedDate = new Date();

    @DatabaseField(columnName = "CFSDueBack", dataType = DataType.DATE)
    @SerializedName(value = "CFSDueBack")
    private Date cfsDueBack = new Date();

    @DatabaseField(columnName = "DeliveryDate", dataType = DataType.DATE)
    @SerializedName(value = "DeliveryDate")
    private Date deliveryDate = new Date();

    @DatabaseField(columnName = "PCSStatusID")
    @SerializedName(value = "PCSStatusID")
    private int pcsStatusID;

    @DatabaseField(columnName = "HasUpdate")
    @SerializedName(value = "HasUpdate")
    private boolean hasUpdate;

    /**
     * ORMLite and Gson create instances through this constructor, so the date initialisers run for
     * them too.
     */
    public OrganisationLocation() {

    }

    /**
     * Sets only the id and description. Every other field keeps its default, and the dates hold
     * the construction time.
     */
    public OrganisationLocation(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCurrentCycleId() {
        return currentCycleId;
    }

    public int getPreviousCycleId() {
        return previousCycleId;
    }

    public Date getMarStartDate() {
        return marStartDate;
    }

    public boolean isPendingMonthlyOrder() {
        return pendingMonthlyOrder;
    }

    public Date getCfsReceivedDate() {
        return cfsReceivedDate;
    }

    public Date getCfsDueBack() {
        return cfsDueBack;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public int getPcsStatusID() {
        return pcsStatusID;
    }

    @Override
    public boolean equals(Object o) {
        // Uses getClass rather than instanceof, so a subclass instance never equals an
        // OrganisationLocation, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            final OrganisationLocation entity = (OrganisationLocation) o;
            // Two locations with the same id are equal even if every other field differs, such as
            // an older copy and a freshly loaded one.
            return (id == entity.id);
        }
    }

    @Override
    public int hashCode() {
        // Uses only the id, matching equals; for example, id 5 gives 36.
        return 31 + id;
    }

    @Override
    public String toString() {
        // Returns the description, which is null when the row has none.
        return description;
    }
}

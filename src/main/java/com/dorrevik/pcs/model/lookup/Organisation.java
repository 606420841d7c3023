/*
 * Holds one tblOrganisation row with a name and address parts, mapped for ORMLite and Gson under
 * the same column names. It has no constructor and no setters, so only those libraries fill the
 * fields.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tblOrganisation")
public class Organisation extends ModelVersion {

    public static final String COLUMN_ID = "OrganisationID";

    @SerializedName(value = COLUMN_ID)
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private int id;

    @SerializedName(value = "Name")
    @DatabaseField(columnName = "Name")
    private String name;

    @SerializedName(value = "Address")
    @DatabaseField(columnName = "Address")
    private String address;

    @SerializedName(value = "Town")
    @DatabaseField(columnName = "Town")
    private String town;

    @SerializedName(value = "Postcode")
    @DatabaseField(columnName = "Postcode")
    private String postcode;

    /**
     * Spelled getID, unlike getId on the other lookup classes, so callers must use this exact
     * name.
     */
    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTown() {
        return town;
    }

    public String getPostcode() {
        return postcode;
    }
}

/*
 * Holds one tblOrganisationServiceDevice row describing a device: maker, model, version, expiry
 * date, serial number and MAC address. Like the other lookup rows, it is filled by ORMLite or Gson
 * and exposes only getters.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "tblOrganisationServiceDevice")
public class OrganisationServiceDevice extends ModelVersion {

    /**
     * The id annotations below repeat this string as literals instead of using the constant, so a
     * rename must change all three places.
     */
    public static final String COLUMN_ID = "OrganisationServiceDeviceID";

    @DatabaseField(columnName = "OrganisationServiceDeviceID", id = true)
    @SerializedName(value = "OrganisationServiceDeviceID")
    private int id;

    @DatabaseField(columnName = "Manufacturer")
    @SerializedName(value = "Manufacturer")
    private String manufacturer;

    @DatabaseField(columnName = "Model")
    @SerializedName(value = "Model")
    private String model;

    @DatabaseField(columnName = "Version")
    @SerializedName(value = "Version")
    private String version;

    /**
     * Unlike the dates in OrganisationLocation, this has no default value, so it is null whenever
     * neither the row nor the JSON supplies one.
     */
    @DatabaseField(columnName = "Expiry", dataType = DataType.DATE)
    @SerializedName(value = "Expiry")
    private Date expiry;

    @SerializedName(value = "SerialNo")
    @DatabaseField(columnName = "SerialNo")
    private String serialNo;

    /**
     * The field name is upper case to match its column and JSON key, and getMACAddress uses the
     * same spelling.
     */
    @SerializedName(value = "MACAddress")
    @DatabaseField(columnName = "MACAddress")
    private String MACAddress;

    public int getId() {
        return id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public Date getExpiry() {
        return expiry;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getMACAddress() {
        return MACAddress;
    }

}

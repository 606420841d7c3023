/*
 * Records one sync run of the device, both for tblSyncDevice and as JSON. It holds the location
 * and professional IDs, the version number, the device's network and battery state, a timestamp
 * for each stage and any failure. The stage timestamps are declared in the same order as the
 * failure codes: network, authentication, upload, download and persistence. The class declares
 * only setters, and its values leave through ORMLite and Gson.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblSyncDevice")
public class SyncDevice extends ModelVersion {
    /**
     * Failure codes are written to FailureID; NOT_SET is -1, so the code 0 used for no network
     * stays distinct from no failure at all.
     */
    public static final int FAILURE_NOT_SET = -1;
    public static final int FAILURE_NO_NETWORK = 0;
    public static final int FAILURE_AUTHENTICATION = 1;
    public static final int FAILURE_UPLOAD = 2;
    public static final int FAILURE_DOWNLOAD = 3;
    public static final int FAILURE_PERSISTENCE = 4;
    public static final String COLUMN_ID = "SyncDeviceID";

    @SerializedName(value = COLUMN_ID)
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();
    @SerializedName(value = "OrganisationLocationID")
    @DatabaseField(columnName = "OrganisationLocationID")
    private int organisationLocationId;
    @SerializedName(value = "VersionNo")
    @DatabaseField(columnName = "VersionNo")
    private String versionNo;
    @SerializedName(value = "ProfessionalID")
    @DatabaseField(columnName = "ProfessionalID")
    private int professionalId;
    @SerializedName(value = "IPAddress")
    @DatabaseField(columnName = "IPAddress")
    private String IPAddress;
    @SerializedName(value = "IsWiFi")
    @DatabaseField(columnName = "IsWiFi")
    private boolean isWifi;
    @SerializedName(value = "BatteryLevel")
    @DatabaseField(columnName = "BatteryLevel")
    private int batteryLevel;
    @SerializedName(value = "IsCharging")
    @DatabaseField(columnName = "IsCharging")
    private boolean isCharging;
    /**
     * All stage times use DataType.DATE, and a stage whose setter is never called stays null.
     */
    @SerializedName(value = "SyncStarted")
    @DatabaseField(columnName = "SyncStarted", dataType = DataType.DATE)
    private Date syncStarted;
    @SerializedName(value = "NetworkCompleted")
    @DatabaseField(columnName = "NetworkCompleted", dataType = DataType.DATE)
    private Date networkCompleted;
    @SerializedName(value = "AuthenticationCompleted")
    @DatabaseField(columnName = "AuthenticationCompleted", dataType = DataType.DATE)
    private Date authenticationCompleted;
    @SerializedName(value = "UploadCompleted")
    @DatabaseField(columnName = "UploadCompleted", dataType = DataType.DATE)
    private Date uploadCompleted;
    @SerializedName(value = "DownloadCompleted")
    @DatabaseField(columnName = "DownloadCompleted", dataType = DataType.DATE)
    private Date downloadCompleted;
    @SerializedName(value = "PersistCompleted")
    @DatabaseField(columnName = "PersistCompleted", dataType = DataType.DATE)
    private Date persistCompleted;
    @SerializedName(value = "SyncCompleted")
    @DatabaseField(columnName = "SyncCompleted", dataType = DataType.DATE)
    private Date syncCompleted;
    @SerializedName(value = "FailureID")
    @DatabaseField(columnName = "FailureID")
    private int failureId = FAILURE_NOT_SET;
    @SerializedName(value = "FailureText")
    @DatabaseField(columnName = "FailureText")
    private String failureText;

    public void setOrganisationLocationId(int organisationLocationId) {
        this.organisationLocationId = organisationLocationId;
    }

    public void setSyncStarted(Date syncStarted) {
        this.syncStarted = syncStarted;
    }

    public void setNetworkCompleted(Date networkCompleted) {
        this.networkCompleted = networkCompleted;
    }

    public void setUploadCompleted(Date uploadCompleted) {
        this.uploadCompleted = uploadCompleted;
    }

    public void setDownloadCompleted(Date downloadCompleted) {
        this.downloadCompleted = downloadCompleted;
    }

    public void setAuthenticationCompleted(Date authenticationCompleted) {
        this.authenticationCompleted = authenticationCompleted;
    }

    public void setPersistCompleted(Date persistCompleted) {
        this.persistCompleted = persistCompleted;
    }

    public void setSyncCompleted(Date syncCompleted) {
        this.syncCompleted = syncCompleted;
    }

    /**
     * Sets the code and its text in one call; any int is accepted, so pass one of the FAILURE_
     * constants.
     */
    public void setFailure(int failureId, String failureText) {
        this.failureId = failureId;
        this.failureText = failureText;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public void setProfessionalId(int professionalId) {
        this.professionalId = professionalId;
    }

    /**
     * The level is stored exactly as given, with no range check.
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setIsCharging(boolean isCharging) {
        this.isCharging = isCharging;
    }

    public void setWifi(boolean isWifi) {
        this.isWifi = isWifi;
    }
}

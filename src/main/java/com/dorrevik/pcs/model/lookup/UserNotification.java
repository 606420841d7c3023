/*
 * Holds a notification row in tblUserNotification that ties a professional id to a file location,
 * with hasSeen and hasUpdate flags and a last-updated date. ORMLite and Gson both build objects
 * through the no-arg constructor, which assigns a new UUID and the current time. A loaded or
 * parsed record then overwrites these with its own values.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblUserNotification")
public class UserNotification extends ModelVersion {

    public static final String COLUMN_ID = "UserNotificationID";

    public static final String COLUMN_PROFESSIONAL_ID = "ProfessionalID";

    public static final String COLUMN_FILE_LOCATION = "FileLocation";

    public static final String COLUMN_HAS_SEEN = "HasSeen";

    public static final String COLUMN_HAS_UPDATE = "HasUpdate";

    public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";

    @SerializedName("UserNotificationID")  @DatabaseField(columnName = COLUMN_ID, id = true) private String id;
    @SerializedName("ProfessionalID") @DatabaseField(columnName = COLUMN_PROFESSIONAL_ID) private int professionalId;
    @SerializedName("FileLocation") @DatabaseField(columnName = COLUMN_FILE_LOCATION) private String fileLocation;
    @SerializedName("HasSeen") @DatabaseField(columnName = COLUMN_HAS_SEEN) private boolean hasSeen;
    @SerializedName("HasUpdate") @DatabaseField(columnName = COLUMN_HAS_UPDATE) private boolean hasUpdate;
    /**
     * Stored as DataType.DATE; the constructor sets it to the creation time, and callers move it
     * on through setLastUpdatedOn.
     */
    @SerializedName("LastUpdatedOn") @DatabaseField(columnName = COLUMN_LAST_UPDATED_ON, dataType = DataType.DATE) private Date lastUpdatedOn;

    /**
     * Each new object gets its own key and timestamp, so a notification built in code can be
     * inserted without setting either.
     */
    public UserNotification() {
        this.id = UUID.randomUUID().toString();
        this.lastUpdatedOn = new Date();
    }

    public String getId() {
        return id;
    }

    public int getProfessionalId() {
        return professionalId;
    }

    public void setProfessionalId(int professionalId) {
        this.professionalId = professionalId;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public boolean getHasSeen() {
        return hasSeen;
    }

    public void setHasSeen(boolean hasSeen) {
        this.hasSeen = hasSeen;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }
}

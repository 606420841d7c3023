/*
 * Records a prescription request for a repeat medication in tblRxRequests, stored by ORMLite and
 * exchanged as JSON through Gson. The four-argument constructor stamps the request, creation and
 * last-update times from one Calendar reading and marks the request new. The no-arg constructor
 * leaves those dates null for ORMLite or Gson to fill. The class has getters only, no setters.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName="tblRxRequests")
public class RxRequest extends ModelVersion {

    public static final String COLUMN_ID = "RxRequestID";

    public static final String COLUMN_IS_NEW = "IsNew";

    /**
     * Starts as a random UUID, replaced by the stored key when ORMLite reads a row.
     */
    @SerializedName("RxRequestID") @DatabaseField(columnName = COLUMN_ID, id = true) private String id = UUID.randomUUID().toString();
    /**
     * Indexed so rows can be looked up by their repeat medication; the column definition adds a
     * reference to tblRepeatMed.
     */
    @SerializedName("RepeatMedGUID") @DatabaseField(columnName = "RepeatMedGUID", indexName = "tblRxRequests_RepeatMedGUID_idx", columnDefinition = "String REFERENCES tblRepeatMed(RepeatMedGUID)") private String repeatMedicationId;
    @SerializedName("RxID") @DatabaseField(columnName="RxID") private int rxId;
    @SerializedName("DispenseItemID") @DatabaseField(columnName="DispenseItemID", canBeNull=true) private int dispenseItemId;
    @SerializedName("RequestDateTime") @DatabaseField(columnName="RequestDateTime") private Date requestDateTime;
    @SerializedName("StatusID") @DatabaseField(columnName="StatusID") private int statusId;
    @SerializedName("UserID") @DatabaseField(columnName="UserID") private float userId;
    /**
     * Boxed Integer, unlike the int fields, so it can hold null and be stored as NULL; the same
     * holds for pendingOwingId.
     */
    @SerializedName("PendingDispenseID") @DatabaseField(columnName="PendingDispenseID", canBeNull=true) private Integer pendingDispenseId;
    @SerializedName("PendingOwingID") @DatabaseField(columnName="PendingOwingID", canBeNull=true) private Integer pendingOwingId;
    @SerializedName("CreatedOn") @DatabaseField(columnName="CreatedOn") private Date createdOn;
    @SerializedName("LastUpdatedOn") @DatabaseField(columnName="LastUpdatedOn") private Date lastUpdatedOn;

    @SerializedName("IsNew") @DatabaseField(columnName = COLUMN_IS_NEW) private boolean isNew;

    public RxRequest(){

    }

    /**
     * The int userId widens into the float field. The three getTime calls read the same Calendar,
     * so the dates share one instant but are separate Date objects, and changing one leaves the
     * others as they are.
     */
    public RxRequest(String repeatMedicationId, int userId, Integer pendingDispenseId, Integer pendingOwingId){
        this.repeatMedicationId = repeatMedicationId;
        this.userId = userId;
        this.pendingDispenseId = pendingDispenseId;
        this.pendingOwingId = pendingOwingId;
        Calendar calendar = Calendar.getInstance();
        this.requestDateTime = calendar.getTime();
        this.createdOn = calendar.getTime();
        this.lastUpdatedOn = calendar.getTime();
        this.isNew = true;
    }

    public String getId() {
        return id;
    }

    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public int getRxId() {
        return rxId;
    }

    public int getDispenseItemId() {
        return dispenseItemId;
    }

    public Date getRequestDateTime() {
        return requestDateTime;
    }

    public int getStatusId() {
        return statusId;
    }

    public float getUserId() {
        return userId;
    }

    public Integer getPendingDispenseId() {
        return pendingDispenseId;
    }

    public Integer getPendingOwingId() {
        return pendingOwingId;
    }
}

/*
 * Holds one tblDrugObservation row: a message linked to one VTMID and an observation type number,
 * mapped for ORMLite storage and Gson parsing under identical names. Only the observation type has
 * a setter, so it is the one field callers can change after loading.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tblDrugObservation")
public class DrugObservation extends ModelVersion {

    public static final String COLUMN_ID = "DrugObservationID";
    public static final String COLUMN_VTMID = "VTMID";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    @SerializedName(value = COLUMN_ID)
    private int id;

    @DatabaseField(columnName = COLUMN_VTMID)
    @SerializedName(value = COLUMN_VTMID)
    private long VTMID;

    @DatabaseField(columnName = "ObservationTypeID")
    @SerializedName(value = "ObservationTypeID")
    private int observationTypeID;

    @DatabaseField(columnName = "Message")
    @SerializedName(value = "Message")
    private String message;

    public int getId() {
        return id;
    }

    public long getVTMID() {
        return VTMID;
    }

    public int getObservationTypeID() {
        return observationTypeID;
    }

    /**
     * Changes only the object in memory; nothing is written until the object is saved through
     * ORMLite.
     */
    public void setObservationTypeID(int observationTypeID) {
        this.observationTypeID = observationTypeID;
    }

    public String getMessage() {
        return message;
    }
}

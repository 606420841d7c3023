/*
 * Maps one row of tblAdministrationHistory, pairing ORMLite column mappings with Gson keys so the
 * same object can be parsed from JSON and stored locally. It exposes only getters, so its values
 * are set through the fields by those libraries.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tblAdministrationHistory")
public class AdministrationHistory extends ModelVersion {

    /**
     * Used as both the primary-key column name and the JSON key below, so the two stay the same.
     */
    public static final String COLUMN_ID = "AdministrationHistoryID";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    @SerializedName(value = COLUMN_ID)
    private int id;

    /**
     * Stored by ORMLite, but unlike the other columns it carries no Gson key annotation.
     */
    @DatabaseField(columnName = "RepeatMedGUID", columnDefinition = "INTEGER REFERENCES tblRepeatMed(RepeatMedGUID)")
    private String repeatMedicationId;

    @DatabaseField(columnName = "FromWhere")
    @SerializedName(value = "FromWhere")
    private int fromWhere;

    @DatabaseField(columnName = "Qty")
    @SerializedName(value = "Qty")
    private float quantity;

    @DatabaseField(columnName = "UserName")
    @SerializedName(value = "UserName")
    private String userName;

    @DatabaseField(columnName = "RunningTotal")
    @SerializedName(value = "RunningTotal")
    private float runningTotal;

    public int getId() {
        return id;
    }

    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public float getQuantity() {
        return quantity;
    }

    public String getUserName() {
        return userName;
    }

    public float getRunningTotal() {
        return runningTotal;
    }
}

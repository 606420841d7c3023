/*
 * Holds one tblDrugClinical row: a message tied to a pair of VTMID values, stored by ORMLite and
 * filled by Gson under the same column names. The column names are public constants, so callers
 * can refer to these columns without repeating the literals.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tblDrugClinical")
public class DrugClinical extends ModelVersion {
    public static final float MAX_DOSE = 1000;

    public static final String COLUMN_ID = "DrugClinicalID";
    public static final String COLUMN_VTMID1 = "VTMID1";
    public static final String COLUMN_VTMID2 = "VTMID2";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    @SerializedName(value = COLUMN_ID)
    private int id;

    @DatabaseField(columnName = COLUMN_VTMID1)
    @SerializedName(value = COLUMN_VTMID1)
    private long VTMID1;

    @DatabaseField(columnName = COLUMN_VTMID2)
    @SerializedName(value = COLUMN_VTMID2)
    private long VTMID2;

    @DatabaseField(columnName = "Message")
    @SerializedName(value = "Message")
    private String message;

    /**
     * ORMLite needs this no-argument constructor to create instances before filling the fields.
     */
    public DrugClinical() {
    }

    /**
     * Builds a fully populated row directly, without going through ORMLite or Gson.
     */
    public DrugClinical(int id, long VTMID1, long VTMID2, String message) {
        this.id = id;
        this.VTMID1 = VTMID1;
        this.VTMID2 = VTMID2;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public long getVTMID1() {
        return VTMID1;
    }

    public long getVTMID2() {
        return VTMID2;
    }

    public String getMessage() {
        return message;
    }
}

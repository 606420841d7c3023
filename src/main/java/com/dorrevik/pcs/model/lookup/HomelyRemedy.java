/*
 * Describes a remedy row in tblHomelyRemedy: its prescribed item and formulation, dosing text,
 * daily quantity, and a minimum interval between doses. JSON supplies plain ids, and
 * convertJsonReadyForDatabase must run before saving so those ids become the foreign objects
 * ORMLite stores. The reverse conversion throws. isLADPLusIntervalBeforeNow uses the interval and
 * its unit to decide whether enough time has passed since a given date.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;

@DatabaseTable(tableName = "tblHomelyRemedy")
public class HomelyRemedy extends ModelVersion {

    /**
     * Codes stored in intervalUnit. getIntervalUnitText and isLADPLusIntervalBeforeNow both switch
     * on these values, so a new unit must be added to both.
     */
    public static final int INTERVAL_MINUTES = 1;
    public static final int INTERVAL_HOURS = 2;
    public static final int INTERVAL_DAYS = 3;
    public static final int INTERVAL_WEEKS = 4;
    public static final int INTERVAL_MONTHS = 5;

    public static final String COLUMN_ID = "HomelyRemedyID";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    @SerializedName(value = COLUMN_ID)
    private int id;

    /**
     * Transient, so Gson skips it. ORMLite stores only the item's id and, with auto refresh, loads
     * the full item when the row is read.
     */
    @DatabaseField(columnName = "PrescribedItemID", canBeNull = false, foreign = true, foreignAutoRefresh = true,
            columnDefinition = "INTEGER REFERENCES tblPrescribedItem(PrescribedItemID)")
    private transient PrescribedItem prescribedItem;
    /**
     * Filled only from JSON and not a database column, so it stays zero on an object read through
     * ORMLite.
     */
    @SerializedName(value = "PrescribedItemID")
    private int prescribedItemId;

    @DatabaseField(columnName = "DosageText")
    private String dosageText;
    @SerializedName(value = "Interval")
    @DatabaseField(columnName = "Interval")
    private float interval;
    @SerializedName(value = "IntervalUnit")
    @DatabaseField(columnName = "IntervalUnit")
    private int intervalUnit;

    @DatabaseField(columnName = "FormulationID", canBeNull = false, foreign = true, foreignAutoRefresh = true,
            columnDefinition = "INTEGER REFERENCES tblDrugFormulation(DrugFormulationID)")
    private transient DrugFormulation formulation;
    /**
     * Like prescribedItemId, this is a JSON-only id that convertJsonReadyForDatabase turns into
     * the formulation object.
     */
    @SerializedName(value = "FormulationID")
    private int formulationId;

    @SerializedName(value = "QtyPerDay")
    @DatabaseField(columnName = "QtyPerDay")
    private float qtyPerDay;

    public HomelyRemedy() {
    }

    public HomelyRemedy(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public PrescribedItem getPrescribedItem() {
        return prescribedItem;
    }

    public String getDosageText() {
        return dosageText;
    }

    public DrugFormulation getFormulation() {
        return formulation;
    }

    public float getQtyPerDay() {
        return qtyPerDay;
    }

    public float getInterval() {
        return interval;
    }

    public int getIntervalUnit() {
        return intervalUnit;
    }

    /**
     * Returns "No interval" for any unit outside 1 to 5, including the default 0.
     */
    public String getIntervalUnitText() {
        String temp = null;
        switch (intervalUnit) {
            case INTERVAL_MINUTES:
                temp = "minutes";
                break;
            case INTERVAL_HOURS:
                temp = "hours";
                break;
            case INTERVAL_DAYS:
                temp = "days";
                break;
            case INTERVAL_WEEKS:
                temp = "weeks";
                break;
            case INTERVAL_MONTHS:
                temp = "months";
                break;
        }
        if (temp == null) temp = "No interval";
        return temp;
    }

    /**
     * Adds the interval to ladp in the stored unit and tests whether the result is strictly
     * earlier than now. For example, ladp 10:00 with 4 hours gives 14:00, so now 14:00 returns
     * false and now 14:01 returns true.
     */
    public boolean isLADPLusIntervalBeforeNow(Date now, Date ladp) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(ladp);
        switch (intervalUnit) {
            case INTERVAL_MINUTES:
                // The cast drops the fraction, so an interval of 1.5 hours adds 1 hour.
                cal.add(Calendar.MINUTE, (int) interval);
                break;
            case INTERVAL_HOURS:
                cal.add(Calendar.HOUR, (int) interval);
                break;
            case INTERVAL_DAYS:
                cal.add(Calendar.DAY_OF_YEAR, (int) interval);
                break;
            case INTERVAL_WEEKS:
                cal.add(Calendar.WEEK_OF_YEAR, (int) interval);
                break;
            case INTERVAL_MONTHS:
                cal.add(Calendar.MONTH, (int) interval);
                break;
        }
        // For an unknown unit nothing is added, so the result is just whether ladp is before now.
        return cal.getTime().before(now);
    }

    //region model for json

    @Override
    public HomelyRemedy convertDatabaseReadyForJson() {
        // Always throws, so this type can't be turned back into JSON through this method.
        throw new RuntimeException("HomelyRemedy convertDatabaseReadyForJson not supported");
    }

    @Override
    public HomelyRemedy convertJsonReadyForDatabase() {
        // An id of 0 or below leaves the foreign field as it was. The new objects carry only an
        // id, which is what ORMLite writes to the foreign column.
        if (prescribedItemId > 0) this.prescribedItem = new PrescribedItem(prescribedItemId);
        if (formulationId > 0) this.formulation = new DrugFormulation(formulationId);
        return this;
    }

    //endregion

    @Override
    public String toString() {
        // Shows the prescribed item's id, or "null" when the item isn't set, rather than the whole
        // item.
        return "HomelyRemedy " + "id :" + id + "formulationId :" + formulationId + "prescribedItem :" + (prescribedItem != null ? prescribedItem.getId() : ("null"));
    }

}

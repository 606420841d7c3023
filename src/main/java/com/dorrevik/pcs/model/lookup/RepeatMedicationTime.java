/*
 * Holds one dose time of a repeat medication schedule in tblRepeatMedTime: the scheduled time, a
 * minimum and maximum quantity and a PRN flag. The schedule link is transient for Gson and travels
 * in JSON as repeatMedScheduleId; the two convert methods copy the id out of the link or build a
 * link from the id. Equality ignores id, schedule and audit fields, comparing only
 * DateUtils.minuteOfDay of scheduleTime, both quantities and isPRN, and hashCode uses the same
 * values.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

@DatabaseTable(tableName = "tblRepeatMedTime")
public class RepeatMedicationTime extends ModelVersion  implements Serializable {

    public static final String COLUMN_ID = "RepeatMedTimeGUID";

    public static final String COLUMN_SCHEDULE_ID = "RepeatMedScheduleGUID";

    public static final String COLUMN_SCHEDULE_TIME = "ScheduleTime";

    public static final String COLUMN_IS_NEW = "IsNew";

    /**
     * Starts as a random UUID, which ORMLite replaces with the stored key on read.
     */
    @SerializedName("RepeatMedTimeGUID") @DatabaseField(columnName = COLUMN_ID, id = true) private String id = UUID.randomUUID().toString();
    @SerializedName("CreatedOn") @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE) private Date createdOn = new Date();

    /**
     * With foreignAutoRefresh off, a loaded row's schedule object carries only its id until it is
     * refreshed separately.
     */
    @DatabaseField(columnName = COLUMN_SCHEDULE_ID, foreign = true, foreignAutoRefresh = false) private transient RepeatMedicationSchedule repeatMedSchedule;
    /**
     * Exists only in JSON; convertJsonReadyForDatabase turns a non-null value into a schedule
     * link.
     */
    @SerializedName("RepeatMedScheduleGUID") private String repeatMedScheduleId;

    @SerializedName("ScheduleTime") @DatabaseField(columnName = COLUMN_SCHEDULE_TIME, dataType = DataType.DATE) private Date scheduleTime;
    @SerializedName("QuantityMin") @DatabaseField(columnName = "QuantityMin") private float quantityMin;
    @SerializedName("QuantityMax") @DatabaseField(columnName = "QuantityMax") private float quantityMax;
    @SerializedName("IsPRN") @DatabaseField(columnName = "IsPRN") private boolean isPRN;

    @SerializedName("IsNew") @DatabaseField(columnName = COLUMN_IS_NEW) private boolean isNew;
    @SerializedName("CreatedBy") @DatabaseField(columnName = "CreatedBy") private int createdBy;

    //empty constructor for ormLite

    public RepeatMedicationTime() {
    }

    /**
     * The int quantities widen to float, so 1 becomes 1.0f; isNew stays false and createdOn is the
     * construction time.
     */
    public RepeatMedicationTime(String id, RepeatMedicationSchedule repeatMedSchedule, Date scheduleTime, int quantityMin, int quantityMax, boolean isPRN) {
        this.id = id;
        this.repeatMedSchedule = repeatMedSchedule;
        this.scheduleTime = scheduleTime;
        this.quantityMin = quantityMin;
        this.quantityMax = quantityMax;
        this.isPRN = isPRN;
    }

    /**
     * The id keeps its generated UUID and the schedule stays null, yet equals ignores both, so
     * this object can equal a stored time with the same minute, quantities and PRN flag.
     */
    public RepeatMedicationTime(Date scheduleTime, float quantityMin, float quantityMax) {
        this.scheduleTime = scheduleTime;
        this.quantityMin = quantityMin;
        this.quantityMax = quantityMax;
    }

    public RepeatMedicationTime(String id, RepeatMedicationSchedule repeatMedSchedule, Date scheduleTime, float quantityMin, float quantityMax, boolean isPRN, boolean isNew, Date createdOn, int createdBy) {
        this.id = id;
        this.repeatMedSchedule = repeatMedSchedule;
        this.repeatMedScheduleId = repeatMedScheduleId;
        this.scheduleTime = scheduleTime;
        this.quantityMin = quantityMin;
        this.quantityMax = quantityMax;
        this.isPRN = isPRN;
        this.isNew = isNew;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
    }

    public String getId() {
        return id;
    }

    public RepeatMedicationSchedule getRepeatMedSchedule() {
        return repeatMedSchedule;
    }

    public Date getScheduleTime() {
        return scheduleTime;
    }

    public float getQuantityMin() {
        return quantityMin;
    }

    public float getQuantityMax() {
        return quantityMax;
    }

    public boolean getIsPRN() {
        return isPRN;
    }

    public void setRepeatMedSchedule(RepeatMedicationSchedule repeatMedSchedule) {
        this.repeatMedSchedule = repeatMedSchedule;
    }

    /**
     * Marking the object new also assigns a fresh UUID, so it is saved as a distinct row; equality
     * is unaffected because it ignores the id.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
        if(isNew) {
            this.id = UUID.randomUUID().toString();
        }
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Copies the linked schedule's id into the JSON field before serialising; a null link leaves
     * the old id in place.
     */
    @Override public RepeatMedicationTime convertDatabaseReadyForJson() {
        if(this.repeatMedSchedule != null)
            this.repeatMedScheduleId = repeatMedSchedule.getId();

        return this;
    }

    /**
     * Builds a schedule built from the id alone so ORMLite can write the foreign key after Gson
     * has parsed the row.
     */
    @Override public RepeatMedicationTime convertJsonReadyForDatabase() {
        if(this.repeatMedScheduleId != null)
            this.repeatMedSchedule = new RepeatMedicationSchedule(repeatMedScheduleId);

        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Floats are compared with ==, so quantities of 0f and -0f match. Two times with equal
        // minuteOfDay, quantities of 1.0 and 2.0 and the same PRN flag are equal even with
        // different ids and schedules, so a HashSet keeps only one of them.
        RepeatMedicationTime that;

        if((o == null) || (getClass() != o.getClass())){
            return false;
        }else {
            that = (RepeatMedicationTime) o;
            if(DateUtils.minuteOfDay(this.scheduleTime) == DateUtils.minuteOfDay(that.scheduleTime) && this.quantityMin == that.quantityMin
                    && this.quantityMax == that.quantityMax && this.isPRN == that.isPRN ) {
                return true;
            }else
            {
                return false;
            }

    }

    }

    @Override
    public int hashCode() {
        // The hash depends on the same fields as equals; adding 0f folds -0f into 0f.
        return Objects.hash(DateUtils.minuteOfDay(this.scheduleTime), this.quantityMin + 0f,
                this.quantityMax + 0f, this.isPRN);
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append("RepeatMedicationTime ")
                .append("id :" + this.id)
                .append("repeatMedSchedule :" + ((this.repeatMedSchedule != null) ? repeatMedSchedule.getId() : "null"))
                .toString();
    }

}

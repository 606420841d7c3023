package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.util.DateUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

/**
 * How often a repeat medication is given: a duration with its type (1 daily, 2 weekly, 3 monthly
 * in days at 28 per month, 4 hourly), excluded weekdays, quantities per day and its dose times.
 */
@DatabaseTable(tableName = "tblRepeatMedSchedule")
public class RepeatMedicationSchedule extends ModelVersion implements Serializable {

    public static final String COLUMN_ID = "RepeatMedScheduleGUID";

    public static final String COLUMN_REPEAT_MED_TEMP_ID = "RepeatMedTempGUID";

    public static final String COLUMN_IS_NEW = "IsNew";

    /**
     * A random id is assigned on construction and replaced by stored or JSON values when loaded.
     */
    @SerializedName("RepeatMedScheduleGUID") @DatabaseField(columnName = COLUMN_ID, id = true) private String id = UUID.randomUUID().toString();
    /**
     * Stored, JSON or constructor values replace this construction-time default.
     */
    @SerializedName("CreatedOn") @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE) private Date createdOn = new Date();

    /**
     * foreignAutoRefresh is false, so after a read the referenced temp has only its id filled in.
     */
    @DatabaseField(columnName = COLUMN_REPEAT_MED_TEMP_ID, foreign = true, foreignAutoRefresh = false) private transient RepeatMedicationTemp repeatMedicationTemp;
    /**
     * JSON-only copy of the temp id, kept in step with repeatMedicationTemp by the two convert
     * methods.
     */
    @SerializedName("RepeatMedTempGUID") private String repeatMedicationTempId;

    @SerializedName("SubDosageText") @DatabaseField(columnName = "SubDosageText") private String subDosageText;
    @SerializedName("StartDate") @DatabaseField(columnName = "StartDate", dataType = DataType.DATE) private Date startDate;
    @SerializedName("StopDate") @DatabaseField(columnName = "StopDate", dataType = DataType.DATE) private Date stopDate;
    @SerializedName("Frequency") @DatabaseField(columnName = "Frequency") private int frequency;
    @SerializedName("Duration") @DatabaseField(columnName = "Duration") private float duration;
    @SerializedName("DurationUnit") @DatabaseField(columnName = "DurationUnit") private String durationUnit;
    @SerializedName("DurationTypeID") @DatabaseField(columnName = "DurationTypeID") private int durationTypeId;
    @SerializedName("Interval") @DatabaseField(columnName = "Interval") private float interval;
    @SerializedName("IntervalUnit") @DatabaseField(columnName = "IntervalUnit") private int intervalUnit;

    /**
     * Each flag drops its weekday in getNextDueTime, through isExcludedDay.
     */
    @SerializedName("ExcludeMonday") @DatabaseField(columnName = "ExcludeMonday") private boolean excludeMonday;
    @SerializedName("ExcludeTuesday") @DatabaseField(columnName = "ExcludeTuesday") private boolean excludeTuesday;
    @SerializedName("ExcludeWednesday") @DatabaseField(columnName = "ExcludeWednesday") private boolean excludeWednesday;
    @SerializedName("ExcludeThursday") @DatabaseField(columnName = "ExcludeThursday") private boolean excludeThursday;
    @SerializedName("ExcludeFriday") @DatabaseField(columnName = "ExcludeFriday") private boolean excludeFriday;
    @SerializedName("ExcludeSaturday") @DatabaseField(columnName = "ExcludeSaturday") private boolean excludeSaturday;
    @SerializedName("ExcludeSunday") @DatabaseField(columnName = "ExcludeSunday") private boolean excludeSunday;

    /**
     * False for "as needed" schedules, whose stock use cannot be worked out from the times.
     */
    @SerializedName("CanCalculate") @DatabaseField(columnName = "CanCalculate") private boolean canCalculate;
    /**
     * Sum of the maximum quantity of each dose time.
     */
    @SerializedName("QtyPerDay") @DatabaseField(columnName = "QtyPerDay") private float qtyPerDay;
    @SerializedName("TimesPerDay") @DatabaseField(columnName = "TimesPerDay") private int timesPerDay;
    @SerializedName("IsPRN") @DatabaseField(columnName = "IsPRN") private boolean isPRN;
    @SerializedName("IsVariableDose") @DatabaseField(columnName = "IsVariableDose") private boolean isVariableDose;

    /**
     * Set through setNew, which also renews the id when true.
     */
    @SerializedName("IsNew") @DatabaseField(columnName = COLUMN_IS_NEW) private boolean isNew;
    @SerializedName("CreatedBy") @DatabaseField(columnName = "CreatedBy") private int createdBy;

    /**
     * Dose times, loaded with the schedule through RepeatMedicationTime.COLUMN_SCHEDULE_ID. Only
     * their time of day counts.
     */
    @ForeignCollectionField(eager = true)
    private Collection<RepeatMedicationTime> repeatMedicationTimes;

    //empty constructor for ormLite

    public RepeatMedicationSchedule() {
    }

    /**
     * Keeps the given id. Other fields stay at their defaults, and createdOn is the construction
     * time.
     */
    public RepeatMedicationSchedule(String id) {
        this.id = id;
    }

    /**
     * Parameters do not follow field order: durationTypeId, isVariableDose and timesPerDay come
     * last. The runs of booleans can be swapped without a compile error. Neither
     * repeatMedicationTimes nor repeatMedicationTempId is set here.
     */
    public RepeatMedicationSchedule(String id, RepeatMedicationTemp repeatMedicationTemp, String subDosageText, Date startDate, Date stopDate,
                                    int frequency, float duration, String durationUnit, float interval, int intervalUnit,
                                    boolean excludeMonday, boolean excludeTuesday, boolean excludeWednesday, boolean excludeThursday,
                                    boolean excludeFriday, boolean excludeSaturday, boolean excludeSunday, boolean canCalculate,
                                    float qtyPerDay, boolean isPRN, boolean isNew, Date createdOn, int createdBy,
                                    int durationTypeId, boolean isVariableDose, int timesPerDay) {
        this.id = id;
        this.repeatMedicationTemp = repeatMedicationTemp;
        this.subDosageText = subDosageText;
        this.startDate = startDate;
        this.stopDate = stopDate;
        this.frequency = frequency;
        this.duration = duration;
        this.durationUnit = durationUnit;
        this.interval = interval;
        this.intervalUnit = intervalUnit;
        this.excludeMonday = excludeMonday;
        this.excludeTuesday = excludeTuesday;
        this.excludeWednesday = excludeWednesday;
        this.excludeThursday = excludeThursday;
        this.excludeFriday = excludeFriday;
        this.excludeSaturday = excludeSaturday;
        this.excludeSunday = excludeSunday;
        this.canCalculate = canCalculate;
        this.qtyPerDay = qtyPerDay;
        this.isPRN = isPRN;
        this.isNew = isNew;
        // Replaces the construction-time default, even when null.
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.durationTypeId = durationTypeId;
        this.isVariableDose = isVariableDose;
        this.timesPerDay = timesPerDay;
    }

    public String getId() {
        return id;
    }

    public float getDuration() {
        return duration;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public int getDurationTypeId() {
        return durationTypeId;
    }

    public boolean getExcludeMonday() {
        return excludeMonday;
    }

    public boolean getExcludeTuesday() {
        return excludeTuesday;
    }

    public boolean getExcludeWednesday() {
        return excludeWednesday;
    }

    public boolean getExcludeThursday() {
        return excludeThursday;
    }

    public boolean getExcludeFriday() {
        return excludeFriday;
    }

    public boolean getExcludeSaturday() {
        return excludeSaturday;
    }

    public boolean getExcludeSunday() {
        return excludeSunday;
    }

    public boolean isCalculatable() {
        return canCalculate;
    }

    public float getQtyPerDay() {
        return qtyPerDay;
    }

    public boolean getIsPRN() {
        return isPRN;
    }

    public boolean getIsVariableDose() {
        return isVariableDose;
    }

    public Collection<RepeatMedicationTime> getRepeatMedicationTimes() {
        return repeatMedicationTimes;
    }

    public void setRepeatMedicationTemp(RepeatMedicationTemp repeatMedicationTemp) {
        this.repeatMedicationTemp = repeatMedicationTemp;
    }

    public void setSubDosageText(String subDosageText) {
        this.subDosageText = subDosageText;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setDurationUnit(String durationUnit) {
        this.durationUnit = durationUnit;
    }

    public void setDurationTypeId(int durationTypeId) {
        this.durationTypeId = durationTypeId;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public void setIntervalUnit(int intervalUnit) {
        this.intervalUnit = intervalUnit;
    }

    public void setExcludeMonday(boolean excludeMonday) {
        this.excludeMonday = excludeMonday;
    }

    public void setExcludeTuesday(boolean excludeTuesday) {
        this.excludeTuesday = excludeTuesday;
    }

    public void setExcludeWednesday(boolean excludeWednesday) {
        this.excludeWednesday = excludeWednesday;
    }

    public void setExcludeThursday(boolean excludeThursday) {
        this.excludeThursday = excludeThursday;
    }

    public void setExcludeFriday(boolean excludeFriday) {
        this.excludeFriday = excludeFriday;
    }

    public void setExcludeSaturday(boolean excludeSaturday) {
        this.excludeSaturday = excludeSaturday;
    }

    public void setExcludeSunday(boolean excludeSunday) {
        this.excludeSunday = excludeSunday;
    }

    public void setCalculatable(boolean canCalculate) {
        this.canCalculate = canCalculate;
    }

    public void setQtyPerDay(float qtyPerDay) {
        this.qtyPerDay = qtyPerDay;
    }

    public void setTimesPerDay(int timesPerDay) {
        this.timesPerDay = timesPerDay;
    }

    public void setPRN(boolean isPRN) {
        this.isPRN = isPRN;
    }

    public void setIsVariableDose(boolean isVariableDose) {
        this.isVariableDose = isVariableDose;
    }

    /**
     * Held in memory until saved. Each time must also be linked back with setRepeatMedSchedule.
     */
    public void setRepeatMedicationTimes(Collection<RepeatMedicationTime> repeatMedicationTimes) {
        this.repeatMedicationTimes = repeatMedicationTimes;
    }

    /**
     * Marking as new gives a fresh random id, so the schedule is stored as a new row instead of
     * replacing the one it came from. Passing false keeps the id.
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
     * The dose time whose time of day comes first after the current minute, or, once all of
     * today's have passed, the earliest one (the first of the next day). Times without a
     * scheduleTime are skipped; null when there are none.
     */
    public RepeatMedicationTime getNextScheduleTime() {
        // Null for a schedule built in code until setRepeatMedicationTimes is called.
        if (repeatMedicationTimes == null) {
            return null;
        }
        // Times are compared by minute of day only, so the dates held in the schedule times play
        // no part.
        int nowMinute = DateUtils.minuteOfDay(new Date());
        RepeatMedicationTime first = null;
        RepeatMedicationTime next = null;
        for (RepeatMedicationTime time : repeatMedicationTimes) {
            if (time.getScheduleTime() == null) {
                continue;
            }
            int minute = DateUtils.minuteOfDay(time.getScheduleTime());
            // Strict less-than keeps the first one seen when two times are equal.
            if (first == null || minute < DateUtils.minuteOfDay(first.getScheduleTime())) {
                first = time;
            }
            // Must be strictly after the current minute, so a dose due this very minute counts as
            // passed. E.g. at 10:30 with 08:00, 12:00 and 20:00 the next is 12:00. At 21:00 none
            // is later, so 08:00 is returned.
            if (minute > nowMinute && (next == null || minute < DateUtils.minuteOfDay(next.getScheduleTime()))) {
                next = time;
            }
        }
        return (next != null) ? next : first;
    }

    /**
     * Today's date at the time of day of getNextScheduleTime, moved to tomorrow when that time has
     * passed, then on past excluded weekdays. Null when the schedule has no dose times.
     */
    public Date getNextDueTime() {
        RepeatMedicationTime next = getNextScheduleTime();
        if (next == null) {
            return null;
        }
        Calendar time = Calendar.getInstance();
        // Only hour and minute are taken from the schedule time; they are set on today's date.
        time.setTime(next.getScheduleTime());

        Calendar due = Calendar.getInstance();
        due.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        due.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        // Moves two cases to tomorrow: a wrapped-around first time, which is earlier today, and a
        // time equal to the current minute, because seconds are zeroed. E.g. at 21:00 with 08:00
        // first, due becomes 08:00 tomorrow.
        if (!due.getTime().after(new Date())) {
            due.add(Calendar.DAY_OF_MONTH, 1);
        }
        // At most a week is skipped, so a schedule excluding every day still gives a date.
        for (int i = 0; i < 7 && isExcludedDay(due.getTime()); i++) {
            due.add(Calendar.DAY_OF_MONTH, 1);
        }
        // E.g. on Friday at 21:00, with 08:00 and Saturday excluded, the result is Sunday 08:00.
        // If every day is excluded, the result is seven days on, still on an excluded day.
        return due.getTime();
    }

    /**
     * Whether the schedule leaves out the weekday of the given date.
     */
    public boolean isExcludedDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Weekday in the default time zone. Sunday is reached through default.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY: return excludeMonday;
            case Calendar.TUESDAY: return excludeTuesday;
            case Calendar.WEDNESDAY: return excludeWednesday;
            case Calendar.THURSDAY: return excludeThursday;
            case Calendar.FRIDAY: return excludeFriday;
            case Calendar.SATURDAY: return excludeSaturday;
            default: return excludeSunday;
        }
    }


    /**
     * Copies the temp id out of the linked object before serialising. A null link leaves
     * repeatMedicationTempId as it was.
     */
    @Override public RepeatMedicationSchedule convertDatabaseReadyForJson() {
        // After a database read the temp is an id-only stub, which is enough for getId.
        if(this.repeatMedicationTemp != null)
            this.repeatMedicationTempId = repeatMedicationTemp.getId();

        return this;
    }

    /**
     * Rebuilds an id-only temp stub from JSON. A null id leaves the link unchanged.
     */
    @Override public RepeatMedicationSchedule convertJsonReadyForDatabase() {
        // The stub holds only the id, which is all ORMLite stores for a foreign field.
        if(this.repeatMedicationTempId != null)
            this.repeatMedicationTemp = new RepeatMedicationTemp(repeatMedicationTempId);

        return this;
    }
}

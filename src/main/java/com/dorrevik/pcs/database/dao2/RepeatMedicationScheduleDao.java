/*
 * Loads repeat-medication schedule rows for sync and finds schedules by their repeat medication.
 * fetchNew runs a raw SQL select for rows flagged IsNew, rebuilds each row into a
 * RepeatMedicationSchedule by column name through ResultRow, and returns the list through the
 * inherited readForSync. findSchedulesByRepeatMedGuid goes through a RepeatMedicationTempDao
 * instead and collects the current schedule of each matching temp. The overrides tell the
 * VersionedDao base which entity, order column and ORMLite DAO to use.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.ResultRow;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RepeatMedicationScheduleDao extends VersionedDao<RepeatMedicationSchedule, String> {
    public RepeatMedicationScheduleDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<RepeatMedicationSchedule> getEntityClass() {
        return RepeatMedicationSchedule.class;
    }

    @Override
    protected String getOrderColumn() {
        // Order column given to the base class; it is the same GUID column that fetchNew reads as
        // the record key.
        return "RepeatMedScheduleGUID";
    }

    @Override
    protected RuntimeExceptionDao<RepeatMedicationSchedule, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(RepeatMedicationSchedule.class);
    }

    public List<RepeatMedicationSchedule> fetchNew() throws SQLException, IOException {
        // IsNew is compared with 1, the integer form of true, so only rows flagged as new come
        // back.
        String sql = "Select * from tblRepeatMedSchedule Where IsNew = 1";

        List<RepeatMedicationSchedule> result = new ArrayList<>();
        RuntimeExceptionDao<RepeatMedicationSchedule, String> rmsDao = getDao();
        GenericRawResults<String[]> rawResults = rmsDao.queryRaw(sql);
        // ResultRow uses the header names to find each value's array index, so the reads below do
        // not depend on the table's column order.
        List<String> columnNames = Arrays.asList(rawResults.getColumnNames()); 

        for (String[] resultArray : rawResults) {
            ResultRow row = new ResultRow(resultArray, columnNames);

            String RepeatMedScheduleGUID = row.getString("RepeatMedScheduleGUID");
            // The foreign key is kept as a RepeatMedicationTemp built from its GUID alone; a row
            // with RepeatMedTempGUID null yields a schedule whose temp reference stays null.
            RepeatMedicationTemp repeatMedTempGUID = null;
            if (row.getString("RepeatMedTempGUID") != null){
                repeatMedTempGUID = new RepeatMedicationTemp(row.getString("RepeatMedTempGUID"));
            }
            String SubDosageText = row.getString("SubDosageText");
            Date StartDate = row.getDate("StartDate");
            Date StopDate = row.getDate("StopDate");
            // Integer and Float values are unboxed into primitives here, so these columns must
            // hold a value on every new row.
            int Frequency = row.getInteger("Frequency");
            float Duration = row.getFloat("Duration");
            String DurationUnit = row.getString("DurationUnit");
            float Interval = row.getFloat("Interval");
            int IntervalUnit = row.getInteger("IntervalUnit");
            boolean ExcludeMonday = row.getBoolean("ExcludeMonday");
            boolean ExcludeTuesday = row.getBoolean("ExcludeTuesday");
            boolean ExcludeWednesday = row.getBoolean("ExcludeWednesday");
            boolean ExcludeThursday = row.getBoolean("ExcludeThursday");
            boolean ExcludeFriday = row.getBoolean("ExcludeFriday");
            boolean ExcludeSaturday = row.getBoolean("ExcludeSaturday");
            boolean ExcludeSunday = row.getBoolean("ExcludeSunday");
            boolean CanCalculate = row.getBoolean("CanCalculate");
            float QtyPerDay = row.getFloat("QtyPerDay");
            boolean IsPRN = row.getBoolean("IsPRN");
            boolean IsNew = row.getBoolean("IsNew");
            Date CreatedOn = row.getDate("CreatedOn");
            int CreatedBy = row.getInteger("CreatedBy");
            int DurationTypeID = row.getInteger("DurationTypeID");
            boolean IsVariableDose = row.getBoolean("IsVariableDose");
            int TimesPerDay = row.getInteger("TimesPerDay");

            // Arguments must follow the constructor's parameter order; seven day flags share the
            // boolean type and three values are floats, so a swap would still compile.
            RepeatMedicationSchedule rms = new RepeatMedicationSchedule(RepeatMedScheduleGUID, repeatMedTempGUID,
                    SubDosageText, StartDate, StopDate, Frequency, Duration, DurationUnit, Interval,
                    IntervalUnit, ExcludeMonday, ExcludeTuesday, ExcludeWednesday, ExcludeThursday,
                    ExcludeFriday, ExcludeSaturday, ExcludeSunday, CanCalculate, QtyPerDay, IsPRN, IsNew,
                    CreatedOn, CreatedBy, DurationTypeID, IsVariableDose, TimesPerDay);

            result.add(rms);
        }

        // Releases the cursor after iteration; GenericRawResults.close is what can throw
        // IOException.
        rawResults.close();

        return readForSync(result);
    }

    public List<RepeatMedicationSchedule> findSchedulesByRepeatMedGuid(String repeatMedGuid) throws SQLException {
        // Schedules are reached through each temp's current-schedule link, so temps are queried
        // through a new RepeatMedicationTempDao built on this DAO's context.
        QueryBuilder<RepeatMedicationTemp, String> queryBuilder = new RepeatMedicationTempDao(context).getDao().queryBuilder();
        queryBuilder.where().eq("RepeatMedGUID", repeatMedGuid);
        List<RepeatMedicationTemp> temps =  queryBuilder.query();
        List<RepeatMedicationSchedule> rms = new ArrayList<>();
        // When no temp matches, nothing is added and an empty list is returned; each matching temp
        // adds exactly one entry.
        if (temps != null) {
            for (RepeatMedicationTemp temp : temps){
               rms.add(temp.getCurrentRepeatMedicationSchedule());
            }
        }
        return rms;
    }
}

/*
 * Reads repeat-medication time rows flagged IsNew for sync. fetchNew selects them with raw SQL,
 * rebuilds each RepeatMedicationTime by column name through ResultRow, closes the results and
 * returns the list through the inherited readForSync.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.ResultRow;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RepeatMedicationTimeDao extends VersionedDao<RepeatMedicationTime, String> {
    public RepeatMedicationTimeDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<RepeatMedicationTime> getEntityClass() {
        return RepeatMedicationTime.class;
    }

    @Override
    protected String getOrderColumn() {
        // Ordering column handed to VersionedDao; it is the GUID that fetchNew reads as the key.
        return "RepeatMedTimeGUID";
    }

    @Override
    protected RuntimeExceptionDao<RepeatMedicationTime, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(RepeatMedicationTime.class);
    }

    public List<RepeatMedicationTime> fetchNew() throws SQLException, IOException {
        // IsNew = 1 matches rows stored with the flag true; rows holding 0 are skipped.
        String sql = "Select * from tblRepeatMedTime Where IsNew = 1";

        List<RepeatMedicationTime> result = new ArrayList<>();
        RuntimeExceptionDao<RepeatMedicationTime, String> rmtDao = getDao();
        GenericRawResults<String[]> rawResults = rmtDao.queryRaw(sql);
        List<String> columnNames = Arrays.asList(rawResults.getColumnNames()); 

        for (String[] resultArray : rawResults) {
            ResultRow row = new ResultRow(resultArray, columnNames);

            String RepeatMedTimeGUID = row.getString("RepeatMedTimeGUID");
            // The parent schedule is held as a RepeatMedicationSchedule built from its GUID alone;
            // a null column leaves it null, so a time row can come back with no schedule.
            RepeatMedicationSchedule RepeatMedScheduleGUID = null;
            if (row.getString("RepeatMedScheduleGUID") != null){
                RepeatMedScheduleGUID = new RepeatMedicationSchedule(row.getString("RepeatMedScheduleGUID"));
            }
            Date ScheduleTime = row.getDate("ScheduleTime");
            // The min and max quantities are passed on as read, in that order.
            float QuantityMin = row.getFloat("QuantityMin");
            float QuantityMax = row.getFloat("QuantityMax");
            boolean IsPRN = row.getBoolean("IsPRN");
            boolean IsNew = row.getBoolean("IsNew");
            Date CreatedOn = row.getDate("CreatedOn");
            // CreatedBy is unboxed to int, so the column must hold a value on each new row.
            int CreatedBy = row.getInteger("CreatedBy");

            // Arguments follow the constructor's order; IsPRN and IsNew are both booleans, so
            // swapping them would still compile.
            RepeatMedicationTime rmt = new RepeatMedicationTime(RepeatMedTimeGUID, RepeatMedScheduleGUID,
                    ScheduleTime, QuantityMin, QuantityMax, IsPRN, IsNew, CreatedOn, CreatedBy);

            result.add(rmt);
        }

        rawResults.close();

        return readForSync(result);
    }
}

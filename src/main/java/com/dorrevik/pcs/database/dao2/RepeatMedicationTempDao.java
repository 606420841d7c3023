/*
 * Reads repeat-medication temp rows flagged as new so they can be synced. fetchNew issues a raw
 * select, rebuilds each RepeatMedicationTemp by column name through ResultRow, closes the results
 * and passes the list to the inherited readForSync; the overrides tie the VersionedDao base to
 * this entity and its ORMLite DAO.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.ResultRow;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RepeatMedicationTempDao extends VersionedDao<RepeatMedicationTemp, String> {
    public RepeatMedicationTempDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<RepeatMedicationTemp> getEntityClass() {
        return RepeatMedicationTemp.class;
    }

    @Override
    protected String getOrderColumn() {
        // Order column for the base class; it is the same GUID column fetchNew reads as the record
        // key.
        return "RepeatMedTempGUID";
    }

    @Override
    protected RuntimeExceptionDao<RepeatMedicationTemp, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(RepeatMedicationTemp.class);
    }

    public List<RepeatMedicationTemp> fetchNew() throws SQLException, IOException {
        String sql = "Select * from tblRepeatMedTemp Where IsNew = 1";

        List<RepeatMedicationTemp> result = new ArrayList<>();
        RuntimeExceptionDao<RepeatMedicationTemp, String> rmtDao = getDao();
        GenericRawResults<String[]> rawResults = rmtDao.queryRaw(sql);
        // Header names let ResultRow find values by name, whatever order the table's columns are
        // in.
        List<String> columnNames = Arrays.asList(rawResults.getColumnNames()); 

        for (String[] resultArray : rawResults) {
            ResultRow row = new ResultRow(resultArray, columnNames);

            String RepeatMedTempGUID = row.getString("RepeatMedTempGUID");
            String DosageText = row.getString("DosageText");
            String AdditionalInstructions = row.getString("AdditionalInstructions");
            float DoseQuantity = row.getFloat("DoseQuantity");
            int MaxDosePeriod = row.getInteger("MaxDosePeriod");
            // FormulationID may be null, so it is checked before becoming an id-only
            // DrugFormulation: a row holding 12 yields new DrugFormulation(12), while a null
            // column leaves the field null.
            DrugFormulation formulationID = null;
            if (row.getInteger("FormulationID") != null) {
                formulationID = new DrugFormulation(row.getInteger("FormulationID"));
            }
            String UnitOfMeasure = row.getString("UnitOfMeasure");
            // The current schedule reference is likewise a RepeatMedicationSchedule holding only
            // its GUID, and stays null when the column is null.
            RepeatMedicationSchedule CurrentRepeatMedicationScheduleGUID = null;
            if (row.getString("CurrentRepeatMedicationScheduleGUID") != null){
                CurrentRepeatMedicationScheduleGUID = new RepeatMedicationSchedule(row.getString("CurrentRepeatMedicationScheduleGUID"));
            }
            boolean IsNew = row.getBoolean("IsNew");
            Date CreatedOn = row.getDate("CreatedOn");
            // CreatedBy is unboxed into an int, unlike FormulationID, so it must be present on
            // every new row.
            int CreatedBy = row.getInteger("CreatedBy");
            String RepeatMedGUID = row.getString("RepeatMedGUID");

            RepeatMedicationTemp rmt = new RepeatMedicationTemp(RepeatMedTempGUID, DosageText,
                    AdditionalInstructions, DoseQuantity, MaxDosePeriod, formulationID, UnitOfMeasure,
                    CurrentRepeatMedicationScheduleGUID, IsNew, CreatedOn, CreatedBy, RepeatMedGUID);

            result.add(rmt);
        }

        // Closes the cursor once all rows are read; close is what can throw IOException.
        rawResults.close();

        return readForSync(result);
    }
}

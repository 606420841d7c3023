/*
 * Loads and updates repeat medication records keyed by a GUID string, along with stock-take
 * figures drawn from database views. The three update methods each change one column and stamp
 * LastUpdatedBy and LastUpdatedOn, setting HasUpdate only for rows not marked new.
 * getNewRepeatMedications and getUpdatedRepeatMedications then pick rows by IsNew or HasUpdate
 * through queryRepeatMedications and the inherited readForSync, and clearUpdateFlags resets
 * HasUpdate only for ids in the inherited rowsReadForSync. Stock-take queries are raw SQL that use
 * the organisation location from AppPreferences and a stockControlled switch between two filters.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.ResultRow;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.composite.StockTakeSummary;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.settings.AppPreferences;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RepeatMedicationDao extends VersionedDao<RepeatMedication,String> {

    public RepeatMedicationDao(Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<RepeatMedication> getEntityClass() {
        return RepeatMedication.class;
    }

    @Override
    protected String getOrderColumn() {
        return "RepeatMedGUID";
    }

    @Override
    protected RuntimeExceptionDao<RepeatMedication, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(RepeatMedication.class);
    }

    public List<RepeatMedication> getRepeatMedicationsByPatient(String patientId) throws SQLException {
        RuntimeExceptionDao<RepeatMedication,String> repeatMedicationDao = getDao();
        QueryBuilder<RepeatMedication,String> qb = repeatMedicationDao.queryBuilder();

        Where<RepeatMedication,String> where = qb.where();
        where.eq("PatientGUID", patientId);

        // This is an exact match on PatientGUID, and a patient with no repeat medications gives an
        // empty list.
        return repeatMedicationDao.query(qb.prepare());
    }

    public void updateStock(RepeatMedication rm, MedicationStock stock, int stockTakeById, Date date) throws SQLException {
        RuntimeExceptionDao<RepeatMedication,String> repeatMedicationDao = getDao();

        UpdateBuilder<RepeatMedication,String> qb = repeatMedicationDao.updateBuilder();

        qb.updateColumnValue("LastMedicationStockID", stock);
        // A row the caller reports as new keeps HasUpdate false, so the HasUpdate = 1 query of
        // getUpdatedRepeatMedications does not also pick it up; every other row is flagged for
        // that query.
        if(rm.getIsNew()){
            qb.updateColumnValue("HasUpdate", false);
        }else{
            qb.updateColumnValue("HasUpdate", true);
        }
        qb.updateColumnValue("LastUpdatedBy", stockTakeById);
        qb.updateColumnValue("LastUpdatedOn", date);

        // Only the row whose RepeatMedGUID equals rm.getId() changes, and an id with no match
        // updates nothing.
        Where<RepeatMedication,String> where = qb.where();
        where.eq("RepeatMedGUID", rm.getId());

        repeatMedicationDao.update(qb.prepare());
    }

    public void updateStockTake(RepeatMedication rm, boolean needsStockTake,  int stockTakeById, Date date) throws SQLException {
        RuntimeExceptionDao<RepeatMedication,String> repeatMedicationDao = getDao();

        UpdateBuilder<RepeatMedication,String> qb = repeatMedicationDao.updateBuilder();

        // Follows the same pattern as updateStock, but the column written is NeedStockTake, which
        // is the flag that countStockTakeItems filters on.
        qb.updateColumnValue("NeedStockTake", needsStockTake);
        if(rm.getIsNew()){
            qb.updateColumnValue("HasUpdate", false);
        }else{
            qb.updateColumnValue("HasUpdate", true);
        }
        qb.updateColumnValue("LastUpdatedBy", stockTakeById);
        qb.updateColumnValue("LastUpdatedOn", date);

        Where<RepeatMedication,String> where = qb.where();
        where.eq("RepeatMedGUID", rm.getId());

        repeatMedicationDao.update(qb.prepare());
    }

    public void updateAdministration(RepeatMedication rm, MedicationAdministration administration, int stockTakeById, Date date) throws SQLException {
        RuntimeExceptionDao<RepeatMedication,String> repeatMedicationDao = getDao();

        UpdateBuilder<RepeatMedication,String> qb = repeatMedicationDao.updateBuilder();

        // Records this administration as the row's latest one, with the same HasUpdate,
        // LastUpdatedBy and LastUpdatedOn rules as updateStock.
        qb.updateColumnValue("LastMedicationAdministrationID", administration);
        if(rm.getIsNew()){
            qb.updateColumnValue("HasUpdate", false);
        }else{
            qb.updateColumnValue("HasUpdate", true);
        }
        qb.updateColumnValue("LastUpdatedBy", stockTakeById);
        qb.updateColumnValue("LastUpdatedOn", date);

        Where<RepeatMedication,String> where = qb.where();
        where.eq("RepeatMedGUID", rm.getId());

        repeatMedicationDao.update(qb.prepare());
    }

    public List<RepeatMedication> getNewRepeatMedications() throws SQLException, IOException {
        // Every column of tblRepeatMed is selected so that queryRepeatMedications finds each
        // column name it reads.
        return readForSync(queryRepeatMedications("Select * from tblRepeatMed Where IsNew = 1"));
    }

    public List<RepeatMedication> getUpdatedRepeatMedications() throws SQLException, IOException {
        return readForSync(queryRepeatMedications("Select * from tblRepeatMed Where HasUpdate = 1"));
    }

    /**
     * Runs any SQL that returns tblRepeatMed columns by name and builds one RepeatMedication per
     * row; values are looked up through ResultRow by column name, so the column order in the query
     * does not matter.
     */
    public List<RepeatMedication> queryRepeatMedications(String query) throws SQLException, IOException {
        List<com.dorrevik.pcs.model.lookup.RepeatMedication> repeatMedications = new ArrayList<com.dorrevik.pcs.model.lookup.RepeatMedication>();
        RuntimeExceptionDao<RepeatMedication,String> repeatMedicationDao = getDao();

        GenericRawResults<String[]> rawResults = repeatMedicationDao.queryRaw(query);

        // Column names come from the result itself, which lets ResultRow map each name to its
        // index for every row.
        List<String> columns = Arrays.asList(rawResults.getColumnNames());

        for (String[] resultSet :rawResults) {
            ResultRow result = new ResultRow(resultSet, columns);
            String id = result.getString("RepeatMedGUID");
            String patientId = result.getString("PatientGUID");
            RepeatMedicationTemp currentRepeatMedTemp = null;
            // Related records are created as objects holding only their id, and only when the id
            // column is not null; a null id leaves the reference null.
            if(result.getString("CurrentRepeatMedTempGUID") != null)
                currentRepeatMedTemp = new RepeatMedicationTemp(result.getString("CurrentRepeatMedTempGUID"));
            boolean active = result.getBoolean("Active");
            boolean hasUpdate = result.getBoolean("HasUpdate");
            boolean witnessRequired = result.getBoolean("WitnessRequired");
            PrescribedItem prescribedItem = null;
            if(result.getInteger("PrescribedItemID") != null)
                prescribedItem = new PrescribedItem(result.getInteger("PrescribedItemID").intValue());
            MedicationAdministration lastMedicationAdministration = null;
            if(result.getString("LastMedicationAdministrationID") != null)
                lastMedicationAdministration = new MedicationAdministration(result.getString("LastMedicationAdministrationID"));
            MedicationStock lastMedicationStock = null;
            if(result.getString("LastMedicationStockID") != null)
                lastMedicationStock = new MedicationStock(result.getString("LastMedicationStockID"));
            boolean approvalRequired = result.getBoolean("ApprovalRequired");
            boolean suppressReminder = result.getBoolean("SuppressReminder");
            float avgUsage = result.getFloat("AvgUsage");
            boolean needsStockTake = result.getBoolean("NeedStockTake");
            float rptQuantity = result.getFloat("RptQty");
            boolean autoOrder = result.getBoolean("AutoOrder");
            Date updatedOn = result.getDate("LastUpdatedOn");
            int updatedBy = result.getInteger("LastUpdatedBy");
            Date startDate = result.getDate("StartDate");
            Date stopDate = result.getDate("StopDate");
            int managedBy = result.getInteger("ManagedBy");

            repeatMedications.add(new RepeatMedication(id, patientId, currentRepeatMedTemp, active,hasUpdate, witnessRequired,
                    prescribedItem,  lastMedicationAdministration,lastMedicationStock, approvalRequired, suppressReminder,
                    avgUsage, needsStockTake, rptQuantity, autoOrder, updatedOn, updatedBy, startDate, stopDate, managedBy));

        }

        // Closing releases the cursor after the last row.
        rawResults.close();

        return repeatMedications;
    }

    /**
     * Builds one summary per patient and bypass value for this device's organisation location;
     * stockControlled true keeps product type 866 rows that do not bypass stock control, and false
     * keeps the rows that do.
     */
    public List<StockTakeSummary> getStockTakeSummaries(boolean stockControlled) throws IOException, SQLException {
        List<StockTakeSummary> stockTakeSummaries = new ArrayList<StockTakeSummary>();
        RuntimeExceptionDao<RepeatMedication,String> repeatMedicationDao = getDao();

        StringBuilder query = new StringBuilder();
        query.append(" SELECT ");
        query.append("PatientGUID").append(", ");
        query.append("SUM(TotalItems) as TotalItems").append(", ");
        query.append("SUM(TotalOutstanding) as TotalOutstanding").append(",");
        query.append("ByPassStockControl");

        query.append(" FROM vwStockTake_By_OrganisationLocation WHERE ");
        // The location id from AppPreferences is appended to the SQL as read, which ties the
        // summaries to the location stored on this device.
        query.append(" OrganisationLocationID").append("=").append(AppPreferences.getOrganisationLocation(context));
        if(stockControlled){
            query.append(" AND ProductTypeID = 866 AND ByPassStockControl=0");
        }else{
            query.append(" AND ByPassStockControl=1");

        }

           // Grouping by PatientGUID and ByPassStockControl sums each patient's view rows; for
           // example, rows with TotalItems 3 and 2 and TotalOutstanding 1 and 0 give one summary
           // of 5 items and 1 outstanding.
           query.append(" GROUP BY ");
           query.append("PatientGUID").append(",  ");
           query.append("ByPassStockControl").append(" ");



        GenericRawResults<String[]> rawResults = repeatMedicationDao.queryRaw(query.toString());

        List<String> columns = Arrays.asList(rawResults.getColumnNames());

        for (String[] resultSet :rawResults) {
            // Columns are found by name, so the SELECT aliases TotalItems and TotalOutstanding
            // must stay as written.
            String patientId = resultSet[columns.indexOf("PatientGUID")];
            int totalItems = Integer.parseInt( resultSet[columns.indexOf("TotalItems")]);
            int totalOutstanding = Integer.parseInt(resultSet[columns.indexOf("TotalOutstanding")]);
            // The view returns the bypass flag as text, and only the string "1" counts as true.
            boolean byPassStockControl = resultSet[columns.indexOf("ByPassStockControl")].equals("1") ? true : false;

            stockTakeSummaries.add(new  StockTakeSummary(patientId, totalItems, totalOutstanding, byPassStockControl));

        }

        rawResults.close();

        return stockTakeSummaries;
    }



    /**
     * Counts the active repeat medications of active patients that need a stock take, limited to
     * product type 866 items that do not bypass stock control.
     */
    public Integer countStockTakeItems() throws IOException, SQLException {
        Integer count = 0;
        RuntimeExceptionDao<RepeatMedication,String> repeatMedicationDao = getDao();

        StringBuilder query = new StringBuilder();
        query.append(" Select tblPatient.PatientGUID ");
        query.append(" , COUNT(tblRepeatMed.RepeatMedGUID) as TotalItems ");
        query.append(" FROM         tblRepeatMed ");
        query.append(" INNER JOIN tblPatient On tblPatient.PatientGUID = tblRepeatMed.PatientGUID ");
        query.append(" INNER JOIN tblPrescribedItem ON tblPrescribedItem.PrescribedItemID = tblRepeatMed.PrescribedItemID ");
        query.append(" WHERE      tblPrescribedItem.ProductTypeID = 866 ");
        query.append(" AND tblPrescribedItem.ByPassStockControl=0 ");
        query.append(" AND  tblRepeatMed.Active=1 ");
        query.append(" AND tblPatient.Active=1 ");
        query.append(" AND tblRepeatMed.NeedStockTake=1 ");
        query.append(" AND tblPrescribedItem.ByPassStockControl=0; ");


        // COUNT with no GROUP BY gives one row holding the total over all patients, so the loop
        // reads a single value; the PatientGUID in that row is not used.
        GenericRawResults<String[]> rawResults = repeatMedicationDao.queryRaw(query.toString());
        List<String> columns = Arrays.asList(rawResults.getColumnNames());

        for (String[] resultSet :rawResults) {
            count = Integer.parseInt( resultSet[columns.indexOf("TotalItems")]);
        }

        rawResults.close();

        return count;
    }


        public List<RepeatMedication> getStockTakeItems(String patientGUID, boolean stockControlled) throws IOException, SQLException {
        RuntimeExceptionDao<RepeatMedication,String> repeatMedicationDao = getDao();

            StringBuilder query = new StringBuilder();
            // The patient id is bound through the ? placeholder and passed to queryRaw as an
            // argument instead of being joined into the text.
            query.append("SELECT * FROM vwStockTake_By_Patient WHERE PatientGUID = ?");


        // Applies the same two filters as getStockTakeSummaries, but to the per-patient view.
        if(stockControlled){
                query.append(" AND ProductTypeID= 866 AND ByPassStockControl=0");
            }else{
                query.append(" AND ByPassStockControl=1");
            }


        GenericRawResults<String[]> rawResults = repeatMedicationDao.queryRaw(query.toString(), patientGUID);

            List<RepeatMedication> repeats = new ArrayList<RepeatMedication>();


        for (String[] resultSet :rawResults) {

            // Column 0 holds the repeat medication id, which is reloaded through the inherited
            // findById to get the full entity.
            RepeatMedication repeatMedication = findById(resultSet[0]);
            // Column 2 becomes the running total, and a null is read as 0.
            float runningTotal = resultSet[2] != null ? Float.parseFloat(resultSet[2]): 0;
            // Column 3 is true only when it parses to the integer 1; for example, "1" gives true
            // and "0" gives false.
            boolean needs_stocktake = Boolean.parseBoolean((Integer.valueOf(resultSet[3]) == 1) ? "true" : "false");

            // Both values are set on the loaded objects in memory only, and nothing here writes
            // them back to the table.
            repeatMedication.setRunningTotal(runningTotal);
            repeatMedication.setNeedStockTake(needs_stocktake);

            repeats.add(repeatMedication);
        }

        rawResults.close();

        return repeats;
    }

    /**
     * Clears HasUpdate on the new and updated repeat medications read for sync only.
     */
    public void clearUpdateFlags() throws SQLException {
        RuntimeExceptionDao<RepeatMedication,String> repeatMedicationDao = getDao();
        UpdateBuilder<RepeatMedication,String> qb = repeatMedicationDao.updateBuilder();
        qb.updateColumnValue("HasUpdate", false);
        // Rows whose ids are not in the inherited rowsReadForSync keep their HasUpdate value.
        qb.where().in(RepeatMedication.COLUMN_ID, rowsReadForSync);
        repeatMedicationDao.update(qb.prepare());
    }
}

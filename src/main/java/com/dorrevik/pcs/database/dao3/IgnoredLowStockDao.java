/*
 * Answers low-stock questions from the vwStock_low_details view using hand-built SQL, and keeps
 * IgnoredLowStock rows for sync. The three raw queries share one condition: a status in statusIds,
 * product type 866, no pending stock take, stock control not bypassed, DaysLeft at or under the
 * AppPreferences warning days, and optionally nothing ignored; or else FromWhere=8. Each query
 * reads string arrays, finds columns by name and parses them into LowStockItem, LowStockSummary or
 * a count. The ORMLite finders handle single lookups and sync, where findNew must run before
 * clearNew.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.composite.LowStockItem;
import com.dorrevik.pcs.model.composite.LowStockSummary;
import com.dorrevik.pcs.model.transactional.IgnoredLowStock;
import com.dorrevik.pcs.settings.AppPreferences;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IgnoredLowStockDao extends VersionedDao<IgnoredLowStock, String> {

    /**
     * This string is spliced as text into every IN (...) list, so its entries must stay
     * comma-separated integers.
     */
    private final String statusIds = "1,3,4,5,7,9,6";
    /**
     * Held for AppPreferences.getLowStockWarningDays, which is read afresh each time a query is
     * built.
     */
    private Context context2;

    public IgnoredLowStockDao(Context context) {
        super(context);
        this.context2 = context;
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<IgnoredLowStock> getEntityClass() {
        return IgnoredLowStock.class;
    }

    @Override
    protected String getOrderColumn() {
        return "IgnoredLowStockID";
    }

    // Quotes a value as an SQL string literal, escaping embedded single quotes.
    private static String quote(String value) {
        // String.valueOf turns null into the text null, so a null argument becomes the quoted
        // literal 'null', not SQL NULL. For example, it's becomes 'it''s'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Each matching view row becomes one LowStockItem that carries the patientGuid passed in. The
     * list is empty when nothing matches.
     */
    public List<LowStockItem> findLowStockItems(String patientGuid, String repeatMedGuid, boolean allItems) throws IOException, SQLException {
        List<LowStockItem> lowStock = new ArrayList<>();
        RuntimeExceptionDao<IgnoredLowStock, String> dao = getDao();

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("Select RepeatMedGUID, RxID, DispenseItemID,PendingDispenseID, PendingOwingID,StatusID, Usage, DaysLeft, TotalIgnored,NeedStockTake,ProductTypeID ");
        sqlBuilder.append(" from vwStock_low_details ");
        sqlBuilder.append(" Where PatientGUID =" + quote(patientGuid));
        // With repeatMedGuid set, only the patient and that repeat medication filter the view, and
        // neither the stock conditions nor allItems apply. Without it, the shared low-stock
        // condition is used, and allItems=false adds COALESCE(TotalIgnored,0)=0. For example, with
        // 7 warning days, a DaysLeft of 5 or NULL (read as 0) qualifies, but 8 does not.
        sqlBuilder.append(repeatMedGuid != null ? " AND RepeatMedGUID =" + quote(repeatMedGuid) :
                " AND ((StatusID IN (" + statusIds + ")" +
                        " AND ProductTypeID = 866" +
                        (!allItems ? " AND COALESCE(TotalIgnored,0)=0" : "") +
                        " AND NeedStockTake=0" +
                        " AND ByPassStockControl=0" +
                        " AND COALESCE(DaysLeft,0) <=" + AppPreferences.getLowStockWarningDays(context2) + " )" +
                        " OR FromWhere=8)");
        GenericRawResults<String[]> results = dao.queryRaw(sqlBuilder.toString());
        List<String> resultsColumnNames = Arrays.asList(results.getColumnNames());
        // Columns are looked up by name, so their order in the SELECT can change. Numeric fields
        // stay null when the cell is NULL, while TotalIgnored and NeedStockTake fall back to
        // false. TotalIgnored is true for any positive count, and NeedStockTake for any nonzero
        // value.
        for (String[] result : results) {
            String repeatScriptGuid = result[resultsColumnNames.indexOf("RepeatMedGUID")];
            Integer rxId = result[resultsColumnNames.indexOf("RxID")] != null ? Integer.parseInt(result[resultsColumnNames.indexOf("RxID")]) : null;
            Integer diId = result[resultsColumnNames.indexOf("DispenseItemID")] != null ? Integer.parseInt(result[resultsColumnNames.indexOf("DispenseItemID")]) : null;
            Integer fromWhere = result[resultsColumnNames.indexOf("StatusID")] != null ? Integer.parseInt(result[resultsColumnNames.indexOf("StatusID")]) : null;
            Integer pendingDispenseID = result[resultsColumnNames.indexOf("PendingDispenseID")] != null ? Integer.parseInt(result[resultsColumnNames.indexOf("PendingDispenseID")]) : null;
            Integer pendingOwingID = result[resultsColumnNames.indexOf("PendingOwingID")] != null ? Integer.parseInt(result[resultsColumnNames.indexOf("PendingOwingID")]) : null;
            Float usage = result[resultsColumnNames.indexOf("Usage")] != null ? Float.parseFloat(result[resultsColumnNames.indexOf("Usage")]) : null;
            Boolean totalIgnored = result[resultsColumnNames.indexOf("TotalIgnored")] != null ? (Integer.parseInt(result[resultsColumnNames.indexOf("TotalIgnored")]) > 0) : false;
            Integer productTypeID = result[resultsColumnNames.indexOf("ProductTypeID")] != null ? Integer.parseInt(result[resultsColumnNames.indexOf("ProductTypeID")]) : null;
            Boolean NeedStockTake = result[resultsColumnNames.indexOf("NeedStockTake")] != null ? (Integer.parseInt(result[resultsColumnNames.indexOf("NeedStockTake")]) != 0) : false;
            lowStock.add(new LowStockItem(repeatScriptGuid, patientGuid, rxId, diId, fromWhere, pendingDispenseID, pendingOwingID, usage, totalIgnored, productTypeID, NeedStockTake));
        }
        // Releases the database cursor behind the raw results.
        results.close();

        return lowStock;
    }

    /**
     * Builds one LowStockSummary per patient, counting matching repeat medications;
     * COUNT(RepeatMedGUID) skips NULL values. The Active=1 join test sits inside the first branch,
     * so FromWhere=8 rows are counted even for inactive patients.
     */
    public List<LowStockSummary> findLowStockSummaries(boolean allItems) throws IOException, SQLException {
        List<LowStockSummary> lowStockSummaries = new ArrayList<>();
        RuntimeExceptionDao<IgnoredLowStock, String> dao = getDao();

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" Select vwStock_low_Details.PatientGUID, COUNT(RepeatMedGUID) as TotalItems from vwStock_low_Details");
        sqlBuilder.append(" inner join tblPatient  on vwStock_low_Details.patientGuid = tblPatient.PatientGUID ");
        sqlBuilder.append(" WHERE ((StatusID IN (" + statusIds + ")");
        sqlBuilder.append(" AND ProductTypeID = 866");
        sqlBuilder.append(" AND tblPatient.Active=1");
        sqlBuilder.append(!allItems ? " AND COALESCE(TotalIgnored,0)=0" : "");
        sqlBuilder.append(" AND NeedStockTake=0");
        sqlBuilder.append(" AND ByPassStockControl=0");
        sqlBuilder.append(" AND COALESCE(DaysLeft,0) <=" + AppPreferences.getLowStockWarningDays(context2) + " )");
        sqlBuilder.append(" OR FromWhere=8)");
        sqlBuilder.append(" GROUP BY vwStock_low_Details.PatientGUID");

        GenericRawResults<String[]> results = dao.queryRaw(sqlBuilder.toString());
        List<String> resultsColumnNames = Arrays.asList(results.getColumnNames());
        int patientIndex = -1;
        for (String[] result : results) {
            // The column may come back with or without its table prefix
            patientIndex = resultsColumnNames.indexOf("vwStock_low_Details.PatientGUID");
            if (patientIndex == -1) {
                patientIndex = resultsColumnNames.indexOf("PatientGUID");
            }
            String patientGuid = result[patientIndex];
            // COUNT never yields NULL, so parseInt always receives a number here.
            int itemsCount = Integer.parseInt(result[resultsColumnNames.indexOf("TotalItems")]);
            lowStockSummaries.add(new LowStockSummary(patientGuid, itemsCount));
        }
        results.close();
        return lowStockSummaries;
    }

    /**
     * Uses the same join and condition as findLowStockSummaries but without GROUP BY, so the
     * database returns one row holding the total. The loop keeps its TotalItems, and lowStockCount
     * stays 0 only if no row comes back.
     */
    public int countLowStockItems(boolean allItems) throws IOException, SQLException {
        int lowStockCount = 0;
        List<LowStockItem> lowStock = new ArrayList<>();
        RuntimeExceptionDao<IgnoredLowStock, String> dao = getDao();

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" Select COUNT(RepeatMedGUID) as TotalItems from vwStock_low_Details ");
        sqlBuilder.append(" inner join tblPatient  on vwStock_low_Details.patientGuid = tblPatient.PatientGUID ");
        sqlBuilder.append(" WHERE ((StatusID IN (" + statusIds + ")");
        sqlBuilder.append(" AND ProductTypeID = 866");
        sqlBuilder.append(" AND tblPatient.Active=1");
        sqlBuilder.append(!allItems ? " AND COALESCE(TotalIgnored,0)=0" : "");
        sqlBuilder.append(" AND NeedStockTake=0");
        sqlBuilder.append(" AND ByPassStockControl=0");
        sqlBuilder.append(" AND COALESCE(DaysLeft,0) <=" + AppPreferences.getLowStockWarningDays(context2) + " )");
        sqlBuilder.append(" OR FromWhere=8)");
        GenericRawResults<String[]> results = dao.queryRaw(sqlBuilder.toString());
        List<String> resultsColumnNames = Arrays.asList(results.getColumnNames());
        for (String[] result : results) {
            lowStockCount = Integer.parseInt(result[resultsColumnNames.indexOf("TotalItems")]);
        }
        results.close();
        return lowStockCount;
    }

    /**
     * Returns the first row for the repeat medication, archived or not, or null when there is
     * none.
     */
    public IgnoredLowStock findByRepeatMedGuid(String repeatMedGuid) throws SQLException {
        RuntimeExceptionDao<IgnoredLowStock, String> dao = getDao();
        QueryBuilder<IgnoredLowStock, String> qb = dao.queryBuilder();
        qb.where().eq("RepeatMedGUID", repeatMedGuid);
        return dao.queryForFirst(qb.prepare());
    }

    /**
     * Works like findByRepeatMedGuid but skips archived rows.
     */
    public IgnoredLowStock findActiveByRepeatMedGuid(String repeatMedGuid) throws SQLException {
        RuntimeExceptionDao<IgnoredLowStock, String> dao = getDao();
        QueryBuilder<IgnoredLowStock, String> qb = dao.queryBuilder();
        qb.where().eq("RepeatMedGUID", repeatMedGuid).and().eq("Archived", false);
        return dao.queryForFirst(qb.prepare());
    }

    /**
     * Must run before clearNew, whose update is limited to rowsReadForSync.
     */
    public List<IgnoredLowStock> findNew() throws SQLException {
        RuntimeExceptionDao<IgnoredLowStock, String> dao = getDao();
        QueryBuilder<IgnoredLowStock, String> qb = dao.queryBuilder();
        qb.where().eq("IsNew", true);
        return readForSync(dao.query(qb.prepare()));
    }

    /**
     * Clears IsNew on the rows findNew returned only.
     */
    public void clearNew() throws SQLException {
        RuntimeExceptionDao<IgnoredLowStock, String> dao = getDao();
        UpdateBuilder<IgnoredLowStock, String> ub = dao.updateBuilder();
        ub.updateColumnValue("IsNew", false);
        // A row flagged IsNew after findNew ran is not in rowsReadForSync, so it stays flagged for
        // the next pass.
        ub.where().in(IgnoredLowStock.COLUMN_ID, rowsReadForSync);
        dao.update(ub.prepare());
    }

    @Override
    protected RuntimeExceptionDao<IgnoredLowStock, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(IgnoredLowStock.class);
    }

    /**
     * Does not exclude IsNew rows, so a row that is both new and updated is returned by both
     * findNew and this method.
     */
    public List<IgnoredLowStock> findWithUpdate() throws SQLException {
        RuntimeExceptionDao<IgnoredLowStock, String> dao = getDao();
        QueryBuilder<IgnoredLowStock, String> qb = dao.queryBuilder();
        qb.where().eq("HasUpdate", true);
        return readForSync(dao.query(qb.prepare()));
    }
}

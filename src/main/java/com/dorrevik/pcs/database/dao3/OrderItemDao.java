/*
 * Reads order data from the vwStock_* database views into summary, order and detail objects, and
 * writes OrderItem rows. createOrdersFromSuggestions turns every detail row marked 'PLEASE ORDER'
 * into a new monthly auto order, and updateOrder edits one order and flags it HasUpdate. findNew
 * and findUpdated hand rows to the inherited readForSync. markAllSynced later clears IsNew and
 * HasUpdate only on the ids in rowsReadForSync, so it must follow them.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.ResultRow;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.composite.PatientOrder;
import com.dorrevik.pcs.model.composite.PatientOrderDetails;
import com.dorrevik.pcs.model.composite.PatientOrderSummary;
import com.dorrevik.pcs.model.dictionary.OrderItemStatus;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OrderItemDao extends VersionedDao<OrderItem, String> {

    public OrderItemDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<OrderItem> getEntityClass() {
        return OrderItem.class;
    }

    @Override
    protected String getOrderColumn() {
        return "PCSOrderItemID";
    }

    /**
     * Builds one PatientOrderSummary per row of vwStock_Orders, with no filter.
     */
    public List<PatientOrderSummary> findOrderSummaries() throws IOException, SQLException {
        List<PatientOrderSummary> list = new ArrayList<PatientOrderSummary>();
        String sql = "Select * from vwStock_Orders";
        GenericRawResults<String[]> rawResults = getDao().queryRaw(sql);
        List<String> colNames = Arrays.asList(rawResults.getColumnNames());
        Iterator<String[]> iterator = rawResults.iterator();
        while (iterator.hasNext()) {
            list.add(toOrderSummary(iterator.next(), colNames));
        }
        rawResults.close();
        return list;
    }

    public List<PatientOrderSummary> findOrderSummariesByStatus(int statusId) throws IOException, SQLException {
        List<PatientOrderSummary> list = new ArrayList<PatientOrderSummary>();
        // statusId is an int, so the concatenation can only add a number literal. For example, 4
        // gives "where MonthlyActiveStatusID = 4".
        String sql = "Select * from vwStock_Orders_by_pharmacy_status where MonthlyActiveStatusID = " + statusId;
        GenericRawResults<String[]> rawResults = getDao().queryRaw(sql);
        List<String> colNames = Arrays.asList(rawResults.getColumnNames());
        Iterator<String[]> iterator = rawResults.iterator();
        while (iterator.hasNext()) {
            list.add(toOrderSummary(iterator.next(), colNames));
        }
        rawResults.close();
        return list;
    }

    /**
     * Finds each value by the column's position in colNames. A column missing from the view gives
     * index -1 and an out-of-bounds error. A null TotalOutstanding or BackGround makes the number
     * parse throw.
     */
    private PatientOrderSummary toOrderSummary(String[] results, List<String> colNames) {
        String patientGuid = results[colNames.indexOf("PatientGUID")];
        long totalOutstanding = Long.parseLong(results[colNames.indexOf("TotalOutstanding")]);
        int background = Integer.parseInt(results[colNames.indexOf("BackGround")]);
        return new PatientOrderSummary(patientGuid, totalOutstanding, background);
    }

    /**
     * statusId is unboxed by the comparison, so it must not be null. 0 or a negative value drops
     * the status filter, while 3, for example, appends " AND MonthlyActiveStatusID = 3".
     * patientGuid is bound as a parameter instead.
     */
    public List<PatientOrder> findOrdersByPatient(String patientGuid, Integer statusId) throws IOException, SQLException {
        List<PatientOrder> list = new ArrayList<PatientOrder>();
        RuntimeExceptionDao<OrderItem, String> dao = getDao();
        StringBuilder sql = new StringBuilder();
        sql.append("Select * from vwStock_Orders_by_Patient Where PatientGUID = ?");

        if (statusId > 0) {
            sql.append(" AND MonthlyActiveStatusID = " + statusId);
        }

        GenericRawResults<String[]> rawResults = dao.queryRaw(sql.toString(), String.valueOf(patientGuid));

        // Reads columns by position, not by name, so this code depends on the column order of
        // vwStock_Orders_by_Patient. Positions 4 and 6 are skipped. Position 2 is parsed with no
        // null check, so it must always hold a number.
        Iterator<String[]> iterator = rawResults.iterator();
        while (iterator.hasNext()) {
            String[] next = iterator.next();
            String rpcRepeatMedGuid = next[0];
            String medDescName = next[1];
            int monthyActiveStatusId = Integer.parseInt(next[2]);
            String recommendation = next[3];
            Float monthlyOrderQty = (next[5] != null) ? Float.parseFloat(next[5]) : null;
            Integer cycleId = (next[7] != null) ? Integer.parseInt(next[7]) : null;
            Integer totalOutstanding = (next[8] != null) ? Integer.parseInt(next[8]) : null;
            Integer backgroundOutstanding = (next[9] != null) ? Integer.parseInt(next[9]) : null;

            list.add(new PatientOrder(patientGuid, rpcRepeatMedGuid, medDescName, monthyActiveStatusId, recommendation, monthlyOrderQty, cycleId, totalOutstanding, backgroundOutstanding));
        }
        rawResults.close();
        return list;
    }

    /**
     * getFirstResult gives the first matching row or null. The method returns null both when
     * nothing matches and when toOrderDetails cannot read the row.
     */
    public PatientOrderDetails findOrderDetails(String patientGuid, String repeatMedGuid) throws SQLException, IOException, SQLException {
        PatientOrderDetails patientOrderDetails;

        String sql = "Select * from vwStock_Order_Item_Details Where PatientGUID = ?" + " AND RepeatMedGUID = ?";
        GenericRawResults<String[]> rawResults = getDao().queryRaw(sql, String.valueOf(patientGuid), String.valueOf(repeatMedGuid));
        List<String> colNames = Arrays.asList(rawResults.getColumnNames());

        String[] firstResult = rawResults.getFirstResult();

        if (firstResult != null) {
            patientOrderDetails = toOrderDetails(new ResultRow(firstResult, colNames), colNames);
        } else {
            rawResults.close();
            patientOrderDetails = null;
        }

        return patientOrderDetails;
    }

    /**
     * Same lookup as findOrderDetails, but keyed on the interim order item id, with the same two
     * null outcomes.
     */
    public PatientOrderDetails findOrderDetailsByInterimId(String interimOrderItemId) throws SQLException, IOException {
        PatientOrderDetails patientOrderDetails;
        String sql = "Select * from vwStock_Order_Item_Details Where InterimPCSOrderItemID = ?";
        GenericRawResults<String[]> rawResults = getDao().queryRaw(sql, String.valueOf(interimOrderItemId));
        List<String> colNames = Arrays.asList(rawResults.getColumnNames());

        String[] firstResult = rawResults.getFirstResult();

        if (firstResult != null) {
            patientOrderDetails = toOrderDetails(new ResultRow(firstResult, colNames), colNames);
        } else {
            rawResults.close();
            patientOrderDetails = null;
        }

        return patientOrderDetails;
    }

    public List<PatientOrderDetails> findActiveOrderDetails() throws SQLException, IOException {
        // Keeps rows whose InterimActiveStatusID is one of the four listed ids and returns them
        // newest InterimCreated first. Because toOrderDetails returns null for a row it cannot
        // read, the list can contain null entries.
        String sql = "Select * from vwStock_Order_Item_Details where InterimActiveStatusID IN (5,7,11,13) order by InterimCreated desc";
        GenericRawResults<String[]> rawResults = getDao().queryRaw(sql);
        List<PatientOrderDetails> patientOrderList = new ArrayList<PatientOrderDetails>();
        List<String> colNames = Arrays.asList(rawResults.getColumnNames());
        Iterator<String[]> iterator = rawResults.iterator();
        while (iterator.hasNext()) {
            String[] next = iterator.next();
            patientOrderList.add(toOrderDetails(new ResultRow(next, colNames), colNames));
        }
        rawResults.close();
        return patientOrderList;
    }

    /**
     * Any exception thrown while reading a column, such as unboxing a null CurrentCycleID into an
     * int, is caught, and the method returns null for the whole row.
     */
    private PatientOrderDetails toOrderDetails(ResultRow resultRow, List<String> colNames) {
        PatientOrderDetails patientOrderDetails = null;
        try {
            float avgUsage = resultRow.getFloat("AvgUsage");
            String patientGuid = resultRow.getString("PatientGUID");
            String inStock = resultRow.getString("InStock");
            String totalDaysWorth = resultRow.getString("TotalDaysWorth");
            String suggestionText = resultRow.getString("SuggestionText");
            int currentCycleId = resultRow.getInteger("CurrentCycleID");
            float currentStock = resultRow.getFloat("CurrentStock");
            String monthlyPCSOrderItemId = resultRow.getString("MonthlyPCSOrderItemID");
            String interimPCSOrderItemId = resultRow.getString("InterimPCSOrderItemID");
            Float monthlyOrderQty = resultRow.getFloat("MonthlyOrderQty");
            Float interimOrderQty = resultRow.getFloat("InterimOrderQty");
            String rpcRepeatMedGuid = resultRow.getString("RepeatMedGUID");
            String monthlyStatusText = resultRow.getString("MonthlyStatusText");
            String interimStatusText = resultRow.getString("InterimStatusText");
            String medicationDescription = resultRow.getString("WrittenAs");
            String monthlyActiveStatusText = resultRow.getString("MonthlyActiveStatusText");
            String interimActiveStatusText = resultRow.getString("InterimActiveStatusText");
            Date interimCreated = resultRow.getDate("InterimCreated");
            String unitOfAdministration = resultRow.getString("UnitofAdministration");

            patientOrderDetails = new PatientOrderDetails(patientGuid, rpcRepeatMedGuid, avgUsage, inStock, totalDaysWorth, suggestionText, currentCycleId, currentStock, monthlyPCSOrderItemId, interimPCSOrderItemId, monthlyOrderQty, interimOrderQty, monthlyStatusText, interimStatusText, medicationDescription, monthlyActiveStatusText, interimActiveStatusText, interimCreated, unitOfAdministration);
        } catch (Exception e) {
            // A row that cannot be read yields null
        }
        return patientOrderDetails;
    }

    /**
     * Inserts one new OrderItem for each 'PLEASE ORDER' row, holding the current stock and RptQty,
     * a MONTHLY_AUTO_ORDER status and pharmacy status ORDER_BEING_PROCESSED. It returns true
     * whenever it finishes; failures come out as exceptions. The finally block closes the results
     * even if an insert throws part way through.
     */
    public boolean createOrdersFromSuggestions(int professionalId) throws IOException, SQLException {

        String sql = "Select * from vwStock_Order_Item_Details Where SuggestionText = 'PLEASE ORDER'";
        GenericRawResults<String[]> rawResults = getDao().queryRaw(sql);
        List<String> colNames = Arrays.asList(rawResults.getColumnNames());
        Iterator<String[]> iterator = rawResults.iterator();

        try {
            while (iterator.hasNext()) {
                String[] next = iterator.next();

                String repeatMedGuid = next[colNames.indexOf("RepeatMedGUID")];
                String cycleIdText = next[colNames.indexOf("CurrentCycleID")];
                String currentStockText = next[colNames.indexOf("CurrentStock")];
                String rptQtyText = next[colNames.indexOf("RptQty")];
                // A row with a null CurrentCycleID, CurrentStock or RptQty cannot be parsed and is
                // skipped.
                if (cycleIdText == null || currentStockText == null || rptQtyText == null) {
                    continue;
                }
                int cycleId = Integer.parseInt(cycleIdText);
                float currentStock = Float.parseFloat(currentStockText);
                float rptQty = Float.parseFloat(rptQtyText);

                // The status object is built from the id alone; no lookup row is loaded.
                OrderItemStatus os = new OrderItemStatus(OrderItem.OrderStatus.MONTHLY_AUTO_ORDER.getId());

                insert(new OrderItem(repeatMedGuid, professionalId, cycleId, os, currentStock, rptQty, OrderItem.PharmacyOrderStatus.ORDER_BEING_PROCESSED.getId()));
            }
        } finally {
            rawResults.close();
        }

        return true;
    }

    /**
     * Stamps the current time and the given professional, and sets HasUpdate, so findUpdated picks
     * the row up once IsNew is false. Only the row with pcsOrderItemId changes; an unknown id
     * updates nothing.
     */
    public void updateOrder(String pcsOrderItemId, int professionalId, OrderItemStatus status, float orderQty, int pharmacyOrderStatus) throws SQLException {
        RuntimeExceptionDao<OrderItem, String> dao = getDao();
        UpdateBuilder<OrderItem, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("HasUpdate", true);
        Date lastUpdatedOn = new Date();
        updateBuilder.updateColumnValue("LastUpdatedOn", lastUpdatedOn);
        updateBuilder.updateColumnValue("LastUpdatedBy", professionalId);
        updateBuilder.updateColumnValue("OrderStatusID", status.getId());
        updateBuilder.updateColumnValue("OrderQty", orderQty);
        updateBuilder.updateColumnValue("PharmacyStatusID", pharmacyOrderStatus);
        updateBuilder.where().eq("PCSOrderItemID", pcsOrderItemId);
        PreparedUpdate<OrderItem> preparedUpdate = updateBuilder.prepare();
        dao.update(preparedUpdate);
    }

    /**
     * Rows flagged IsNew, passed through readForSync so markAllSynced clears exactly these.
     */
    public List<OrderItem> findNew() throws SQLException {
        RuntimeExceptionDao<OrderItem, String> dao = getDao();
        QueryBuilder<OrderItem, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("IsNew", true);
        PreparedQuery<OrderItem> preparedQuery = queryBuilder.prepare();
        return readForSync(dao.query(preparedQuery));
    }

    /**
     * Excluding IsNew rows means an order that is both new and edited appears only in findNew, not
     * in both lists.
     */
    public List<OrderItem> findUpdated() throws SQLException {
        RuntimeExceptionDao<OrderItem, String> dao = getDao();
        QueryBuilder<OrderItem, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("HasUpdate", true).and().eq("IsNew", false);
        PreparedQuery<OrderItem> preparedQuery = queryBuilder.prepare();
        return readForSync(dao.query(preparedQuery));
    }

    /**
     * Clears both flags on the order items findNew and findUpdated returned, so it must run only
     * after they have been sent.
     */
    public void markAllSynced() throws SQLException {
        RuntimeExceptionDao<OrderItem, String> dao = getDao();

        UpdateBuilder<OrderItem, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("IsNew", false);
        updateBuilder.updateColumnValue("HasUpdate", false);
        // The id filter limits the update to rows returned by findNew or findUpdated; rows changed
        // since those calls keep their flags.
        updateBuilder.where().in(OrderItem.COLUMN_ID, rowsReadForSync);
        PreparedUpdate<OrderItem> preparedUpdate = updateBuilder.prepare();
        dao.update(preparedUpdate);
    }

    /**
     * True when at least one order for the repeat medication is still flagged IsNew. queryForFirst
     * stops at the first such row.
     */
    public boolean hasNewOrderForRepeatMed(String repeatMedGuid) throws SQLException {
        RuntimeExceptionDao<OrderItem, String> dao = getDao();
        QueryBuilder<OrderItem, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("RepeatMedGUID", repeatMedGuid).and().eq("IsNew", true);
        OrderItem newOrderItem = dao.queryForFirst(queryBuilder.prepare());

        return newOrderItem != null;
    }

    @Override
    protected RuntimeExceptionDao<OrderItem, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(OrderItem.class);
    }
}

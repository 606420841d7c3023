/*
 * Reads and updates returned medication stock. findUncollected lists the returns that no stock
 * collection item refers to yet, newest first, building each object by column name. findNew
 * returns rows flagged IsNew through the inherited readForSync. markAllSynced clears IsNew only on
 * the ids in the inherited rowsReadForSync, so it must run after findNew.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.database.dao4.ResultRow;
import com.dorrevik.pcs.model.transactional.MedicationStockReturn;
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
import java.util.Iterator;
import java.util.List;

/**
 * Unlike the stock and order DAOs, this one extends BaseDao rather than VersionedDao and defines
 * no ordering column.
 */
public class MedicationStockReturnDao extends BaseDao<MedicationStockReturn, String> {

    public MedicationStockReturnDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<MedicationStockReturn> getEntityClass() {
        return MedicationStockReturn.class;
    }

    @Override
    protected RuntimeExceptionDao<MedicationStockReturn, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(MedicationStockReturn.class);
    }

    /**
     * The LEFT OUTER JOIN combined with "IS NULL" keeps only returns with no matching
     * tblStockCollectionItem row. For example, a return with one collection item is dropped, and a
     * return with none is kept.
     */
    public List<MedicationStockReturn> findUncollected() throws SQLException, IOException {

        List<MedicationStockReturn> list = new ArrayList<MedicationStockReturn>();
        StringBuilder sb = new StringBuilder();
        sb.append(" Select * from tblMedicationStockReturn msr ");
        sb.append(" LEFT OUTER JOIN tblStockCollectionItem sc ON msr.MedicationStockReturnID = sc.MedicationStockReturnID");
        sb.append(" WHERE sc.MedicationStockReturnID IS NULL");
        sb.append(" ORDER BY msr.CreatedOn DESC");

        GenericRawResults<String[]> rawResults = getDao().queryRaw(sb.toString());
        List<String> colNames = Arrays.asList(rawResults.getColumnNames());
        Iterator<String[]> iterator = rawResults.iterator();
        while(iterator.hasNext()) {
            ResultRow resultRow = new ResultRow(iterator.next(), colNames);
            String medicationStockId = resultRow.getString("MedicationStockID");
            // ProfessionalID is read as an Integer but later unboxed with intValue(), so a null
            // value throws there. ReturnReasonID and PrescribedItemID go straight into ints and
            // must also be non-null.
            Integer professionalId = resultRow.getInteger("ProfessionalID");
            float qty = resultRow.getFloat("Qty");
            int reasonId = resultRow.getInteger("ReturnReasonID");
            int prescribedItemId = resultRow.getInteger("PrescribedItemID");
            String repeatMedGuid = resultRow.getString("RepeatMedGUID");
            String patientGuid = resultRow.getString("PatientGUID");
            String medicationStockReturnId = resultRow.getString("MedicationStockReturnID");

            list.add(new MedicationStockReturn(medicationStockReturnId, professionalId.intValue(), medicationStockId, qty, reasonId, repeatMedGuid, patientGuid, prescribedItemId));
        }
        rawResults.close();
        return list;
    }

    /**
     * Selects rows with IsNew true and passes them through readForSync, so markAllSynced clears
     * exactly these rows.
     */
    public List<MedicationStockReturn> findNew() throws SQLException {
        RuntimeExceptionDao<MedicationStockReturn, String> dao = getDao();
        QueryBuilder<MedicationStockReturn, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("IsNew", true);
        PreparedQuery<MedicationStockReturn> preparedQuery = queryBuilder.prepare();
        return readForSync(dao.query(preparedQuery));
    }

    /**
     * Clears IsNew on the returns findNew returned only.
     */
    public void markAllSynced() throws SQLException {
        RuntimeExceptionDao<MedicationStockReturn, String> dao = getDao();
        UpdateBuilder<MedicationStockReturn, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("IsNew", false);
        // Limits the update to the ids read for sync. A return created after findNew ran stays new
        // until the next round.
        updateBuilder.where().in(MedicationStockReturn.COLUMN_ID, rowsReadForSync);
        PreparedUpdate<MedicationStockReturn> preparedUpdate = updateBuilder.prepare();
        dao.update(preparedUpdate);
    }
}

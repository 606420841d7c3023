/*
 * Reads and updates medication stock rows. findNewStock maps every row flagged IsNew by column
 * name into MedicationStock objects and passes the list through the inherited readForSync before
 * returning it. markAllSynced then clears the flags only on the ids held in the inherited
 * rowsReadForSync, so findNewStock must run before it. findLatestForRepeatMed is a separate lookup
 * that returns the newest booking-in entry for one repeat medication.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.ResultRow;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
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

/**
 * Versioned DAO for MedicationStock rows keyed by the string MedicationStockID, which
 * getOrderColumn also names as the ordering column.
 */
public class MedicationStockDao extends VersionedDao<MedicationStock, String> {

	public MedicationStockDao(Context context) {
		super(context);
		// Injection runs after super(context) returns, so fields filled by the component are not
		// set while the base constructor runs.
		PCSApplication.getComponent(context).inject(this);
	}

	@Override
	protected Class<MedicationStock> getEntityClass() {
		return MedicationStock.class;
	}
	
	@Override
	protected String getOrderColumn() {
		return "MedicationStockID";
	}
	
	/**
	 * Uses a raw query and reads each column by name through ResultRow rather than letting the ORM
	 * map the row. Qty, FromWhere, RunningTotal, ProfessionalID, WitnessTypeID, CreatedBy,
	 * LastUpdatedBy and StockHeaderID go into primitives, so a row can only be mapped if those
	 * columns are non-null.
	 */
	public List<MedicationStock> findNewStock() throws SQLException, IOException {
		List<MedicationStock> list = new ArrayList<MedicationStock>();
		GenericRawResults<String[]> rawResults = getDao().queryRaw("Select * from tblMedicationStock Where IsNew = 1");
		List<String> colNames = Arrays.asList(rawResults.getColumnNames());
		Iterator<String[]> iterator = rawResults.iterator();
		while(iterator.hasNext()) {
			ResultRow resultRow = new ResultRow(iterator.next(), colNames);
			String medicationStockId = resultRow.getString("MedicationStockID");
			// A null RepeatMedGUID gives a null reference; otherwise a RepeatMedication is built
			// from the GUID alone, with no lookup of the medication itself.
			RepeatMedication repeatMedGuid = (resultRow.getString("RepeatMedGUID")!=null)? new RepeatMedication(resultRow.getString("RepeatMedGUID")):null;
			Integer homelyRemedyId = resultRow.getInteger("HomelyRemedyID");
			String medicationAdministrationId = resultRow.getString("MedicationAdministrationID");
			String barcodeNo = resultRow.getString("BarcodeNo");
			float qty = resultRow.getFloat("Qty");
			int fromWhere = resultRow.getInteger("FromWhere");
			float runningTotal = resultRow.getFloat("RunningTotal");
			Integer reasonId = resultRow.getInteger("ReasonID");
			int professionalId = resultRow.getInteger("ProfessionalID");
			Integer professionalWitnessId = resultRow.getInteger("ProfessionalWitnessID");
			int witnessTypeId = resultRow.getInteger("WitnessTypeID");
			boolean isNew = resultRow.getBoolean("IsNew");
			boolean hasUpdate = resultRow.getBoolean("HasUpdate");
			Date createdOn = resultRow.getDate("CreatedOn");
			int createdBy = resultRow.getInteger("CreatedBy");
			Date lastUpdatedOn = resultRow.getDate("LastUpdatedOn");
			int lastUpdatedBy = resultRow.getInteger("LastUpdatedBy");
			int stockHeaderId = resultRow.getInteger("StockHeaderID");
			Float lastStockLevelFl = resultRow.getFloat("LastStockLevel");
			//Don't store null - set it to 0
			float lastStockLevel = (lastStockLevelFl==null)? 0:lastStockLevelFl;
			list.add(new MedicationStock(medicationStockId, repeatMedGuid, homelyRemedyId, medicationAdministrationId, barcodeNo, qty, fromWhere, runningTotal, reasonId, professionalId, professionalWitnessId, witnessTypeId, isNew, hasUpdate, createdOn, createdBy, lastUpdatedOn, lastUpdatedBy, stockHeaderId, lastStockLevel));
		}
		rawResults.close();
		// readForSync receives the finished list, which ties the rows just read to the later
		// markAllSynced call.
		return readForSync(list);
	}
	
	/**
	 * Clears IsNew and HasUpdate on the stock rows returned by findNewStock only.
	 */
	public void markAllSynced() throws SQLException {
		RuntimeExceptionDao<MedicationStock, String> dao = getDao();
		UpdateBuilder<MedicationStock, String> updateBuilder = dao.updateBuilder();
		updateBuilder.updateColumnValue("IsNew", false);
		updateBuilder.updateColumnValue("HasUpdate", false);
        // The id filter stops rows that became new after findNewStock ran from being cleared
        // before they have been sent.
        updateBuilder.where().in(MedicationStock.COLUMN_ID, rowsReadForSync);
        PreparedUpdate<MedicationStock> preparedUpdate = updateBuilder.prepare();
        dao.update(preparedUpdate);
	}
	
	/**
	 * Matches only BOOKING_IN entries for rm and sorts them by CreatedOn descending, so the first
	 * row is the newest; queryForFirst returns null when there is no match.
	 */
	public MedicationStock findLatestForRepeatMed(RepeatMedication rm) throws SQLException {
		RuntimeExceptionDao<MedicationStock, String> dao = getDao();
		QueryBuilder<MedicationStock, String> queryBuilder = dao.queryBuilder();
		queryBuilder.where().eq("FromWhere", MedicationStock.FromWhere.BOOKING_IN.getId()).and().eq("RepeatMedGUID", rm);
		queryBuilder.orderBy("CreatedOn", false);
		return dao.queryForFirst(queryBuilder.prepare());
	}
	
	@Override
	protected RuntimeExceptionDao<MedicationStock, String> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(MedicationStock.class);
	}
}

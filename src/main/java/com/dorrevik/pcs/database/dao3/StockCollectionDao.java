/*
 * Reads and flags stock collection rows keyed by String. getNewCollections returns the rows with
 * IsNew true through readForSync. clearNewFlags then sets IsNew to false on the rows whose
 * COLUMN_ID value is in the base-class rowsReadForSync collection, so it depends on an earlier
 * getNewCollections call on the same DAO instance.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.StockCollection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class StockCollectionDao extends BaseDao<StockCollection, String> {

	public StockCollectionDao(Context context) {
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}

	@Override
	protected Class<StockCollection> getEntityClass() {
		return StockCollection.class;
	}

	@Override
	protected RuntimeExceptionDao<StockCollection, String> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(StockCollection.class);
	}
	
	public List<StockCollection> getNewCollections() throws SQLException {
		RuntimeExceptionDao<StockCollection, String> dao = getDao();
		QueryBuilder<StockCollection, String> qb = dao.queryBuilder();
		qb.where().eq("IsNew", true);
		return readForSync(dao.query(qb.prepare()));
	}

	/**
	 * Clears IsNew only on the rows returned by getNewCollections.
	 */
	public void clearNewFlags() throws SQLException {
		RuntimeExceptionDao<StockCollection, String> dao = getDao();
		UpdateBuilder<StockCollection, String> ub = dao.updateBuilder();
		ub.updateColumnValue("IsNew", false);
		// Because the filter is on the id rather than on IsNew, a row flagged new after the read
		// keeps its flag and is still returned by the next getNewCollections.
		ub.where().in(StockCollection.COLUMN_ID, rowsReadForSync);
		dao.update(ub.prepare());
	}
}

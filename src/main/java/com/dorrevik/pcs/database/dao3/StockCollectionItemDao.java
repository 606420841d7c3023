package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.StockCollectionItem;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads and flags stock collection item rows keyed by String. getNewCollectionItems returns the
 * items with IsNew true through readForSync. clearNewFlags then resets IsNew only on the items
 * whose COLUMN_ID value is in the inherited rowsReadForSync collection, so the read has to come
 * first on the same instance.
 */
public class StockCollectionItemDao extends BaseDao<StockCollectionItem, String> {

	public StockCollectionItemDao(Context context) {
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}

	@Override
	protected Class<StockCollectionItem> getEntityClass() {
		return StockCollectionItem.class;
	}

	@Override
	protected RuntimeExceptionDao<StockCollectionItem, String> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(StockCollectionItem.class);
	}
	
	/**
	 * IsNew true marks items not yet returned for sync. A SQLException from building or preparing
	 * the query goes to the caller.
	 */
	public List<StockCollectionItem> getNewCollectionItems() throws SQLException {
		RuntimeExceptionDao<StockCollectionItem, String> dao = getDao();
		QueryBuilder<StockCollectionItem, String> qb = dao.queryBuilder();
		qb.where().eq("IsNew", true);
		return readForSync(dao.query(qb.prepare()));
	}

	/**
	 * Clears IsNew only on the rows returned by getNewCollectionItems.
	 */
	public void clearNewFlags() throws SQLException {
		RuntimeExceptionDao<StockCollectionItem, String> dao = getDao();
		UpdateBuilder<StockCollectionItem, String> ub = dao.updateBuilder();
		ub.updateColumnValue("IsNew", false);
		// The update is restricted to the recorded ids, not to every IsNew row, so an item flagged
		// new between the read and this call stays flagged for the next read.
		ub.where().in(StockCollectionItem.COLUMN_ID, rowsReadForSync);
		dao.update(ub.prepare());
	}

}

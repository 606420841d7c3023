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
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for stock collection items, tracking which rows are still flagged IsNew.
 */
public class StockCollectionItemDao extends BaseDao<StockCollectionItem, String> {

	private volatile List<String> lastReadIds = new ArrayList<>();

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
	
	public List<StockCollectionItem> getNewCollectionItems() throws SQLException {
		RuntimeExceptionDao<StockCollectionItem, String> dao = getDao();
		QueryBuilder<StockCollectionItem, String> qb = dao.queryBuilder();
		qb.where().eq("IsNew", true);
		List<StockCollectionItem> items = dao.query(qb.prepare());
		List<String> ids = new ArrayList<>();
		for (StockCollectionItem item : items) {
			ids.add(dao.extractId(item));
		}
		lastReadIds = ids;
		return items;
	}

	/**
	 * Clears IsNew only on the rows returned by the last call to getNewCollectionItems.
	 */
	public void clearNewFlags() throws SQLException {
		RuntimeExceptionDao<StockCollectionItem, String> dao = getDao();
		for (String id : lastReadIds) {
			UpdateBuilder<StockCollectionItem, String> ub = dao.updateBuilder();
			ub.updateColumnValue("IsNew", false);
			ub.where().idEq(id);
			dao.update(ub.prepare());
		}
	}

}

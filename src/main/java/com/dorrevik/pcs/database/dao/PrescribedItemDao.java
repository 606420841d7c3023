/*
 * Stores PrescribedItem rows through the versioned base DAO and keeps a full-text table in step
 * with them. Each bulk insert, update or insert-or-update first runs the base call and then writes
 * one PrescribedItemFts row per item, keyed by the item id and holding its WrittenAs text. Each of
 * those calls creates a new PrescribedItemFtsDao from the same context for the FTS writes. The
 * lookup methods build ORMLite queries by exact column match, by a LIKE pattern on NM, or by
 * newest LastUpdatedOn.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.dictionary.PrescribedItemFts;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class PrescribedItemDao extends VersionedDao<PrescribedItem, Integer>{

	public PrescribedItemDao(Context context)
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected Class<PrescribedItem> getEntityClass() {
		return PrescribedItem.class;
	}
	
	@Override
	protected String getOrderColumn()
	{
		return "PrescribedItemID";
	}
	
	@Override
	protected RuntimeExceptionDao<PrescribedItem, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(PrescribedItem.class);
	}
	
	//Override methods to take into account updating/inserting the data into Prescribed Item FTS table
	@Override
	public long insertAll(List<PrescribedItem> objects) {
		// The base write runs before the FTS loop, and its count is what the method returns; FTS
		// writes add nothing to that count.
		long total = super.insertAll(objects);
		
		// A null list goes to the base call unchanged and skips all FTS work.
		if(objects != null)
		{
			PrescribedItemFtsDao ftsDao = new PrescribedItemFtsDao(context);
			PrescribedItemFts fts;
	
			for(PrescribedItem pi: objects)
			{
				fts = new PrescribedItemFts(pi.getId(), pi.getWrittenAs());
				
				ftsDao.insert(fts);
			}
		}

		return total;
	}
	
	@Override
	public long insertOrUpdateAll(List<PrescribedItem> objects) {
		// Items that already existed get their FTS row updated; new items get an FTS row inserted.
		boolean[] existed = null;
		// Existence is checked before the base write, because afterwards every id is stored and
		// the split between new and existing items is lost.
		if(objects != null)
		{
			RuntimeExceptionDao<PrescribedItem, Integer> dao = getDao();
			existed = new boolean[objects.size()];
			for(int i = 0; i < objects.size(); i++)
			{
				// Example: for ids [5, 9] where only 5 is stored, existed becomes [true, false],
				// so id 5 gets an FTS update and id 9 an FTS insert.
				existed[i] = dao.idExists(objects.get(i).getId());
			}
		}
		long total = super.insertOrUpdateAll(objects);
		
		if(objects != null)
		{
			PrescribedItemFtsDao ftsDao = new PrescribedItemFtsDao(context);
		
			PrescribedItemFts fts;
			
			for(int i = 0; i < objects.size(); i++)
			{
				PrescribedItem pi = objects.get(i);
				fts = new PrescribedItemFts(pi.getId(), pi.getWrittenAs());
		
				// existed is non-null here because both blocks depend on the same objects != null
				// test.
				if(existed[i])
				{
					ftsDao.update(fts);
				}
				else
				{
					ftsDao.insert(fts);
				}
			}

		}

		return total;
	}
	
	@Override
	public long updateAll(List<PrescribedItem> objects) {
		long total = super.updateAll(objects);
		
		if(objects != null)
		{
			PrescribedItemFtsDao ftsDao = new PrescribedItemFtsDao(context);
			PrescribedItemFts fts;

			for(PrescribedItem pi: objects)
			{
				fts = new PrescribedItemFts(pi.getId(), pi.getWrittenAs());
				// FTS rows are updated by item id, so the FTS table needs a row with that id for
				// the new WrittenAs text to be stored.
				ftsDao.update(fts);
			}
		}

		return total;
	}

	public List<PrescribedItem> searchByName(String name) throws SQLException
	{
		RuntimeExceptionDao<PrescribedItem, Integer> dao = getDao();
		QueryBuilder<PrescribedItem, Integer> qb = dao.queryBuilder();
		
		
		// A null name throws NullPointerException here. Splitting on single spaces means two
		// spaces in a row give an empty token, which adds %% to the pattern.
		String[] tokens = name.split(" ");
		
		
		StringBuilder param = new StringBuilder();
		if (tokens != null)
		{
			for(int j = 0; j < tokens.length; j++)
			{
				// Tokens are joined with no separator, so "para tab" becomes %para%%tab% and
				// matches NM values that contain both parts in that order.
				param.append("%" + tokens[j] + "%");
			}	
		}
		
		// Only VTMID and NM are selected, with DISTINCT, so each returned object holds just those
		// two columns and there is one entry per distinct pair.
		qb.selectColumns("VTMID", "NM").distinct().where().like("NM", param.toString());
	
		return dao.query(qb.prepare());

	}
	
	
	public PrescribedItem findByWrittenAs(String name) throws SQLException
	{
		RuntimeExceptionDao<PrescribedItem, Integer> dao = getDao();
		QueryBuilder<PrescribedItem, Integer> qb = dao.queryBuilder();
		
		StringBuilder param = new StringBuilder();
		
		qb.where().eq("WrittenAs", name);
		
		// queryForFirst gives the first matching row, or null when none matches; this query does
		// not fix which of several equal WrittenAs rows comes first.
		return dao.queryForFirst(qb.prepare());
	}
	
	public PrescribedItem findByName(String name) throws SQLException
	{
		RuntimeExceptionDao<PrescribedItem, Integer> dao = getDao();
		QueryBuilder<PrescribedItem, Integer> qb = dao.queryBuilder();
		
		StringBuilder param = new StringBuilder();
		
		qb.where().eq("NM", name);
		
		return dao.queryForFirst(qb.prepare());
	}
	
	public PrescribedItem findByVtmId(long id) throws SQLException
	{
		RuntimeExceptionDao<PrescribedItem, Integer> dao = getDao();
		QueryBuilder<PrescribedItem, Integer> qb = dao.queryBuilder();
		
		// Returns the first row with this VTMID, or null when there is none.
		qb.where().eq("VTMID", id);
		
		return dao.queryForFirst(qb.prepare());
	}
	
	/**
	 * Returns the last updated date of the prescribed items, or null if none is found
	 */
	public Date getLastUpdatedDate() throws SQLException
	{
		RuntimeExceptionDao<PrescribedItem, Integer> dao = getDao();
		QueryBuilder<PrescribedItem, Integer> qb = dao.queryBuilder();
		
		// Sorting LastUpdatedOn in descending order makes the first row the most recently updated
		// item.
		qb.orderBy("LastUpdatedOn", false);
		
		PrescribedItem item = dao.queryForFirst(qb.prepare());
		return (item != null) ? item.getLastUpdatedOn() : null;
	}
}

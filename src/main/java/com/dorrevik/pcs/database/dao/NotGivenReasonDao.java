/*
 * Supplies the versioned base DAO with the NotGivenReason entity class, its order column and an
 * ORMLite DAO, and replaces findAll so that rows flagged isServerOnly are left out of what callers
 * get.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class NotGivenReasonDao extends VersionedDao<NotGivenReason, Integer>{

	public NotGivenReasonDao(Context context)
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected Class<NotGivenReason> getEntityClass() {
		return NotGivenReason.class;
	}
	
	@Override
	protected String getOrderColumn()
	{
		return "NotGivenReasonID";
	}
	
	@Override
	public List<NotGivenReason> findAll()
	{
		try
		{
			RuntimeExceptionDao<NotGivenReason, Integer> dao = getDao();
	
			QueryBuilder<NotGivenReason, Integer> qb = dao.queryBuilder();
			// Only rows whose isServerOnly column is false are kept; this query sets no ordering
			// of its own.
			qb.where().eq("isServerOnly", false);
			
			return dao.query(qb.prepare());		
		}
		catch(SQLException e)
		{
			// A SQLException from building or preparing the query is rethrown unchecked, like the
			// errors the RuntimeExceptionDao calls already raise.
			throw new WrappedRuntimeException(e);
		}
	}

	@Override
	protected RuntimeExceptionDao<NotGivenReason, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(NotGivenReason.class);
	}
}

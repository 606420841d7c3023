/*
 * Reads StockReturnReason rows through the versioned base DAO and filters them by where a stock
 * movement comes from, using the first letter of each reason's Code. Each listed FromWhere value
 * maps to one prefix, and any other value gets no filter.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.dictionary.StockReturnReason;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class StockReturnReasonDao extends VersionedDao<StockReturnReason, Integer>{

	public StockReturnReasonDao(Context context) 
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected String getOrderColumn() 
	{
		return "StockReturnReasonID";
	}
	
	@Override
	protected Class<StockReturnReason> getEntityClass()
	{
		return StockReturnReason.class;
	}
	
	public List<StockReturnReason> getReasonsForWhere(MedicationStock.FromWhere where)
	{
		try
		{
			RuntimeExceptionDao<StockReturnReason, Integer> dao = getDao();
			QueryBuilder<StockReturnReason, Integer> qb = dao.queryBuilder();

			// A null where throws NullPointerException at the switch, before any query is built,
			// and it is not caught here.
			switch(where)
			{
				case BOOKING_IN:
				{
					// Example: BOOKING_IN gives Code LIKE 'B%', so a code starting with B is
					// returned and one starting with R is not; SQLite LIKE ignores case for ASCII
					// letters, so codes starting with a lowercase b match too.
					qb.where().like("Code", "B%");
					break;
				}
				case RETURN:
				{
					qb.where().like("Code", "R%");
					break;
				}
				case MANUAL_ADJUSTMENT:
				{
					qb.where().like("Code", "M%");
					break;
				}
				// Any other FromWhere value leaves the builder with no WHERE clause, so every
				// reason row is returned.
				default:
					break;
			}
		
			return dao.query(qb.prepare());		

		}
		catch(SQLException e)
		{
			// A SQLException from prepare is rethrown unchecked, so callers do not declare it.
			throw new WrappedRuntimeException(e);
		}

	}

	@Override
	protected RuntimeExceptionDao<StockReturnReason, Integer> createDao(DatabaseHelper helper)
	{
		return helper.getRuntimeExceptionDao(StockReturnReason.class);
	}
}

/*
 * Binds FaxBackType to the versioned base DAO through its entity class, its order column name and
 * an ORMLite RuntimeExceptionDao, which rethrows database errors unchecked. Injection through the
 * application component happens after the base constructor returns.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.dictionary.FaxBackType;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class FaxBackTypeDao extends VersionedDao<FaxBackType, Integer>{

	public FaxBackTypeDao(Context context)
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected Class<FaxBackType> getEntityClass() {
		return FaxBackType.class;
	}
	
	@Override
	protected String getOrderColumn()
	{
		return "FaxBackTypeID";
	}
	

	@Override
	protected RuntimeExceptionDao<FaxBackType, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(FaxBackType.class);
	}
}

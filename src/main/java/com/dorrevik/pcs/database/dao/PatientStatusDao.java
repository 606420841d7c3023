/*
 * Binds PatientStatus to the versioned base DAO with its entity class and ORMLite DAO. The order
 * column is PatientActiveStatusID, so the string has to follow the entity's column mapping and not
 * the class name.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.dictionary.PatientStatus;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class PatientStatusDao extends VersionedDao<PatientStatus, Integer>{

	public PatientStatusDao(Context context)
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected Class<PatientStatus> getEntityClass() {
		return PatientStatus.class;
	}
	
	@Override
	protected String getOrderColumn()
	{
		return "PatientActiveStatusID";
	}
	

	@Override
	protected RuntimeExceptionDao<PatientStatus, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(PatientStatus.class);
	}
}

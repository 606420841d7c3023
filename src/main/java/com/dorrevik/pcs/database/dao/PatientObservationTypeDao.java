/*
 * Hooks PatientObservationType into the versioned base DAO by giving its entity class, an ORMLite
 * RuntimeExceptionDao and the order column ObservationTypeID, a name that drops the Patient prefix
 * of the class. Dependencies are injected only after the base constructor has run.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class PatientObservationTypeDao extends VersionedDao<PatientObservationType, Integer>{

	public PatientObservationTypeDao(Context context)
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected Class<PatientObservationType> getEntityClass() {
		return PatientObservationType.class;
	}
	
	@Override
	protected String getOrderColumn()
	{
		return "ObservationTypeID";
	}
	

	@Override
	protected RuntimeExceptionDao<PatientObservationType, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(PatientObservationType.class);
	}
}

/*
 * Gives the versioned base DAO what it needs for DrugFormulation rows: the entity class, the
 * column name from getOrderColumn, and an ORMLite RuntimeExceptionDao from the helper. Because
 * injection follows super(context), injected fields are not yet set while the base constructor
 * runs.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class DrugFormulationDao extends VersionedDao<DrugFormulation, Integer>{

	public DrugFormulationDao(Context context)
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected Class<DrugFormulation> getEntityClass() {
		return DrugFormulation.class;
	}
	
	@Override
	protected String getOrderColumn()
	{
		return "DrugFormulationID";
	}
	

	@Override
	protected RuntimeExceptionDao<DrugFormulation, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(DrugFormulation.class);
	}
}

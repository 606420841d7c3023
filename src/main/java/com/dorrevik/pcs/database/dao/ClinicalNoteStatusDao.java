/*
 * Connects ClinicalNoteStatus rows to the versioned base DAO by naming the entity class, the
 * column returned from getOrderColumn and the ORMLite RuntimeExceptionDao that createDao builds
 * from the database helper. The base constructor runs first, and dependency injection through the
 * application component follows it.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.dictionary.ClinicalNoteStatus;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class ClinicalNoteStatusDao extends VersionedDao<ClinicalNoteStatus, Integer>{

	public ClinicalNoteStatusDao(Context context)
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected Class<ClinicalNoteStatus> getEntityClass() {
		return ClinicalNoteStatus.class;
	}
	
	@Override
	protected String getOrderColumn()
	{
		return "ClinicalNoteStatusID";
	}
	

	@Override
	protected RuntimeExceptionDao<ClinicalNoteStatus, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(ClinicalNoteStatus.class);
	}
}

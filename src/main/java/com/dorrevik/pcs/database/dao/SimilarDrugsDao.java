/*
 * Reads SimilarDrugs pair rows through the versioned base DAO and, for one drug, lists the
 * partners it is paired with among a given set of ids. A pair may name the drug in either column,
 * so the query checks both directions. The loop then returns whichever id in each row is not the
 * given drug.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.dictionary.SimilarDrugs;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SimilarDrugsDao extends VersionedDao<SimilarDrugs, Integer>{

	public SimilarDrugsDao(Context context)
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected Class<SimilarDrugs> getEntityClass() {
		return SimilarDrugs.class;
	}
	
	@Override
	protected String getOrderColumn()
	{
		return "SimilarDrugID";
	}
	

	@Override
	protected RuntimeExceptionDao<SimilarDrugs, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(SimilarDrugs.class);
	}
	
	public List<Integer> findSimilarDrugIds(long drugId, List<Integer> restrictedDrugs) throws SQLException
	{
		List<Integer> drugIds = new ArrayList<Integer>();
		RuntimeExceptionDao<SimilarDrugs, Integer> dao = getDao();
		QueryBuilder<SimilarDrugs, Integer> qb = dao.queryBuilder();
		// The clauses build (DrugID1 = drugId AND DrugID2 IN set) OR (DrugID2 = drugId AND DrugID1
		// IN set); the inner eq and in calls add clauses to this same Where, and and/or then
		// combine them.
		Where<SimilarDrugs, Integer> where = qb.where();
		where.or(where.and(where.eq("DrugID1", drugId), where.in("DrugID2", restrictedDrugs)), where.and(where.eq("DrugID2", drugId), where.in("DrugID1", restrictedDrugs)));
		List<SimilarDrugs> similarDrugs = dao.query(qb.prepare());
		
		if(similarDrugs != null)
		{
			for(SimilarDrugs drug: similarDrugs)
			{
				// Example: drugId 7 with row (7, 12) adds 12 and row (3, 7) adds 3, while a row
				// (7, 7) adds nothing because both checks fail.
				if(drug.getDrugId1() != drugId)
				{
					drugIds.add(drug.getDrugId1());
				}
				else if(drug.getDrugId2() != drugId)
				{
					drugIds.add(drug.getDrugId2());
				}
			}
		}
		
		return drugIds;
	}
}

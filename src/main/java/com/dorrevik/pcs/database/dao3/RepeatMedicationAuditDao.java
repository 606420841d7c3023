/*
 * Gives access to repeat-medication audit rows keyed by String through VersionedDao, which is
 * given RepeatMedAuditID as its ordering column. getNewAudits selects the rows whose IsNew flag is
 * true and returns what readForSync makes of the query result.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.RepeatMedicationAudit;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RepeatMedicationAuditDao extends VersionedDao<RepeatMedicationAudit, String> {

	public RepeatMedicationAuditDao(Context context) {
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}

	@Override
	protected Class<RepeatMedicationAudit> getEntityClass() {
		return RepeatMedicationAudit.class;
	}

	@Override
	protected String getOrderColumn() {
		// Handed to VersionedDao as a column name, so it has to match the column name mapped on
		// RepeatMedicationAudit.
		return "RepeatMedAuditID";
	}

	@Override
	protected RuntimeExceptionDao<RepeatMedicationAudit, String> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(RepeatMedicationAudit.class);
	}

	public List<RepeatMedicationAudit> getNewAudits() throws SQLException {
		RuntimeExceptionDao<RepeatMedicationAudit, String> Dao = getDao();
		QueryBuilder<RepeatMedicationAudit, String> qb = Dao.queryBuilder();
		// A SQLException from building or preparing the query goes to the caller unchanged rather
		// than being wrapped.
		qb.where().eq("IsNew", true);
		return readForSync(Dao.query(qb.prepare()));
	}

}

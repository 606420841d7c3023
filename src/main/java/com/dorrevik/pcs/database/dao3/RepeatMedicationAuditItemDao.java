/*
 * Gives access to repeat-medication audit item rows keyed by String through VersionedDao, which
 * orders them by the RepeatMedAuditItemID column. getNewAuditItems selects the items still flagged
 * IsNew and returns them after passing the query result through readForSync.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.RepeatMedicationAuditItem;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RepeatMedicationAuditItemDao extends VersionedDao<RepeatMedicationAuditItem, String> {

	public RepeatMedicationAuditItemDao(Context context) {
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}

	@Override
	protected Class<RepeatMedicationAuditItem> getEntityClass() {
		return RepeatMedicationAuditItem.class;
	}

	@Override
	protected String getOrderColumn() {
		// Used by VersionedDao as a column name, so it must match the column name mapped on
		// RepeatMedicationAuditItem.
		return "RepeatMedAuditItemID";
	}

	@Override
	protected RuntimeExceptionDao<RepeatMedicationAuditItem, String> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(RepeatMedicationAuditItem.class);
	}

	public List<RepeatMedicationAuditItem> getNewAuditItems() throws SQLException {
		RuntimeExceptionDao<RepeatMedicationAuditItem, String> dao = getDao();
		QueryBuilder<RepeatMedicationAuditItem, String> qb = dao.queryBuilder();
		// Only rows with IsNew true match. A SQLException from preparing the query goes to the
		// caller.
		qb.where().eq("IsNew", true);
		return readForSync(dao.query(qb.prepare()));
	}

}

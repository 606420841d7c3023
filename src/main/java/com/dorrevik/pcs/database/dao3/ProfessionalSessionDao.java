/*
 * Reads, closes and deletes professional session rows through the OrmLite runtime-exception DAO
 * the base class supplies. A session counts as completed when its End column holds a value.
 * getCompletedSessions selects those rows and passes them through readForSync.
 * deleteCompletedSessions removes completed rows whose id is in the base-class rowsReadForSync
 * collection. closeOpenSessions writes the current time into End for every row that lacks one.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.transactional.ProfessionalSession;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ProfessionalSessionDao extends BaseDao<ProfessionalSession, Integer> {

	public ProfessionalSessionDao(Context context) {
		super(context);
		// Injection runs only after super(context) has returned, so anything it fills is not yet
		// set while the base constructor runs.
		PCSApplication.getComponent(context).inject(this);
	}

	@Override
	protected Class<ProfessionalSession> getEntityClass() {
		return ProfessionalSession.class;
	}

	@Override
	protected RuntimeExceptionDao<ProfessionalSession, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(ProfessionalSession.class);
	}

	public List<ProfessionalSession> getCompletedSessions() {
		try {
			RuntimeExceptionDao<ProfessionalSession, Integer> dao = getDao();
			QueryBuilder<ProfessionalSession, Integer> qb = dao.queryBuilder();
			// A null End means the session is still open, so open sessions are left out of the
			// result.
			qb.where().isNotNull("End");
			return readForSync(dao.query(qb.prepare()));
		} catch (SQLException e) {
			// Here a query failure is rethrown unchecked, while the delete and update methods
			// below declare SQLException and leave it to the caller.
			throw new WrappedRuntimeException(e);
		}
	}

	/**
	 * Removes the completed sessions getCompletedSessions returned; open sessions survive, and so
	 * do sessions completed since. Nothing happens when no session is completed.
	 */
	public void deleteCompletedSessions() throws SQLException {
		RuntimeExceptionDao<ProfessionalSession, Integer> dao = getDao();
		DeleteBuilder<ProfessionalSession, Integer> db = dao.deleteBuilder();
		// The in filter limits the delete to ids held in rowsReadForSync, and the End check still
		// keeps any listed row whose End is null.
		db.where().isNotNull("End").and().in("id", rowsReadForSync);
		dao.delete(db.prepare());
	}

	// Gives every session that has no end yet the current time as its end
	public void closeOpenSessions() throws SQLException {
		RuntimeExceptionDao<ProfessionalSession, Integer> dao = getDao();
		UpdateBuilder<ProfessionalSession,Integer> ub = dao.updateBuilder();
		// One Date is built per call, so every session closed by the same call gets the same end
		// time.
		ub.updateColumnValue("End", new Date());
		ub.where().isNull("End");
		dao.update(ub.prepare());
	}

}

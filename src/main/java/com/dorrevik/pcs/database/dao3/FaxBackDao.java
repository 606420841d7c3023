/*
 * Stores FaxBack rows and answers two questions. The first is which rows are flagged IsNew, handed
 * through the inherited readForSync for the sync step. The second is whether a row with a given
 * Parameter and FaxBackTypeID already exists.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.FaxBack;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class FaxBackDao extends BaseDao<FaxBack, String> {

    public FaxBackDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<FaxBack> getEntityClass() {
        return FaxBack.class;
    }

    @Override
    protected RuntimeExceptionDao<FaxBack, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(FaxBack.class);
    }

    /**
     * Finds FaxBacks flagged as new.
     *
     * @return The 'new' FaxBacks
     * @throws SQLException An error reading from the database has occurred
     */
    public List<FaxBack> findNew() throws SQLException {
        // The query result passes through readForSync before returning, so callers get whatever
        // that inherited method hands back.
        RuntimeExceptionDao<FaxBack, String> dao = getDao();
        QueryBuilder<FaxBack, String> qb = dao.queryBuilder();
        qb.where().eq("IsNew", true);
        return readForSync(dao.query(qb.prepare()));
    }

    /**
     * Both columns must match. queryForFirst stops at the first hit, and the method reports only
     * whether one was found, giving false on an empty table.
     */
    public boolean existsByParameterAndType(String parameter, int faxBackTypeId) throws SQLException {
        RuntimeExceptionDao<FaxBack, String> dao = getDao();
        QueryBuilder<FaxBack, String> qb = dao.queryBuilder();
        qb.where()
                .eq("Parameter", parameter)
                .and()
                .eq("FaxBackTypeID", faxBackTypeId);
        return dao.queryForFirst(qb.prepare()) != null;
    }
}

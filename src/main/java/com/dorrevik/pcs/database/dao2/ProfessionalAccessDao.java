/*
 * Answers permission checks by counting the rows that link a professional to an access type, using
 * the ORMLite dao from the inherited getDao, while the overrides hand the entity class, ordering
 * column and dao creation to the VersionedDao base.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.lookup.ProfessionalAccess;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class ProfessionalAccessDao extends VersionedDao<ProfessionalAccess,Integer> {

    public ProfessionalAccessDao(Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<ProfessionalAccess> getEntityClass() {
        return ProfessionalAccess.class;
    }

    @Override
    protected String getOrderColumn() {
        return "OrganisationProfessionalAccessID";
    }

    @Override
    protected RuntimeExceptionDao<ProfessionalAccess, Integer> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(ProfessionalAccess.class);
    }

    public boolean hasAccess(int professionalID, ProfessionalManager.Permission access) throws SQLException {
        RuntimeExceptionDao<ProfessionalAccess,Integer> professionalAccessDao = getDao();
        QueryBuilder<ProfessionalAccess,Integer> qb = professionalAccessDao.queryBuilder();

        Where<ProfessionalAccess,Integer> where = qb.where();
        where.eq("ProfessionalID", professionalID)
                .and().eq("RbacTypeID", access.getId());

        // countOf on a prepared query needs the query built with setCountOf, which turns the
        // select into a COUNT of the matching rows.
        qb.setCountOf(true);

        long count = professionalAccessDao.countOf(qb.prepare());
        // Any matching row grants access: two rows for the same professional and type give a count
        // of 2 and still true, and no row gives false.
        return count > 0;
    }
}

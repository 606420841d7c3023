/*
 * Reads prescriber rows through the ORMLite dao from the inherited getDao, with each query
 * building a distinct select over a few named columns. getAllPrescribers and getSurgery project
 * the surgery columns, so they give one object per surgery. getPrescriber and
 * getPrescribersBySurgery project the name and id columns of individual prescribers.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.Prescriber;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class PrescriberDao extends VersionedDao<Prescriber,Integer> {

    public PrescriberDao(Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<Prescriber> getEntityClass() {
        return Prescriber.class;
    }

    @Override
    protected String getOrderColumn() {
        return "PrescriberID";
    }

    @Override
    protected RuntimeExceptionDao<Prescriber, Integer> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(Prescriber.class);
    }

    public List<Prescriber> getAllPrescribers() throws SQLException {
        RuntimeExceptionDao<Prescriber,Integer>  prescriberDao = getDao();
        QueryBuilder<Prescriber,Integer> qb = prescriberDao.queryBuilder();
        // Only SurgeryName and SurgeryID are requested, so callers should read just those fields,
        // and distinct folds prescribers that share a surgery into one row.
        qb.distinct().selectColumns("SurgeryName", "SurgeryID");
        return prescriberDao.query(qb.prepare());
    }

    public Prescriber getSurgery(int id) throws SQLException {
        RuntimeExceptionDao<Prescriber,Integer> prescriberDao = getDao();
        QueryBuilder<Prescriber,Integer> qb = prescriberDao.queryBuilder();
        qb.distinct().selectColumns("SurgeryName", "SurgeryID");

        Where<Prescriber,Integer> where = qb.where();
        where.eq("SurgeryID", id);

        // queryForFirst gives null when no row has this SurgeryID, otherwise the first distinct
        // surgery row.
        return prescriberDao.queryForFirst(qb.prepare());
    }

    public Prescriber getPrescriber(int id) throws SQLException {
        RuntimeExceptionDao<Prescriber,Integer> prescriberDao = getDao();
        QueryBuilder<Prescriber,Integer> qb = prescriberDao.queryBuilder();
        qb.distinct().selectColumns("Forename", "Surname", "PrescriberID");

        Where<Prescriber,Integer> where = qb.where();
        where.eq("PrescriberID", id);

        return prescriberDao.queryForFirst(qb.prepare());
    }

    public List<Prescriber> getPrescribersBySurgery(int id) throws SQLException {
        RuntimeExceptionDao<Prescriber,Integer> prescriberDao = getDao();
        QueryBuilder<Prescriber,Integer> qb = prescriberDao.queryBuilder();
        // The filter is on SurgeryID but the projection is prescriber name and id, so each result
        // is a prescriber linked to that surgery; an unknown id gives an empty list.
        qb.distinct().selectColumns("Forename", "Surname", "PrescriberID");

        Where<Prescriber,Integer> where = qb.where();
        where.eq("SurgeryID", id);

        return prescriberDao.query(qb.prepare());
    }
}

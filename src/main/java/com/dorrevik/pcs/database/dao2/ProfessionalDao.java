/*
 * Reads and writes professional records, mixing ORMLite builder queries with raw SQL joins against
 * the access table. updatePin marks a row with HasUpdate, getUpdatedProfessionals selects flagged
 * rows and passes them through the inherited readForSync, and clearUpdateFlags resets HasUpdate
 * only for ids in the inherited rowsReadForSync, so these calls form a sync cycle.
 * getActiveDeviceUsers and getProfessionalsForAccess build Professional objects from raw result
 * arrays whose indices follow the order of their SELECT lists.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.lookup.Professional;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfessionalDao extends VersionedDao<Professional,Integer> {

    public ProfessionalDao(Context context){
        super(context);
        // Injection runs after super(context) returns, so the base constructor finishes before any
        // injected member is set.
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<Professional> getEntityClass() {
        return Professional.class;
    }

    @Override
    protected String getOrderColumn() {
        return "ProfessionalID";
    }

    @Override
    protected RuntimeExceptionDao<Professional, Integer> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(Professional.class);
    }

    public void updatePin(int id, String pin) throws SQLException {
        RuntimeExceptionDao<Professional,Integer> professionalDao = getDao();
        UpdateBuilder<Professional,Integer> qb = professionalDao.updateBuilder();
        // The new PIN is written together with HasUpdate true so that getUpdatedProfessionals
        // returns this row; the professional is recorded as its own updater, and the current time
        // as UpdatedOn.
        qb.updateColumnValue("PIN", pin);
        qb.updateColumnValue("HasUpdate", true);
        qb.updateColumnValue("UpdatedBy", id);
        qb.updateColumnValue("UpdatedOn", new java.util.Date());
        Where<Professional,Integer> where = qb.where();
        where.eq("ProfessionalID", id);
        professionalDao.update(qb.prepare());
    }

    public List<Professional> getUpdatedProfessionals() throws SQLException {
        RuntimeExceptionDao<Professional,Integer> professionalDao = getDao();
        QueryBuilder<Professional,Integer> qb = professionalDao.queryBuilder();

        Where<Professional,Integer> where = qb.where();
        where.eq("HasUpdate", true);

        return readForSync(professionalDao.query(qb.prepare()));
    }

    public Professional findByName(String forename, String surname) throws SQLException {
        RuntimeExceptionDao<Professional,Integer> professionalDao = getDao();
        QueryBuilder<Professional,Integer> qb = professionalDao.queryBuilder();

        Where<Professional,Integer> where = qb.where();
        where.eq("Forename",forename)
                .and().eq("Surname", surname);

        // Both names must match exactly; when several professionals share them only the first row
        // comes back, and null comes back when none does.
        return professionalDao.queryForFirst(qb.prepare());
    }


    public List<Professional> getActiveDeviceUsers() throws IOException, SQLException {
        List<Professional> professionals = new ArrayList<Professional>();
        RuntimeExceptionDao<Professional,Integer> professionalDao = getDao();
        Date today = new Date();
        // The current time in this fixed pattern is compared against contractEnd in the query, and
        // the same formatter parses the contractEnd text that comes back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        String query = "Select up.ProfessionalID"
                +", up.Forename"
                +", up.Surname"
                +", up.Email"
                +", up.Tel"
                +",up.ContractEnd"
                +", up.PIN"
                +" from tblUserProfessional up inner join tblUserProfessionalAccess upa on up.ProfessionalID"+
                "= upa.ProfessionalID"+" ";


        // Keeps only active professionals whose contractEnd is not before the current time and who
        // hold the device-use permission in the joined access table.
        String where = "Where up.Active=1 AND contractEnd >='"+sdf.format(today)+"'";
        String and =" AND upa.RbacTypeID = "+ProfessionalManager.Permission.CAN_USE_PCS_DEVICE.getId();

        GenericRawResults<String[]> rawResults = professionalDao.queryRaw(query+where+and);

        // Indices follow the SELECT list: 0 id, 1 forename, 2 surname, 3 email, 4 tel, 5
        // contractEnd, 6 PIN.
        for (String[] resultArray : rawResults) {
            int id = Integer.parseInt(resultArray[0]);

            String forename =  resultArray[1];

            String surname =  resultArray[2];

            String email =  resultArray[3];

            String phone =  resultArray[4];

            Date contractEnd = null;
            // A null or unparseable contractEnd leaves the date null rather than failing the whole
            // list, because the ParseException is ignored.
            try {
                if(resultArray[5] != null)
                    contractEnd = sdf.parse(resultArray[5]);
            } catch (ParseException e) { }

            String pin = resultArray[6];

            // The active flag is passed as true because the query already kept only Active=1 rows.
            professionals.add( new Professional(id, forename, surname,true,pin,email,contractEnd) );
        }

        // Closing releases the underlying cursor once every row has been read.
        rawResults.close();

        return professionals;
    }

    public Professional findByEmail(String email) throws SQLException {
        RuntimeExceptionDao<Professional,Integer> professionalDao = getDao();
        QueryBuilder<Professional,Integer> qb = professionalDao.queryBuilder();

        Where<Professional,Integer> where = qb.where();
        where.eq("Email",email);

        return professionalDao.queryForFirst(qb.prepare());
    }

    public List<Professional> getProfessionalsForAccess(int accessTypeID, Integer excludeUserId) throws IOException, SQLException {
        List<Professional> professionals = new ArrayList<Professional>();
        RuntimeExceptionDao<Professional,Integer> professionalDao = getDao();

        StringBuilder query = new StringBuilder();
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        query.append("Select up.ProfessionalID"
                +", up.Forename"
                +", up.Surname"
                +", up.Email"
                +", up.Tel"
                +",up.ContractEnd"
                +", up.PIN"
                +" ");

        query.append("from tblUserProfessional up ");

        query.append("inner join tblUserProfessionalAccess upa on up.ProfessionalID"+
                "= upa.ProfessionalID"+" ");

        query.append("Where up.Active=1 AND contractEnd >='"+sdf.format(today)+"'");

        query.append("AND up.Active=1 AND upa.RbacTypeID = "+accessTypeID);

        // When excludeUserId is given, that professional is left out of the raw rows; null means
        // every matching professional is read.
        if(excludeUserId != null)
            query.append(" AND up.ProfessionalID <> "+excludeUserId);

        GenericRawResults<String[]> rawResults = professionalDao.queryRaw(query.toString());

        // the excluded user is still listed, but always first
        if(excludeUserId != null)
            professionals.add(findById(excludeUserId));

        // Rows are mapped in the same way as in getActiveDeviceUsers and appended after any entry
        // added above.
        for (String[] resultArray : rawResults) {
            int id = Integer.parseInt(resultArray[0]);

            String forename =  resultArray[1];

            String surname =  resultArray[2];

            String email =  resultArray[3];

            String phone =  resultArray[4];

            Date contractEnd = null;
            try {
                if(resultArray[5] != null)
                    contractEnd = sdf.parse(resultArray[5]);
            } catch (ParseException e) { }

            String pin = resultArray[6];

            professionals.add( new Professional(id, forename, surname,true,pin,email,contractEnd) );
        }

        rawResults.close();

        return professionals;
    }

    /**
     * Clears the change flag on the professionals getUpdatedProfessionals returned only.
     */
    public void clearUpdateFlags() throws SQLException {
        RuntimeExceptionDao<Professional,Integer> professionalDao = getDao();
        UpdateBuilder<Professional,Integer> qb = professionalDao.updateBuilder();
        qb.updateColumnValue("HasUpdate", false);
        // Limits the reset to ids in the inherited rowsReadForSync, so rows flagged by updatePin
        // but not held there keep HasUpdate true.
        qb.where().in(Professional.COLUMN_ID, rowsReadForSync);
        professionalDao.update(qb.prepare());
    }
}

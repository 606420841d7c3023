/*
 * Reads and writes patient rows. findByLocation lists the patients at an organisation location.
 * updatePhoto and updateDetails overwrite columns on one row chosen by PatientGUID and set
 * HasUpdate along with audit values. findNew and findUpdated pick flagged rows and pass them
 * through the inherited readForSync. clearUpdateFlags then resets HasUpdate only for the keys in
 * the inherited rowsReadForSync.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.Patient;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class PatientDao extends VersionedDao<Patient, String> {

    public PatientDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<Patient> getEntityClass() {
        return Patient.class;
    }

    @Override
    protected String getOrderColumn() {
        return "PatientGUID";
    }

    /**
     *
     * @param locationID ID of organisation location to get patients for.
     * @return List of patients whose organisation location matches the provided ID.
     */
    public List<Patient> findByLocation(final int locationID) throws SQLException {
        final RuntimeExceptionDao<Patient, String> dao = getDao();
        final QueryBuilder<Patient, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("OrganisationLocationID", locationID);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Assigns a photo to a patient ID.
     * @param patientID ID of patient.
     * @param bitmap Photo to assign to the patient.
     */
    public void updatePhoto(final String patientID, final Bitmap bitmap, final int userID) throws SQLException {
        // The null check runs before anything is compressed or written, so a missing photo leaves
        // the row untouched.
        if(bitmap == null) throw new IllegalArgumentException("Photo should be provided");
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 80 out of 100 trades some detail for a smaller blob. The bytes are built in
        // memory and stored whole in the Photo column.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        final RuntimeExceptionDao<Patient, String> dao = getDao();
        final UpdateBuilder<Patient, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("Photo", stream.toByteArray());
        updateBuilder.updateColumnValue("HasUpdate", true);
        updateBuilder.updateColumnValue("LastUpdatedBy", userID);
        updateBuilder.updateColumnValue("LastUpdatedOn", new Date());
        // An unknown patientID matches no row, so nothing is stored and no error is raised.
        updateBuilder.where().eq("PatientGUID", patientID);
        dao.update(updateBuilder.prepare());
    }

    /**
     * Writes the details a resident form edits onto the stored row, keeping its photo, location,
     * barcode and new flag, and flags the row for upload. Typed text goes in as arguments.
     */
    public void updateDetails(final Patient patient, final int userID) throws SQLException {
        final RuntimeExceptionDao<Patient, String> dao = getDao();
        final UpdateBuilder<Patient, String> updateBuilder = dao.updateBuilder();
        // SelectArg makes ORMLite bind the text as a ? parameter, so an apostrophe in a surname
        // does not break the statement. Numbers, booleans and the birth date are passed as plain
        // values.
        updateBuilder.updateColumnValue("Title", new SelectArg(patient.getTitle()));
        updateBuilder.updateColumnValue("Forename", new SelectArg(patient.getForename()));
        updateBuilder.updateColumnValue("Surname", new SelectArg(patient.getSurname()));
        updateBuilder.updateColumnValue("KnownAs", new SelectArg(patient.getKnownAs()));
        updateBuilder.updateColumnValue("BirthDate", patient.getBirthDate());
        updateBuilder.updateColumnValue("RoomNo", new SelectArg(patient.getRoom()));
        updateBuilder.updateColumnValue("PatientActiveStatusID", patient.getPatientStatus());
        updateBuilder.updateColumnValue("SelfMedicating", patient.isSelfMedicating());
        updateBuilder.updateColumnValue("Active", patient.isActive());
        updateBuilder.updateColumnValue("NHSNumber", patient.getNhsNumber());
        updateBuilder.updateColumnValue("Sex", new SelectArg(patient.getSex()));
        updateBuilder.updateColumnValue("SurgeryID", patient.getSurgeryId());
        updateBuilder.updateColumnValue("DoctorID", patient.getDoctorId());
        updateBuilder.updateColumnValue("SurgeryName", new SelectArg(patient.getSurgeryName()));
        updateBuilder.updateColumnValue("DoctorName", new SelectArg(patient.getDoctorName()));
        updateBuilder.updateColumnValue("HasUpdate", true);
        updateBuilder.updateColumnValue("LastUpdatedBy", userID);
        updateBuilder.updateColumnValue("LastUpdatedOn", new Date());
        // Only the columns listed here are written. The row is chosen by patient.getId(), so the
        // object must carry the stored GUID.
        updateBuilder.where().eq("PatientGUID", patient.getId());
        dao.update(updateBuilder.prepare());
    }

    public List<Patient> findUpdated() throws SQLException {
        final RuntimeExceptionDao<Patient, String> dao = getDao();
        final QueryBuilder<Patient, String> queryBuilder = dao.queryBuilder();
        // updatePhoto and updateDetails both set HasUpdate, so patients edited through either
        // method show up here.
        queryBuilder.where().eq("HasUpdate", true);
        return readForSync(dao.query(queryBuilder.prepare()));
    }

    /**
     * Marks the patients findNew and findUpdated returned as not having an update.
     */
    public void clearUpdateFlags() throws SQLException {
        final RuntimeExceptionDao<Patient, String> dao = getDao();
        final UpdateBuilder<Patient, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("HasUpdate", false);
        // Rows whose keys are not in rowsReadForSync keep HasUpdate true, and IsNew is not touched
        // here.
        updateBuilder.where().in(Patient.COLUMN_PATIENT_ID, rowsReadForSync);
        dao.update(updateBuilder.prepare());
    }

    @Override
    protected RuntimeExceptionDao<Patient, String> createDao(DatabaseHelper dbHelper) {
        // Database errors from this DAO come out as unchecked RuntimeException, while prepare
        // still throws SQLException.
        return dbHelper.getRuntimeExceptionDao(Patient.class);
    }

    public List<Patient> findNew() throws SQLException {
        final RuntimeExceptionDao<Patient, String> dao = getDao();
        final QueryBuilder<Patient, String> queryBuilder = dao.queryBuilder();
        Where<Patient, String> where = queryBuilder.where();
        where.eq("IsNew", true);
        return readForSync(dao.query(queryBuilder.prepare()));
    }

}

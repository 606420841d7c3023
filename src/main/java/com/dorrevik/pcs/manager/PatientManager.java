package com.dorrevik.pcs.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.database.dao2.PatientAllergyDao;
import com.dorrevik.pcs.database.dao2.PatientConditionDao;
import com.dorrevik.pcs.database.dao2.PatientDao;
import com.dorrevik.pcs.database.dao2.PatientObservationDao;
import com.dorrevik.pcs.database.dao2.PrescriberDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationScheduleDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationTempDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationTimeDao;
import com.dorrevik.pcs.database.dao3.ClinicalNoteDao;
import com.dorrevik.pcs.database.dao3.PatientAuditDao;
import com.dorrevik.pcs.database.dao3.RepeatMedicationAuditDao;
import com.dorrevik.pcs.database.dao3.RepeatMedicationAuditItemDao;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment.ChangeItem;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.PatientCondition;
import com.dorrevik.pcs.model.lookup.PatientObservation;
import com.dorrevik.pcs.model.lookup.Prescriber;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.model.transactional.PatientAudit;
import com.dorrevik.pcs.model.transactional.RepeatMedicationAudit;
import com.dorrevik.pcs.model.transactional.RepeatMedicationAuditItem;
import com.dorrevik.pcs.settings.AppPreferences;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Residents and their records: lists by due-now status, allergies, conditions, surgeries,
 * clinical notes, observations, photos, and saving a repeat medication with its audit.
 */
public class PatientManager {

    /**
     * Told how an asynchronous repeat medication save ended; called on the main thread.
     */
    public interface RepeatMedicationCallback {
        void onSuccess();

        void onFailure(Exception ex);
    }

    /**
     * Told how an asynchronous photo save ended; called on the main thread.
     */
    public interface ResidentPhotoListener {
        void onSuccess(Bitmap photo);

        void onFailure(Exception cause);
    }

    @Inject
    DueNowManager dueNowManager;
    @Inject
    ProfessionalManager professionalManager;
    @Inject
    AnalyticsLogger analyticsLogger;
    @Inject
    DatabaseHelperManager databaseHelperManager;

    private Context context;
    private PatientDao patientDao;
    private PatientAuditDao patientAuditDao;
    private PatientAllergyDao patientAllergyDao;
    private PatientConditionDao patientConditionDao;
    private PrescriberDao prescriberDao;
    private ClinicalNoteDao clinicalNoteDao;
    private PatientObservationDao patientObservationDao;
    private RepeatMedicationDao repeatMedicationDao;
    private RepeatMedicationTempDao repeatMedicationTempDao;
    private RepeatMedicationScheduleDao repeatMedicationScheduleDao;
    private RepeatMedicationTimeDao repeatMedicationTimeDao;
    private RepeatMedicationAuditDao repeatMedicationAuditDao;
    private RepeatMedicationAuditItemDao repeatMedicationAuditItemDao;

    public PatientManager(Context context) {
        // The application context is kept so that the manager does not hold on to an Activity.
        this.context = context.getApplicationContext();
        PCSApplication.getComponent(context).inject(this);

        patientDao = new PatientDao(context);
        patientAuditDao = new PatientAuditDao(context);
        patientAllergyDao = new PatientAllergyDao(context);
        patientConditionDao = new PatientConditionDao(context);
        prescriberDao = new PrescriberDao(context);
        clinicalNoteDao = new ClinicalNoteDao(context);
        patientObservationDao = new PatientObservationDao(context);
        repeatMedicationDao = new RepeatMedicationDao(context);
        repeatMedicationTempDao = new RepeatMedicationTempDao(context);
        repeatMedicationScheduleDao = new RepeatMedicationScheduleDao(context);
        repeatMedicationTimeDao = new RepeatMedicationTimeDao(context);
        repeatMedicationAuditDao = new RepeatMedicationAuditDao(context);
        repeatMedicationAuditItemDao = new RepeatMedicationAuditItemDao(context);
    }

    /**
     * The resident with its current due-now item set; null when no resident has this id.
     */
    public Patient getPatientByGuid(String patientId) {
        Patient patient = patientDao.findById(patientId);
        if (patient != null) {
            // The due-now item is worked out afresh on every lookup, from the resident's
            // medications.
            patient.setDueNow(getDueNow(patient));
        }
        return patient;
    }

    /**
     * Every resident of the current organisation location, inactive ones included.
     */
    public List<Patient> getPatients() {
        try {
            // The location is read from preferences on each call, so a change of location shows on
            // the next load.
            return patientDao.findByLocation(AppPreferences.getOrganisationLocation(context));
        } catch (SQLException e) {
            // SQL failures come back as an unchecked WrappedRuntimeException, as in the other
            // lookups here.
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Only the active residents of the current organisation location.
     */
    public List<Patient> getResidents() {
        List<Patient> residents = new ArrayList<Patient>();
        for (Patient patient : getPatients()) {
            if (patient.isActive()) {
                residents.add(patient);
            }
        }
        return residents;
    }

    /**
     * Active residents grouped by their due-now status, each with its due-now item set. A status
     * with no residents has no entry.
     */
    public Map<DueNowStatus, List<Patient>> getPatientsByDueNowStatus() {
        // HashMap keeps no order among statuses. Callers wanting a fixed order must walk
        // DueNowStatus themselves.
        Map<DueNowStatus, List<Patient>> residentMap = new HashMap<DueNowStatus, List<Patient>>();
        // getResidents rereads the location and filters out inactive residents on every call.
        for (Patient patient : getResidents()) {
            DueNowItem dueNow = getDueNow(patient);
            patient.setDueNow(dueNow);

            List<Patient> patients = residentMap.get(dueNow.getStatus());
            if (patients == null) {
                patients = new ArrayList<Patient>();
                residentMap.put(dueNow.getStatus(), patients);
            }
            patients.add(patient);
        }
        return residentMap;
    }

    /**
     * An absent resident is ABSENT. Otherwise the item of the medication whose status comes first
     * (due now, attempted, due later, manual) stands for the resident, and within that status the
     * one whose dose is due soonest; medications without a usable schedule do not count, and with
     * none left the resident has no medications.
     */
    private DueNowItem getDueNow(Patient patient) {
        if (patient.isAbsent()) {
            // Absent residents skip the medication lookup entirely.
            return new DueNowItem(DueNowStatus.ABSENT, null, null, null, false);
        }
        DueNowItem result = new DueNowItem();
        for (PatientMedication medication : dueNowManager.getMedications(patient.getId())) {
            DueNowItem item = medication.getDueNowItem();
            // Only items at MANUAL priority or above count. A higher priority replaces the current
            // pick. At equal status, an item with a due time replaces one without a due time, or
            // one due later. For example, a due-later item at 14:00, then a due-later item at
            // 09:00, then a due-now item at 16:00 leaves the due-now item; without the last one it
            // would be the 09:00 item. On equal times the first item seen is kept.
            if (item != null && item.getStatus().getPriority() >= DueNowStatus.MANUAL.getPriority()
                    && (item.getStatus().getPriority() > result.getStatus().getPriority()
                    || item.getStatus() == result.getStatus() && item.getNextDue() != null
                    && (result.getNextDue() == null || item.getNextDue().before(result.getNextDue())))) {
                result = item;
            }
        }
        return result;
    }

    /**
     * Adds the resident, or writes the form's details onto the stored one, with its allergies and
     * conditions and an add or update audit, in one transaction. Allergies and conditions added on
     * the form are stored against the resident unless removed again; stored ones keep their
     * archived flag.
     */
    public void savePatient(final Patient patient, final List<PatientAllergy> allergies, final List<PatientCondition> conditions, final int professionalId) {
        try {
            // Everything below runs in one ORMLite transaction, so a failure at any step rolls
            // back the resident, its allergies, its conditions and its audit together.
            TransactionManager.callInTransaction(databaseHelperManager.getDatabaseHelper(context).getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Whether this is an add is decided inside the transaction by looking the id
                    // up. The same flag picks the audit type below.
                    boolean adding = patientDao.findById(patient.getId()) == null;
                    if (adding) {
                        // Only a new row needs the editor set here; updateDetails is given
                        // professionalId itself.
                        patient.setLastUpdatedById(professionalId);
                        patientDao.insert(patient);
                    } else {
                        patientDao.updateDetails(patient, professionalId);
                    }

                    if (allergies != null) {
                        for (PatientAllergy allergy : allergies) {
                            // A non-temp allergy is a stored row and is written back as it is,
                            // archived flag included. A temp one that was added and then removed
                            // on the form is archived, so it is dropped without ever being stored.
                            if (!allergy.isTemp()) {
                                patientAllergyDao.update(allergy);
                            } else if (!allergy.getArchived()) {
                                // A fresh row is built from the description and VTM id only and
                                // tied to this resident. Other fields of the form's entry are not
                                // carried over.
                                patientAllergyDao.insert(new PatientAllergy(patient.getId(), allergy.getDescription(), allergy.getVTMId()));
                            }
                        }
                    }
                    if (conditions != null) {
                        for (PatientCondition condition : conditions) {
                            if (!condition.isTemp()) {
                                patientConditionDao.update(condition);
                            } else if (!condition.getArchived()) {
                                // As with allergies, only the description of a new condition is
                                // kept.
                                patientConditionDao.insert(new PatientCondition(patient.getId(), condition.getDescription()));
                            }
                        }
                    }

                    PatientAudit.PatientAuditType auditType = adding ? PatientAudit.PatientAuditType.ADD_PATIENT : PatientAudit.PatientAuditType.UPDATE_PATIENT;
                    patientAuditDao.insert(new PatientAudit(patient.getId(), auditType.getId(), professionalId, professionalId));
                    return null;
                }
            });
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    public List<PatientAllergy> getPatientAllergies(String patientId) {
        try {
            return patientAllergyDao.findActiveByPatient(patientId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    public List<PatientCondition> getConditions(String patientId) {
        try {
            return patientConditionDao.findActiveByPatient(patientId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * One entry per surgery, with only its name and id filled.
     */
    public List<Prescriber> getSurgeries() {
        try {
            return prescriberDao.getAllPrescribers();
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * The doctors of one surgery, with only their names and ids filled.
     */
    public List<Prescriber> getSurgeryDoctors(int surgeryId) {
        try {
            return prescriberDao.getPrescribersBySurgery(surgeryId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    public ClinicalNote getClinicalNote(String clinicalNoteId) {
        return clinicalNoteDao.findById(clinicalNoteId);
    }

    /**
     * Popup notes tied to no resident and no medication.
     */
    public List<ClinicalNote> getAllClinicalNotes() {
        try {
            return clinicalNoteDao.findUnlinked();
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Every listed note of the resident, log and popup, newest first.
     */
    public List<ClinicalNote> getClinicalNotes(String patientId) {
        try {
            return clinicalNoteDao.findByPatientGuid(patientId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Popup notes of the resident for this medication.
     */
    public List<ClinicalNote> getClinicalNotesForMedication(String patientId, PatientMedication medication) {
        try {
            return clinicalNoteDao.findByPatientAndRepeatMed(patientId, medication.getMedication().getId());
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Every listed note of one repeat medication, newest first.
     */
    public List<ClinicalNote> getClinicalNotesForMedication(String repeatMedicationId) {
        try {
            return clinicalNoteDao.findByRepeatMedGuid(repeatMedicationId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Popup notes of the resident that name no medication.
     */
    public List<ClinicalNote> getClinicalNotesForResident(String patientId) {
        try {
            return clinicalNoteDao.findActiveWithoutRepeatMed(patientId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * The id may name a resident or a repeat medication: the count is of the listed notes of
     * either.
     */
    public int getNoteCount(String id) {
        // Both queries always run. A resident id with 3 listed notes and no matching medication
        // notes gives 3 + 0 = 3.
        return getClinicalNotes(id).size() + getClinicalNotesForMedication(id).size();
    }

    /**
     * statusId is ClinicalNote.STATUS_ACTIVE for a log note or STATUS_ACTIVE_SHOW_ALL for a popup
     * note; a null medication gives a note on the resident alone.
     */
    public void addClinicalNote(int organisationId, String patientId, int professionalId, PatientMedication medication, int statusId, String text) {
        // A null medication stores the note with no repeat medication id.
        String repeatMedicationId = medication != null ? medication.getMedication().getId() : null;
        clinicalNoteDao.insert(new ClinicalNote(organisationId, patientId, professionalId, repeatMedicationId, statusId, text));
    }

    public void updateClinicalNote(String clinicalNoteId, int statusId, int professionalId) {
        try {
            clinicalNoteDao.updateStatus(clinicalNoteId, statusId, professionalId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * The note is kept with the deleted status, so the change is sent on the next sync.
     */
    public void deleteClinicalNote(String clinicalNoteId, int professionalId) {
        updateClinicalNote(clinicalNoteId, ClinicalNote.STATUS_DELETED, professionalId);
    }

    /**
     * A single-value reading is stored as the high value.
     */
    public void addPatientObservation(String patientId, int professionalId, int observationTypeId, float highValue, float lowValue, String comment) {
        patientObservationDao.insert(new PatientObservation(patientId, professionalId, observationTypeId, highValue, lowValue, comment));
    }

    /**
     * The resident's readings of one type, oldest first.
     */
    public List<PatientObservation> getPatientObservations(String patientId, int observationTypeId) {
        try {
            return patientObservationDao.findByPatientAndType(patientId, observationTypeId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Stores the photo file already written to the resident's ResidentPhotoCache file on the
     * resident for upload, in the background, then drops the old image from the photo cache.
     */
    public void savePhoto(final String patientId, final String photoPath, final int professionalId, final ResidentPhotoListener listener) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    Bitmap photo = BitmapFactory.decodeFile(photoPath);
                    patientDao.updatePhoto(patientId, photo, professionalId);
                    return photo;
                } catch (Exception e) {
                    // The exception travels as the result, which is why the result type is Object.
                    // onPostExecute tells a photo from a failure by its type.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Exception) {
                    listener.onFailure((Exception) result);
                } else {
                    // The cached image is dropped only after a successful save, and on the main
                    // thread, so the next load reads the new photo. A failure leaves the cache as
                    // it was.
                    ResidentPhotoCache.deletePhotoById(context, patientId);
                    listener.onSuccess((Bitmap) result);
                }
            }
        }.execute();
    }

    /**
     * Adds a drug: saves it with its new dosage, schedule and dose times and an add audit.
     */
    public void saveRepeatMedication(RepeatMedication repeatMedication, int professionalId, int witnessId, ArrayList<ChangeItem> changes, RepeatMedicationCallback callback) {
        // An added drug always writes its dosage, schedule and dose times.
        saveRepeatMedication(repeatMedication, professionalId, witnessId, changes, true, RepeatMedicationAudit.RepeatMedAuditType.ADD_DRUG, callback);
    }

    /**
     * Updates a drug with an update audit; the dosage, schedule and dose times are written
     * only when updateGraph is set.
     */
    public void saveRepeatMedication(RepeatMedication repeatMedication, int professionalId, int witnessId, ArrayList<ChangeItem> changes, boolean updateGraph, RepeatMedicationCallback callback) {
        saveRepeatMedication(repeatMedication, professionalId, witnessId, changes, updateGraph, RepeatMedicationAudit.RepeatMedAuditType.UPDATE_DRUG, callback);
    }

    /**
     * Runs in the background and in one transaction; each change becomes an item of the audit.
     */
    private void saveRepeatMedication(final RepeatMedication repeatMedication, final int professionalId, final int witnessId, final ArrayList<ChangeItem> changes,
                                      final boolean updateGraph, final RepeatMedicationAudit.RepeatMedAuditType auditType, final RepeatMedicationCallback callback) {
        // The save runs off the main thread. onPostExecute brings the outcome back to the main
        // thread for the callback.
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    TransactionManager.callInTransaction(databaseHelperManager.getDatabaseHelper(context).getConnectionSource(), new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            RepeatMedicationTemp temp = repeatMedication.getCurrentRepeatMedTemp();
                            if (updateGraph) {
                                // The schedule goes first, as the dosage row refers to it. An edited drug keeps
                                // its stored dosage row (and its schedule when unchanged), so rows are written
                                // by id, inserted or updated.
                                RepeatMedicationSchedule schedule = temp.getCurrentRepeatMedicationSchedule();
                                repeatMedicationScheduleDao.insertOrUpdateAll(Collections.singletonList(schedule));
                                repeatMedicationTempDao.insertOrUpdateAll(Collections.singletonList(temp));
                                if (schedule.getRepeatMedicationTimes() != null) {
                                    for (RepeatMedicationTime time : schedule.getRepeatMedicationTimes()) {
                                        // Each time is pointed at the schedule just written before
                                        // it is stored, so that it refers to that schedule row.
                                        time.setRepeatMedSchedule(schedule);
                                        repeatMedicationTimeDao.insertOrUpdateAll(Collections.singletonList(time));
                                    }
                                }
                            }
                            // Add and update share this path. Existence in the table decides
                            // insert or update, not the audit type.
                            if (repeatMedicationDao.findById(repeatMedication.getId()) == null) {
                                repeatMedicationDao.insert(repeatMedication);
                            } else {
                                repeatMedicationDao.update(repeatMedication);
                            }

                            // The audit refers to the dosage row in force, or to none when the
                            // medication has no current one.
                            RepeatMedicationAudit audit = new RepeatMedicationAudit(repeatMedication.getId(), auditType.getId(), professionalId, witnessId, temp != null ? temp.getId() : null);
                            // The audit is inserted before its items, because each item is built
                            // from audit.getId().
                            repeatMedicationAuditDao.insert(audit);
                            if (changes != null) {
                                for (ChangeItem change : changes) {
                                    repeatMedicationAuditItemDao.insert(new RepeatMedicationAuditItem(audit.getId(), change.getType(), change.getFrom(), change.getTo()));
                                }
                            }
                            return null;
                        }
                    });
                    return null;
                } catch (Exception e) {
                    // Any failure, including one that rolled back the transaction, comes back as
                    // the task result so that the callback receives it on the main thread. A null
                    // result means success.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(error);
                }
            }
        }.execute();
    }

    /**
     * Sets whether the medication needs a stock take, stamped with who changed it and when.
     */
    public void updateRepeatMedication(RepeatMedication repeatMedication, boolean needStockTake, int professionalId, Date date) {
        try {
            repeatMedicationDao.updateStockTake(repeatMedication, needStockTake, professionalId, date);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }
}

package com.dorrevik.pcs.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.database.dao.SimilarDrugsDao;
import com.dorrevik.pcs.database.dao2.DrugObservationDao;
import com.dorrevik.pcs.database.dao2.HomelyRemedyDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao3.ClinicalNoteDao;
import com.dorrevik.pcs.database.dao3.MarAdministrationDao;
import com.dorrevik.pcs.database.dao3.MarDrugChangeDao;
import com.dorrevik.pcs.database.dao3.MarStockDao;
import com.dorrevik.pcs.database.dao3.MedicationAdministrationDao;
import com.dorrevik.pcs.database.dao3.MedicationMissingDao;
import com.dorrevik.pcs.database.dao3.MedicationPaperDao;
import com.dorrevik.pcs.manager.administration.Administration;
import com.dorrevik.pcs.manager.administration.errors.AdministrationLoadException;
import com.dorrevik.pcs.manager.administration.errors.AdministrationSaveException;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.exception.CapacityException;
import com.dorrevik.pcs.manager.exception.StockLevelException;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.manager.medication.HomelyRemedyMedication;
import com.dorrevik.pcs.manager.medication.MedicationItem;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.manager.pot.ConfirmPotTask;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.DrugObservation;
import com.dorrevik.pcs.model.lookup.HomelyRemedy;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.model.transactional.MarAdministration;
import com.dorrevik.pcs.model.transactional.MarDrugChange;
import com.dorrevik.pcs.model.transactional.MarStock;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.model.transactional.MedicationMissing;
import com.dorrevik.pcs.model.transactional.MedicationPaper;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.util.ProfessionalUtils;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * A resident's medicines: the medication pot and its confirmation, not-given records, homely
 * remedies, next-due adjustments, paper MAR periods and rounds, and missing entries.
 */
public class MedicationManager {

    /**
     * Told how an asynchronous schedule change ended; called on the main thread.
     */
    public interface MedicationManagerCallback {
        void onSuccess();

        void onFailure(Exception e);
    }

    /**
     * Told how many medications a paper round set to paper, or why it failed; called on the main
     * thread.
     */
    public interface PaperRoundCallback {
        void onSuccess(int updatedCount);

        void onFailure(Exception e);
    }

    /**
     * Actions logged through logAction, each under its analytics event name.
     */
    public enum ActionType {
        MEDICATION_MANUAL_BOOK_IN("Medication Manual Book In");

        private String eventName;

        ActionType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /**
     * One item in the pot: its administration and how it is to be recorded.
     */
    private static class PotEntry {
        Administration administration;
        Integer professionalId;
        Integer witnessId;
        String barcode;
        Date date;
        boolean whenRequired;
    }

    @Inject
    DueNowManager dueNowManager;
    @Inject
    StockManager stockManager;
    @Inject
    ProfessionalManager professionalManager;
    @Inject
    PatientManager patientManager;
    @Inject
    DictionaryManager dictionaryManager;
    @Inject
    AnalyticsLogger analyticsLogger;
    @Inject
    DatabaseHelperManager databaseHelperManager;

    private Context context;
    private RepeatMedicationDao repeatMedicationDao;
    private HomelyRemedyDao homelyRemedyDao;
    private DrugObservationDao drugObservationDao;
    private SimilarDrugsDao similarDrugsDao;
    private ClinicalNoteDao clinicalNoteDao;
    private MedicationAdministrationDao medicationAdministrationDao;
    private MedicationMissingDao medicationMissingDao;
    private MedicationPaperDao medicationPaperDao;
    private MarAdministrationDao marAdministrationDao;
    private MarDrugChangeDao marDrugChangeDao;
    private MarStockDao marStockDao;

    /**
     * The pot is kept in memory, one at a time, in the order items were added.
     */
    private Map<String, PotEntry> pot = new LinkedHashMap<String, PotEntry>();

    public MedicationManager(Context context) {
        this.context = context.getApplicationContext();
        PCSApplication.getComponent(context).inject(this);

        repeatMedicationDao = new RepeatMedicationDao(context);
        homelyRemedyDao = new HomelyRemedyDao(context);
        drugObservationDao = new DrugObservationDao(context);
        similarDrugsDao = new SimilarDrugsDao(context);
        clinicalNoteDao = new ClinicalNoteDao(context);
        medicationAdministrationDao = new MedicationAdministrationDao(context);
        medicationMissingDao = new MedicationMissingDao(context);
        medicationPaperDao = new MedicationPaperDao(context);
        marAdministrationDao = new MarAdministrationDao(context);
        marDrugChangeDao = new MarDrugChangeDao(context);
        marStockDao = new MarStockDao(context);
    }

    public DueNowManager getDueNowManager() {
        return dueNowManager;
    }

    /**
     * The resident's active medications grouped by due-now status; a status with none has no
     * entry.
     */
    public Map<DueNowStatus, List<PatientMedication>> getMedicationsByStatus(String patientId) {
        Map<DueNowStatus, List<PatientMedication>> medicationMap = new HashMap<DueNowStatus, List<PatientMedication>>();
        for (PatientMedication medication : dueNowManager.getMedications(patientId)) {
            DueNowStatus status = medication.getDueNowItem().getStatus();
            List<PatientMedication> medications = medicationMap.get(status);
            if (medications == null) {
                medications = new ArrayList<PatientMedication>();
                medicationMap.put(status, medications);
            }
            medications.add(medication);
        }
        return medicationMap;
    }

    /**
     * Active medications managed by PCS that are given on a schedule.
     */
    public int getPcsCount(String patientId) {
        int count = 0;
        for (PatientMedication medication : dueNowManager.getMedications(patientId)) {
            if (medication.getMedication().getManagedBy() == RepeatMedication.MANAGED_BY_PCS
                    && medication.getDueNowItem().getStatus() != DueNowStatus.MANUAL) {
                count++;
            }
        }
        return count;
    }

    /**
     * Active medications given when required rather than on a schedule.
     */
    public int getManualCount(String patientId) {
        int count = 0;
        for (PatientMedication medication : dueNowManager.getMedications(patientId)) {
            if (medication.getDueNowItem().getStatus() == DueNowStatus.MANUAL) {
                count++;
            }
        }
        return count;
    }

    /**
     * The home's homely remedies followed by the resident's medications managed as homely
     * remedies.
     */
    public Collection<MedicationItem> getHomelyRemedies(String patientId) {
        List<MedicationItem> items = new ArrayList<MedicationItem>();
        for (HomelyRemedy remedy : homelyRemedyDao.findAll()) {
            items.add(new HomelyRemedyMedication(remedy));
        }
        for (PatientMedication medication : dueNowManager.getMedications(patientId)) {
            if (medication.getMedication().getManagedBy() == RepeatMedication.MANAGED_BY_HOMELY_REMEDY) {
                items.add(medication);
            }
        }
        return items;
    }

    public HomelyRemedyMedication getHomelyRemedy(int homelyRemedyId) {
        return new HomelyRemedyMedication(homelyRemedyDao.findById(homelyRemedyId));
    }

    /**
     * When the resident was last given this homely remedy; null if never.
     */
    public Date getHomelyRemedyDate(int homelyRemedyId, String patientId) {
        try {
            MedicationAdministration last = medicationAdministrationDao.findLastGivenHomelyRemedy(patientId, homelyRemedyId);
            return last != null ? last.getDateGiven() : null;
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * The observation to take before giving this item's drug; null when none is set.
     */
    public DrugObservation getObservation(MedicationItem item) {
        try {
            return drugObservationDao.findByVtmId(item.getPrescribedItem().getVTMId());
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * The drugs the resident is taking now that are marked as similar to the given drug.
     */
    public List<PrescribedItem> findSimilarItems(PrescribedItem item, String patientId) {
        List<PrescribedItem> current = new ArrayList<PrescribedItem>();
        List<Integer> drugIds = new ArrayList<Integer>();
        for (PatientMedication medication : dueNowManager.getMedications(patientId)) {
            current.add(medication.getPrescribedItem());
            drugIds.add(medication.getPrescribedItem().getDrugID());
        }

        List<PrescribedItem> similar = new ArrayList<PrescribedItem>();
        try {
            List<Integer> similarIds = similarDrugsDao.findSimilarDrugIds(item.getDrugID(), drugIds);
            for (PrescribedItem prescribedItem : current) {
                if (similarIds.contains(prescribedItem.getDrugID()) && !similar.contains(prescribedItem)) {
                    similar.add(prescribedItem);
                }
            }
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
        return similar;
    }

    /**
     * Logs the action to analytics with the resident, the professional and the medication.
     */
    public void logAction(String patientId, int professionalId, String repeatMedicationId, String details, ActionType actionType) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("PatientGUID", patientId);
        data.put("ProfessionalID", professionalId);
        data.put("RepeatMedGUID", repeatMedicationId);
        data.put("Details", details);
        analyticsLogger.logEventWithData(actionType.getEventName(), data);
    }

    // region MAR

    /**
     * The resident's administrations as the MAR chart shows them.
     */
    public List<MarAdministration> getMarAdministrations(String patientId) {
        return marAdministrationDao.getDao().queryForEq(MarAdministration.COLUMN_PATIENT_GU_ID, new SelectArg(patientId));
    }

    /**
     * The changes made to one repeat medication, as the MAR chart shows them.
     */
    public List<MarDrugChange> getMarDrugChanges(String repeatMedicationId) {
        return marDrugChangeDao.getDao().queryForEq(MarDrugChange.COLUMN_REPEAT_MEDICATION_ID, new SelectArg(repeatMedicationId));
    }

    /**
     * The stock entries of one repeat medication, as the MAR chart shows them.
     */
    public List<MarStock> getMarStock(String repeatMedicationId) {
        return marStockDao.getDao().queryForEq(MarStock.COLUMN_REPEAT_MEDICATION_ID, new SelectArg(repeatMedicationId));
    }

    // endregion

    // region Pot

    /**
     * Every pot administration by item key, in the order added.
     */
    public Map<String, Administration> getPotAdministrations() {
        Map<String, Administration> administrations = new LinkedHashMap<String, Administration>();
        for (Map.Entry<String, PotEntry> entry : pot.entrySet()) {
            administrations.put(entry.getKey(), entry.getValue().administration);
        }
        return administrations;
    }

    public Collection<Administration> getPotItems() {
        return getPotAdministrations().values();
    }

    /**
     * The item's administration in the pot; null when it is not in the pot.
     */
    public Administration getPotAdministration(MedicationItem item) {
        PotEntry entry = pot.get(item.getKey());
        return entry != null ? entry.administration : null;
    }

    /**
     * True when a dose of this repeat medication is in the pot.
     */
    public boolean isDrugInPot(String repeatMedicationId) {
        for (PotEntry entry : pot.values()) {
            MedicationItem item = entry.administration.getScheduledDose();
            if (item instanceof PatientMedication && ((PatientMedication) item).getMedication().getId().equals(repeatMedicationId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts a dose of the item in the pot. A when-required dose is recorded with no required time;
     * otherwise the given date, or the time the pot is confirmed.
     *
     * @throws AdministrationLoadException when the item is already in the pot
     */
    public void addToNewPot(String patientId, int professionalId, MedicationItem item, Float dose, Integer witnessId, String barcode, Date date,
                            boolean whenRequired, boolean skipCapacityCheck, boolean stockUnderZeroConfirmed)
            throws AdministrationLoadException, CapacityException, StockLevelException {
        if (pot.containsKey(item.getKey())) {
            throw new AdministrationLoadException();
        }
        checkDose(patientId, item, dose, skipCapacityCheck, stockUnderZeroConfirmed);

        PotEntry entry = new PotEntry();
        entry.administration = new Administration(item);
        entry.administration.setDose(dose);
        entry.administration.setGiven(true);
        entry.professionalId = professionalId;
        entry.witnessId = witnessId;
        entry.barcode = barcode;
        entry.date = date;
        entry.whenRequired = whenRequired;
        pot.put(item.getKey(), entry);
    }

    /**
     * Replaces the dose of an item already in the pot, keeping its barcode, date and
     * when-required flag.
     *
     * @throws AdministrationSaveException when the item is not in the pot
     */
    public void addToPot(String patientId, int professionalId, MedicationItem item, Float dose, Integer witnessId,
                         boolean skipCapacityCheck, boolean stockUnderZeroConfirmed)
            throws AdministrationSaveException, CapacityException, StockLevelException {
        PotEntry entry = pot.get(item.getKey());
        if (entry == null) {
            throw new AdministrationSaveException();
        }
        checkDose(patientId, item, dose, skipCapacityCheck, stockUnderZeroConfirmed);

        entry.administration.setDose(dose);
        entry.professionalId = professionalId;
        entry.witnessId = witnessId;
    }

    /**
     * Puts a not-given record of the item in the pot, for the dose due at dueDate.
     *
     * @throws AdministrationLoadException when the item is already in the pot
     */
    public void addToPot(MedicationItem item, NotGivenReason reason, Date dueDate, boolean given, Float quantity) throws AdministrationLoadException {
        if (pot.containsKey(item.getKey())) {
            throw new AdministrationLoadException();
        }
        PotEntry entry = new PotEntry();
        entry.administration = new Administration(item);
        entry.administration.setNotGivenReason(reason);
        entry.administration.setGiven(given);
        entry.administration.setAmount(quantity);
        entry.date = dueDate;
        pot.put(item.getKey(), entry);
    }

    /**
     * Records a reason against an item already in the pot; given tells whether its dose was
     * already dispensed.
     *
     * @throws AdministrationSaveException when the item is not in the pot
     */
    public void updatePotItem(MedicationItem item, NotGivenReason reason, Boolean given, Float quantity, boolean checked) throws AdministrationSaveException {
        PotEntry entry = pot.get(item.getKey());
        if (entry == null) {
            throw new AdministrationSaveException();
        }
        entry.administration.setNotGivenReason(reason);
        entry.administration.setGiven(given);
        entry.administration.setAmount(quantity);
        entry.administration.setChecked(checked);
    }

    /**
     * Asks whether the resident's other due medications should be marked as asleep too; only when
     * nothing is in the pot yet.
     */
    public boolean shouldPromptDueNowAsAsleep() {
        return pot.isEmpty();
    }

    /**
     * A dose above the item's maximum quantity or maximum safe amount per day, or a homely remedy
     * given again within its interval, exceeds capacity. A dose above a tracked stock level needs
     * the caller to have confirmed it.
     */
    private void checkDose(String patientId, MedicationItem item, float dose, boolean skipCapacityCheck, boolean stockUnderZeroConfirmed)
            throws CapacityException, StockLevelException {
        if (!skipCapacityCheck) {
            if ((item.getMaxQuantity() > 0 && dose > item.getMaxQuantity())
                    || (item.getMaxSafePerDay2() > 0 && dose > item.getMaxSafePerDay2())) {
                throw new CapacityException();
            }
            if (item instanceof HomelyRemedyMedication) {
                HomelyRemedy remedy = ((HomelyRemedyMedication) item).getRemedy();
                Date lastGiven = getHomelyRemedyDate(remedy.getId(), patientId);
                if (lastGiven != null && !remedy.isLADPLusIntervalBeforeNow(new Date(), lastGiven)) {
                    throw new CapacityException();
                }
            }
        }
        Float stockLevel = item.getStockLevel();
        if (!stockUnderZeroConfirmed && stockLevel != null && dose > stockLevel) {
            throw new StockLevelException(stockLevel);
        }
    }

    /**
     * Records every item of the pot for the resident in one transaction, in the background: a
     * given dose takes its amount off stock, a not-given one its amount, or its dose when already
     * dispensed. Each due medication left out of the pot (pendingIncidents) becomes a missing
     * entry. The pot is emptied once recorded. mainSuccess is not needed to record the pot.
     */
    public void confirmPot(final int professionalId, final String patientId, boolean mainSuccess, final List<PatientMedication> pendingIncidents,
                           final ConfirmPotTask.Callback callback) {
        final List<PotEntry> entries = new ArrayList<PotEntry>(pot.values());

        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    TransactionManager.callInTransaction(databaseHelperManager.getDatabaseHelper(context).getConnectionSource(), new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            Date now = new Date();
                            for (PotEntry entry : entries) {
                                recordPotEntry(patientId, professionalId, entry, now);
                            }
                            if (pendingIncidents != null) {
                                for (PatientMedication medication : pendingIncidents) {
                                    recordMissing(patientId, professionalId, medication, now);
                                }
                            }
                            return null;
                        }
                    });
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                if (error == null) {
                    for (PotEntry entry : entries) {
                        pot.remove(entry.administration.getScheduledDose().getKey());
                    }
                    callback.onPotConfirmed();
                } else {
                    callback.onPotConfirmFailed(error);
                }
            }
        }.execute();
    }

    private void recordPotEntry(String patientId, int confirmedBy, PotEntry entry, Date now) throws SQLException {
        Administration administration = entry.administration;
        MedicationItem item = administration.getScheduledDose();
        int professionalId = entry.professionalId != null ? entry.professionalId : confirmedBy;
        Date dateRequired = entry.whenRequired ? null : (entry.date != null ? entry.date : now);

        MedicationAdministration record;
        float stockTaken;
        if (administration.getNotGivenReason() == null) {
            record = recordAdministration(patientId, item, professionalId, entry.witnessId, entry.barcode, false, null,
                    dateRequired, now, administration.getDose(), now);
            stockTaken = administration.getDose();
        } else {
            record = recordAdministration(patientId, item, professionalId, entry.witnessId, entry.barcode, true, administration.getNotGivenReason().getId(),
                    dateRequired, now, administration.getAmount(), now);
            stockTaken = administration.isGiven() ? administration.getDose() : administration.getAmount();
        }

        if (item instanceof PatientMedication) {
            PatientMedication medication = (PatientMedication) item;
            repeatMedicationDao.updateAdministration(medication.getMedication(), record, professionalId, now);
            takeStock(medication, record, professionalId, entry.witnessId, entry.barcode, stockTaken, now);
        }
    }

    /**
     * The missed dose is the one the medication's due-now item was due at; a dose already missing
     * keeps its one open entry.
     */
    private void recordMissing(String patientId, int professionalId, PatientMedication medication, Date now) {
        DueNowItem dueNow = medication.getDueNowItem();
        Date missedDate = dueNow != null && dueNow.getNextDue() != null ? dueNow.getNextDue() : now;
        if (!medicationMissingDao.findOutstanding(medication.getMedication().getId(), missedDate).isEmpty()) {
            return;
        }
        DrugFormulation formulation = medication.getMedication().getCurrentRepeatMedTemp().getFormulation();

        medicationMissingDao.insert(new MedicationMissing(medication.getUnitOfAdministration(), medication.getMedication().getId(), missedDate,
                MedicationMissing.STATUS_GENUINE_MISSING, AppPreferences.getOrganisationLocation(context), null, professionalId,
                medication.getSchedule() != null ? medication.getSchedule().getId() : null, formulation, formulation != null ? formulation.getId() : 0, medication.getWrittenAs2(),
                patientId, now));
    }

    // endregion

    /**
     * Stores one administration of the item and closes the missing entries of its dose; the
     * repeat medication is not pointed at it here.
     */
    private MedicationAdministration recordAdministration(String patientId, MedicationItem item, int professionalId, Integer witnessId, String barcode,
                                                          boolean notGiven, Integer reasonId, Date dateRequired, Date dateGiven, float quantity, Date now) {
        MedicationAdministration administration = newAdministration(patientId, item, professionalId, witnessId, barcode, notGiven, reasonId,
                dateRequired, dateGiven, quantity, now);
        medicationAdministrationDao.insert(administration);
        marAdministrationDao.insert(new MarAdministration(administration, ProfessionalUtils.getFullNameOrEmpty(professionalManager.getProfessional(professionalId)), item.getUnitOfAdministration()));
        if (administration.getRepeatMedication() != null && dateRequired != null) {
            for (MedicationMissing missing : medicationMissingDao.findOutstanding(administration.getRepeatMedication(), dateRequired)) {
                closeMissing(missing, administration, professionalId, now);
            }
        }
        return administration;
    }

    private MedicationAdministration newAdministration(String patientId, MedicationItem item, int professionalId, Integer witnessId, String barcode,
                                                       boolean notGiven, Integer reasonId, Date dateRequired, Date dateGiven, float quantity, Date now) {
        String repeatMedicationId = null;
        String scheduleId = null;
        Integer homelyRemedyId = null;
        boolean approvalRequired = false;
        if (item instanceof PatientMedication) {
            PatientMedication medication = (PatientMedication) item;
            repeatMedicationId = medication.getMedication().getId();
            scheduleId = medication.getSchedule() != null ? medication.getSchedule().getId() : null;
            approvalRequired = medication.getMedication().isApprovalRequired();
        } else if (item instanceof HomelyRemedyMedication) {
            homelyRemedyId = ((HomelyRemedyMedication) item).getRemedy().getId();
        }

        return new MedicationAdministration(0, patientId, professionalId, barcode, notGiven, reasonId,
                dateRequired, dateGiven, repeatMedicationId, homelyRemedyId, scheduleId, item.getMaxQuantity(), quantity, witnessId,
                approvalRequired, true, false, now, professionalId, now, professionalId, now);
    }

    /**
     * Takes the amount off a medication whose stock is tracked.
     */
    private void takeStock(PatientMedication medication, MedicationAdministration administration, int professionalId, Integer witnessId,
                           String barcode, float quantity, Date now) {
        if (quantity > 0 && medication.getStockLevel() != null) {
            RepeatMedication repeatMedication = medication.getMedication();
            stockManager.saveMedicationStock(professionalId, witnessId, administration.getId(), repeatMedication, barcode, quantity, now,
                    MedicationStock.FromWhere.MEDICATION_ADMINISTRATION, stockManager.getRunningStockBalance(repeatMedication) - quantity, null, 0, true);
        }
    }

    // region Next due

    /**
     * Moves the medication's next dose to nextDue: a record required at nextDue covers the doses
     * before it.
     */
    public void adjustNextDue(final String patientId, final Integer professionalId, final PatientMedication medication, final Date nextDue,
                              MedicationManagerCallback callback) {
        runInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                recordAdjustment(patientId, professionalId, medication, nextDue, nextDue);
                return null;
            }
        }, callback);
    }

    /**
     * Records a patch as removed now, with the note on the medication.
     */
    public void adjustNextDue(final String patientId, final Integer professionalId, final PatientMedication medication, final String noteText,
                              MedicationManagerCallback callback) {
        runInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                int createdBy = professionalId != null ? professionalId : 0;
                clinicalNoteDao.insert(new ClinicalNote(AppPreferences.getOrganisationId(context), patientId, createdBy,
                        medication.getMedication().getId(), ClinicalNote.STATUS_ACTIVE, noteText));
                recordAdjustment(patientId, professionalId, medication, new Date(), null);
                return null;
            }
        }, callback);
    }

    /**
     * Stores a record of nothing given, required at the given date, as the medication's last
     * administration; dontGiveLaterDate, when set, is the date the next dose waits for.
     */
    private void recordAdjustment(String patientId, Integer professionalId, PatientMedication medication, Date dateRequired, Date dontGiveLaterDate) throws SQLException {
        int recordedBy = professionalId != null ? professionalId : 0;
        Date now = new Date();
        MedicationAdministration record = newAdministration(patientId, medication, recordedBy, null, null, false, null, dateRequired, null, 0, now);
        record.setDontGiveLaterDate(dontGiveLaterDate);
        medicationAdministrationDao.insert(record);
        marAdministrationDao.insert(new MarAdministration(record, ProfessionalUtils.getFullNameOrEmpty(professionalManager.getProfessional(recordedBy)), medication.getUnitOfAdministration()));
        repeatMedicationDao.updateAdministration(medication.getMedication(), record, recordedBy, now);
    }

    private void runInBackground(final Callable<Void> work, final MedicationManagerCallback callback) {
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    work.call();
                    return null;
                } catch (Exception e) {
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

    // endregion

    // region Paper MAR

    /**
     * Records each of the medication's doses from one time to the other as given on the paper MAR.
     */
    public void setMedicationToPaper(String repeatMedicationId, Date from, Date to, int professionalId) {
        PatientMedication medication = dueNowManager.getPatientMedication(repeatMedicationId);
        if (medication != null) {
            setToPaper(medication, from, to, getPaperMarReasonId(), professionalId);
        }
    }

    /**
     * Sets each of the resident's active medications to paper for the period.
     */
    public void setPatientToPaper(String patientId, Date from, Date to, int professionalId) {
        Integer reasonId = getPaperMarReasonId();
        for (PatientMedication medication : dueNowManager.getMedications(patientId)) {
            setToPaper(medication, from, to, reasonId, professionalId);
        }
    }

    /**
     * Sets every active resident's medications to paper for the period.
     */
    public void setAllToPaper(Date from, Date to, int professionalId) {
        for (Patient patient : dueNowManager.getPatients()) {
            setPatientToPaper(patient.getId(), from, to, professionalId);
        }
    }

    /**
     * A not-given record with the paper MAR reason for each dose time in the period that has no
     * record yet, on days the schedule does not exclude. The latest record already due becomes the
     * medication's last administration, unless its last record is later.
     */
    private void setToPaper(PatientMedication medication, Date from, Date to, Integer reasonId, int professionalId) {
        RepeatMedicationSchedule schedule = medication.getSchedule();
        if (schedule == null || schedule.getRepeatMedicationTimes() == null) {
            return;
        }
        String patientId = medication.getMedication().getPatientGuId();
        Date now = new Date();
        MedicationAdministration lastDue = null;

        Calendar day = Calendar.getInstance();
        day.setTime(from);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (!day.getTime().after(to)) {
            if (!schedule.isExcludedDay(day.getTime())) {
                for (RepeatMedicationTime time : schedule.getRepeatMedicationTimes()) {
                    if (time.getScheduleTime() == null) {
                        continue;
                    }
                    Calendar timeOfDay = Calendar.getInstance();
                    timeOfDay.setTime(time.getScheduleTime());
                    Calendar dose = (Calendar) day.clone();
                    dose.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
                    dose.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
                    if (!dose.getTime().before(from) && !dose.getTime().after(to)
                            && medicationAdministrationDao.findForDose(medication.getMedication().getId(), dose.getTime()) == null) {
                        MedicationAdministration record = recordAdministration(patientId, medication, professionalId, null, null, true, reasonId,
                                dose.getTime(), null, 0, now);
                        if (!dose.getTime().after(now) && (lastDue == null || dose.getTime().after(lastDue.getDateRequired()))) {
                            lastDue = record;
                        }
                    }
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (lastDue != null) {
            updateAdministrationIfLater(medication, lastDue, professionalId, now);
        }
    }

    /**
     * Points the medication at the record when the record's dose is later than its last record's;
     * an adjusted next due or a later dose stays its last record.
     */
    private void updateAdministrationIfLater(PatientMedication medication, MedicationAdministration record, int professionalId, Date now) {
        Date lastTime = dueNowManager.getRecordTime(medication.getMedication().getLastMedicationAdministration());
        if (lastTime == null || record.getDateRequired().after(lastTime)) {
            try {
                repeatMedicationDao.updateAdministration(medication.getMedication(), record, professionalId, now);
            } catch (SQLException e) {
                throw new WrappedRuntimeException(e);
            }
        }
    }

    /**
     * Sets the current round to paper in the background: every medication due now for an active
     * resident gets a not-given record with the paper MAR reason, and the round is stored with the
     * professional, the witness and the number of medications.
     */
    public void setPaperRound(final int professionalId, final int witnessId, final PaperRoundCallback callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return TransactionManager.callInTransaction(databaseHelperManager.getDatabaseHelper(context).getConnectionSource(), new Callable<Integer>() {
                        @Override
                        public Integer call() throws Exception {
                            Integer reasonId = getPaperMarReasonId();
                            Date now = new Date();
                            Date from = now;
                            int count = 0;
                            for (Patient patient : dueNowManager.getPatients()) {
                                for (PatientMedication medication : dueNowManager.getMedications(patient.getId())) {
                                    DueNowItem dueNow = medication.getDueNowItem();
                                    if (dueNow.getStatus() == DueNowStatus.DUE_NOW) {
                                        Date due = dueNow.getNextDue() != null ? dueNow.getNextDue() : now;
                                        MedicationAdministration record = recordAdministration(patient.getId(), medication, professionalId, witnessId, null,
                                                true, reasonId, due, null, 0, now);
                                        repeatMedicationDao.updateAdministration(medication.getMedication(), record, professionalId, now);
                                        if (due.before(from)) {
                                            from = due;
                                        }
                                        count++;
                                    }
                                }
                            }
                            if (count > 0) {
                                medicationPaperDao.insert(new MedicationPaper(from, now, professionalId, witnessId, 1, count, now));
                            }
                            return count;
                        }
                    });
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Exception) {
                    callback.onFailure((Exception) result);
                } else {
                    callback.onSuccess((Integer) result);
                }
            }
        }.execute();
    }

    /**
     * The id of the paper MAR not-given reason; null when the dictionary has none.
     */
    private Integer getPaperMarReasonId() {
        for (NotGivenReason reason : dictionaryManager.getNotGivenReasons()) {
            if (reason.isPaperMar()) {
                return reason.getId();
            }
        }
        return null;
    }

    // endregion

    // region Missing entries

    /**
     * The resident's missing entries still to be accounted for, oldest first.
     */
    public List<MedicationMissing> getMissingEntriesForResident(String patientId) {
        List<MedicationMissing> entries = new ArrayList<MedicationMissing>();
        for (MedicationMissing missing : getOutstandingMissing(AppPreferences.getOrganisationLocation(context))) {
            if (patientId.equals(missing.getPatientId())) {
                entries.add(missing);
            }
        }
        return entries;
    }

    /**
     * The missing entries still to be accounted for that were missed on the given day, oldest
     * first.
     */
    public List<MedicationMissing> getMissingEntriesForDate(Date date) {
        Date day = startOfDay(date);
        List<MedicationMissing> entries = new ArrayList<MedicationMissing>();
        for (MedicationMissing missing : getOutstandingMissing(AppPreferences.getOrganisationLocation(context))) {
            if (day.equals(startOfDay(missing.getMissedDate()))) {
                entries.add(missing);
            }
        }
        return entries;
    }

    /**
     * How many entries each resident has still to account for, in order of their oldest entry.
     */
    public Map<Patient, Long> getMissingTotalsByPatient(int organisationLocationId) {
        Map<Patient, Long> totals = new LinkedHashMap<Patient, Long>();
        Map<String, Patient> patients = new HashMap<String, Patient>();
        for (MedicationMissing missing : getOutstandingMissing(organisationLocationId)) {
            Patient patient = patients.get(missing.getPatientId());
            if (patient == null) {
                patient = patientManager.getPatientByGuid(missing.getPatientId());
                patients.put(missing.getPatientId(), patient);
            }
            Long total = totals.get(patient);
            totals.put(patient, total != null ? total + 1 : 1L);
        }
        return totals;
    }

    /**
     * How many entries are still to be accounted for on each day, oldest day first.
     */
    public Map<Date, Long> getMissingTotalsByDate(int organisationLocationId) {
        Map<Date, Long> totals = new LinkedHashMap<Date, Long>();
        for (MedicationMissing missing : getOutstandingMissing(organisationLocationId)) {
            Date day = startOfDay(missing.getMissedDate());
            Long total = totals.get(day);
            totals.put(day, total != null ? total + 1 : 1L);
        }
        return totals;
    }

    /**
     * Records what happened to the missed dose: given with amountGiven, or not given with reasonId,
     * unless the dose has a record already; the record becomes the medication's last only when it
     * is later than its last one. Unless the dose has no record and its medication is not stored,
     * the entry is marked complete and linked to the record.
     */
    public void accountMissingEntry(MedicationMissing missing, int professionalId, Integer reasonId, Float amountGiven) {
        Date now = new Date();
        PatientMedication medication = dueNowManager.getPatientMedication(missing.getRepeatMedicationId());
        boolean notGiven = amountGiven == null;
        float quantity = notGiven ? 0 : amountGiven;

        MedicationAdministration record = medicationAdministrationDao.findForDose(missing.getRepeatMedicationId(), missing.getMissedDate());
        if (record == null) {
            if (medication == null) {
                return;
            }
            record = recordAdministration(missing.getPatientId(), medication, professionalId, null, null, notGiven, reasonId,
                    missing.getMissedDate(), now, quantity, now);
            updateAdministrationIfLater(medication, record, professionalId, now);
            takeStock(medication, record, professionalId, null, null, quantity, now);
        }
        closeMissing(missing, record, professionalId, now);
    }

    /**
     * Marks the entry complete, linked to the record of its dose; an entry not yet sent goes as
     * new only.
     */
    private void closeMissing(MedicationMissing missing, MedicationAdministration record, int professionalId, Date now) {
        missing.setMedicationAdministrationID(record.getId());
        missing.setStatusID(MedicationMissing.STATUS_COMPLETE);
        missing.setLastUpdatedOn(now);
        missing.setLastUpdatedById(professionalId);
        missing.setHasUpdate(!missing.isNew());
        medicationMissingDao.update(missing);
    }

    /**
     * The entries still to be accounted for at the location.
     */
    public List<MedicationMissing> getOutstandingMissing(int organisationLocationId) {
        try {
            return medicationMissingDao.findOutstanding(organisationLocationId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    private static Date startOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    // endregion
}

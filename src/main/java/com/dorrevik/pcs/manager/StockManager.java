package com.dorrevik.pcs.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.database.dao2.PackagedItemDao;
import com.dorrevik.pcs.database.dao2.PatientDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao3.IgnoredLowStockDao;
import com.dorrevik.pcs.database.dao3.MarStockDao;
import com.dorrevik.pcs.database.dao3.MedicationStockDao;
import com.dorrevik.pcs.database.dao3.MedicationStockReturnDao;
import com.dorrevik.pcs.database.dao3.StockCollectionDao;
import com.dorrevik.pcs.database.dao3.StockCollectionItemDao;
import com.dorrevik.pcs.main.PatientListItem;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.exception.ScheduleException;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.composite.LowStockItem;
import com.dorrevik.pcs.model.composite.LowStockSummary;
import com.dorrevik.pcs.model.composite.StockTakeSummary;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.transactional.IgnoredLowStock;
import com.dorrevik.pcs.model.transactional.LowStockAction;
import com.dorrevik.pcs.model.transactional.MarStock;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.model.transactional.MedicationStockReturn;
import com.dorrevik.pcs.model.transactional.StockCollection;
import com.dorrevik.pcs.model.transactional.StockCollectionItem;
import com.dorrevik.pcs.util.ProfessionalUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.squareup.otto.Bus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Keeps the stock of each resident's medicines: book in, adjustments and stock takes, returns and
 * their collection, low-stock lists with ignores and actions. Each stock entry moves the running
 * total that the repeat medication points to. The load methods answer on the bus.
 */
public class StockManager {

    @Inject
    DueNowManager dueNowManager;
    @Inject
    FaxBackManager faxBackManager;
    @Inject
    Bus eventBus;
    @Inject
    AnalyticsLogger analyticsLogger;
    @Inject
    ProfessionalManager professionalManager;
    @Inject
    DatabaseHelperManager databaseHelperManager;

    private Context context;
    private Handler handler;
    private MedicationStockDao medicationStockDao;
    private MedicationStockReturnDao medicationStockReturnDao;
    private RepeatMedicationDao repeatMedicationDao;
    private IgnoredLowStockDao ignoredLowStockDao;
    private PackagedItemDao packagedItemDao;
    private PatientDao patientDao;
    private StockCollectionDao stockCollectionDao;
    private StockCollectionItemDao stockCollectionItemDao;

    public StockManager(Context context) {
        this.context = context.getApplicationContext();
        // Injection must come before any use of the injected managers; until this call those
        // fields are null.
        PCSApplication.getComponent(context).inject(this);

        // Loads run on the main thread after the caller returns, so callers register for the
        // answer after asking.
        handler = new Handler(Looper.getMainLooper());
        medicationStockDao = new MedicationStockDao(context);
        medicationStockReturnDao = new MedicationStockReturnDao(context);
        repeatMedicationDao = new RepeatMedicationDao(context);
        ignoredLowStockDao = new IgnoredLowStockDao(context);
        packagedItemDao = new PackagedItemDao(context);
        patientDao = new PatientDao(context);
        stockCollectionDao = new StockCollectionDao(context);
        stockCollectionItemDao = new StockCollectionItemDao(context);
    }

    /**
     * Adds the booked-in amount to the running total; the pack whose label ("$S" and its barcode
     * number) is given is marked booked in.
     */
    public MedicationStock bookIn(PatientMedication medication, String barcode, float amount, int professionalId, Integer witnessId, Integer reasonId) {
        RepeatMedication repeatMedication = medication.getMedication();
        // The running total is worked out here from the balance before the entry. With a balance
        // of 20, booking in 10 stores a running total of 30 with a last stock level of 20.
        MedicationStock stock = saveMedicationStock(professionalId, witnessId, null, repeatMedication, barcode, amount, new Date(),
                MedicationStock.FromWhere.BOOKING_IN, getRunningStockBalance(repeatMedication) + amount, reasonId, 0, true);
        // The stock entry is already saved at this point, so a failure while marking the pack
        // still leaves the running total moved.
        try {
            // Only labels starting with "$S" name a pack. The two marker characters are cut off
            // and the rest is looked up as the pack's barcode. Any other barcode, or none, books
            // stock in without marking a pack.
            PackagedItem pack = barcode != null && barcode.startsWith("$S") ? packagedItemDao.findByBarcode(barcode.substring(2)) : null;
            if (pack != null) {
                packagedItemDao.markBookedIn(pack.getId(), professionalId);
            }
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
        return stock;
    }

    /**
     * A stock take: the counted amount becomes the running total, the level before it stays as the
     * entry's last stock level, and the medication no longer needs a stock take.
     */
    public MedicationStock adjustStock(PatientMedication medication, String barcode, float amount, int professionalId, Integer witnessId) {
        RepeatMedication repeatMedication = medication.getMedication();
        Date now = new Date();
        // The quantity stored is the count itself, not the difference. With a balance of 20,
        // counting 18 stores quantity 18, running total 18 and last stock level 20.
        MedicationStock stock = saveMedicationStock(professionalId, witnessId, null, repeatMedication, barcode, amount, now,
                MedicationStock.FromWhere.MANUAL_ADJUSTMENT, amount, null, 0, true);
        // Only stock takes and stock-OK checks clear the stock-take flag. Booking in and returns
        // leave it as it was.
        setStockTaken(repeatMedication, professionalId, now);
        return stock;
    }

    /**
     * Takes the returned amount off the running total; returnStock then records the return.
     */
    public MedicationStock takeStockForReturn(PatientMedication medication, String barcode, float amount, int professionalId, Integer witnessId, Integer reasonId) {
        RepeatMedication repeatMedication = medication.getMedication();
        // With a balance of 12, returning 5 gives a running total of 7. The return itself is
        // recorded separately, by returnStock.
        return saveMedicationStock(professionalId, witnessId, null, repeatMedication, barcode, amount, new Date(),
                MedicationStock.FromWhere.RETURN, getRunningStockBalance(repeatMedication) - amount, reasonId, 0, true);
    }

    /**
     * Confirms the medication's stock as checked OK, moving the running total by quantity, and
     * clears its need for a stock take.
     */
    public MedicationStock saveStock(PatientMedication medication, String barcode, float quantity, int professionalId, Integer witnessId) {
        RepeatMedication repeatMedication = medication.getMedication();
        Date now = new Date();
        // With a balance of 10 and a quantity of 0, the running total stays 10.
        MedicationStock stock = saveMedicationStock(professionalId, witnessId, null, repeatMedication, barcode, quantity, now,
                MedicationStock.FromWhere.STOCK_OK, getRunningStockBalance(repeatMedication) + quantity, null, 0, true);
        setStockTaken(repeatMedication, professionalId, now);
        return stock;
    }

    /**
     * Stores a stock entry with the given running total and points the repeat medication at it;
     * the balance before it is kept as its last stock level.
     */
    public MedicationStock saveMedicationStock(int professionalId, Integer professionalWitnessId, String medicationAdministrationId,
                                               RepeatMedication repeatMedication, String barcodeNo, float quantity, Date date,
                                               MedicationStock.FromWhere fromWhere, float runningTotal, Integer reasonId,
                                               int witnessTypeId, boolean isNew) {
        // This must be read before the insert and updateStock below. Those move the medication's
        // pointer to the new entry, and reading afterwards would return the new running total
        // instead of the level before it.
        float lastStockLevel = getRunningStockBalance(repeatMedication);
        MedicationStock stock = new MedicationStock(repeatMedication, null, medicationAdministrationId, barcodeNo, quantity,
                fromWhere.getId(), runningTotal, reasonId, professionalId, professionalWitnessId, witnessTypeId, isNew, false,
                date, professionalId, date, professionalId, lastStockLevel);
        try {
            // The entry is stored before the repeat medication is pointed at it, and its MAR copy
            // carries the professional's name (empty when not found) and the unit of
            // administration.
            medicationStockDao.insert(stock);
            new MarStockDao(context).insert(new MarStock(stock, ProfessionalUtils.getFullNameOrEmpty(professionalManager.getProfessional(professionalId)),
                    repeatMedication.getPrescribedItem().getUnitofAdministration()));
            repeatMedicationDao.updateStock(repeatMedication, stock, professionalId, date);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
        return stock;
    }

    /**
     * The running total of the medication's latest stock entry, 0 when it has none.
     */
    public float getRunningStockBalance(RepeatMedication repeatMedication) {
        // The medication is read again by id instead of trusting the passed object. An earlier
        // save may have moved its latest entry since the caller loaded it.
        RepeatMedication current = repeatMedicationDao.findById(repeatMedication.getId());
        if (current == null || current.getLastMedicationStock() == null) {
            return 0;
        }
        return current.getLastMedicationStock().getRunningTotal();
    }

    /**
     * Null when the item bypasses stock control or quantities, otherwise the running total.
     */
    public Float getStockLevel(RepeatMedication repeatMedication) {
        PrescribedItem item = repeatMedication.getPrescribedItem();
        // Null here means the item is not tracked, which keeps it apart from a tracked item whose
        // balance is 0.
        if (item.getByPassStockControl() || item.getByPassQty()) {
            return null;
        }
        return getRunningStockBalance(repeatMedication);
    }

    /**
     * Records a return of stock taken off a medication.
     */
    public MedicationStockReturn returnStock(int professionalId, String medicationStockId, float amount, Integer reasonId,
                                             String repeatMedicationId, String patientId, int prescribedItemId) {
        MedicationStockReturn stockReturn = new MedicationStockReturn(professionalId, medicationStockId, amount,
                reasonId != null ? reasonId : 0, repeatMedicationId, patientId, prescribedItemId);
        medicationStockReturnDao.insert(stockReturn);
        return stockReturn;
    }

    /**
     * Records a return of a drug found by name, held against no medication's stock.
     */
    public MedicationStockReturn returnPrescribedItem(int professionalId, int prescribedItemId, float amount, Integer reasonId, String patientId) {
        // The stock entry and repeat medication ids stay null, since the drug is not tied to a
        // resident's medication.
        return returnStock(professionalId, null, amount, reasonId, null, patientId, prescribedItemId);
    }

    /**
     * Posts ReturnsLoadedEvent with the returns not yet collected, or ReturnsLoadFailedEvent.
     */
    public void fetchReturns() {
        // Any failure is turned into the failure event, so nothing is thrown out of the posted
        // task.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    eventBus.post(new ReturnsLoadedEvent(medicationStockReturnDao.findUncollected()));
                } catch (Exception e) {
                    eventBus.post(new ReturnsLoadFailedEvent(e));
                }
            }
        });
    }

    /**
     * Puts the returns into one new stock collection for the next sync; posts ReturnsSentEvent, or
     * ReturnsSendFailedEvent.
     */
    public void sendReturns(final List<MedicationStockReturn> returns, final int facilityId, final int areaId, final int practiceId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each item refers to collection.getId(), so the collection is stored before
                    // its items.
                    StockCollection collection = new StockCollection(facilityId, practiceId);
                    stockCollectionDao.insert(collection);
                    // An empty list still stores a collection, with no items, and posts
                    // ReturnsSentEvent. If an insert fails partway, the collection and the items
                    // already inserted stay stored, and ReturnsSendFailedEvent is posted.
                    for (MedicationStockReturn stockReturn : returns) {
                        stockCollectionItemDao.insert(new StockCollectionItem(stockReturn.getId(), collection.getId()));
                    }
                    eventBus.post(new ReturnsSentEvent());
                } catch (Exception e) {
                    eventBus.post(new ReturnsSendFailedEvent(e));
                }
            }
        });
    }

    /**
     * Posts StockTakeLoadedEvent with one summary per resident, for stock-controlled items or for
     * the others, or StockTakeFailedEvent.
     */
    public void fetchStockTakeSummaries(final boolean stockControlled) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    eventBus.post(new StockTakeLoadedEvent(repeatMedicationDao.getStockTakeSummaries(stockControlled)));
                } catch (Exception e) {
                    eventBus.post(new StockTakeFailedEvent(e));
                }
            }
        });
    }

    /**
     * The stock-controlled medications of active residents that need a stock take.
     */
    public int countStockTakeItems() {
        try {
            return repeatMedicationDao.countStockTakeItems();
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Posts StockItemsLoadedEvent with the resident's packaged items waiting to be booked in, or
     * StockItemsLoadFailedEvent.
     */
    public void requestStockItems(final String patientId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    eventBus.post(new StockItemsLoadedEvent(packagedItemDao.findBookedInByPatient(patientId)));
                } catch (Exception e) {
                    eventBus.post(new StockItemsLoadFailedEvent(e));
                }
            }
        });
    }

    /**
     * One row per resident with items to book in at the location; each row's label is read as
     * the resident's id and the resident is set on it. Residents not found are left out.
     */
    public ArrayList<PatientListItem> getResidentsWithDues(int organisationLocationId) {
        ArrayList<PatientListItem> residents = new ArrayList<PatientListItem>();
        try {
            for (PatientListItem item : packagedItemDao.findBookInItemsByLocation(organisationLocationId)) {
                // The row's label holds the patient id here, not display text.
                Patient patient = patientDao.findById(item.getLabel());
                if (patient != null) {
                    item.setPatient(patient);
                    residents.add(item);
                }
            }
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }
        return residents;
    }

    /**
     * Null when no packaged item has this id.
     */
    public PackagedItem getPackagedItem(String packagedItemId) throws ScheduleException {
        return packagedItemDao.findById(packagedItemId);
    }

    /**
     * Posts LowStockLoadedEvent with the resident's low-stock items (allItems keeps the ignored ones
     * too), for the low stock screen, and the medications of their stock take (allItems: the
     * stock-controlled ones, else those outside stock control), for the stock take screen; or
     * LowStockFailedEvent.
     */
    public void loadLowStock(final String patientId, final boolean allItems) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<LowStockItem> lowStockItems = ignoredLowStockDao.findLowStockItems(patientId, null, allItems);
                    List<PatientMedication> medications = new ArrayList<PatientMedication>();
                    for (RepeatMedication item : repeatMedicationDao.getStockTakeItems(patientId, allItems)) {
                        // Medications that dueNowManager cannot build are left out of the list
                        // rather than failing the load.
                        PatientMedication medication = dueNowManager.getPatientMedication(item.getId());
                        if (medication != null) {
                            medications.add(medication);
                        }
                    }
                    eventBus.post(new LowStockLoadedEvent(lowStockItems, medications));
                } catch (Exception e) {
                    eventBus.post(new LowStockFailedEvent(e));
                }
            }
        });
    }

    /**
     * The low-stock details of one of the resident's medications, or null.
     */
    public LowStockItem getLowStockItem(String patientId, String repeatMedicationId, boolean allItems) {
        try {
            List<LowStockItem> items = ignoredLowStockDao.findLowStockItems(patientId, repeatMedicationId, allItems);
            // When more than one item matches, only the first one is returned.
            return items.isEmpty() ? null : items.get(0);
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * True while the medication is among the resident's low-stock items; allItems counts the
     * ignored ones too.
     */
    public boolean isLowStock(String patientId, String repeatMedicationId, boolean allItems) {
        try {
            // This loads all of the resident's low-stock items and looks for the id among them. An
            // id with no match gives false.
            for (LowStockItem item : ignoredLowStockDao.findLowStockItems(patientId, null, allItems)) {
                if (item.getRepeatMedicationId().equals(repeatMedicationId)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * One summary per active resident with the number of medications low on stock; allItems
     * counts the ignored ones too.
     */
    public List<LowStockSummary> getLowStockSummaries(boolean allItems) {
        try {
            return ignoredLowStockDao.findLowStockSummaries(allItems);
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * The medication's ignore record that is not archived, or null.
     */
    public IgnoredLowStock getIgnoredLowStock(String repeatMedicationId) {
        try {
            return ignoredLowStockDao.findActiveByRepeatMedGuid(repeatMedicationId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    public void saveIgnoredLowStock(IgnoredLowStock ignoredLowStock) {
        // createOrUpdate inserts a record whose id is not yet stored and updates it otherwise.
        ignoredLowStockDao.getDao().createOrUpdate(ignoredLowStock);
    }

    /**
     * Records what was done about a low-stock medication; ids that do not apply are null.
     */
    public void recordAction(String repeatMedicationId, int actionTypeId, int professionalId, String orderItemId,
                             String ignoredLowStockId, String medicationStockId, String rxRequestId, float stockLevel, float stockDaysLeft) {
        // A RuntimeExceptionDao reports database errors as unchecked exceptions, so this method
        // declares none.
        RuntimeExceptionDao<LowStockAction, String> dao = databaseHelperManager.getDatabaseHelper(context).getRuntimeExceptionDao(LowStockAction.class);
        dao.create(new LowStockAction(repeatMedicationId, actionTypeId, professionalId, orderItemId, ignoredLowStockId,
                medicationStockId, rxRequestId, stockLevel, stockDaysLeft));
    }

    private void setStockTaken(RepeatMedication repeatMedication, int professionalId, Date date) {
        try {
            // False marks the medication as no longer needing a stock take, recording who cleared
            // it and when.
            repeatMedicationDao.updateStockTake(repeatMedication, false, professionalId, date);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Low-stock items of a resident, and the medications of their stock take.
     */
    public static class LowStockLoadedEvent {
        private List<LowStockItem> lowStockItems;
        private List<PatientMedication> items;

        public LowStockLoadedEvent(List<LowStockItem> lowStockItems, List<PatientMedication> items) {
            this.lowStockItems = lowStockItems;
            this.items = items;
        }

        public List<LowStockItem> getLowStockItems() {
            return lowStockItems;
        }

        public List<PatientMedication> getItems() {
            return items;
        }
    }

    public static class LowStockLoadFailedEvent {
        private Exception error;

        public LowStockLoadFailedEvent(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }

    /**
     * The failure posted by loadLowStock; the bus also hands it to LowStockLoadFailedEvent
     * subscribers.
     */
    public static class LowStockFailedEvent extends LowStockLoadFailedEvent {
        public LowStockFailedEvent(Exception error) {
            super(error);
        }
    }

    public static class ReturnsLoadedEvent {
        private List<MedicationStockReturn> returns;

        public ReturnsLoadedEvent(List<MedicationStockReturn> returns) {
            this.returns = returns;
        }

        public List<MedicationStockReturn> getReturns() {
            return returns;
        }
    }

    public static class ReturnsLoadFailedEvent {
        private Exception error;

        public ReturnsLoadFailedEvent(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }

    public static class ReturnsSentEvent {
    }

    public static class ReturnsSendFailedEvent {
        private Exception error;

        public ReturnsSendFailedEvent(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }

    public static class StockItemsLoadedEvent {
        private List<PackagedItem> items;

        public StockItemsLoadedEvent(List<PackagedItem> items) {
            this.items = items;
        }

        public List<PackagedItem> getItems() {
            return items;
        }
    }

    public static class StockItemsLoadFailedEvent {
        private Exception error;

        public StockItemsLoadFailedEvent(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }

    public static class StockTakeLoadedEvent {
        private List<StockTakeSummary> summaries;

        public StockTakeLoadedEvent(List<StockTakeSummary> summaries) {
            this.summaries = summaries;
        }

        public List<StockTakeSummary> getSummaries() {
            return summaries;
        }
    }

    public static class StockTakeFailedEvent {
        private Exception error;

        public StockTakeFailedEvent(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }
}

package com.dorrevik.pcs.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.barcode.BelritraFragment;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.database.dao2.PackagedItemDao;
import com.dorrevik.pcs.database.dao3.ScanErrorDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.dialogs.WitnessDialog.Mode;
import com.dorrevik.pcs.main.dialogs.WitnessMedicationDialog;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.main.resident.profile.meds.ResidentMedsFragment;
import com.dorrevik.pcs.main.settings.OptionsFragment;
import com.dorrevik.pcs.main.stock.ResidentStockFragment;
import com.dorrevik.pcs.main.stock.StockBookInFragment;
import com.dorrevik.pcs.main.stock.StockTabsFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SessionManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.SurveyManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.manager.UserNotificationManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.UserNotification;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.model.transactional.ScanError;
import com.dorrevik.pcs.model.transactional.Survey;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.survey.SurveyActivity;
import com.dorrevik.pcs.alarm.AlarmReceiver;
import com.dorrevik.pcs.alarm.AlarmScheduler;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.ui.SyncWarningDialog;
import com.dorrevik.pcs.ui.sync.SyncFragment;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;
import com.dorrevik.pcs.util.ProfessionalUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Main screen of a logged-in professional: a header with title and current resident, the actions
 * of the shown screen on the left and the screens themselves in the content frame, starting with
 * the care list. Scanned barcodes are handed to the shown screen.
 */
public class MainActivity extends BaseActivity implements MainCallbacks {

    /**
     * Read with -1 as the default when the extra is absent.
     */
    public static final String EXTRA_PROFESSIONAL_ID = "com.dorrevik.pcs.main.EXTRA_PROFESSIONAL_ID";

    @Inject
    MedicationManager medicationManager;
    @Inject
    PatientManager patientManager;
    @Inject
    ProfessionalManager professionalManager;
    @Inject
    StockManager stockManager;
    @Inject
    DictionaryManager dictionaryManager;
    @Inject
    Bus bus;
    @Inject
    SyncManager syncManager;
    @Inject
    SessionManager sessionManager;
    @Inject
    SurveyManager surveyManager;
    @Inject
    AnalyticsLogger analyticsLogger;
    @Inject
    UserNotificationManager userNotificationManager;
    @Inject
    DatabaseHelperManager databaseHelperManager;

    private int professionalId;
    /**
     * Stays 0, taking no scans, until a screen reports its code through updateCount.
     */
    private int scanScreen;
    private Patient currentResident;
    /**
     * Null until prepareNextDueAdjustment is called.
     */
    private Integer selectedDayIndex;
    /** Scanned packs waiting for their witness, with their medication, by their witness dialog's tag. */
    private final Map<String, Pair<PackagedItem, PatientMedication>> witnessedPacks = new HashMap<>();

    private TextView titleView;
    private TextView residentView;
    private Button backButton;
    private ViewGroup actionsLayout;

    private final BroadcastReceiver barcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The built-in scanner sends its reading as text, the camera scanner under "data".
            String barcode = "oem.android.bcr.ACTION_FEEDBACK".equals(intent.getAction())
                    ? intent.getStringExtra(Intent.EXTRA_TEXT) : intent.getStringExtra("data");
            // A broadcast without the barcode extra is ignored.
            if (barcode != null) {
                onBarcodeScanned(barcode);
            }
        }
    };

    private final BroadcastReceiver roundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The lists are refreshed first, then the following alarm is set, so each round alarm
            // sets up the next one.
            refreshViews();
            scheduleNextRound();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PCSApplication.getComponent(this).inject(this);
        // Registered from onCreate to onDestroy, not only while resumed. Events such as a
        // witness's PIN are received while a dialog covers this screen.
        bus.register(this);

        setContentView(R.layout.activity_main);
        FontUtils.applyFonts(this, findViewById(R.id.main_activity_container));

        // -1 when the activity is started without the extra.
        professionalId = getIntent().getIntExtra(EXTRA_PROFESSIONAL_ID, -1);

        titleView = (TextView) findViewById(R.id.header_title_text);
        residentView = (TextView) findViewById(R.id.header_resident_text);
        actionsLayout = (ViewGroup) findViewById(R.id.main_actions_layout);
        ((TextView) findViewById(R.id.header_user_text)).setText(ProfessionalUtils.getFullNameOrEmpty(professionalManager.getProfessional(professionalId)));

        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
            }
        });

        findViewById(R.id.main_sync_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No professional is passed, so the sync dialog closes itself when done.
                SyncFragment.newInstance(false, 0, false).show(getSupportFragmentManager(), "syncFragment");
            }
        });

        findViewById(R.id.main_options_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(OptionsFragment.newInstance(professionalId), "OptionsFragment");
            }
        });

        findViewById(R.id.main_logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the professional passed, the sync dialog logs out through clearSelection.
                SyncFragment.newInstance(false, professionalId, false).show(getSupportFragmentManager(), "syncFragment");
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                backButton.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("oem.android.bcr.ACTION_FEEDBACK");
        filter.addAction("com.dorrevik.barcode");
        // Exported so that broadcasts sent from outside the app, such as the scanner's, reach it;
        // the round receiver below is not exported.
        registerReceiver(barcodeReceiver, filter, Context.RECEIVER_EXPORTED);
        registerReceiver(roundReceiver, new IntentFilter("com.dorrevik.pcs.ACTION_RUN_DUE_NOW_CALCULATION"), Context.RECEIVER_NOT_EXPORTED);
        // The first round alarm is set here; each round broadcast sets the next.
        scheduleNextRound();

        // On recreation the fragments are restored, and the login prompts and login analytics are
        // not repeated.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new CareListFragmentHost(), "careListFragmentHost")
                    .replace(R.id.barcode_frame, BelritraFragment.newInstance(), "barcodeFragment")
                    .commit();

            analyticsLogger.logLogin(professionalManager.getProfessional(professionalId), dictionaryManager.getOrganisation());
            showLoginPrompts();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(barcodeReceiver);
        unregisterReceiver(roundReceiver);
        bus.unregister(this);
        super.onDestroy();
    }

    /**
     * Sets the round alarm for the next dose time of the day (the first one tomorrow once today's
     * have passed), so the due lists are worked out again when a round starts.
     */
    private void scheduleNextRound() {
        List<Date> doseTimes = medicationManager.getDueNowManager().getAllDoseTimes();
        // With no dose times no alarm is set, so none will follow from this method either.
        if (doseTimes.isEmpty()) {
            return;
        }
        Calendar now = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        // Only today and tomorrow are tried. With dose times 08:00 and 20:00 and the time now
        // 21:30, both of today's times have passed, so 08:00 tomorrow is set. The first time in
        // list order that is after now is taken, not necessarily the nearest one.
        for (int day = 0; day < 2; day++) {
            for (Date doseTime : doseTimes) {
                Calendar time = Calendar.getInstance();
                time.setTime(doseTime);
                // next is reset from now on every pass, so fields set in an earlier pass do not
                // carry over.
                next.setTime(now.getTime());
                next.add(Calendar.DAY_OF_YEAR, day);
                next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                next.set(Calendar.SECOND, 0);
                next.set(Calendar.MILLISECOND, 0);
                // after is strict, so a dose time equal to the current minute with 0 seconds is
                // skipped.
                if (next.after(now)) {
                    new AlarmScheduler(this, AlarmReceiver.class).schedule(AlarmReceiver.runDueNowAction, next.getTime());
                    return;
                }
            }
        }
    }

    /**
     * After login: the unseen notifications, a warning when the device has not synced today, and
     * the first open survey of this professional.
     */
    private void showLoginPrompts() {
        List<UserNotification> notifications = userNotificationManager.getUnseenNotifications(professionalId);
        if (notifications != null) {
            for (UserNotification notification : notifications) {
                // Each unseen notification opens its own dialog.
                new NotificationDialog(this, notification).show();
            }
        }

        Date lastSync = AppPreferences.getLastSuccessfulSync(this);
        // No warning is shown when no sync has ever succeeded.
        if (lastSync != null && DateUtils.daysBetween(lastSync, new Date()) > 0) {
            new SyncWarningDialog(this, new SyncWarningDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    SyncFragment.newInstance(false, 0, false).show(getSupportFragmentManager(), "syncFragment");
                }
            }).show();
        }

        List<Survey> surveys = surveyManager.getSurveys(professionalId);
        // Only the first survey is opened.
        if (!surveys.isEmpty()) {
            Intent intent = new Intent(this, SurveyActivity.class);
            intent.putExtra("com.dorrevik.pcs.survey.EXTRA_SURVEY_ID", surveys.get(0).getId());
            intent.putExtra("com.dorrevik.pcs.survey.EXTRA_PROFESSIONAL_ID", professionalId);
            startActivity(intent);
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Hands a scanned barcode to the shown screen, as the screen code it set asks: on the resident
     * list (1) a resident's barcode opens that resident; elsewhere a pack's barcode ("$S" and its
     * number) chooses its medication, on Book in also books the pack's quantity in. Screen code 0
     * takes no scans.
     */
    private void onBarcodeScanned(String barcode) {
        Fragment current = getCurrentFragment();
        // Scans are also ignored when the shown screen is not a CareListFragment.
        if (scanScreen == 0 || !(current instanceof CareListFragment)) {
            return;
        }

        if (scanScreen == 1) {
            // A barcode that matches no resident is ignored without any message.
            if (patientManager.getPatientByGuid(barcode) != null) {
                ((CareListFragment) current).onMessage(barcode);
            }
            return;
        }

        // For example, "$S12345" is looked up as "12345"; a barcode without the prefix is used as
        // it is.
        String barcodeNo = barcode.startsWith("$S") ? barcode.substring(2) : barcode;
        PackagedItem packagedItem = null;
        try {
            packagedItem = new PackagedItemDao(this).findByBarcode(barcodeNo);
        } catch (SQLException e) {
            // A failed lookup leaves packagedItem null, so it is handled below as an unknown
            // barcode.
            Log.w("Invatech", "Failed to look up scanned barcode", e);
        }

        if (packagedItem == null) {
            recordScanError(barcodeNo, null, ScanError.TYPE_UNKNOWN_BARCODE);
            new MessageDialog(this, 1, R.string.error_item_not_found).show();
            return;
        }

        // A pack of another resident's medicine does not go into this resident's pot.
        if (current instanceof ResidentMedsFragment && currentResident != null
                && !currentResident.getId().equals(packagedItem.getPatientGuId())) {
            // Unlike an unknown barcode, this error is recorded with the pack's medication.
            recordScanError(barcodeNo, packagedItem.getRepeatMedication().getId(), ScanError.TYPE_WRONG_RESIDENT);
            new MessageDialog(this, 1, R.string.error_item_wrong_resident).show();
            return;
        }

        PatientMedication medication = medicationManager.getDueNowManager().getPatientMedication(packagedItem.getRepeatMedication().getId());
        // On the stock tabs, the tab shown decides whether the scan books the pack in; other
        // screens only choose the medication.
        MainFragment tab = current instanceof StockTabsFragment ? ((StockTabsFragment) current).getCurrentFragment() : null;
        if (tab instanceof StockBookInFragment || tab instanceof ResidentStockFragment) {
            bookInScanned(packagedItem, medication);
        }

        ((CareListFragment) current).onStatusChanged(medication, current instanceof PrescriptionViewerFragment ? packagedItem.getId() : barcode);
        // Posted for every accepted pack scan, whether or not it was booked in.
        bus.post(new MedicationChosenEvent(medication, barcode));
    }

    /**
     * Books a scanned pack in as by hand: a pack already booked in is refused with a message, and a
     * drug that needs a witness is booked in once the witness has given their PIN; a pack scanned
     * again while its witness is asked for is not asked for twice.
     */
    private void bookInScanned(PackagedItem packagedItem, PatientMedication medication) {
        if (packagedItem.isBookedIn()) {
            new MessageDialog(this, 1, R.string.error_item_already_booked_in).show();
            return;
        }
        // The tag is built from the pack's full barcode, so each pack has at most one witness
        // dialog. The same tag keys witnessedPacks.
        String tag = "scanWitness" + packagedItem.getBarcodeNo_Full();
        if (!medication.getPrescribedItem().getWitnessRequired()) {
            bookInScanned(packagedItem, medication, null);
        } else if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            // Stored before the dialog is shown, so the entry exists by the time the witness event
            // arrives.
            witnessedPacks.put(tag, new Pair<>(packagedItem, medication));
            // showNow commits at once, so a second scan of the same pack finds the dialog by its
            // tag.
            WitnessMedicationDialog.newInstance(MedicationStock.FromWhere.BOOKING_IN, medication.getPrescribedItem().getId(),
                    packagedItem.getQuantity()).showNow(getSupportFragmentManager(), tag);
        }
    }

    /**
     * The witness of a scanned pack has given their PIN: the pack their dialog was opened for is
     * booked in, once; a witness asked for by another screen is left to that screen.
     */
    @Subscribe
    public void onScanWitnessed(WitnessMedicationDialog.ProfessionalIdEvent event) {
        // Removing the entry means the pack is booked in at most once per dialog. A tag that is
        // not from a scan finds nothing.
        Pair<PackagedItem, PatientMedication> waiting = witnessedPacks.remove(event.getTag());
        if (waiting != null) {
            bookInScanned(waiting.first, waiting.second, event.getProfessionalId());
        }
    }

    private void bookInScanned(PackagedItem scannedPack, PatientMedication scannedMedication, Integer witnessId) {
        // witnessId is null when the drug needs no witness.
        stockManager.bookIn(scannedMedication, scannedPack.getBarcodeNo_Full(), scannedPack.getQuantity(), professionalId, witnessId, null);
        ((StockTabsFragment) getCurrentFragment()).bookInItem(scannedPack);
    }

    /**
     * Keeps a refused scan, with the resident shown, the barcode number and the scanned pack's
     * medication (null when the barcode is unknown), for the next sync to upload.
     */
    private void recordScanError(String barcodeNo, String repeatMedicationId, int type) {
        // The resident id is null when no resident is shown.
        new ScanErrorDao(this).insert(new ScanError(currentResident != null ? currentResident.getId() : null, professionalId,
                repeatMedicationId, barcodeNo, type, AppPreferences.getOrganisationLocation(this), null));
    }

    /**
     * Shows a screen in the content frame on top of the current one.
     */
    @Override
    public void showMessage(Fragment fragment, String tag) {
        showMessageWithCode(fragment, tag, 0);
    }

    /**
     * Code 1 shows the fragment as a dialog; any other code puts it on the back stack, sliding in
     * for code 3.
     */
    @Override
    public void showMessageWithCode(Fragment fragment, String tag, int code) {
        if (code == 1) {
            ((DialogFragment) fragment).show(getSupportFragmentManager(), tag);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (code == 3) {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            }
            transaction.replace(R.id.content_frame, fragment, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
        }
    }

    /**
     * Goes back one screen, unless the shown screen must not be left yet (a partly filled pot) or
     * closes or steps back itself (a form asking first).
     */
    @Override
    public void showLoading() {
        Fragment current = getCurrentFragment();
        // A screen that reports it cannot hide its tabs stays in place; Back does nothing here.
        if (current instanceof CareListFragment && !((CareListFragment) current).canHideTabs()) {
            return;
        }
        closeScreen();
    }

    /**
     * Closes the shown screen.
     */
    public void closeScreen() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Goes back to the screen put on the back stack under tag, or to the care list when no screen
     * is there under that tag.
     */
    public void returnToFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The loop only checks that an entry with this name exists. popBackStack with flags 0 then
        // pops down to the most recent entry of that name and keeps it shown.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (tag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                fragmentManager.popBackStack(tag, 0);
                return;
            }
        }
        // No entry has that name, so everything is popped and the care list host shows again.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The pot or the lists changed: every screen that shows them reloads.
     */
    @Override
    public void hideLoading() {
        refreshViews();
    }

    @Override
    public void refreshList() {
        refreshViews();
    }

    /**
     * Posts ActivityRefreshEvent, on which the shown screens reload their data.
     */
    public void refreshViews() {
        bus.post(new ActivityRefreshEvent());
    }

    /**
     * A step has finished ("sync", "configSave"): the screens reload what it changed.
     */
    @Override
    public void showToast(String message) {
        refreshViews();
    }

    /**
     * The logged-out professional's sync is done: back to the login screen.
     */
    @Override
    public void clearSelection() {
        // Logout is logged before finishing. The login activity below then resumes and ends all
        // sessions.
        analyticsLogger.logLogout();
        finish();
    }

    @Override
    public void setViewsVisible(ArrayList<View> views, Boolean visible, Boolean canScroll) {
        actionsLayout.removeAllViews();
        for (View view : views) {
            actionsLayout.addView(view);
        }
        actionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The shown screen's code (1 residents, 2 medication, 3 stock...) decides what a scan does
     * there; a screen without a code takes no scans. A tab without a code of its own keeps the
     * code of the tabbed screen it is shown in.
     */
    @Override
    public void updateCount(Boolean hasScreen, int screen) {
        // Example: a tabbed screen reports code 3, then a tab inside it calls with hasScreen
        // false, and the code stays 3. A screen that is not a tab calling with false resets it to
        // 0.
        if (hasScreen || !(getCurrentFragment() instanceof MainTabFragment)) {
            // The screen value is ignored when hasScreen is false.
            scanScreen = hasScreen ? screen : 0;
        }
    }

    /**
     * Id of the logged-in professional.
     */
    @Override
    public int getSelectedIndex() {
        return professionalId;
    }

    /**
     * Id of the logged-in professional, whom the approval screens list first and record as the
     * one making the change.
     */
    public int getActiveOrganisationId() {
        return professionalId;
    }

    /**
     * The resident the shown screen is about, named in the header; null when none.
     */
    @Override
    public void showPatient(Patient resident) {
        currentResident = resident;
        residentView.setText(resident != null ? PatientUtils.getFullName(resident) : "");
    }

    public Patient getResident() {
        return currentResident;
    }

    /**
     * Records who adjusts the next due time: the logged-in professional.
     */
    public void prepareNextDueAdjustment() {
        selectedDayIndex = professionalId;
    }

    public Integer getSelectedDayIndex() {
        return selectedDayIndex;
    }

    /**
     * Confirms the resident's pot; the due-now medications left out of it are passed on with it.
     */
    public void setPotMedications(List<PatientMedication> dueNowMedications) {
        ResidentMedsFragment medsFragment = (ResidentMedsFragment) getSupportFragmentManager().findFragmentByTag("residentMedsFragment");
        // Nothing happens when no fragment is found under the "residentMedsFragment" tag.
        if (medsFragment != null) {
            medsFragment.confirmPot(true, dueNowMedications);
        }
    }

    /**
     * Books a pack in by hand for the current resident; adjust books it as a stock adjustment
     * instead.
     */
    public void bookInBarcode(Context context, String barcode, boolean adjust, String repeatMedicationId) {
        MedicationStock.FromWhere type = adjust ? MedicationStock.FromWhere.MANUAL_ADJUSTMENT : MedicationStock.FromWhere.BOOKING_IN;
        // A resident must be shown; with currentResident null, getId throws NullPointerException.
        ManualStockDialog.newInstance(currentResident.getId(), repeatMedicationId, type, barcode).show(getSupportFragmentManager(), "manualStockDialog");
    }

    /**
     * Witnessing for booked stock is not started from this screen, so nothing follows it here.
     */
    @Override
    public void showItemStatus(Mode mode, int count) {

    }

    /**
     * Posted when a scanned pack chooses a medication; formId is the scanned barcode.
     */
    public static class MedicationChosenEvent {
        private PatientMedication patientMedication;
        private String formId;

        public MedicationChosenEvent(PatientMedication patientMedication, String formId) {
            this.patientMedication = patientMedication;
            this.formId = formId;
        }

        public PatientMedication getPatientMedication() {
            return patientMedication;
        }

        public String getFormId() {
            return formId;
        }
    }

    /**
     * Posted when the data behind the shown screens has changed.
     */
    public static class ActivityRefreshEvent {
        public ActivityRefreshEvent() {}
    }
}

/*
 * Runs the device's exchanges with a remote server through a Retrofit PcsService: enrolling the
 * device keys, validating and registering users, a staged two-way data sync, and fetching app
 * updates. Every public network operation is queued on one single-thread executor, so jobs run
 * strictly in the order they were submitted. Results go back to the main thread through a Handler,
 * either as callbacks or as Otto bus events. Each job builds a fresh service with createService
 * and signs in through the two-step challenge in authenticate, which also stores the access token
 * that the app download reads later. A sync runs a network check, authentication, upload, download
 * and a single-transaction store, stamping each stage on a SyncDevice record that is kept and
 * reported at the end whatever the outcome.
 */
package com.dorrevik.pcs.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.database.dao.ClinicalNoteStatusDao;
import com.dorrevik.pcs.database.dao.DrugFormulationDao;
import com.dorrevik.pcs.database.dao.FaxBackTypeDao;
import com.dorrevik.pcs.database.dao.NotGivenReasonDao;
import com.dorrevik.pcs.database.dao.OrderItemStatusDao;
import com.dorrevik.pcs.database.dao.PatientObservationTypeDao;
import com.dorrevik.pcs.database.dao.PatientStatusDao;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.database.dao.SimilarDrugsDao;
import com.dorrevik.pcs.database.dao.StockReturnReasonDao;
import com.dorrevik.pcs.database.dao2.DrugClinicalDao;
import com.dorrevik.pcs.database.dao2.DrugObservationDao;
import com.dorrevik.pcs.database.dao2.HomelyRemedyDao;
import com.dorrevik.pcs.database.dao2.OrganisationDao;
import com.dorrevik.pcs.database.dao2.OrganisationLocationDao;
import com.dorrevik.pcs.database.dao2.PackagedItemDao;
import com.dorrevik.pcs.database.dao2.PatientAllergyDao;
import com.dorrevik.pcs.database.dao2.PatientConditionDao;
import com.dorrevik.pcs.database.dao2.PatientDao;
import com.dorrevik.pcs.database.dao2.PatientObservationDao;
import com.dorrevik.pcs.database.dao2.PendingDispenseDao;
import com.dorrevik.pcs.database.dao2.PendingOwingDao;
import com.dorrevik.pcs.database.dao2.PrescriberDao;
import com.dorrevik.pcs.database.dao2.ProfessionalAccessDao;
import com.dorrevik.pcs.database.dao2.ProfessionalDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationScheduleDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationTempDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationTimeDao;
import com.dorrevik.pcs.database.dao2.RxRequestDao;
import com.dorrevik.pcs.database.dao2.UserNotificationDao;
import com.dorrevik.pcs.database.dao3.ClinicalNoteDao;
import com.dorrevik.pcs.database.dao3.DrugChangeDao;
import com.dorrevik.pcs.database.dao3.FaxBackDao;
import com.dorrevik.pcs.database.dao3.IgnoredLowStockDao;
import com.dorrevik.pcs.database.dao3.LowStockActionDao;
import com.dorrevik.pcs.database.dao3.ManualStockReturnDao;
import com.dorrevik.pcs.database.dao3.MarAdministrationDao;
import com.dorrevik.pcs.database.dao3.MarDrugChangeDao;
import com.dorrevik.pcs.database.dao3.MarStockDao;
import com.dorrevik.pcs.database.dao3.MedicationAdministrationDao;
import com.dorrevik.pcs.database.dao3.MedicationMissingDao;
import com.dorrevik.pcs.database.dao3.MedicationPaperDao;
import com.dorrevik.pcs.database.dao3.MedicationStockDao;
import com.dorrevik.pcs.database.dao3.MedicationStockReturnDao;
import com.dorrevik.pcs.database.dao3.OrderItemDao;
import com.dorrevik.pcs.database.dao3.PatientAbsenceDao;
import com.dorrevik.pcs.database.dao3.PatientAuditDao;
import com.dorrevik.pcs.database.dao3.PatientAuditItemDao;
import com.dorrevik.pcs.database.dao3.ProfessionalAuditDao;
import com.dorrevik.pcs.database.dao3.ProfessionalSessionDao;
import com.dorrevik.pcs.database.dao3.RepeatMedicationAuditDao;
import com.dorrevik.pcs.database.dao3.RepeatMedicationAuditItemDao;
import com.dorrevik.pcs.database.dao3.ScanErrorDao;
import com.dorrevik.pcs.database.dao3.StockCollectionDao;
import com.dorrevik.pcs.database.dao3.StockCollectionItemDao;
import com.dorrevik.pcs.database.dao3.SurveyDao;
import com.dorrevik.pcs.database.dao3.SurveyTemplateDao;
import com.dorrevik.pcs.database.dao3.SyncDeviceDao;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.sync.AppUpdateInfo;
import com.dorrevik.pcs.manager.sync.Credentials;
import com.dorrevik.pcs.manager.sync.DeviceKeyStore;
import com.dorrevik.pcs.manager.sync.FileDownloader;
import com.dorrevik.pcs.manager.sync.LoginResponse;
import com.dorrevik.pcs.manager.sync.MarSyncResult;
import com.dorrevik.pcs.manager.sync.PcsService;
import com.dorrevik.pcs.manager.sync.PrescribedItemSync;
import com.dorrevik.pcs.manager.sync.ProfessionalDetails;
import com.dorrevik.pcs.manager.sync.ServerErrorReport;
import com.dorrevik.pcs.manager.sync.Sha512Hasher;
import com.dorrevik.pcs.manager.sync.SimilarDrugSync;
import com.dorrevik.pcs.manager.sync.StatusResponse;
import com.dorrevik.pcs.manager.sync.SyncBatch;
import com.dorrevik.pcs.manager.sync.SyncDeviceList;
import com.dorrevik.pcs.manager.sync.SyncResponse;
import com.dorrevik.pcs.manager.sync.UserRegistration;
import com.dorrevik.pcs.manager.sync.UserResponse;
import com.dorrevik.pcs.manager.sync.ValidationResponse;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.transactional.ProfessionalAudit;
import com.dorrevik.pcs.model.transactional.ScanError;
import com.dorrevik.pcs.model.transactional.SyncDevice;
import com.dorrevik.pcs.reporting.ErrorReporter;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.util.DeviceProfiles;
import com.dorrevik.pcs.util.DeviceUtils;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.misc.TransactionManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Talks to the pharmacy server through PcsService: device enrollment and authentication, adding
 * users, the two-way data sync and app updates. Network work runs on one background thread, one
 * job at a time; callbacks and bus events are delivered on the main thread.
 */
public class SyncManager {

    /**
     * Why a sync failed, as the sync screen explains it.
     */
    public enum SyncError {
        /**
         * Used when no connected network is found before the server is contacted.
         */
        NO_NETWORK,
        /**
         * Chosen for HTTP 401 or 403 replies.
         */
        AUTH_ERROR,
        /**
         * Chosen for any other HTTP status below 500, such as 404 or 409.
         */
        CLIENT_ERROR,
        /**
         * Chosen for HTTP 500 and above, except 503, with the server's error report when its body
         * parses. Also chosen for Retrofit errors that are neither network nor HTTP failures.
         */
        SERVER_ERROR,
        /**
         * Chosen for network-level Retrofit errors other than timeouts, and for HTTP 503. For a
         * 503, a numeric Retry-After header also sets the event's serverAvailableDate.
         */
        SERVER_UNAVAILABLE,
        /**
         * Chosen when a network-level Retrofit error is caused by a SocketTimeoutException.
         */
        SERVER_TIMEOUT,
        /**
         * Raised by authenticate when the key store cannot be loaded or read, before any request
         * is sent.
         */
        KEYSTORE_ERROR
    }

    /**
     * Called once per enrollDevice, on the main thread. onFailure carries no reason because every
     * exception, from network errors to key storage, is only logged.
     */
    public interface EnrollmentCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * onFailure receives the server's error message, or null when the request itself threw. A
     * reply with validated false and no message also gives null.
     */
    public interface AddUserCallback {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * Success depends on a non-null converted professional. A reply with an empty error but no
     * professional still ends in onFailure, with a null or empty message.
     */
    public interface LoginCallback {
        void onSuccess(Professional professional);
        void onFailure(String error);
    }

    /**
     * Shared by addNewUser, addExistingUser and resetPin. onSuccess hands back the same
     * Professional object that was passed in, now holding the server's professional ID and, when a
     * photo path was given, the photo bytes.
     */
    public interface DeviceCallback {
        void onSuccess(Professional professional);
        void onFailure(String error);
    }

    /**
     * onSyncFailed's flag is true when no network was connected or Retrofit reported a
     * network-level error. It is false for any other failure, such as an HTTP error or a key store
     * problem.
     */
    public interface UpdateListener {
        void onUpdateCheck();
        void onSyncFailed(boolean networkError);
    }

    /**
     * Posted when a sync has finished and its data is stored.
     */
    public static class DownloadCompleteEvent {
    }

    /**
     * Posted when a sync stops; the error is null when the failure has no SyncError of its own.
     */
    public static class DownloadFailedEvent {
        /**
         * Null for failures toSyncException could not classify; errorReport is then built locally
         * from the exception.
         */
        private SyncError error;
        /**
         * For HTTP 5xx other than 503, this is the parsed response body when parsing succeeds. For
         * unclassified failures it is built from the exception's message, class name and stack
         * trace.
         */
        private ServerErrorReport errorReport;
        /**
         * Set only for a 503 reply whose Retry-After header gives whole seconds; otherwise null.
         */
        private Date serverAvailableDate;

        public DownloadFailedEvent(SyncError error, ServerErrorReport errorReport, Date serverAvailableDate) {
            this.error = error;
            this.errorReport = errorReport;
            this.serverAvailableDate = serverAvailableDate;
        }

        public SyncError getError() {
            return error;
        }

        public ServerErrorReport getErrorReport() {
            return errorReport;
        }

        public Date getServerAvailableDate() {
            return serverAvailableDate;
        }
    }

    /**
     * Percentage done of the running sync or app download.
     */
    public static class DownloadProgressEvent {
        /**
         * A sync posts 10, 30, 60, 90 and 100 at fixed points, and skips 60 and 90 when uploadOnly
         * is set. The app download posts the downloader's float percentage truncated, so 99.7
         * becomes 99.
         */
        private int progress;

        public DownloadProgressEvent(int progress) {
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }
    }

    @Inject
    DueNowManager dueNowManager;
    /**
     * Cleared after every successful sync, and never after a failed one.
     */
    @Inject
    DictionaryManager dictionaryManager;
    @Inject
    PatientManager patientManager;
    /**
     * Receives the progress, complete and failed events, all posted through postEvent and so
     * delivered on the main thread.
     */
    @Inject
    Bus eventBus;
    /**
     * Asked to upload its events only after a sync succeeds.
     */
    @Inject
    AnalyticsLogger analyticsLogger;
    /**
     * Supplies the connection source that the download's single store transaction runs on.
     */
    @Inject
    DatabaseHelperManager databaseHelperManager;

    private Context context;
    /**
     * One hasher instance signs every authentication; all calls to it run on the executor thread.
     */
    private Sha512Hasher hasher = new Sha512Hasher();
    /**
     * With a single worker thread, enrollment, user calls, syncs, update checks and app downloads
     * queue up and run one after another. A second startSync waits for the first to finish instead
     * of running alongside it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so callbacks and bus events reach listeners on the UI thread
     * whichever thread posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the executor by a successful update check and left unchanged when a later check
     * fails. Null until the first successful check.
     */
    private AppUpdateInfo appUpdateInfo;

    public SyncManager(Context context) {
        // Injection runs first so that the @Inject fields are set before any method can use them.
        PCSApplication.getComponent(context).inject(this);

        this.context = context;
    }

    /**
     * Checks the serial and key with the server, then keeps them in the device key store. Any
     * failure, an unknown device included, ends in onFailure and stores nothing.
     */
    public void enrollDevice(final String deviceSerial, final String deviceKey, final EnrollmentCallback callback) {
        // The given serial and key are tried against the server before anything is stored, so a
        // rejected pair never replaces keys already in the key store.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean enrolled = false;
                try {
                    // Uses the four-argument authenticate with the supplied values instead of the
                    // key store. It still saves the access token it receives into preferences.
                    authenticate(createService(AppPreferences.getServerUrl(context)), deviceSerial, deviceKey, null);
                    // Reached only after authentication returned a token. If saving throws, the
                    // serial preference is not set and the callback reports failure.
                    new DeviceKeyStore(getKeyFilePath()).saveKeys(deviceSerial, deviceKey);
                    AppPreferences.setDeviceSerial(context, deviceSerial);
                    enrolled = true;
                } catch (Exception e) {
                    Log.w("Invatech", "Device enrollment failed", e);
                }

                // Copied into a final local so the main-thread Runnable can read it.
                final boolean success = enrolled;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (success) callback.onSuccess();
                        else callback.onFailure();
                    }
                });
            }
        });
    }

    /**
     * A device counts as docked while it is on its charger.
     */
    public boolean isDeviceDocked() {
        // Any exception while reading the charge state counts as not docked.
        try {
            return DeviceUtils.isCharging(context);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks the server whether a new user with these details may be added.
     */
    public void addUser(final String serverUrl, final String forename, final String surname, final String email,
                        final AddUserCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                boolean validated = false;
                try {
                    PcsService service = createService(serverUrl);
                    ProfessionalDetails details = new ProfessionalDetails();
                    details.setForename(forename);
                    details.setSurname(surname);
                    details.setEmail(email);

                    // Passing no professional ID signs in as the device alone, using the stored
                    // keys. A key store failure surfaces here as an exception and ends in
                    // onFailure with a null message.
                    ValidationResponse response = service.validateNewUser(authenticate(service, null), details);
                    // Both the verdict and the message come from the reply, so a server refusal
                    // passes its own text to onFailure.
                    validated = response.getValidated();
                    error = response.getErrorMessage();
                } catch (Exception e) {
                    Log.w("Invatech", "Failed to validate new user", e);
                }

                final boolean success = validated;
                final String message = error;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (success) callback.onSuccess();
                        else callback.onFailure(message);
                    }
                });
            }
        });
    }

    /**
     * Checks an existing user's email and PIN with the server and hands back that professional.
     */
    public void loginUser(final String serverUrl, final String email, final String pin, final LoginCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                Professional professional = null;
                try {
                    PcsService service = createService(serverUrl);
                    Credentials credentials = new Credentials();
                    credentials.setEmail(email);
                    credentials.setPin(pin);

                    LoginResponse response = service.validateExistingUser(authenticate(service, null), credentials);
                    error = response.getErrorMessage();
                    // Converts only when there is no error and a professional is present. The
                    // object returned by convertJsonReadyForDatabase, not the raw reply object,
                    // goes to the callback.
                    if (TextUtils.isEmpty(error) && response.getUserProfessional() != null) {
                        professional = response.getUserProfessional().convertJsonReadyForDatabase();
                    }
                } catch (Exception e) {
                    Log.w("Invatech", "Failed to validate existing user", e);
                }

                final Professional result = professional;
                final String message = error;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) callback.onSuccess(result);
                        else callback.onFailure(message);
                    }
                });
            }
        });
    }

    /**
     * Registers a new user, witnessed by witnessId; the user reaches this device with the next
     * sync.
     */
    public void addNewUser(String serverUrl, Professional professional, int witnessId, String photoFilePath, DeviceCallback callback) {
        registerUser(serverUrl, professional, witnessId, photoFilePath, callback, 1);
    }

    /**
     * Links a user known to the server to this care home.
     */
    public void addExistingUser(String serverUrl, Professional professional, int witnessId, String photoFilePath, DeviceCallback callback) {
        registerUser(serverUrl, professional, witnessId, photoFilePath, callback, 2);
    }

    /**
     * Sends a user's new PIN and photo to the server and, once accepted, keeps them on the device.
     */
    public void resetPin(String serverUrl, Professional professional, int witnessId, String photoFilePath, DeviceCallback callback) {
        registerUser(serverUrl, professional, witnessId, photoFilePath, callback, 3);
    }

    /**
     * witnessType follows AddUserFragment2.WitnessType: 1 add, 2 link existing, 3 forgotten PIN.
     */
    private void registerUser(final String serverUrl, final Professional professional, final int witnessId,
                              final String photoFilePath, final DeviceCallback callback, final int witnessType) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                boolean registered = false;
                try {
                    // The photo is read into the Professional before serialising. An unreadable
                    // file throws, and the whole registration ends in onFailure with a null
                    // message.
                    if (!TextUtils.isEmpty(photoFilePath)) {
                        professional.setPhoto(FileUtils.readFileToByteArray(new File(photoFilePath)));
                    }

                    UserRegistration registration = new UserRegistration();
                    registration.setOrganisationId(AppPreferences.getOrganisationId(context));
                    // Conversion happens after the photo is set, so the photo is part of what is
                    // sent.
                    registration.setNewUser(professional.convertDatabaseReadyForJson());
                    registration.setWitnessId(witnessId);
                    registration.setDeviceSerial(AppPreferences.getDeviceSerial(context));

                    PcsService service = createService(serverUrl);
                    // Unlike addUser and loginUser, the sign-in names the witness's professional
                    // ID.
                    String token = authenticate(service, witnessId);
                    UserResponse response;
                    // Any witnessType other than 1 or 2 falls through to forgotPIN.
                    if (witnessType == 1) response = service.addUser(token, registration);
                    else if (witnessType == 2) response = service.linkExisting(token, registration);
                    else response = service.forgotPIN(token, registration);

                    error = response.getErrorMessage();
                    // Success needs both an empty error message and a returned professional ID;
                    // either one alone leaves registered false.
                    if (TextUtils.isEmpty(error) && response.getProfessionalId() != null) {
                        professional.setProfessionalID(response.getProfessionalId());
                        // Only a PIN reset writes the professional to the local database here.
                        // Added or linked users are only handed back to the caller.
                        if (witnessType == 3) {
                            new ProfessionalDao(context).update(professional);
                        }
                        registered = true;
                    }
                } catch (Exception e) {
                    Log.w("Invatech", "Failed to register user", e);
                }

                final boolean success = registered;
                final String message = error;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (success) callback.onSuccess(professional);
                        else callback.onFailure(message);
                    }
                });
            }
        });
    }

    /**
     * Runs a sync in the background and posts DownloadCompleteEvent or DownloadFailedEvent. A full
     * sync first uploads what changed on the device; an initial sync downloads everything;
     * uploadOnly skips the download. organisationLocation is null until a care home is chosen.
     */
    public void startSync(final String serverUrl, final Integer organisationLocation, final Integer professionalId,
                          final boolean fullSync, final boolean initialSync, final boolean uploadOnly) {
        // Queued behind any job already running or waiting on the executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sync(serverUrl, organisationLocation, professionalId, fullSync, initialSync, uploadOnly);
            }
        });
    }

    private void sync(String serverUrl, Integer organisationLocation, Integer professionalId,
                      boolean fullSync, boolean initialSync, boolean uploadOnly) {
        // The record's stage timestamps are set only as each stage completes, so the last one set
        // shows how far the sync got.
        SyncDevice syncDevice = new SyncDevice();
        syncDevice.setSyncStarted(new Date());
        recordDeviceState(syncDevice, organisationLocation, professionalId);

        PcsService service = null;
        String token = null;
        // stage holds the failure code of the step in progress. It is advanced just before each
        // step, so an exception is recorded against the step that threw. For example, a 401 during
        // authenticate leaves stage at FAILURE_AUTHENTICATION.
        int stage = SyncDevice.FAILURE_NO_NETWORK;
        try {
            // The service is built before the network check, so an exception from createService is
            // also recorded as FAILURE_NO_NETWORK.
            service = createService(serverUrl);
            if (!isNetworkAvailable()) {
                // Thrown as a SyncException so that toSyncException passes it through with its
                // error unchanged.
                throw new SyncException(SyncError.NO_NETWORK, null, null, null);
            }
            syncDevice.setNetworkCompleted(new Date());

            stage = SyncDevice.FAILURE_AUTHENTICATION;
            // A null professionalId signs in as the device alone.
            token = authenticate(service, professionalId);
            syncDevice.setAuthenticationCompleted(new Date());
            postEvent(new DownloadProgressEvent(10));

            // The stage and upload timestamp are set even when fullSync is false and nothing is
            // uploaded.
            stage = SyncDevice.FAILURE_UPLOAD;
            if (fullSync) {
                upload(service, token, organisationLocation);
            }
            syncDevice.setUploadCompleted(new Date());
            postEvent(new DownloadProgressEvent(30));

            // With uploadOnly, the 60 and 90 progress events are never posted and the download
            // markers in preferences stay unchanged.
            if (!uploadOnly) {
                stage = SyncDevice.FAILURE_DOWNLOAD;
                download(service, token, organisationLocation, initialSync, syncDevice);
            }

            // Everything from here runs only when every earlier step succeeded.
            syncDevice.setSyncCompleted(new Date());
            AppPreferences.setLastSuccessfulSync(context, new Date());
            dictionaryManager.clear();
            analyticsLogger.uploadEvents();
            postEvent(new DownloadProgressEvent(100));
            postEvent(new DownloadCompleteEvent());
        } catch (Exception e) {
            Log.w("Invatech", "Sync failed", e);
            // Only download throws PersistenceException, after fetched data failed to store. The
            // stage is therefore overridden to FAILURE_PERSISTENCE, although it already reads
            // FAILURE_DOWNLOAD.
            if (e instanceof PersistenceException) stage = SyncDevice.FAILURE_PERSISTENCE;
            SyncException failure = toSyncException(e);
            // Only failures toSyncException could not map to a SyncError go to the error reporter.
            // Expected ones, such as no network or HTTP errors, are only logged.
            if (failure.error == null) ErrorReporter.report("Sync failed", e);
            // For a SyncException the message is the error's name, so a lost network records the
            // text NO_NETWORK.
            syncDevice.setFailure(stage, e.getMessage());
            AppPreferences.setLastFailedSync(context, new Date());
            postEvent(new DownloadFailedEvent(failure.error, failure.report, failure.serverAvailableDate));
        }

        // Runs after both the success and failure paths. service and token stay null when the
        // failure came before they were set, and then the record is only stored locally.
        sendSyncStatus(service, token, syncDevice);
    }

    /**
     * Fills the device details of a sync record; they are informative only, so a device that cannot
     * report one leaves it unset.
     */
    private void recordDeviceState(SyncDevice syncDevice, Integer organisationLocation, Integer professionalId) {
        // When no location is passed, the one saved in preferences is recorded instead.
        syncDevice.setOrganisationLocationId(organisationLocation != null ? organisationLocation : AppPreferences.getOrganisationLocation(context));
        if (professionalId != null) syncDevice.setProfessionalId(professionalId);
        // One try block covers all four device readings, so the first that throws leaves itself
        // and every later reading unset.
        try {
            syncDevice.setVersionNo(DeviceUtils.getAppVersionName(context));
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Wi-Fi is recorded as false both when no network is active and when the active one is
            // not Wi-Fi.
            syncDevice.setWifi(network != null && network.getType() == ConnectivityManager.TYPE_WIFI);
            syncDevice.setBatteryLevel(DeviceUtils.getBatteryLevel(context));
            syncDevice.setIsCharging(DeviceUtils.isCharging(context));
        } catch (Exception e) {
            Log.w("Invatech", "Failed to read device state", e);
        }
    }

    /**
     * Stores this sync's record, sends every stored record to the server when signed in, and drops
     * the ones it accepted.
     */
    private void sendSyncStatus(PcsService service, String token, SyncDevice syncDevice) {
        SyncDeviceDao syncDeviceDao = new SyncDeviceDao(context);
        try {
            // Stored first, so the record survives even when it cannot be sent now.
            syncDeviceDao.insert(syncDevice);
            if (service != null && token != null) {
                // Sends every stored record, including those kept from earlier syncs that failed
                // before signing in or whose send failed.
                List<SyncDevice> syncDevices = syncDeviceDao.findAll();
                SyncDeviceList syncDeviceList = new SyncDeviceList();
                syncDeviceList.setSyncDevices(syncDevices);
                service.syncStatus(token, syncDeviceList);
                // Deletes exactly the list that was sent, and only after syncStatus returned. If
                // the send throws, every record stays for the next attempt.
                for (SyncDevice sent : syncDevices) {
                    syncDeviceDao.delete(sent);
                }
            }
        } catch (Exception e) {
            Log.w("Invatech", "Failed to send sync status", e);
        }
    }

    /**
     * Sends every record created or changed on the device in one batch, then clears their flags
     * so none is sent twice.
     */
    private void upload(PcsService service, String token, Integer organisationLocation) throws Exception {
        MedicationStockDao medicationStockDao = new MedicationStockDao(context);
        MedicationAdministrationDao medicationAdministrationDao = new MedicationAdministrationDao(context);
        ClinicalNoteDao clinicalNoteDao = new ClinicalNoteDao(context);
        FaxBackDao faxBackDao = new FaxBackDao(context);
        ScanErrorDao scanErrorDao = new ScanErrorDao(context);
        PatientObservationDao patientObservationDao = new PatientObservationDao(context);
        OrderItemDao orderItemDao = new OrderItemDao(context);
        IgnoredLowStockDao ignoredLowStockDao = new IgnoredLowStockDao(context);
        RxRequestDao rxRequestDao = new RxRequestDao(context);
        ManualStockReturnDao manualStockReturnDao = new ManualStockReturnDao(context);
        LowStockActionDao lowStockActionDao = new LowStockActionDao(context);
        PatientDao patientDao = new PatientDao(context);
        PatientAllergyDao patientAllergyDao = new PatientAllergyDao(context);
        PatientConditionDao patientConditionDao = new PatientConditionDao(context);
        PatientAuditDao patientAuditDao = new PatientAuditDao(context);
        PatientAuditItemDao patientAuditItemDao = new PatientAuditItemDao(context);
        RepeatMedicationAuditDao repeatMedicationAuditDao = new RepeatMedicationAuditDao(context);
        RepeatMedicationAuditItemDao repeatMedicationAuditItemDao = new RepeatMedicationAuditItemDao(context);
        RepeatMedicationDao repeatMedicationDao = new RepeatMedicationDao(context);
        RepeatMedicationTempDao repeatMedicationTempDao = new RepeatMedicationTempDao(context);
        RepeatMedicationScheduleDao repeatMedicationScheduleDao = new RepeatMedicationScheduleDao(context);
        RepeatMedicationTimeDao repeatMedicationTimeDao = new RepeatMedicationTimeDao(context);
        MedicationStockReturnDao medicationStockReturnDao = new MedicationStockReturnDao(context);
        StockCollectionDao stockCollectionDao = new StockCollectionDao(context);
        StockCollectionItemDao stockCollectionItemDao = new StockCollectionItemDao(context);
        MedicationMissingDao medicationMissingDao = new MedicationMissingDao(context);
        MedicationPaperDao medicationPaperDao = new MedicationPaperDao(context);
        PatientAbsenceDao patientAbsenceDao = new PatientAbsenceDao(context);
        ProfessionalAuditDao professionalAuditDao = new ProfessionalAuditDao(context);
        ProfessionalSessionDao professionalSessionDao = new ProfessionalSessionDao(context);
        PackagedItemDao packagedItemDao = new PackagedItemDao(context);
        ProfessionalDao professionalDao = new ProfessionalDao(context);
        OrganisationLocationDao organisationLocationDao = new OrganisationLocationDao(context);
        SurveyDao surveyDao = new SurveyDao(context);
        UserNotificationDao userNotificationDao = new UserNotificationDao(context);

        // The batch has two sections: rows created on the device and rows changed on it.
        SyncBatch batch = new SyncBatch();
        SyncBatch.NewItems newItems = batch.getNewItems();
        newItems.addMedicationStocks(medicationStockDao.findNewStock());
        // Tables without their own finder are read through findFlagged by column name. The same
        // column names are passed to clearFlagsOfRowsRead after the upload.
        newItems.setMedicationAdministrations(findFlagged(medicationAdministrationDao, "IsNew"));
        newItems.setClinicalNotes(clinicalNoteDao.findNew());
        newItems.setFaxBacks(faxBackDao.findNew());
        // Scan errors and professional audits are sent in full rather than by flag. Their lists
        // are kept so that exactly those rows are deleted after the upload.
        List<ScanError> scanErrors = scanErrorDao.findAll();
        newItems.setScanErrors(scanErrors);
        newItems.addObservations(patientObservationDao.findNew());
        newItems.setPcsOrderItems(orderItemDao.findNew());
        newItems.setIgnoredLowStocks(ignoredLowStockDao.findNew());
        newItems.setRxRequests(rxRequestDao.fetchNew());
        newItems.setManualStockReturns(findFlagged(manualStockReturnDao, "IsNew"));
        newItems.setLowStockActions(findFlagged(lowStockActionDao, "IsNew"));
        newItems.setPatients(patientDao.findNew());
        newItems.setPatientAllergies(patientAllergyDao.findNew());
        newItems.setPatientConditions(patientConditionDao.findNew());
        newItems.setPatientAudits(patientAuditDao.findNew());
        newItems.setPatientAuditItems(patientAuditItemDao.findNew());
        newItems.setRepeatMedicationAudits(repeatMedicationAuditDao.getNewAudits());
        newItems.setRepeatMedicationAuditItems(repeatMedicationAuditItemDao.getNewAuditItems());
        newItems.addRepeatMedications(repeatMedicationDao.getNewRepeatMedications());
        newItems.addRepeatMedicationTemps(repeatMedicationTempDao.fetchNew());
        newItems.addRepeatMedicationSchedules(repeatMedicationScheduleDao.fetchNew());
        newItems.addRepeatMedicationTimes(repeatMedicationTimeDao.fetchNew());
        newItems.setMedicationStockReturns(medicationStockReturnDao.findNew());
        newItems.setStockCollections(stockCollectionDao.getNewCollections());
        newItems.setStockCollectionItems(stockCollectionItemDao.getNewCollectionItems());
        newItems.addMedicationMissings(findFlagged(medicationMissingDao, "IsNew"));
        newItems.setMedicationPapers(findFlagged(medicationPaperDao, "IsNew"));
        newItems.setPatientAbsences(patientAbsenceDao.findNew());
        List<ProfessionalAudit> professionalAudits = professionalAuditDao.findAll();
        newItems.setProfessionalAudits(professionalAudits);
        newItems.setProfessionalSessions(professionalSessionDao.getCompletedSessions());

        SyncBatch.Amendments amendments = batch.getAmendments();
        amendments.addPatients(patientDao.findUpdated());
        amendments.setClinicalNotes(clinicalNoteDao.findUpdated());
        amendments.addPackagedItems(packagedItemDao.findItemsWithUpdates());
        amendments.addRepeatMedications(repeatMedicationDao.getUpdatedRepeatMedications());
        amendments.setUserProfessionals(professionalDao.getUpdatedProfessionals());
        // The same DAO is read twice: once for IsNew in the new items and once for HasUpdate here.
        amendments.setMedicationAdministrations(findFlagged(medicationAdministrationDao, "HasUpdate"));
        amendments.setPcsOrderItems(orderItemDao.findUpdated());
        amendments.setOrganisationLocations(organisationLocationDao.findPendingUpdates());
        amendments.setPatientAllergies(patientAllergyDao.findUpdated());
        amendments.setPatientConditions(patientConditionDao.findUpdated());
        amendments.addMedicationMissings(findFlagged(medicationMissingDao, "HasUpdate"));
        amendments.setIgnoredLowStocks(ignoredLowStockDao.findWithUpdate());
        amendments.addSurveys(surveyDao.findCompleted());
        amendments.setUserNotifications(userNotificationDao.fetchUpdated());
        amendments.setPatientAbsences(patientAbsenceDao.findWithUpdates());

        // If this call throws, no flag below is cleared and nothing is deleted, so the same rows
        // are sent again on the next full sync.
        service.upload(batch, token, organisationLocation);

        // Sent: clear the flags and drop the records that have none
        medicationStockDao.markAllSynced();
        medicationAdministrationDao.clearFlagsOfRowsRead("IsNew", "HasUpdate");
        clinicalNoteDao.clearNewAndUpdatedFlags();
        faxBackDao.clearFlagsOfRowsRead("IsNew", "HasUpdate");
        // Deletes by the list read before the upload, so scan errors recorded while the request
        // was in flight stay for the next sync.
        for (ScanError scanError : scanErrors) scanErrorDao.delete(scanError);
        patientObservationDao.markNotNew();
        orderItemDao.markAllSynced();
        ignoredLowStockDao.clearNew();
        ignoredLowStockDao.clearFlagsOfRowsRead("HasUpdate");
        rxRequestDao.clearNew();
        manualStockReturnDao.clearFlagsOfRowsRead("IsNew");
        lowStockActionDao.clearFlagsOfRowsRead("IsNew");
        patientDao.clearFlagsOfRowsRead("IsNew");
        patientDao.clearUpdateFlags();
        patientAllergyDao.clearFlagsOfRowsRead("IsNew", "HasUpdate");
        patientConditionDao.clearFlagsOfRowsRead("IsNew", "HasUpdate");
        patientAuditDao.clearFlagsOfRowsRead("IsNew");
        patientAuditItemDao.clearFlagsOfRowsRead("IsNew");
        repeatMedicationAuditDao.clearFlagsOfRowsRead("IsNew");
        repeatMedicationAuditItemDao.clearFlagsOfRowsRead("IsNew");
        repeatMedicationDao.clearFlagsOfRowsRead("IsNew");
        repeatMedicationDao.clearUpdateFlags();
        repeatMedicationTempDao.clearFlagsOfRowsRead("IsNew");
        repeatMedicationScheduleDao.clearFlagsOfRowsRead("IsNew");
        repeatMedicationTimeDao.clearFlagsOfRowsRead("IsNew");
        medicationStockReturnDao.markAllSynced();
        stockCollectionDao.clearNewFlags();
        stockCollectionItemDao.clearNewFlags();
        medicationMissingDao.clearFlagsOfRowsRead("IsNew", "HasUpdate");
        medicationPaperDao.clearFlagsOfRowsRead("IsNew");
        patientAbsenceDao.markAllSynced();
        patientAbsenceDao.clearFlagsOfRowsRead("HasUpdate");
        // As with scan errors, only the audits that were sent are deleted.
        for (ProfessionalAudit professionalAudit : professionalAudits) professionalAuditDao.delete(professionalAudit);
        // Completed sessions are removed by the DAO's own query, not by the list read above.
        professionalSessionDao.deleteCompletedSessions();
        packagedItemDao.clearUpdateFlags();
        professionalDao.clearUpdateFlags();
        organisationLocationDao.clearFlagsOfRowsRead("HasUpdate");
        userNotificationDao.clearFlagsOfRowsRead("HasUpdate");
    }

    /**
     * Fetches what changed on the server since the last download and stores it in one
     * transaction, then tells the server whether it was stored.
     */
    private void download(PcsService service, String token, Integer organisationLocation, boolean initialSync,
                          SyncDevice syncDevice) throws Exception {
        // Uses the same pattern as the Gson date format in createService, so the prescribed-item
        // date is sent in the server's own format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        final PrescribedItemDao prescribedItemDao = new PrescribedItemDao(context);
        // An initial sync sends empty markers and no last-updated date, so the server returns
        // everything.
        String lastDownloaded = initialSync ? "" : AppPreferences.getLastDownloaded(context);
        String lastDownloadedMarDrugChanges = initialSync ? "" : AppPreferences.getLastDownloadedMarDrugChanges(context);
        Date lastUpdated = initialSync ? null : prescribedItemDao.getLastUpdatedDate();

        // When there is no local last-updated date, an empty string is sent instead of a formatted
        // date.
        final PrescribedItemSync prescribedItems = service.prescribedItems(token, organisationLocation,
                lastUpdated != null ? dateFormat.format(lastUpdated) : "");
        final SimilarDrugSync similarDrugs = service.similarDrugs(token, organisationLocation, lastDownloaded);
        // All requests finish before the transaction starts. A failure in any of them throws
        // before the database changes, and counts as a download failure, not a persistence
        // failure.
        final SyncResponse response = service.download(token, organisationLocation, lastDownloaded);
        final MarSyncResult mar = service.marDownload(token, organisationLocation);
        // When no drug-change marker is stored, as on an initial sync, the full MAR reply is
        // reused for drug changes instead of making a fifth request.
        final MarSyncResult marChanges = TextUtils.isEmpty(lastDownloadedMarDrugChanges) ? mar
                : service.marDrugChanngesDownload(token, organisationLocation, lastDownloadedMarDrugChanges);
        syncDevice.setDownloadCompleted(new Date());
        postEvent(new DownloadProgressEvent(60));

        try {
            // Every store step runs in one transaction, so if any DAO throws, all of them are
            // rolled back and the device keeps its previous data.
            TransactionManager.callInTransaction(databaseHelperManager.getDatabaseHelper(context).getConnectionSource(),
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            if (prescribedItems.getNewItems() != null) prescribedItemDao.insertOrUpdateAll(prescribedItems.getNewItems().getPrescribedItems());
                            if (prescribedItems.getAmendments() != null) prescribedItemDao.insertOrUpdateAll(prescribedItems.getAmendments().getPrescribedItems());
                            SimilarDrugsDao similarDrugsDao = new SimilarDrugsDao(context);
                            if (similarDrugs.getNewItems() != null) similarDrugsDao.insertOrUpdateAll(similarDrugs.getNewItems().getSimilarDrugs());
                            if (similarDrugs.getAmendments() != null) similarDrugsDao.insertOrUpdateAll(similarDrugs.getAmendments().getSimilarDrugs());

                            if (response.getNewItems() != null) persist(response.getNewItems());
                            if (response.getAmendments() != null) persist(response.getAmendments());
                            persistMar(mar, marChanges);
                            return null;
                        }
                    });
        } catch (Exception e) {
            // The server is told the request failed, with the exception's message, before the
            // rethrow. The wrapper lets sync record FAILURE_PERSISTENCE, and lets toSyncException
            // unwrap the original cause.
            sendDownloadStatus(service, token, response.getRequestId(), false, e.getMessage());
            throw new PersistenceException(e);
        }
        syncDevice.setPersistCompleted(new Date());
        postEvent(new DownloadProgressEvent(90));

        // The markers advance only after the transaction has committed, so a failed store
        // downloads the same range again next time. Both markers take the snapshot time of the
        // main download reply.
        AppPreferences.setLastDownloaded(context, response.getSnapshotTime());
        AppPreferences.setLastDownloadedMarDrugChanges(context, response.getSnapshotTime());
        // Success is reported last; a failure to report is only logged.
        sendDownloadStatus(service, token, response.getRequestId(), true, null);
    }

    /**
     * Stores one section of a sync reply, parents before the rows that refer to them.
     */
    private void persist(SyncResponse.SyncPayloadBase items) throws Exception {
        // Lookup tables are stored first; then the organisation, locations, users and prescribers;
        // then patients, medication schedules and the rows that refer to them.
        new DrugFormulationDao(context).insertOrUpdateAll(items.getDrugFormulations());
        new ClinicalNoteStatusDao(context).insertOrUpdateAll(items.getClinicalNoteStatuses());
        new NotGivenReasonDao(context).insertOrUpdateAll(items.getNotGivenReasons());
        new PatientObservationTypeDao(context).insertOrUpdateAll(items.getObservationTypes());
        new PatientStatusDao(context).insertOrUpdateAll(items.getPatientStatuses());
        new FaxBackTypeDao(context).insertOrUpdateAll(items.getFaxBackTypes());
        new StockReturnReasonDao(context).insertOrUpdateAll(items.getStockReturnReasons());
        new OrderItemStatusDao(context).insertOrUpdateAll(items.getOrderItemStatuses());

        // The organisation arrives as one object, so it is wrapped in a one-element list to reuse
        // insertOrUpdateAll.
        if (items.getOrganisation() != null) {
            new OrganisationDao(context).insertOrUpdateAll(Collections.singletonList(items.getOrganisation()));
        }
        new OrganisationLocationDao(context).insertOrUpdateAll(items.getOrganisationLocations());
        if (items.getUserProfessionals() != null) {
            // Each professional is converted for the database before its DAO stores it; a null
            // list skips the loop.
            for (Professional professional : items.getUserProfessionals()) professional.convertJsonReadyForDatabase();
        }
        new ProfessionalDao(context).insertOrUpdateAll(items.getUserProfessionals());
        new ProfessionalAccessDao(context).insertOrUpdateAll(items.getUserProfessionalAccess());
        new PrescriberDao(context).insertOrUpdateAll(items.getPrescribers());

        new PatientDao(context).insertOrUpdateAll(items.getPatients());
        new PatientAllergyDao(context).insertOrUpdateAll(items.getPatientAllergies());
        new PatientConditionDao(context).insertOrUpdateAll(items.getPatientConditions());
        new PatientAbsenceDao(context).insertOrUpdateAll(items.getPatientAbsences());

        if (items.getRepeatMedSchedules() != null) {
            // Schedules get the same conversion before storing.
            for (RepeatMedicationSchedule schedule : items.getRepeatMedSchedules()) schedule.convertJsonReadyForDatabase();
        }
        new RepeatMedicationScheduleDao(context).insertOrUpdateAll(items.getRepeatMedSchedules());
        new RepeatMedicationTempDao(context).insertOrUpdateAll(items.getRepeatMedTemps());
        new MedicationAdministrationDao(context).insertOrUpdateAll(items.getMedicationAdministrations());
        new MedicationStockDao(context).insertOrUpdateAll(items.getMedicationStocks());
        new RepeatMedicationDao(context).insertOrUpdateAll(items.getRepeatMedications());
        new RepeatMedicationTimeDao(context).insertOrUpdateAll(items.getRepeatMedTimes());

        new HomelyRemedyDao(context).insertOrUpdateAll(items.getHomelyRemedies());
        new DrugClinicalDao(context).insertOrUpdateAll(items.getDrugClinicals());
        new DrugObservationDao(context).insertOrUpdateAll(items.getDrugObservations());
        new ClinicalNoteDao(context).insertOrUpdateAll(items.getClinicalNotes());
        new PatientObservationDao(context).insertOrUpdateAll(items.getPatientObservations());
        new PackagedItemDao(context).insertOrUpdateAll(items.getPackagedItems());
        new OrderItemDao(context).insertOrUpdateAll(items.getOrderItems());
        new PendingDispenseDao(context).insertOrUpdateAll(items.getPendingDispenses());
        new PendingOwingDao(context).insertOrUpdateAll(items.getPendingOwings());
        new RxRequestDao(context).insertOrUpdateAll(items.getRxRequests());
        new MedicationStockReturnDao(context).insertOrUpdateAll(items.getMedicationStockReturns());
        new StockCollectionDao(context).insertOrUpdateAll(items.getStockCollections());
        new StockCollectionItemDao(context).insertOrUpdateAll(items.getStockCollectionItems());
        new IgnoredLowStockDao(context).insertOrUpdateAll(items.getIgnoredLowStocks());
        new MedicationMissingDao(context).insertOrUpdateAll(items.getMedicationMissings());
        new SurveyDao(context).insertOrUpdateAll(items.getSurveys());
        // Survey templates go through insertAll, unlike every other table here, which uses
        // insertOrUpdateAll.
        new SurveyTemplateDao(context).insertAll(items.getSurveyTemplates());
        new UserNotificationDao(context).insertOrUpdateAll(items.getUserNotifications());
        new DrugChangeDao(context).insertOrUpdateAll(items.getDrugChanges());
    }

    /**
     * The MAR administrations and stock arrive whole and replace what the device holds; drug
     * changes arrive as changes since the last download.
     */
    private void persistMar(MarSyncResult mar, MarSyncResult marChanges) {
        // When the full MAR reply has no items, the existing MAR administrations and stock are
        // left untouched.
        if (mar.getItems() != null) {
            MarAdministrationDao marAdministrationDao = new MarAdministrationDao(context);
            // Clearing and reinserting run inside download's transaction, so a failed insert
            // brings back the previous rows.
            marAdministrationDao.clearAll();
            marAdministrationDao.insertAll(mar.getItems().getMarAdmins());
            MarStockDao marStockDao = new MarStockDao(context);
            marStockDao.clearAll();
            marStockDao.insertAll(mar.getItems().getMarStock());
        }
        // On an initial sync, marChanges is the same object as mar, so the drug changes come from
        // the full reply.
        if (marChanges.getItems() != null) {
            new MarDrugChangeDao(context).insertOrUpdateAll(marChanges.getItems().getMarDrugChanges());
        }
    }

    private void sendDownloadStatus(PcsService service, String token, String requestId, boolean success, String errorText) {
        // Failures to report are logged and swallowed. Reporting therefore cannot change the
        // sync's outcome or hide the exception download is about to throw.
        try {
            service.downloadStatus(token, new StatusResponse(requestId, success, errorText));
        } catch (Exception e) {
            Log.w("Invatech", "Failed to send download status", e);
        }
    }

    /**
     * Asks the server which app version it offers; the listener hears the outcome on the main
     * thread.
     */
    public void checkForUpdates(final String serverUrl, final UpdateListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean checked = false;
                boolean networkError = false;
                try {
                    // With no network, the listener hears onSyncFailed(true) and no request is
                    // made.
                    if (!isNetworkAvailable()) {
                        networkError = true;
                    } else {
                        PcsService service = createService(serverUrl);
                        // Sends the installed version code. appUpdateInfo is replaced only when
                        // the call returns.
                        appUpdateInfo = service.version(authenticate(service, null), DeviceUtils.getAppVersionCode(context));
                        checked = true;
                    }
                } catch (RetrofitError e) {
                    Log.w("Invatech", "Update check failed", e);
                    // Only network-level Retrofit errors count as network errors; HTTP errors
                    // report false.
                    networkError = e.getKind() == RetrofitError.Kind.NETWORK;
                } catch (Exception e) {
                    // Other failures, such as a key store error, report onSyncFailed(false).
                    Log.w("Invatech", "Update check failed", e);
                }

                final boolean success = checked;
                final boolean network = networkError;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (success) listener.onUpdateCheck();
                        else listener.onSyncFailed(network);
                    }
                });
            }
        });
    }

    /**
     * False until a successful check has stored update info.
     */
    public boolean isApkUpdateRequired() {
        return appUpdateInfo != null && appUpdateInfo.getDownloadRequired();
    }

    /**
     * Downloads the offered app, posting DownloadProgressEvents, then hands it to the package
     * installer.
     */
    public void startApkUpdate() {
        // The info is read once here, so a check that finishes while this job waits in the queue
        // does not change what is downloaded.
        final AppUpdateInfo info = appUpdateInfo;
        // With no successful check yet, nothing is queued and no event is posted.
        if (info == null) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file goes to the app's external files directory under a fixed name.
                    File apkFile = new File(context.getExternalFilesDir(null), "pcs.apk");
                    new FileDownloader().download(info.getDownloadServer(), info.getDownloadPath(), apkFile,
                            AppPreferences.getAccessToken(context), new FileDownloader.ProgressListener() {
                                @Override
                                public void onProgress(float percentageComplete) {
                                    postEvent(new DownloadProgressEvent((int) percentageComplete));
                                }
                            });

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    // An activity started from a Context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Failures are only logged. No failure event is posted, so progress listeners
                    // receive no final event.
                    Log.w("Invatech", "App update failed", e);
                }
            }
        });
    }

    private PcsService createService(String serverUrl) {
        // Each call builds a new client and adapter, so no connection state carries over between
        // jobs.
        OkHttpClient client = new OkHttpClient();
        try {
            // If TlsSocketFactory cannot be created, the client keeps its default socket factory
            // and requests still go ahead.
            client.setSslSocketFactory(new TlsSocketFactory());
        } catch (Exception e) {
            Log.w("Invatech", "TLS 1.1/1.2 not available", e);
        }

        // Dates are converted with a pattern that has no time zone, matching what download sends.
        return new RestAdapter.Builder()
                .setEndpoint(serverUrl)
                .setClient(new OkClient(client))
                .setConverter(new GsonConverter(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()))
                .build()
                .create(PcsService.class);
    }

    /**
     * Signs in with the keys held in the device key store.
     */
    private String authenticate(PcsService service, Integer professionalId) throws Exception {
        DeviceKeyStore keyStore = new DeviceKeyStore(getKeyFilePath());
        String deviceSerial;
        String deviceKey;
        try {
            // Any failure while loading or reading the keys becomes KEYSTORE_ERROR. Sync then
            // reports it as its own error, not as a network or server error.
            keyStore.load();
            deviceSerial = keyStore.getDeviceSerial();
            deviceKey = keyStore.getDeviceKey();
        } catch (Exception e) {
            throw new SyncException(SyncError.KEYSTORE_ERROR, null, null, e);
        }

        return authenticate(service, deviceSerial, deviceKey, professionalId);
    }

    /**
     * Step 1 fetches a challenge for the device; step 2 answers it, signed with a SHA-512 of the
     * serial, the challenge and the device key, and receives the access token.
     */
    private String authenticate(PcsService service, String deviceSerial, String deviceKey, Integer professionalId) throws Exception {
        // The trimmed body of step 1 is the challenge.
        String challenge = readBody(service.authenticateStep1(deviceSerial));
        String signature = hasher.hashTriple(deviceSerial, challenge, deviceKey);
        // The challenge is sent back alongside the signature. professionalId may be null for a
        // device-only sign-in.
        String token = readBody(service.authenticateStep2(deviceSerial, professionalId, signature, challenge));

        // Every successful sign-in overwrites the stored access token, which startApkUpdate reads
        // later.
        AppPreferences.setAccessToken(context, token);
        return token;
    }

    private String readBody(Response response) throws Exception {
        // Reads the whole body as UTF-8 and trims surrounding whitespace, such as a trailing
        // newline.
        return IOUtils.toString(response.getBody().in(), "UTF-8").trim();
    }

    private String getKeyFilePath() {
        // Enrollment and every authentication use this same path in the profile's file root.
        return new File(DeviceProfiles.getFileRoot(context), "device.keystore").getAbsolutePath();
    }

    private boolean isNetworkAvailable() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Needs an active network that is also connected; one that is still connecting counts as
        // unavailable.
        return network != null && network.isConnected();
    }

    private <T> List<T> findFlagged(BaseDao<T, ?> dao, String flagColumn) {
        // Queries the rows whose given column equals true. upload passes the column names IsNew or
        // HasUpdate.
        return dao.readForSync(dao.getDao().queryForEq(flagColumn, true));
    }

    /**
     * Maps a failure to the SyncError the sync screen explains, with the server's error report
     * where it sent one.
     */
    private SyncException toSyncException(Exception e) {
        // Failures already classified, such as NO_NETWORK or KEYSTORE_ERROR, pass through
        // unchanged.
        if (e instanceof SyncException) return (SyncException) e;
        // Persistence failures are classified by their cause; sync has already set their stage.
        if (e instanceof PersistenceException) e = (Exception) e.getCause();

        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                // For example, a SocketTimeoutException cause gives SERVER_TIMEOUT, while a
                // refused connection gives SERVER_UNAVAILABLE.
                return new SyncException(error.getCause() instanceof SocketTimeoutException ? SyncError.SERVER_TIMEOUT : SyncError.SERVER_UNAVAILABLE, null, null, e);
            }
            if (error.getKind() == RetrofitError.Kind.HTTP && error.getResponse() != null) {
                int status = error.getResponse().getStatus();
                // The checks run in order: 401 or 403 first, then 503, then everything below 500.
                // So 404 gives CLIENT_ERROR, and 500 or 502 gives SERVER_ERROR.
                if (status == 401 || status == 403) return new SyncException(SyncError.AUTH_ERROR, null, null, e);
                if (status == 503) return new SyncException(SyncError.SERVER_UNAVAILABLE, null, getRetryAfter(error.getResponse()), e);
                if (status < 500) return new SyncException(SyncError.CLIENT_ERROR, null, null, e);
                ServerErrorReport report = null;
                try {
                    // A body that fails to parse is ignored, so a malformed reply still gives
                    // SERVER_ERROR, only without a report.
                    report = (ServerErrorReport) error.getBodyAs(ServerErrorReport.class);
                } catch (Exception ignored) {
                }
                return new SyncException(SyncError.SERVER_ERROR, report, null, e);
            }
            // HTTP errors with no response, and Retrofit errors of any kind other than NETWORK or
            // HTTP, end here.
            return new SyncException(SyncError.SERVER_ERROR, null, null, e);
        }

        // Anything else gets a null error and a locally built report, which makes sync send it to
        // ErrorReporter.
        return new SyncException(null, new ServerErrorReport("Sync failed", e.getMessage(), e.getClass().getName(), Log.getStackTraceString(e)), null, e);
    }

    /**
     * Reads a Retry-After header given in seconds; null when there is none.
     */
    private Date getRetryAfter(Response response) {
        // The first matching header wins; names are compared ignoring case.
        for (Header header : response.getHeaders()) {
            if ("Retry-After".equalsIgnoreCase(header.getName())) {
                try {
                    // For example, a value of "120" gives a date 120 × 1000 = 120000 ms after now.
                    return new Date(System.currentTimeMillis() + Long.parseLong(header.getValue().trim()) * 1000);
                } catch (NumberFormatException e) {
                    // A header in HTTP-date form is not parsed and gives null.
                    return null;
                }
            }
        }
        return null;
    }

    private void postEvent(final Object event) {
        // Routed through the main handler so that bus subscribers always run on the main thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                eventBus.post(event);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // Always queues rather than running at once, even on the main thread, so callbacks and
        // events run in the order they were posted.
        mainHandler.post(runnable);
    }

    private static class SyncException extends Exception {
        private SyncError error;
        private ServerErrorReport report;
        private Date serverAvailableDate;

        SyncException(SyncError error, ServerErrorReport report, Date serverAvailableDate, Throwable cause) {
            // The message is the error's name, or null for unclassified failures. sync stores it
            // as the SyncDevice failure text.
            super(error != null ? error.name() : null, cause);
            this.error = error;
            this.report = report;
            this.serverAvailableDate = serverAvailableDate;
        }
    }

    private static class PersistenceException extends Exception {
        PersistenceException(Exception cause) {
            // Keeps the cause's message, so the recorded failure text is the storage error's own
            // message.
            super(cause.getMessage(), cause);
        }
    }
}

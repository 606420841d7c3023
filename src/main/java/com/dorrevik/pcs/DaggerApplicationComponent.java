/*
 * Builds and holds the whole injection graph for one AppModule. builder().appModule(m).build()
 * runs initialize, which first turns each AppModule method into a Provider field and then hands
 * those providers to the members injector of each injectable type. Each inject overload passes its
 * argument to the matching injector, or does nothing for types with no injected members. Providers
 * are lazy: no manager, Bus or analytics object exists until something calls get() on its
 * provider. For scoped bindings that first result is reused for the life of this component. The
 * fields are written only during construction and only read afterwards.
 */
package com.dorrevik.pcs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.dorrevik.pcs.analytics.AnalyticsListener;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.analytics.AnalyticsLogger_MembersInjector;
import com.dorrevik.pcs.database.DatabaseEvents;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.database.DatabaseInjector;
import com.dorrevik.pcs.database.dao.ClinicalNoteStatusDao;
import com.dorrevik.pcs.database.dao.DrugFormulationDao;
import com.dorrevik.pcs.database.dao.FaxBackTypeDao;
import com.dorrevik.pcs.database.dao.NotGivenReasonDao;
import com.dorrevik.pcs.database.dao.OrderItemStatusDao;
import com.dorrevik.pcs.database.dao.PatientObservationTypeDao;
import com.dorrevik.pcs.database.dao.PatientStatusDao;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.database.dao.PrescribedItemFtsDao;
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
import com.dorrevik.pcs.database.dao3.AnalyticsEventDao;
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
import com.dorrevik.pcs.database.dao3.SurveyAnswerDao;
import com.dorrevik.pcs.database.dao3.SurveyDao;
import com.dorrevik.pcs.database.dao3.SurveyQuestionDao;
import com.dorrevik.pcs.database.dao3.SurveyTemplateDao;
import com.dorrevik.pcs.database.dao3.SyncDeviceDao;
import com.dorrevik.pcs.database.dao4.BaseDaoInjector;
import com.dorrevik.pcs.database.dao4.MetaDataDao;
import com.dorrevik.pcs.help.HelpFragment;
import com.dorrevik.pcs.help.HelpFragmentMembersInjector;
import com.dorrevik.pcs.help.wizard.HelpWizardActivity;
import com.dorrevik.pcs.help.wizard.HelpWizardActivityMembersInjector;
import com.dorrevik.pcs.help.wizard.HelpWizardFragment;
import com.dorrevik.pcs.help.wizard.HelpWizardFragmentMembersInjector;
import com.dorrevik.pcs.help.wizard.WizardStepFactory;
import com.dorrevik.pcs.login.AddUserFragment;
import com.dorrevik.pcs.login.AddUserFragment2;
import com.dorrevik.pcs.login.AddUserFragmentInjector;
import com.dorrevik.pcs.login.AddUserFragment_MembersInjector;
import com.dorrevik.pcs.login.AddUserLoginFragment;
import com.dorrevik.pcs.login.AddUserLoginFragmentInjector;
import com.dorrevik.pcs.login.BarcodeScanFragment;
import com.dorrevik.pcs.login.EnrollmentFragment;
import com.dorrevik.pcs.login.EnrollmentFragment_MembersInjector;
import com.dorrevik.pcs.login.ForgotPinFragment;
import com.dorrevik.pcs.login.ForgotPinFragment_MembersInjector;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.login.LoginActivity_MembersInjector;
import com.dorrevik.pcs.login.LoginEvents;
import com.dorrevik.pcs.login.LoginFragment;
import com.dorrevik.pcs.login.LoginFragment_MembersInjector;
import com.dorrevik.pcs.login.ResidentCameraFragment;
import com.dorrevik.pcs.login.ResidentCameraFragment_MembersInjector;
import com.dorrevik.pcs.main.BaseActivity;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.BaseFragment;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.main.CareListFragmentHost;
import com.dorrevik.pcs.main.CareListFragmentMembersInjector;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainActivityMembersInjector;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.main.NotificationDialog;
import com.dorrevik.pcs.main.NotificationDialog_MembersInjector;
import com.dorrevik.pcs.main.PrescriptionViewerFragment;
import com.dorrevik.pcs.main.PrescriptionViewerFragment_MembersInjector;
import com.dorrevik.pcs.main.dialogs.ObservationDialog;
import com.dorrevik.pcs.main.dialogs.ObservationDialogInjector;
import com.dorrevik.pcs.main.dialogs.WitnessDialog;
import com.dorrevik.pcs.main.dialogs.WitnessDialogMembersInjector;
import com.dorrevik.pcs.main.dialogs.WitnessMedicationDialog;
import com.dorrevik.pcs.main.dialogs.WitnessMedicationDialogMembersInjector;
import com.dorrevik.pcs.main.manualitem.DoseAmountFragment;
import com.dorrevik.pcs.main.manualitem.DoseAmountFragmentMembersInjector;
import com.dorrevik.pcs.main.manualitem.ManualItemFragment;
import com.dorrevik.pcs.main.manualitem.ManualItemFragment_MembersInjector;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.main.manualitem.ManualStockDialogInjector;
import com.dorrevik.pcs.main.manualitem.MedInfoFragment;
import com.dorrevik.pcs.main.manualitem.MedInfoFragmentMembersInjector;
import com.dorrevik.pcs.main.missing.MissingEntriesFragment;
import com.dorrevik.pcs.main.missing.MissingEntriesFragment2;
import com.dorrevik.pcs.main.missing.MissingEntriesFragmentInjector;
import com.dorrevik.pcs.main.missing.MissingEntriesFragmentMembersInjector;
import com.dorrevik.pcs.main.orders.DueNowOrdersFragment;
import com.dorrevik.pcs.main.orders.DueNowOrdersFragmentInjector;
import com.dorrevik.pcs.main.orders.InterimOrderDialog;
import com.dorrevik.pcs.main.orders.InterimOrderDialog_MembersInjector;
import com.dorrevik.pcs.main.orders.InterimOrdersFragment;
import com.dorrevik.pcs.main.orders.InterimOrdersFragment_MembersInjector;
import com.dorrevik.pcs.main.orders.MonthlyOrderActionDialog;
import com.dorrevik.pcs.main.orders.MonthlyOrderActionDialogMembersInjector;
import com.dorrevik.pcs.main.orders.OrdersDueListFragment;
import com.dorrevik.pcs.main.orders.OrdersDueListFragment_MembersInjector;
import com.dorrevik.pcs.main.orders.OrdersDueSummaryFragment;
import com.dorrevik.pcs.main.orders.OrdersDueSummaryFragment_MembersInjector;
import com.dorrevik.pcs.main.orders.OrdersFragment;
import com.dorrevik.pcs.main.orders.OrdersFragmentInjector;
import com.dorrevik.pcs.main.orders.OrdersStatusFragment;
import com.dorrevik.pcs.main.orders.OrdersStatusFragment_MembersInjector;
import com.dorrevik.pcs.main.orders.ResidentDetailFragment;
import com.dorrevik.pcs.main.orders.ResidentDetailFragment_MembersInjector;
import com.dorrevik.pcs.main.orders.ResidentOrdersFragment;
import com.dorrevik.pcs.main.orders.ResidentOrdersFragment_MembersInjector;
import com.dorrevik.pcs.main.resident.ResidentListFragment;
import com.dorrevik.pcs.main.resident.ResidentListFragmentMembersInjector;
import com.dorrevik.pcs.main.resident.add.AddResidentFragment2;
import com.dorrevik.pcs.main.resident.add.AddSurgeryFragment;
import com.dorrevik.pcs.main.resident.add.AddSurgeryFragmentInjector;
import com.dorrevik.pcs.main.resident.add.ApprovalFragment;
import com.dorrevik.pcs.main.resident.add.BookInOutDialog;
import com.dorrevik.pcs.main.resident.add.BookInOutDialogMembersInjector;
import com.dorrevik.pcs.main.resident.add.ResidentFragmentBase;
import com.dorrevik.pcs.main.resident.add.ResidentFragmentMembersInjector;
import com.dorrevik.pcs.main.resident.add.SurgeryFragmentInjector;
import com.dorrevik.pcs.main.resident.notes.AddNoteFragment;
import com.dorrevik.pcs.main.resident.notes.AddNoteFragmentInjector;
import com.dorrevik.pcs.main.resident.notes.ClinicalNoteDialog;
import com.dorrevik.pcs.main.resident.notes.ClinicalNoteDialog_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.ResidentProfileFragment;
import com.dorrevik.pcs.main.resident.profile.ResidentProfileFragment_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.camera.CameraFragment;
import com.dorrevik.pcs.main.resident.profile.camera.CameraFragmentInjector;
import com.dorrevik.pcs.main.resident.profile.camera.ResidentUpdateFragment;
import com.dorrevik.pcs.main.resident.profile.camera.ResidentUpdateFragmentInjector;
import com.dorrevik.pcs.main.resident.profile.meds.AdjustNextDueDialog;
import com.dorrevik.pcs.main.resident.profile.meds.AdjustNextDueDialog_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.meds.ConfirmPotDialog;
import com.dorrevik.pcs.main.resident.profile.meds.ConfirmPotDialog_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.meds.MedAddPotFragment;
import com.dorrevik.pcs.main.resident.profile.meds.MedAddPotFragmentMembersInjector;
import com.dorrevik.pcs.main.resident.profile.meds.MedicationNotGivenFragment;
import com.dorrevik.pcs.main.resident.profile.meds.MedicationNotGivenFragmentMembersInjector;
import com.dorrevik.pcs.main.resident.profile.meds.MedsListAdapter;
import com.dorrevik.pcs.main.resident.profile.meds.MedsListAdapter_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.meds.QuantityDialog;
import com.dorrevik.pcs.main.resident.profile.meds.ResidentMedsFragment;
import com.dorrevik.pcs.main.resident.profile.meds.ResidentMedsFragment2;
import com.dorrevik.pcs.main.resident.profile.meds.ResidentMedsFragment2_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.meds.ResidentMedsFragmentMembersInjector;
import com.dorrevik.pcs.main.resident.profile.meds.RxDialog;
import com.dorrevik.pcs.main.resident.profile.notes.ResidentNotesFragment;
import com.dorrevik.pcs.main.resident.profile.notes.ResidentNotesFragment_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.observations.AddObservationFragment;
import com.dorrevik.pcs.main.resident.profile.observations.AddObservationFragment_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.observations.ObservationReadingsFragment;
import com.dorrevik.pcs.main.resident.profile.observations.ObservationReadingsFragment_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.observations.ObservationTypesFragment;
import com.dorrevik.pcs.main.resident.profile.observations.ObservationTypesFragment_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.reports.ReportsFragment;
import com.dorrevik.pcs.main.resident.profile.reports.ReportsFragment_MembersInjector;
import com.dorrevik.pcs.main.resident.profile.summary.ResidentSummaryFragment;
import com.dorrevik.pcs.main.resident.profile.summary.ResidentSummaryFragment_MembersInjector;
import com.dorrevik.pcs.main.resident.schedule.AddDrugFragment2;
import com.dorrevik.pcs.main.resident.schedule.AddDrugListenerFragment;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragmentInjector;
import com.dorrevik.pcs.main.resident.schedule.DueNowFragmentInjector;
import com.dorrevik.pcs.main.settings.AdminPinDialog;
import com.dorrevik.pcs.main.settings.AdminPinDialogMembersInjector;
import com.dorrevik.pcs.main.settings.BaseFragmentMembersInjector;
import com.dorrevik.pcs.main.settings.ChangePinDialog;
import com.dorrevik.pcs.main.settings.ChangePinDialogMembersInjector;
import com.dorrevik.pcs.main.settings.OptionsFragment;
import com.dorrevik.pcs.main.settings.PaperMarFragment;
import com.dorrevik.pcs.main.settings.PaperMarFragmentMembersInjector;
import com.dorrevik.pcs.main.settings.SetRoundPaperDialog;
import com.dorrevik.pcs.main.settings.SetRoundPaperDialogMembersInjector;
import com.dorrevik.pcs.main.stock.LowStockActionDialog;
import com.dorrevik.pcs.main.stock.LowStockActionDialog_MembersInjector;
import com.dorrevik.pcs.main.stock.LowStockListFragment;
import com.dorrevik.pcs.main.stock.LowStockListFragment_MembersInjector;
import com.dorrevik.pcs.main.stock.ResidentStockFragment;
import com.dorrevik.pcs.main.stock.ResidentStockFragmentInjector;
import com.dorrevik.pcs.main.stock.StockBookInFragment;
import com.dorrevik.pcs.main.stock.StockBookInFragmentInjector;
import com.dorrevik.pcs.main.stock.StockDetailsFragment;
import com.dorrevik.pcs.main.stock.StockDetailsFragmentMembersInjector;
import com.dorrevik.pcs.main.stock.StockInfo;
import com.dorrevik.pcs.main.stock.StockInfoMembersInjector;
import com.dorrevik.pcs.main.stock.StockLowResidentFragment;
import com.dorrevik.pcs.main.stock.StockLowResidentFragmentMembersInjector;
import com.dorrevik.pcs.main.stock.StockNoControlFragment;
import com.dorrevik.pcs.main.stock.StockNoControlFragmentMembersInjector;
import com.dorrevik.pcs.main.stock.StockReturnFragment;
import com.dorrevik.pcs.main.stock.StockReturnFragment_MembersInjector;
import com.dorrevik.pcs.main.stock.StockTakeFragment;
import com.dorrevik.pcs.main.stock.StockTakeFragment_MembersInjector;
import com.dorrevik.pcs.main.stock.StockTakeResidentFragment;
import com.dorrevik.pcs.main.stock.StockTakeResidentFragment_MembersInjector;
import com.dorrevik.pcs.manager.ActivityMembersInjector;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.FaxBackManager;
import com.dorrevik.pcs.manager.HostMembersInjector;
import com.dorrevik.pcs.manager.ManagerMembersInjector;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.ProfessionalManagerMembersInjector;
import com.dorrevik.pcs.manager.ReceiverMembersInjector;
import com.dorrevik.pcs.manager.ServiceMembersInjector;
import com.dorrevik.pcs.manager.SessionManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.SurveyManager;
import com.dorrevik.pcs.manager.SurveyManagerMembersInjector;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.manager.UserNotificationManager;
import com.dorrevik.pcs.manager.administration.AdministrationInjector;
import com.dorrevik.pcs.manager.administration.AdministrationManager;
import com.dorrevik.pcs.manager.dueNow.DueNowInjector;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.mar.ChartFragment;
import com.dorrevik.pcs.mar.DetailsFragment;
import com.dorrevik.pcs.mar.DetailsFragmentInjector;
import com.dorrevik.pcs.mar.MarActivity;
import com.dorrevik.pcs.mar.MarActivityInjector;
import com.dorrevik.pcs.mar.MarAdministrationDialog;
import com.dorrevik.pcs.mar.MarAdministrationDialogMembersInjector;
import com.dorrevik.pcs.mar.MarAdministrationListDialog;
import com.dorrevik.pcs.mar.MarAdministrationListDialogMembersInjector;
import com.dorrevik.pcs.mar.MarChartAdapter;
import com.dorrevik.pcs.mar.MarChartAdapterInjector;
import com.dorrevik.pcs.mar.MarScreen;
import com.dorrevik.pcs.mar.MarScreenMembersInjector;
import com.dorrevik.pcs.survey.SurveyFragment;
import com.dorrevik.pcs.survey.SurveyFragmentMembersInjector;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.LoadingFragment;
import com.dorrevik.pcs.ui.ProgressDialogMembersInjector;
import com.dorrevik.pcs.ui.sync.SyncFragment;
import com.dorrevik.pcs.ui.sync.SyncFragmentMembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * The injection graph, written in the form Dagger generates for ApplicationComponent: one provider
 * per binding of AppModule (scoped ones kept once through DoubleCheck) and one members injector per
 * injected class, each made by that class's injector from the providers it asks for.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * Scoped holder of the module's application. Only the AnalyticsLogger lambda in initialize
     * reads it, and passes the value to provideAnalyticsLogger.
     */
    private Provider<PCSApplication> providePCSApplicationProvider;
    /**
     * Scoped provider of the same application object under the Context type. The thirteen manager
     * bindings and the WizardStepFactory binding call it when they build their object.
     */
    private Provider<Context> provideContextProvider;
    /**
     * A single Bus per component. DatabaseEvents, four managers (DueNowManager, OrderManager,
     * StockManager, SyncManager) and many screens are handed this provider, so all of them share
     * one instance.
     */
    private Provider<Bus> provideBusProvider;
    /**
     * Only analyticsLoggerMembersInjector reads this; no other type is handed the listener.
     */
    private Provider<AnalyticsListener> provideAnalyticsListenerProvider;
    /**
     * Scoped AnalyticsLogger, built from providePCSApplicationProvider on first use. It is shared
     * by the injectors of seven managers (Medication, Order, Stock, Patient, Professional, Survey,
     * Sync) and many screens.
     */
    private Provider<AnalyticsLogger> provideAnalyticsLoggerProvider;
    /**
     * Scoped helper manager. The same instance reaches every DAO through baseDaoMembersInjector.
     * Through their own injectors it also reaches five managers, three activities, OptionsFragment
     * and CareListFragmentHost.
     */
    private Provider<DatabaseHelperManager> provideDatabaseHelperManagerProvider;
    /**
     * Also handed to the MedicationManager and SyncManager injectors, so those managers share the
     * one PatientManager with the screens.
     */
    private Provider<PatientManager> providePatientManagerProvider;
    /**
     * No manager injector receives MedicationManager; only screens, adapters and dialogs do.
     */
    private Provider<MedicationManager> provideMedicationManagerProvider;
    /**
     * Only the HelpFragment and MainActivity injectors read this.
     */
    private Provider<SessionManager> provideSessionManagerProvider;
    /**
     * Handed to the injectors of MedicationManager, StockManager, PatientManager,
     * AdministrationManager and SyncManager, while DueNowManager's own injector takes only the
     * Bus.
     */
    private Provider<DueNowManager> provideDueNowManagerProvider;
    /**
     * Besides screens, the AdministrationManager and MedicationManager injectors receive this.
     */
    private Provider<StockManager> provideStockManagerProvider;
    /**
     * No manager injector receives OrderManager; only screens and dialogs do.
     */
    private Provider<OrderManager> provideOrderManagerProvider;
    private Provider<AdministrationManager> provideAdministrationManagerProvider;
    /**
     * Handed to the HelpWizard, Login and Main activities, SyncFragment, OptionsFragment and the
     * login-flow fragments, but to no manager injector.
     */
    private Provider<SyncManager> provideSyncManagerProvider;
    /**
     * Feeds the injectors of four managers (Medication, Stock, Patient, Administration), while
     * ProfessionalManager's own injector takes only AnalyticsLogger.
     */
    private Provider<ProfessionalManager> provideProfessionalManagerProvider;
    /**
     * Only the MainActivity and SurveyFragment injectors read this.
     */
    private Provider<SurveyManager> provideSurveyManagerProvider;
    /**
     * Besides many screens, the MedicationManager and SyncManager injectors receive this.
     */
    private Provider<DictionaryManager> provideDictionaryManagerProvider;
    /**
     * Read by the injectors of ApprovalFragment, AddResidentFragment2, ReportsFragment,
     * StockReturnFragment and StockManager.
     */
    private Provider<FaxBackManager> provideFaxBackManagerProvider;
    /**
     * Only the MainActivity and NotificationDialog injectors read this.
     */
    private Provider<UserNotificationManager> provideUserNotificationManagerProvider;
    /**
     * Unscoped, and only the HelpWizardActivity injector reads it. Each get() builds a new
     * WizardStepFactory.
     */
    private Provider<WizardStepFactory> provideWizardStepFactoryProvider;

    /**
     * Every DAO injects only the helper manager of BaseDao, so one injector serves them all.
     */
    @SuppressWarnings("rawtypes")
    private BaseDaoInjector baseDaoMembersInjector;
    /**
     * Injector fields from here on are assigned once in initialize and then read only by the
     * inject overloads.
     */
    private MembersInjector<AnalyticsLogger> analyticsLoggerMembersInjector;
    private MembersInjector<DatabaseEvents> databaseEventsMembersInjector;
    private MembersInjector<SyncFragment> syncFragmentMembersInjector;
    private MembersInjector<HelpFragment> helpFragmentMembersInjector;
    private MembersInjector<HelpWizardActivity> helpWizardActivityMembersInjector;
    private MembersInjector<HelpWizardFragment> helpWizardFragmentMembersInjector;
    private MembersInjector<LoginActivity> loginActivityMembersInjector;
    /**
     * Built by AddUserFragmentInjector, while AddUserFragment2 uses
     * AddUserFragment_MembersInjector; the factory names do not follow the fragment names.
     */
    private MembersInjector<AddUserFragment> addUserFragmentMembersInjector;
    private MembersInjector<AddUserLoginFragment> addUserLoginFragmentMembersInjector;
    /**
     * Comes from AddUserFragment_MembersInjector, not from an AddUserFragment2-named class.
     */
    private MembersInjector<AddUserFragment2> addUserFragment2MembersInjector;
    private MembersInjector<ForgotPinFragment> forgotPinFragmentMembersInjector;
    /**
     * BarcodeScanFragment has no injected fields of its own; it takes those of EnrollmentFragment.
     */
    private MembersInjector<EnrollmentFragment> enrollmentFragmentMembersInjector;
    private MembersInjector<ResidentCameraFragment> residentCameraFragmentMembersInjector;
    private MembersInjector<LoginFragment> loginFragmentMembersInjector;
    private MembersInjector<MainActivity> mainActivityMembersInjector;
    private MembersInjector<DoseAmountFragment> doseAmountFragmentMembersInjector;
    private MembersInjector<MedInfoFragment> medInfoFragmentMembersInjector;
    private MembersInjector<ManualItemFragment> manualItemFragmentMembersInjector;
    private MembersInjector<ManualStockDialog> manualStockDialogMembersInjector;
    private MembersInjector<AdminPinDialog> adminPinDialogMembersInjector;
    /**
     * Built by BaseFragmentMembersInjector, not by a class named after OptionsFragment.
     */
    private MembersInjector<OptionsFragment> optionsFragmentMembersInjector;
    private MembersInjector<PaperMarFragment> paperMarFragmentMembersInjector;
    private MembersInjector<ChangePinDialog> changePinDialogMembersInjector;
    private MembersInjector<SetRoundPaperDialog> setRoundPaperDialogMembersInjector;
    private MembersInjector<MonthlyOrderActionDialog> monthlyOrderActionDialogMembersInjector;
    private MembersInjector<OrdersDueSummaryFragment> ordersDueSummaryFragmentMembersInjector;
    private MembersInjector<OrdersDueListFragment> ordersDueListFragmentMembersInjector;
    private MembersInjector<OrdersStatusFragment> ordersStatusFragmentMembersInjector;
    private MembersInjector<InterimOrderDialog> interimOrderDialogMembersInjector;
    private MembersInjector<DueNowOrdersFragment> dueNowOrdersFragmentMembersInjector;
    private MembersInjector<OrdersFragment> ordersFragmentMembersInjector;
    private MembersInjector<InterimOrdersFragment> interimOrdersFragmentMembersInjector;
    private MembersInjector<ResidentOrdersFragment> residentOrdersFragmentMembersInjector;
    private MembersInjector<ResidentDetailFragment> residentDetailFragmentMembersInjector;
    /**
     * MissingEntriesFragment uses MissingEntriesFragmentMembersInjector; the similarly named
     * MissingEntriesFragmentInjector serves MissingEntriesFragment2.
     */
    private MembersInjector<MissingEntriesFragment> missingEntriesFragmentMembersInjector;
    private MembersInjector<MissingEntriesFragment2> missingEntriesFragment2MembersInjector;
    private MembersInjector<ObservationDialog> observationDialogMembersInjector;
    private MembersInjector<WitnessMedicationDialog> witnessMedicationDialogMembersInjector;
    private MembersInjector<WitnessDialog> witnessDialogMembersInjector;
    /**
     * Built by CareListFragmentMembersInjector.
     */
    private MembersInjector<CareListFragmentHost> careListFragmentHostMembersInjector;
    private MembersInjector<NotificationDialog> notificationDialogMembersInjector;
    private MembersInjector<ChangeApprovalFragment> changeApprovalFragmentMembersInjector;
    /**
     * Built by DueNowFragmentInjector.
     */
    private MembersInjector<AddDrugFragment2> addDrugFragment2MembersInjector;
    private MembersInjector<BookInOutDialog> bookInOutDialogMembersInjector;
    /**
     * Typed with the QuantityDialog of the resident.add package, written out in full. The imported
     * QuantityDialog, from profile.meds, has its own field below.
     */
    private MembersInjector<com.dorrevik.pcs.main.resident.add.QuantityDialog> addQuantityDialogMembersInjector;
    /**
     * Built by ResidentFragmentMembersInjector.
     */
    private MembersInjector<ApprovalFragment> approvalFragmentMembersInjector;
    /**
     * Built by SurgeryFragmentInjector, while AddSurgeryFragment has AddSurgeryFragmentInjector.
     */
    private MembersInjector<AddResidentFragment2> addResidentFragment2MembersInjector;
    private MembersInjector<AddSurgeryFragment> addSurgeryFragmentMembersInjector;
    private MembersInjector<ClinicalNoteDialog> clinicalNoteDialogMembersInjector;
    private MembersInjector<AddNoteFragment> addNoteFragmentMembersInjector;
    private MembersInjector<ResidentListFragment> residentListFragmentMembersInjector;
    private MembersInjector<ResidentNotesFragment> residentNotesFragmentMembersInjector;
    private MembersInjector<ResidentProfileFragment> residentProfileFragmentMembersInjector;
    private MembersInjector<AddObservationFragment> addObservationFragmentMembersInjector;
    private MembersInjector<ObservationTypesFragment> observationTypesFragmentMembersInjector;
    private MembersInjector<ObservationReadingsFragment> observationReadingsFragmentMembersInjector;
    private MembersInjector<ReportsFragment> reportsFragmentMembersInjector;
    private MembersInjector<ResidentSummaryFragment> residentSummaryFragmentMembersInjector;
    private MembersInjector<CameraFragment> cameraFragmentMembersInjector;
    private MembersInjector<ResidentUpdateFragment> residentUpdateFragmentMembersInjector;
    private MembersInjector<AdjustNextDueDialog> adjustNextDueDialogMembersInjector;
    private MembersInjector<ConfirmPotDialog> confirmPotDialogMembersInjector;
    /**
     * Typed with the imported profile.meds QuantityDialog, a different class from the one behind
     * addQuantityDialogMembersInjector.
     */
    private MembersInjector<QuantityDialog> quantityDialogMembersInjector;
    private MembersInjector<MedAddPotFragment> medAddPotFragmentMembersInjector;
    private MembersInjector<MedsListAdapter> medsListAdapterMembersInjector;
    private MembersInjector<MedicationNotGivenFragment> medicationNotGivenFragmentMembersInjector;
    private MembersInjector<ResidentMedsFragment> residentMedsFragmentMembersInjector;
    private MembersInjector<ResidentMedsFragment2> residentMedsFragment2MembersInjector;
    private MembersInjector<PrescriptionViewerFragment> prescriptionViewerFragmentMembersInjector;
    private MembersInjector<StockInfo> stockInfoMembersInjector;
    private MembersInjector<StockBookInFragment> stockBookInFragmentMembersInjector;
    private MembersInjector<ResidentStockFragment> residentStockFragmentMembersInjector;
    private MembersInjector<StockDetailsFragment> stockDetailsFragmentMembersInjector;
    private MembersInjector<StockNoControlFragment> stockNoControlFragmentMembersInjector;
    private MembersInjector<LowStockActionDialog> lowStockActionDialogMembersInjector;
    private MembersInjector<LowStockListFragment> lowStockListFragmentMembersInjector;
    private MembersInjector<StockLowResidentFragment> stockLowResidentFragmentMembersInjector;
    private MembersInjector<StockReturnFragment> stockReturnFragmentMembersInjector;
    private MembersInjector<StockTakeFragment> stockTakeFragmentMembersInjector;
    private MembersInjector<StockTakeResidentFragment> stockTakeResidentFragmentMembersInjector;
    /**
     * Built by AdministrationInjector.
     */
    private MembersInjector<AdministrationManager> administrationManagerMembersInjector;
    /**
     * Built by ActivityMembersInjector.
     */
    private MembersInjector<MedicationManager> medicationManagerMembersInjector;
    private MembersInjector<DueNowManager> dueNowManagerMembersInjector;
    /**
     * Built by ServiceMembersInjector.
     */
    private MembersInjector<OrderManager> orderManagerMembersInjector;
    /**
     * Built by HostMembersInjector.
     */
    private MembersInjector<StockManager> stockManagerMembersInjector;
    /**
     * Built by ReceiverMembersInjector.
     */
    private MembersInjector<PatientManager> patientManagerMembersInjector;
    private MembersInjector<ProfessionalManager> professionalManagerMembersInjector;
    private MembersInjector<SurveyManager> surveyManagerMembersInjector;
    /**
     * Built by ManagerMembersInjector.
     */
    private MembersInjector<SyncManager> syncManagerMembersInjector;
    private MembersInjector<MarActivity> marActivityMembersInjector;
    private MembersInjector<MarChartAdapter> marChartAdapterMembersInjector;
    private MembersInjector<DetailsFragment> detailsFragmentMembersInjector;
    private MembersInjector<MarAdministrationListDialog> marAdministrationListDialogMembersInjector;
    private MembersInjector<MarAdministrationDialog> marAdministrationDialogMembersInjector;
    private MembersInjector<MarScreen> marScreenMembersInjector;
    private MembersInjector<SurveyFragment> surveyFragmentMembersInjector;
    /**
     * Built by ProgressDialogMembersInjector.
     */
    private MembersInjector<LoadingDialog> loadingDialogMembersInjector;

    private DaggerApplicationComponent(Builder builder) {
        // Only build() calls this constructor, and it passes a builder whose module it has already
        // checked. Java assertions run only when enabled, so this line is not the check that
        // matters.
        assert builder != null;
        initialize(builder);
    }

    /**
     * The only way to get a Builder, since its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs in two phases: all provider fields first, then all injector fields. Only the second
     * phase depends on the first being complete.
     */
    private void initialize(final Builder builder) {
        // The lambdas below capture this local, not the builder. A later appModule(...) call on
        // the same builder therefore leaves this component unchanged.
        final AppModule appModule = builder.appModule;

        // DoubleCheck.provider wraps each factory so that its first get() result is cached and
        // returned by every later get(), even across threads. The Factory cast gives each method
        // reference or lambda its functional-interface target.
        this.providePCSApplicationProvider = DoubleCheck.provider((Factory<PCSApplication>) appModule::provideApplication);
        // Context and PCSApplication get separate DoubleCheck wrappers. Both call module methods
        // that return the same field, so they yield the same object.
        this.provideContextProvider = DoubleCheck.provider((Factory<Context>) appModule::provideContext);
        this.provideBusProvider = DoubleCheck.provider((Factory<Bus>) appModule::provideBus);
        this.provideAnalyticsListenerProvider = DoubleCheck.provider((Factory<AnalyticsListener>) appModule::provideAnalyticsListener);
        // The lambda reads providePCSApplicationProvider through this at call time. That field
        // only has to be set before the first get() of AnalyticsLogger, not before this line runs.
        this.provideAnalyticsLoggerProvider = DoubleCheck.provider((Factory<AnalyticsLogger>) () -> appModule.provideAnalyticsLogger(providePCSApplicationProvider.get()));
        this.provideDatabaseHelperManagerProvider = DoubleCheck.provider((Factory<DatabaseHelperManager>) appModule::provideDatabaseHelperManager);
        // Each manager lambda passes the scoped Context when first called. For example, the first
        // providePatientManagerProvider.get() builds a PatientManager, and every later get()
        // returns that same object.
        this.providePatientManagerProvider = DoubleCheck.provider((Factory<PatientManager>) () -> appModule.providePatientManager(provideContextProvider.get()));
        this.provideMedicationManagerProvider = DoubleCheck.provider((Factory<MedicationManager>) () -> appModule.provideMedicationManager(provideContextProvider.get()));
        this.provideSessionManagerProvider = DoubleCheck.provider((Factory<SessionManager>) () -> appModule.provideSessionManager(provideContextProvider.get()));
        this.provideDueNowManagerProvider = DoubleCheck.provider((Factory<DueNowManager>) () -> appModule.provideDueNowManager(provideContextProvider.get()));
        this.provideStockManagerProvider = DoubleCheck.provider((Factory<StockManager>) () -> appModule.provideStockManager(provideContextProvider.get()));
        this.provideOrderManagerProvider = DoubleCheck.provider((Factory<OrderManager>) () -> appModule.provideOrderManager(provideContextProvider.get()));
        this.provideAdministrationManagerProvider = DoubleCheck.provider((Factory<AdministrationManager>) () -> appModule.provideAdministrationManager(provideContextProvider.get()));
        this.provideSyncManagerProvider = DoubleCheck.provider((Factory<SyncManager>) () -> appModule.provideSyncManager(provideContextProvider.get()));
        this.provideProfessionalManagerProvider = DoubleCheck.provider((Factory<ProfessionalManager>) () -> appModule.provideProfessionalManager(provideContextProvider.get()));
        this.provideSurveyManagerProvider = DoubleCheck.provider((Factory<SurveyManager>) () -> appModule.provideSurveyManager(provideContextProvider.get()));
        this.provideDictionaryManagerProvider = DoubleCheck.provider((Factory<DictionaryManager>) () -> appModule.provideDictionaryManager(provideContextProvider.get()));
        this.provideFaxBackManagerProvider = DoubleCheck.provider((Factory<FaxBackManager>) () -> appModule.provideFaxBackManager(provideContextProvider.get()));
        this.provideUserNotificationManagerProvider = DoubleCheck.provider((Factory<UserNotificationManager>) () -> appModule.provideUserNotificationManager(provideContextProvider.get()));
        // Not wrapped in DoubleCheck, so every get() calls provideWizardStepFactory again. Only
        // the Context inside is shared.
        this.provideWizardStepFactoryProvider = (Factory<WizardStepFactory>) () -> appModule.provideWizardStepFactory(provideContextProvider.get());

        // Injectors are made only after every provider field is assigned, because each create call
        // takes the provider values current at that moment. Moved above the provider lines, they
        // would be handed null. BaseDaoInjector takes just the helper manager provider.
        this.baseDaoMembersInjector = new BaseDaoInjector(provideDatabaseHelperManagerProvider);
        // AnalyticsLogger's one injected value is the listener, which AppModule supplies as a
        // NoOpAnalyticsListener. Unlike the screen injectors, this one takes no supertype
        // injector.
        this.analyticsLoggerMembersInjector = AnalyticsLogger_MembersInjector.create(
                provideAnalyticsListenerProvider);
        // DatabaseEvents is given the Bus and nothing else; its factory class is named
        // DatabaseInjector.
        this.databaseEventsMembersInjector = DatabaseInjector.create(
                provideBusProvider);
        // In these create calls the first argument is the injector for the supertype named in
        // angle brackets. MembersInjectors.noOp() injects nothing, so members declared on
        // BaseDialogFragment itself get no values from this path. SyncFragment also receives
        // SyncManager, the Bus and DictionaryManager.
        this.syncFragmentMembersInjector = SyncFragmentMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideSyncManagerProvider,
                provideBusProvider,
                provideDictionaryManagerProvider);
        // HelpFragment and MainActivity are the only types handed SessionManager; HelpFragment
        // also gets AnalyticsLogger.
        this.helpFragmentMembersInjector = HelpFragmentMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideSessionManagerProvider,
                provideAnalyticsLoggerProvider);
        // This is the only injector holding the unscoped WizardStepFactory provider, so each get()
        // on it yields a new factory. The Bus, SyncManager and helper manager passed beside it are
        // the shared instances.
        this.helpWizardActivityMembersInjector = HelpWizardActivityMembersInjector.create(
                MembersInjectors.<BaseActivity>noOp(),
                provideWizardStepFactoryProvider,
                provideBusProvider,
                provideSyncManagerProvider,
                provideDatabaseHelperManagerProvider);
        // HelpWizardFragment gets only the Bus, the same instance its activity receives;
        // BaseFragment members are not injected here.
        this.helpWizardFragmentMembersInjector = HelpWizardFragmentMembersInjector.create(
                MembersInjectors.<BaseFragment>noOp(),
                provideBusProvider);
        // LoginActivity receives DictionaryManager, ProfessionalManager, SyncManager, the Bus and
        // the helper manager; BaseActivity members are left alone.
        this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(
                MembersInjectors.<BaseActivity>noOp(),
                provideDictionaryManagerProvider,
                provideProfessionalManagerProvider,
                provideSyncManagerProvider,
                provideBusProvider,
                provideDatabaseHelperManagerProvider);
        // AddUserFragment gets just the Bus and SyncManager, over a no-op CareListFragment
        // injector.
        this.addUserFragmentMembersInjector = AddUserFragmentInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideBusProvider,
                provideSyncManagerProvider);
        // The same Bus and SyncManager as AddUserFragment, plus ProfessionalManager.
        this.addUserLoginFragmentMembersInjector = AddUserLoginFragmentInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideBusProvider,
                provideSyncManagerProvider,
                provideProfessionalManagerProvider);
        // AddUserFragment2 takes five providers: ProfessionalManager, DictionaryManager, the Bus,
        // AnalyticsLogger and SyncManager.
        this.addUserFragment2MembersInjector = AddUserFragment_MembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideProfessionalManagerProvider,
                provideDictionaryManagerProvider,
                provideBusProvider,
                provideAnalyticsLoggerProvider,
                provideSyncManagerProvider);
        // ForgotPinFragment gets the Bus, ProfessionalManager and SyncManager.
        this.forgotPinFragmentMembersInjector = ForgotPinFragment_MembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideBusProvider,
                provideProfessionalManagerProvider,
                provideSyncManagerProvider);
        // Typed for EnrollmentFragment and built with SyncManager only;
        // inject(BarcodeScanFragment) reuses it as well.
        this.enrollmentFragmentMembersInjector = EnrollmentFragment_MembersInjector.create(
                MembersInjectors.<BaseFragment>noOp(),
                provideSyncManagerProvider);
        // ResidentCameraFragment gets only the Bus.
        this.residentCameraFragmentMembersInjector = ResidentCameraFragment_MembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideBusProvider);
        // LoginFragment needs only ProfessionalManager.
        this.loginFragmentMembersInjector = LoginFragment_MembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideProfessionalManagerProvider);
        // MainActivity takes twelve providers, more than any other injector here, and each manager
        // among them is the component's single instance of that type.
        this.mainActivityMembersInjector = MainActivityMembersInjector.create(
                MembersInjectors.<BaseActivity>noOp(),
                provideMedicationManagerProvider,
                providePatientManagerProvider,
                provideProfessionalManagerProvider,
                provideStockManagerProvider,
                provideDictionaryManagerProvider,
                provideBusProvider,
                provideSyncManagerProvider,
                provideSessionManagerProvider,
                provideSurveyManagerProvider,
                provideAnalyticsLoggerProvider,
                provideUserNotificationManagerProvider,
                provideDatabaseHelperManagerProvider);
        // DoseAmountFragment gets StockManager and DueNowManager.
        this.doseAmountFragmentMembersInjector = DoseAmountFragmentMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideStockManagerProvider,
                provideDueNowManagerProvider);
        // MedInfoFragment gets the Medication, Stock and Patient managers plus the Bus, over a
        // no-op CareListFragment injector.
        this.medInfoFragmentMembersInjector = MedInfoFragmentMembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideMedicationManagerProvider,
                provideStockManagerProvider,
                providePatientManagerProvider,
                provideBusProvider);
        // ManualItemFragment gets PatientManager and DictionaryManager.
        this.manualItemFragmentMembersInjector = ManualItemFragment_MembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                providePatientManagerProvider,
                provideDictionaryManagerProvider);
        // ManualStockDialog gets five providers from ManualStockDialogInjector: Patient, DueNow,
        // Stock, the Bus and Dictionary.
        this.manualStockDialogMembersInjector = ManualStockDialogInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                providePatientManagerProvider,
                provideDueNowManagerProvider,
                provideStockManagerProvider,
                provideBusProvider,
                provideDictionaryManagerProvider);
        // The supertype here is android.app.Dialog rather than a fragment base. AdminPinDialog
        // gets ProfessionalManager alone.
        this.adminPinDialogMembersInjector = AdminPinDialogMembersInjector.create(
                MembersInjectors.<Dialog>noOp(),
                provideProfessionalManagerProvider);
        // OptionsFragment receives six providers: Sync, DueNow, Medication, the Bus, the helper
        // manager and Professional.
        this.optionsFragmentMembersInjector = BaseFragmentMembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideSyncManagerProvider,
                provideDueNowManagerProvider,
                provideMedicationManagerProvider,
                provideBusProvider,
                provideDatabaseHelperManagerProvider,
                provideProfessionalManagerProvider);
        // PaperMarFragment gets DueNowManager and MedicationManager.
        this.paperMarFragmentMembersInjector = PaperMarFragmentMembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideDueNowManagerProvider,
                provideMedicationManagerProvider);
        // ChangePinDialog's supertype injector is typed CareListFragment; it gets
        // ProfessionalManager only.
        this.changePinDialogMembersInjector = ChangePinDialogMembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideProfessionalManagerProvider);
        // SetRoundPaperDialog gets ProfessionalManager and MedicationManager.
        this.setRoundPaperDialogMembersInjector = SetRoundPaperDialogMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideProfessionalManagerProvider,
                provideMedicationManagerProvider);
        // MonthlyOrderActionDialog gets the Order, Dictionary and DueNow managers and the Bus.
        this.monthlyOrderActionDialogMembersInjector = MonthlyOrderActionDialogMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideOrderManagerProvider,
                provideDictionaryManagerProvider,
                provideDueNowManagerProvider,
                provideBusProvider);
        // OrdersDueSummaryFragment and OrdersDueListFragment below get the same three providers,
        // in the same order: Order, Dictionary, Patient.
        this.ordersDueSummaryFragmentMembersInjector = OrdersDueSummaryFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideOrderManagerProvider,
                provideDictionaryManagerProvider,
                providePatientManagerProvider);
        this.ordersDueListFragmentMembersInjector = OrdersDueListFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideOrderManagerProvider,
                provideDictionaryManagerProvider,
                providePatientManagerProvider);
        // OrdersStatusFragment gets OrderManager and PatientManager, the same pair as
        // ResidentOrdersFragment.
        this.ordersStatusFragmentMembersInjector = OrdersStatusFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideOrderManagerProvider,
                providePatientManagerProvider);
        // InterimOrderDialog takes six providers: Patient, DueNow, Order, Stock, the Bus and
        // Professional.
        this.interimOrderDialogMembersInjector = InterimOrderDialog_MembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                providePatientManagerProvider,
                provideDueNowManagerProvider,
                provideOrderManagerProvider,
                provideStockManagerProvider,
                provideBusProvider,
                provideProfessionalManagerProvider);
        // DueNowOrdersFragment takes six providers over a no-op MedicationOrderFragment injector:
        // Patient, DueNow, Dictionary, Order, the Bus and Professional.
        this.dueNowOrdersFragmentMembersInjector = DueNowOrdersFragmentInjector.create(
                MembersInjectors.<MedicationOrderFragment>noOp(),
                providePatientManagerProvider,
                provideDueNowManagerProvider,
                provideDictionaryManagerProvider,
                provideOrderManagerProvider,
                provideBusProvider,
                provideProfessionalManagerProvider);
        // OrdersFragment gets DictionaryManager alone, over a no-op MainTabFragment injector.
        this.ordersFragmentMembersInjector = OrdersFragmentInjector.create(
                MembersInjectors.<MainTabFragment>noOp(),
                provideDictionaryManagerProvider);
        // InterimOrdersFragment gets Order, Patient, the Bus and Professional.
        this.interimOrdersFragmentMembersInjector = InterimOrdersFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideOrderManagerProvider,
                providePatientManagerProvider,
                provideBusProvider,
                provideProfessionalManagerProvider);
        this.residentOrdersFragmentMembersInjector = ResidentOrdersFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideOrderManagerProvider,
                providePatientManagerProvider);
        // ResidentDetailFragment gets PatientManager only.
        this.residentDetailFragmentMembersInjector = ResidentDetailFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                providePatientManagerProvider);
        // MissingEntriesFragment adds ProfessionalManager to the Medication and Patient pair, and
        // its supertype is MedicationOrderFragment. MissingEntriesFragment2 below uses
        // MainFragment and omits ProfessionalManager.
        this.missingEntriesFragmentMembersInjector = MissingEntriesFragmentMembersInjector.create(
                MembersInjectors.<MedicationOrderFragment>noOp(),
                provideMedicationManagerProvider,
                providePatientManagerProvider,
                provideProfessionalManagerProvider);
        this.missingEntriesFragment2MembersInjector = MissingEntriesFragmentInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideMedicationManagerProvider,
                providePatientManagerProvider);
        // ObservationDialog gets DictionaryManager and PatientManager.
        this.observationDialogMembersInjector = ObservationDialogInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideDictionaryManagerProvider,
                providePatientManagerProvider);
        // WitnessMedicationDialog gets the same Medication and Professional managers as
        // WitnessDialog below, plus the Bus.
        this.witnessMedicationDialogMembersInjector = WitnessMedicationDialogMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideMedicationManagerProvider,
                provideProfessionalManagerProvider,
                provideBusProvider);
        this.witnessDialogMembersInjector = WitnessDialogMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideMedicationManagerProvider,
                provideProfessionalManagerProvider);
        // CareListFragmentHost takes eight providers: Patient, Dictionary, Stock, Order,
        // Medication, the Bus, AnalyticsLogger and the helper manager.
        this.careListFragmentHostMembersInjector = CareListFragmentMembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                providePatientManagerProvider,
                provideDictionaryManagerProvider,
                provideStockManagerProvider,
                provideOrderManagerProvider,
                provideMedicationManagerProvider,
                provideBusProvider,
                provideAnalyticsLoggerProvider,
                provideDatabaseHelperManagerProvider);
        // NotificationDialog's supertype injector is typed android.app.Dialog; it gets
        // UserNotificationManager alone.
        this.notificationDialogMembersInjector = NotificationDialog_MembersInjector.create(
                MembersInjectors.<Dialog>noOp(),
                provideUserNotificationManagerProvider);
        // ChangeApprovalFragment gets six providers over a no-op AddDrugListenerFragment injector:
        // Professional, Patient, Dictionary, Medication, the Bus and AnalyticsLogger.
        this.changeApprovalFragmentMembersInjector = ChangeApprovalFragmentInjector.create(
                MembersInjectors.<AddDrugListenerFragment>noOp(),
                provideProfessionalManagerProvider,
                providePatientManagerProvider,
                provideDictionaryManagerProvider,
                provideMedicationManagerProvider,
                provideBusProvider,
                provideAnalyticsLoggerProvider);
        // AddDrugFragment2 shares the AddDrugListenerFragment supertype with
        // ChangeApprovalFragment. It gets Patient, DueNow, Medication, the Bus and Professional.
        this.addDrugFragment2MembersInjector = DueNowFragmentInjector.create(
                MembersInjectors.<AddDrugListenerFragment>noOp(),
                providePatientManagerProvider,
                provideDueNowManagerProvider,
                provideMedicationManagerProvider,
                provideBusProvider,
                provideProfessionalManagerProvider);
        // BookInOutDialog gets DueNowManager only.
        this.bookInOutDialogMembersInjector = BookInOutDialogMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideDueNowManagerProvider);
        // The resident.add QuantityDialog gets MedicationManager only, while the profile.meds
        // QuantityDialog also gets the Bus.
        this.addQuantityDialogMembersInjector = com.dorrevik.pcs.main.resident.add.QuantityDialogMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideMedicationManagerProvider);
        // ApprovalFragment takes eight providers over a no-op ResidentFragmentBase injector,
        // FaxBackManager among them.
        this.approvalFragmentMembersInjector = ResidentFragmentMembersInjector.create(
                MembersInjectors.<ResidentFragmentBase>noOp(),
                provideProfessionalManagerProvider,
                providePatientManagerProvider,
                provideDictionaryManagerProvider,
                provideDueNowManagerProvider,
                provideBusProvider,
                provideFaxBackManagerProvider,
                provideMedicationManagerProvider,
                provideStockManagerProvider);
        // AddResidentFragment2 gets Patient, DueNow, Dictionary, Professional and FaxBack over the
        // same ResidentFragmentBase no-op.
        this.addResidentFragment2MembersInjector = SurgeryFragmentInjector.create(
                MembersInjectors.<ResidentFragmentBase>noOp(),
                providePatientManagerProvider,
                provideDueNowManagerProvider,
                provideDictionaryManagerProvider,
                provideProfessionalManagerProvider,
                provideFaxBackManagerProvider);
        // AddSurgeryFragment gets PatientManager only.
        this.addSurgeryFragmentMembersInjector = AddSurgeryFragmentInjector.create(
                MembersInjectors.<ResidentFragmentBase>noOp(),
                providePatientManagerProvider);
        // ClinicalNoteDialog's supertype injector is typed LoadingFragment. It gets Patient,
        // Professional and Medication.
        this.clinicalNoteDialogMembersInjector = ClinicalNoteDialog_MembersInjector.create(
                MembersInjectors.<LoadingFragment>noOp(),
                providePatientManagerProvider,
                provideProfessionalManagerProvider,
                provideMedicationManagerProvider);
        // AddNoteFragment gets Patient, Medication and Dictionary.
        this.addNoteFragmentMembersInjector = AddNoteFragmentInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                providePatientManagerProvider,
                provideMedicationManagerProvider,
                provideDictionaryManagerProvider);
        // ResidentListFragment gets Patient, the Bus, AnalyticsLogger and Professional.
        this.residentListFragmentMembersInjector = ResidentListFragmentMembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                providePatientManagerProvider,
                provideBusProvider,
                provideAnalyticsLoggerProvider,
                provideProfessionalManagerProvider);
        // ResidentNotesFragment gets Patient, Professional, Medication and the Bus.
        this.residentNotesFragmentMembersInjector = ResidentNotesFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                providePatientManagerProvider,
                provideProfessionalManagerProvider,
                provideMedicationManagerProvider,
                provideBusProvider);
        // ResidentProfileFragment gets Patient, the Bus and Professional over a no-op
        // MainTabFragment injector.
        this.residentProfileFragmentMembersInjector = ResidentProfileFragment_MembersInjector.create(
                MembersInjectors.<MainTabFragment>noOp(),
                providePatientManagerProvider,
                provideBusProvider,
                provideProfessionalManagerProvider);
        // AddObservationFragment gets DictionaryManager and PatientManager.
        this.addObservationFragmentMembersInjector = AddObservationFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideDictionaryManagerProvider,
                providePatientManagerProvider);
        // ObservationTypesFragment and ObservationReadingsFragment below get identical providers:
        // Patient, Dictionary, Professional.
        this.observationTypesFragmentMembersInjector = ObservationTypesFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                providePatientManagerProvider,
                provideDictionaryManagerProvider,
                provideProfessionalManagerProvider);
        this.observationReadingsFragmentMembersInjector = ObservationReadingsFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                providePatientManagerProvider,
                provideDictionaryManagerProvider,
                provideProfessionalManagerProvider);
        // ReportsFragment gets DictionaryManager and FaxBackManager.
        this.reportsFragmentMembersInjector = ReportsFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideDictionaryManagerProvider,
                provideFaxBackManagerProvider);
        // ResidentSummaryFragment gets PatientManager only.
        this.residentSummaryFragmentMembersInjector = ResidentSummaryFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                providePatientManagerProvider);
        // CameraFragment gets PatientManager only.
        this.cameraFragmentMembersInjector = CameraFragmentInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                providePatientManagerProvider);
        // ResidentUpdateFragment gets PatientManager and DictionaryManager.
        this.residentUpdateFragmentMembersInjector = ResidentUpdateFragmentInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                providePatientManagerProvider,
                provideDictionaryManagerProvider);
        // AdjustNextDueDialog gets MedicationManager only.
        this.adjustNextDueDialogMembersInjector = AdjustNextDueDialog_MembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideMedicationManagerProvider);
        // ConfirmPotDialog gets PatientManager and MedicationManager.
        this.confirmPotDialogMembersInjector = ConfirmPotDialog_MembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                providePatientManagerProvider,
                provideMedicationManagerProvider);
        // Written with its full package name to tell it from the resident.add
        // QuantityDialogMembersInjector above.
        this.quantityDialogMembersInjector = com.dorrevik.pcs.main.resident.profile.meds.QuantityDialogMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideMedicationManagerProvider,
                provideBusProvider);
        // MedAddPotFragment gets the Medication, Patient and Stock managers.
        this.medAddPotFragmentMembersInjector = MedAddPotFragmentMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideMedicationManagerProvider,
                providePatientManagerProvider,
                provideStockManagerProvider);
        // MedsListAdapter has no supertype injector argument; it gets MedicationManager alone.
        this.medsListAdapterMembersInjector = MedsListAdapter_MembersInjector.create(
                provideMedicationManagerProvider);
        // MedicationNotGivenFragment takes six providers: Medication, Dictionary, Patient, the
        // Bus, Stock and Professional.
        this.medicationNotGivenFragmentMembersInjector = MedicationNotGivenFragmentMembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                provideMedicationManagerProvider,
                provideDictionaryManagerProvider,
                providePatientManagerProvider,
                provideBusProvider,
                provideStockManagerProvider,
                provideProfessionalManagerProvider);
        // ResidentMedsFragment gets Patient, Medication, DueNow and the Bus. ResidentMedsFragment2
        // below gets only DueNow and Medication.
        this.residentMedsFragmentMembersInjector = ResidentMedsFragmentMembersInjector.create(
                MembersInjectors.<MainTabFragment>noOp(),
                providePatientManagerProvider,
                provideMedicationManagerProvider,
                provideDueNowManagerProvider,
                provideBusProvider);
        this.residentMedsFragment2MembersInjector = ResidentMedsFragment2_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideDueNowManagerProvider,
                provideMedicationManagerProvider);
        // PrescriptionViewerFragment gets PatientManager and StockManager.
        this.prescriptionViewerFragmentMembersInjector = PrescriptionViewerFragment_MembersInjector.create(
                MembersInjectors.<CareListFragment>noOp(),
                providePatientManagerProvider,
                provideStockManagerProvider);
        // StockInfo's supertype injector is a no-op typed RelativeLayout. It gets DueNowManager
        // alone.
        this.stockInfoMembersInjector = StockInfoMembersInjector.create(
                MembersInjectors.<RelativeLayout>noOp(),
                provideDueNowManagerProvider);
        // StockBookInFragment gets Stock, Patient and the Bus.
        this.stockBookInFragmentMembersInjector = StockBookInFragmentInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideStockManagerProvider,
                providePatientManagerProvider,
                provideBusProvider);
        // ResidentStockFragment gets Stock, DueNow, Patient, the Bus and Medication.
        this.residentStockFragmentMembersInjector = ResidentStockFragmentInjector.create(
                MembersInjectors.<MedicationOrderFragment>noOp(),
                provideStockManagerProvider,
                provideDueNowManagerProvider,
                providePatientManagerProvider,
                provideBusProvider,
                provideMedicationManagerProvider);
        // StockDetailsFragment takes seven providers: Medication, Patient, Order, Stock,
        // Dictionary, DueNow and the Bus.
        this.stockDetailsFragmentMembersInjector = StockDetailsFragmentMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideMedicationManagerProvider,
                providePatientManagerProvider,
                provideOrderManagerProvider,
                provideStockManagerProvider,
                provideDictionaryManagerProvider,
                provideDueNowManagerProvider,
                provideBusProvider);
        // StockNoControlFragment gets Patient, Stock and DueNow.
        this.stockNoControlFragmentMembersInjector = StockNoControlFragmentMembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                providePatientManagerProvider,
                provideStockManagerProvider,
                provideDueNowManagerProvider);
        // LowStockActionDialog gets StockManager and the Bus.
        this.lowStockActionDialogMembersInjector = LowStockActionDialog_MembersInjector.create(
                MembersInjectors.<BaseDialogFragment>noOp(),
                provideStockManagerProvider,
                provideBusProvider);
        // LowStockListFragment gets StockManager and PatientManager.
        this.lowStockListFragmentMembersInjector = LowStockListFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideStockManagerProvider,
                providePatientManagerProvider);
        // StockLowResidentFragment gets Patient, Stock, DueNow and the Bus.
        this.stockLowResidentFragmentMembersInjector = StockLowResidentFragmentMembersInjector.create(
                MembersInjectors.<MedicationOrderFragment>noOp(),
                providePatientManagerProvider,
                provideStockManagerProvider,
                provideDueNowManagerProvider,
                provideBusProvider);
        // StockReturnFragment takes six providers; FaxBackManager among them is the same scoped
        // instance that StockManager's injector receives.
        this.stockReturnFragmentMembersInjector = StockReturnFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideStockManagerProvider,
                providePatientManagerProvider,
                provideDueNowManagerProvider,
                provideDictionaryManagerProvider,
                provideBusProvider,
                provideFaxBackManagerProvider);
        // StockTakeFragment gets Stock, Patient and the Bus. StockTakeResidentFragment below adds
        // DueNow, over a MedicationOrderFragment no-op instead.
        this.stockTakeFragmentMembersInjector = StockTakeFragment_MembersInjector.create(
                MembersInjectors.<MainFragment>noOp(),
                provideStockManagerProvider,
                providePatientManagerProvider,
                provideBusProvider);
        this.stockTakeResidentFragmentMembersInjector = StockTakeResidentFragment_MembersInjector.create(
                MembersInjectors.<MedicationOrderFragment>noOp(),
                provideStockManagerProvider,
                providePatientManagerProvider,
                provideDueNowManagerProvider,
                provideBusProvider);
        // From here to SyncManager, the manager injectors take providers only, with no supertype
        // injector. The manager lambdas call only AppModule, which passes just a Context, so these
        // fields get values only when an instance is passed to the matching inject overload.
        this.administrationManagerMembersInjector = AdministrationInjector.create(
                provideStockManagerProvider,
                provideDueNowManagerProvider,
                provideProfessionalManagerProvider,
                provideDatabaseHelperManagerProvider);
        // MedicationManager's injector takes seven providers: DueNow, Stock, Professional,
        // Patient, Dictionary, AnalyticsLogger and the helper manager.
        this.medicationManagerMembersInjector = ActivityMembersInjector.create(
                provideDueNowManagerProvider,
                provideStockManagerProvider,
                provideProfessionalManagerProvider,
                providePatientManagerProvider,
                provideDictionaryManagerProvider,
                provideAnalyticsLoggerProvider,
                provideDatabaseHelperManagerProvider);
        // DueNowManager depends only on the Bus here, so injecting it pulls in no other manager.
        this.dueNowManagerMembersInjector = DueNowInjector.create(
                provideBusProvider);
        // OrderManager gets AnalyticsLogger and the Bus.
        this.orderManagerMembersInjector = ServiceMembersInjector.create(
                provideAnalyticsLoggerProvider,
                provideBusProvider);
        // StockManager gets DueNow, FaxBack, the Bus, AnalyticsLogger, Professional and the helper
        // manager.
        this.stockManagerMembersInjector = HostMembersInjector.create(
                provideDueNowManagerProvider,
                provideFaxBackManagerProvider,
                provideBusProvider,
                provideAnalyticsLoggerProvider,
                provideProfessionalManagerProvider,
                provideDatabaseHelperManagerProvider);
        // PatientManager gets DueNow, Professional, AnalyticsLogger and the helper manager.
        this.patientManagerMembersInjector = ReceiverMembersInjector.create(
                provideDueNowManagerProvider,
                provideProfessionalManagerProvider,
                provideAnalyticsLoggerProvider,
                provideDatabaseHelperManagerProvider);
        // ProfessionalManager and SurveyManager below are each given AnalyticsLogger alone.
        this.professionalManagerMembersInjector = ProfessionalManagerMembersInjector.create(
                provideAnalyticsLoggerProvider);
        this.surveyManagerMembersInjector = SurveyManagerMembersInjector.create(
                provideAnalyticsLoggerProvider);
        // SyncManager gets DueNow, Dictionary, Patient, the Bus, AnalyticsLogger and the helper
        // manager.
        this.syncManagerMembersInjector = ManagerMembersInjector.create(
                provideDueNowManagerProvider,
                provideDictionaryManagerProvider,
                providePatientManagerProvider,
                provideBusProvider,
                provideAnalyticsLoggerProvider,
                provideDatabaseHelperManagerProvider);
        // MarActivity gets Patient, Medication, the Bus and AnalyticsLogger over a no-op
        // BaseActivity injector.
        this.marActivityMembersInjector = MarActivityInjector.create(
                MembersInjectors.<BaseActivity>noOp(),
                providePatientManagerProvider,
                provideMedicationManagerProvider,
                provideBusProvider,
                provideAnalyticsLoggerProvider);
        // The supertype no-op is typed ArrayAdapter<MarScreen.MarRow>; MarChartAdapter gets
        // DictionaryManager alone.
        this.marChartAdapterMembersInjector = MarChartAdapterInjector.create(
                MembersInjectors.<ArrayAdapter<MarScreen.MarRow>>noOp(),
                provideDictionaryManagerProvider);
        // DetailsFragment and MarScreen both use a ChartFragment no-op. DetailsFragment gets the
        // Bus, Medication and Dictionary.
        this.detailsFragmentMembersInjector = DetailsFragmentInjector.create(
                MembersInjectors.<ChartFragment>noOp(),
                provideBusProvider,
                provideMedicationManagerProvider,
                provideDictionaryManagerProvider);
        // MarAdministrationListDialog and MarAdministrationDialog below get identical providers,
        // Dictionary and AnalyticsLogger, over a LoadingFragment no-op.
        this.marAdministrationListDialogMembersInjector = MarAdministrationListDialogMembersInjector.create(
                MembersInjectors.<LoadingFragment>noOp(),
                provideDictionaryManagerProvider,
                provideAnalyticsLoggerProvider);
        this.marAdministrationDialogMembersInjector = MarAdministrationDialogMembersInjector.create(
                MembersInjectors.<LoadingFragment>noOp(),
                provideDictionaryManagerProvider,
                provideAnalyticsLoggerProvider);
        // MarScreen gets the Bus and MedicationManager.
        this.marScreenMembersInjector = MarScreenMembersInjector.create(
                MembersInjectors.<ChartFragment>noOp(),
                provideBusProvider,
                provideMedicationManagerProvider);
        // SurveyFragment gets SurveyManager alone.
        this.surveyFragmentMembersInjector = SurveyFragmentMembersInjector.create(
                MembersInjectors.<BaseFragment>noOp(),
                provideSurveyManagerProvider);
        // LoadingDialog gets the Bus alone, over a no-op android.app.Dialog injector.
        this.loadingDialogMembersInjector = ProgressDialogMembersInjector.create(
                MembersInjectors.<Dialog>noOp(),
                provideBusProvider);
    }

    @Override
    public void inject(AnalyticsLogger instance) {
        // The same injector serves every AnalyticsLogger passed in, and each one is handed the one
        // scoped listener.
        analyticsLoggerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ClinicalNoteStatusDao instance) {
        // Each DAO overload from here to MetaDataDao hands its argument to the same
        // baseDaoMembersInjector. Supporting a new DAO type takes one more overload like this and
        // no change to initialize.
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(DrugFormulationDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(FaxBackTypeDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(NotGivenReasonDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OrderItemStatusDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientObservationTypeDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientStatusDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PrescribedItemDao instance) {
        // The provider behind this injector is scoped, so every DAO passed in, of any type, gets
        // the same DatabaseHelperManager object.
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PrescribedItemFtsDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SimilarDrugsDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockReturnReasonDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(DrugClinicalDao instance) {
        // DAOs from the dao2 package start here and share the same injector as those above.
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(DrugObservationDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(HomelyRemedyDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OrganisationDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OrganisationLocationDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PackagedItemDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientAllergyDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientConditionDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientObservationDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PendingDispenseDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PendingOwingDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PrescriberDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ProfessionalAccessDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ProfessionalDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(RepeatMedicationDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(RepeatMedicationScheduleDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(RepeatMedicationTempDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(RepeatMedicationTimeDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(RxRequestDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(UserNotificationDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AnalyticsEventDao instance) {
        // DAOs from the dao3 package start here, again through the shared injector.
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SurveyAnswerDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SurveyDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SurveyQuestionDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SurveyTemplateDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SyncDeviceDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ClinicalNoteDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(DrugChangeDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(FaxBackDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(IgnoredLowStockDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(LowStockActionDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ManualStockReturnDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MarAdministrationDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MarDrugChangeDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MarStockDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedicationAdministrationDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedicationMissingDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedicationPaperDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedicationStockDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedicationStockReturnDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OrderItemDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientAbsenceDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientAuditDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientAuditItemDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ProfessionalAuditDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ProfessionalSessionDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(RepeatMedicationAuditDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(RepeatMedicationAuditItemDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ScanErrorDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockCollectionDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockCollectionItemDao instance) {
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MetaDataDao instance) {
        // MetaDataDao comes from dao4, the package BaseDaoInjector itself belongs to.
        baseDaoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(DatabaseEvents instance) {
        // DatabaseEvents gets the component's Bus, the same instance the managers and screens
        // share.
        databaseEventsMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SyncFragment instance) {
        syncFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(HelpFragment instance) {
        // One of only two types given SessionManager.
        helpFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(HelpWizardActivity instance) {
        // Every HelpWizardActivity passed in has its injector read the unscoped WizardStepFactory
        // provider.
        helpWizardActivityMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(HelpWizardFragment instance) {
        helpWizardFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(LoginActivity instance) {
        loginActivityMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AddUserFragment instance) {
        addUserFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AddUserLoginFragment instance) {
        addUserLoginFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AddUserFragment2 instance) {
        addUserFragment2MembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ForgotPinFragment instance) {
        forgotPinFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(BarcodeScanFragment instance) {
        // This compiles only because BarcodeScanFragment can be passed where an EnrollmentFragment
        // is expected, so it receives exactly the members that injector sets, SyncManager
        // included.
        enrollmentFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentCameraFragment instance) {
        residentCameraFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(LoginFragment instance) {
        loginFragmentMembersInjector.injectMembers(instance);
    }

    /**
     * The argument is never read, so passing any instance, or null, does nothing and throws
     * nothing.
     */
    @Override
    public void inject(LoginEvents instance) {
        // No injected members.
    }

    @Override
    public void inject(MainActivity instance) {
        // Each call fills the activity with the component's single manager instances, so two
        // MainActivity objects injected from one component share every manager.
        mainActivityMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(DoseAmountFragment instance) {
        doseAmountFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedInfoFragment instance) {
        medInfoFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ManualItemFragment instance) {
        manualItemFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ManualStockDialog instance) {
        manualStockDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AdminPinDialog instance) {
        adminPinDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OptionsFragment instance) {
        // OptionsFragment goes to the injector built by BaseFragmentMembersInjector.
        optionsFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PaperMarFragment instance) {
        paperMarFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ChangePinDialog instance) {
        changePinDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SetRoundPaperDialog instance) {
        setRoundPaperDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MonthlyOrderActionDialog instance) {
        monthlyOrderActionDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OrdersDueSummaryFragment instance) {
        // OrdersDueSummaryFragment and OrdersDueListFragment receive the same set of managers.
        ordersDueSummaryFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OrdersDueListFragment instance) {
        ordersDueListFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OrdersStatusFragment instance) {
        ordersStatusFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(InterimOrderDialog instance) {
        interimOrderDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(DueNowOrdersFragment instance) {
        dueNowOrdersFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OrdersFragment instance) {
        ordersFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(InterimOrdersFragment instance) {
        interimOrdersFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentOrdersFragment instance) {
        residentOrdersFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentDetailFragment instance) {
        residentDetailFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MissingEntriesFragment instance) {
        missingEntriesFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MissingEntriesFragment2 instance) {
        missingEntriesFragment2MembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ObservationDialog instance) {
        observationDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(WitnessMedicationDialog instance) {
        witnessMedicationDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(WitnessDialog instance) {
        witnessDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(CareListFragmentHost instance) {
        // CareListFragmentHost goes to the injector built by CareListFragmentMembersInjector.
        careListFragmentHostMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(NotificationDialog instance) {
        notificationDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ChangeApprovalFragment instance) {
        changeApprovalFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AddDrugFragment2 instance) {
        // AddDrugFragment2 goes to the injector built by DueNowFragmentInjector.
        addDrugFragment2MembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(BookInOutDialog instance) {
        bookInOutDialogMembersInjector.injectMembers(instance);
    }

    /**
     * The fully qualified parameter type keeps this overload apart from inject(QuantityDialog),
     * which takes the profile.meds class.
     */
    @Override
    public void inject(com.dorrevik.pcs.main.resident.add.QuantityDialog instance) {
        addQuantityDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ApprovalFragment instance) {
        // ApprovalFragment goes to the injector built by ResidentFragmentMembersInjector.
        approvalFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AddResidentFragment2 instance) {
        // AddResidentFragment2 goes to the injector built by SurgeryFragmentInjector.
        addResidentFragment2MembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AddSurgeryFragment instance) {
        addSurgeryFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ClinicalNoteDialog instance) {
        clinicalNoteDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AddNoteFragment instance) {
        addNoteFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentListFragment instance) {
        residentListFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentNotesFragment instance) {
        residentNotesFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentProfileFragment instance) {
        residentProfileFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AddObservationFragment instance) {
        addObservationFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ObservationTypesFragment instance) {
        // Receives the same providers as ObservationReadingsFragment.
        observationTypesFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ObservationReadingsFragment instance) {
        observationReadingsFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ReportsFragment instance) {
        reportsFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentSummaryFragment instance) {
        residentSummaryFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(CameraFragment instance) {
        cameraFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentUpdateFragment instance) {
        residentUpdateFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AdjustNextDueDialog instance) {
        adjustNextDueDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ConfirmPotDialog instance) {
        confirmPotDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(QuantityDialog instance) {
        // The profile.meds QuantityDialog, which, unlike the resident.add one, also gets the Bus.
        quantityDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedAddPotFragment instance) {
        medAddPotFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedsListAdapter instance) {
        // The adapter is handed in like any screen; its injector has no supertype step.
        medsListAdapterMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedicationNotGivenFragment instance) {
        medicationNotGivenFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentMedsFragment instance) {
        residentMedsFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentMedsFragment2 instance) {
        residentMedsFragment2MembersInjector.injectMembers(instance);
    }

    /**
     * Same empty body as inject(LoginEvents): the argument is not read and gets no values from the
     * component.
     */
    @Override
    public void inject(RxDialog instance) {
        // No injected members.
    }

    @Override
    public void inject(PrescriptionViewerFragment instance) {
        prescriptionViewerFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockInfo instance) {
        // StockInfo's only injected dependency is DueNowManager.
        stockInfoMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockBookInFragment instance) {
        stockBookInFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResidentStockFragment instance) {
        residentStockFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockDetailsFragment instance) {
        stockDetailsFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockNoControlFragment instance) {
        stockNoControlFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(LowStockActionDialog instance) {
        lowStockActionDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(LowStockListFragment instance) {
        lowStockListFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockLowResidentFragment instance) {
        stockLowResidentFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockReturnFragment instance) {
        // The only stock screen handed FaxBackManager.
        stockReturnFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockTakeFragment instance) {
        stockTakeFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockTakeResidentFragment instance) {
        stockTakeResidentFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(AdministrationManager instance) {
        // Passing a manager only sets its fields. Nothing here checks that it is the component's
        // scoped instance of that type.
        administrationManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MedicationManager instance) {
        // MedicationManager goes to the injector built by ActivityMembersInjector.
        medicationManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(DueNowManager instance) {
        // Needs only the Bus, so this injection pulls in no other manager.
        dueNowManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(OrderManager instance) {
        // OrderManager goes to the injector built by ServiceMembersInjector.
        orderManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(StockManager instance) {
        // StockManager goes to the injector built by HostMembersInjector.
        stockManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(PatientManager instance) {
        // PatientManager goes to the injector built by ReceiverMembersInjector.
        patientManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(ProfessionalManager instance) {
        // ProfessionalManager and SurveyManager both receive only AnalyticsLogger.
        professionalManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SurveyManager instance) {
        surveyManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SyncManager instance) {
        // SyncManager goes to the injector built by ManagerMembersInjector.
        syncManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MarActivity instance) {
        // MarActivity goes to the injector built by MarActivityInjector.
        marActivityMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MarChartAdapter instance) {
        // MarChartAdapter's only injected dependency is DictionaryManager.
        marChartAdapterMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(DetailsFragment instance) {
        detailsFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MarAdministrationListDialog instance) {
        marAdministrationListDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MarAdministrationDialog instance) {
        marAdministrationDialogMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(MarScreen instance) {
        // MarScreen's injector takes a no-op for ChartFragment, so MarScreen receives only the
        // members that its own injector sets.
        marScreenMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(SurveyFragment instance) {
        surveyFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(LoadingDialog instance) {
        // LoadingDialog goes to the injector built by ProgressDialogMembersInjector.
        loadingDialogMembersInjector.injectMembers(instance);
    }

    /**
     * Collects the one required module. One Builder can build more than one component, and each
     * build runs initialize anew, so each component has its own singletons.
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public ApplicationComponent build() {
            // Calling build() before appModule(...) fails here; builder().build() throws
            // IllegalStateException with the message "com.dorrevik.pcs.AppModule must be set".
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            // The constructor reads the module from this builder once, in initialize.
            return new DaggerApplicationComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // Null is refused at once with NullPointerException, so a set module is never null.
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            // A second call replaces the first module; only the value set when build() runs is
            // used.
            this.appModule = appModule;
            return this;
        }
    }
}

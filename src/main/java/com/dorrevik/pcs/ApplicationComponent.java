/*
 * Declares the Dagger component for the whole app: one members-injection method per class that
 * needs its `@Inject` fields filled from a single application-wide graph. Objects that are built
 * with `new` or by Android pass themselves to the matching `inject` overload, and their fields are
 * set from the bindings configured through `AppModule`. `ComponentFactory.create` is the only
 * construction path shown here. Bindings scoped `@Singleton` are shared by every object injected
 * from the same component instance. AnalyticsLogger shows the call order this relies on: it calls
 * `PCSApplication.getComponent(application).inject(this)` before it touches any injected field.
 */
package com.dorrevik.pcs;

import com.dorrevik.pcs.analytics.AnalyticsLogger;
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
import com.dorrevik.pcs.database.dao3.SurveyAnswerDao;
import com.dorrevik.pcs.database.dao3.SurveyDao;
import com.dorrevik.pcs.database.dao3.SurveyQuestionDao;
import com.dorrevik.pcs.database.dao3.SurveyTemplateDao;
import com.dorrevik.pcs.database.dao3.SyncDeviceDao;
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
import com.dorrevik.pcs.database.dao4.MetaDataDao;
import com.dorrevik.pcs.database.DatabaseEvents;
import com.dorrevik.pcs.ui.sync.SyncFragment;
import com.dorrevik.pcs.help.HelpFragment;
import com.dorrevik.pcs.help.wizard.HelpWizardActivity;
import com.dorrevik.pcs.help.wizard.HelpWizardFragment;
import com.dorrevik.pcs.login.AddUserFragment;
import com.dorrevik.pcs.login.AddUserFragment2;
import com.dorrevik.pcs.login.AddUserLoginFragment;
import com.dorrevik.pcs.login.BarcodeScanFragment;
import com.dorrevik.pcs.login.ForgotPinFragment;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.login.LoginEvents;
import com.dorrevik.pcs.login.LoginFragment;
import com.dorrevik.pcs.login.ResidentCameraFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.PrescriptionViewerFragment;
import com.dorrevik.pcs.main.CareListFragmentHost;
import com.dorrevik.pcs.main.dialogs.ObservationDialog;
import com.dorrevik.pcs.main.dialogs.WitnessDialog;
import com.dorrevik.pcs.main.dialogs.WitnessMedicationDialog;
import com.dorrevik.pcs.main.manualitem.DoseAmountFragment;
import com.dorrevik.pcs.main.manualitem.ManualItemFragment;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.main.manualitem.MedInfoFragment;
import com.dorrevik.pcs.main.missing.MissingEntriesFragment;
import com.dorrevik.pcs.main.missing.MissingEntriesFragment2;
import com.dorrevik.pcs.main.NotificationDialog;
import com.dorrevik.pcs.main.orders.DueNowOrdersFragment;
import com.dorrevik.pcs.main.orders.InterimOrderDialog;
import com.dorrevik.pcs.main.orders.InterimOrdersFragment;
import com.dorrevik.pcs.main.orders.MonthlyOrderActionDialog;
import com.dorrevik.pcs.main.orders.OrdersDueListFragment;
import com.dorrevik.pcs.main.orders.OrdersDueSummaryFragment;
import com.dorrevik.pcs.main.orders.OrdersFragment;
import com.dorrevik.pcs.main.orders.OrdersStatusFragment;
import com.dorrevik.pcs.main.orders.ResidentDetailFragment;
import com.dorrevik.pcs.main.orders.ResidentOrdersFragment;
import com.dorrevik.pcs.main.settings.AdminPinDialog;
import com.dorrevik.pcs.main.settings.ChangePinDialog;
import com.dorrevik.pcs.main.settings.OptionsFragment;
import com.dorrevik.pcs.main.settings.PaperMarFragment;
import com.dorrevik.pcs.main.settings.SetRoundPaperDialog;
import com.dorrevik.pcs.main.resident.ResidentListFragment;
import com.dorrevik.pcs.main.resident.add.AddResidentFragment2;
import com.dorrevik.pcs.main.resident.add.AddSurgeryFragment;
import com.dorrevik.pcs.main.resident.add.ApprovalFragment;
import com.dorrevik.pcs.main.resident.add.BookInOutDialog;
import com.dorrevik.pcs.main.resident.notes.AddNoteFragment;
import com.dorrevik.pcs.main.resident.notes.ClinicalNoteDialog;
import com.dorrevik.pcs.main.resident.schedule.AddDrugFragment2;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment;
import com.dorrevik.pcs.main.resident.profile.ResidentProfileFragment;
import com.dorrevik.pcs.main.resident.profile.notes.ResidentNotesFragment;
import com.dorrevik.pcs.main.resident.profile.observations.AddObservationFragment;
import com.dorrevik.pcs.main.resident.profile.observations.ObservationReadingsFragment;
import com.dorrevik.pcs.main.resident.profile.observations.ObservationTypesFragment;
import com.dorrevik.pcs.main.resident.profile.reports.ReportsFragment;
import com.dorrevik.pcs.main.resident.profile.summary.ResidentSummaryFragment;
import com.dorrevik.pcs.main.resident.profile.camera.CameraFragment;
import com.dorrevik.pcs.main.resident.profile.camera.ResidentUpdateFragment;
import com.dorrevik.pcs.main.resident.profile.meds.AdjustNextDueDialog;
import com.dorrevik.pcs.main.resident.profile.meds.ConfirmPotDialog;
import com.dorrevik.pcs.main.resident.profile.meds.MedAddPotFragment;
import com.dorrevik.pcs.main.resident.profile.meds.MedicationNotGivenFragment;
import com.dorrevik.pcs.main.resident.profile.meds.MedsListAdapter;
import com.dorrevik.pcs.main.resident.profile.meds.QuantityDialog;
import com.dorrevik.pcs.main.resident.profile.meds.ResidentMedsFragment;
import com.dorrevik.pcs.main.resident.profile.meds.ResidentMedsFragment2;
import com.dorrevik.pcs.main.resident.profile.meds.RxDialog;
import com.dorrevik.pcs.main.stock.LowStockActionDialog;
import com.dorrevik.pcs.main.stock.LowStockListFragment;
import com.dorrevik.pcs.main.stock.ResidentStockFragment;
import com.dorrevik.pcs.main.stock.StockBookInFragment;
import com.dorrevik.pcs.main.stock.StockDetailsFragment;
import com.dorrevik.pcs.main.stock.StockInfo;
import com.dorrevik.pcs.main.stock.StockLowResidentFragment;
import com.dorrevik.pcs.main.stock.StockNoControlFragment;
import com.dorrevik.pcs.main.stock.StockReturnFragment;
import com.dorrevik.pcs.main.stock.StockTakeFragment;
import com.dorrevik.pcs.main.stock.StockTakeResidentFragment;
import com.dorrevik.pcs.manager.administration.AdministrationManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SurveyManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.mar.MarActivity;
import com.dorrevik.pcs.mar.MarAdministrationDialog;
import com.dorrevik.pcs.mar.MarAdministrationListDialog;
import com.dorrevik.pcs.mar.MarChartAdapter;
import com.dorrevik.pcs.mar.DetailsFragment;
import com.dorrevik.pcs.mar.MarScreen;
import com.dorrevik.pcs.survey.SurveyFragment;
import com.dorrevik.pcs.ui.LoadingDialog;

import javax.inject.Singleton;

@Singleton
public interface ApplicationComponent {
    /**
     * AnalyticsLogger's constructor calls this as its first statement, and through
     * AnalyticsLogger_MembersInjector it sets the `listener` field from the AnalyticsListener
     * binding. Every logging method that dereferences `listener` depends on this having run.
     */
    void inject(AnalyticsLogger analyticsLogger);

    /**
     * Dagger picks an overload by the argument's static type at compile time. A class that needs
     * injection must have its own overload here, or it must be passed as a listed type, in which
     * case only that type's fields and its supertypes' fields are filled.
     */
    void inject(ClinicalNoteStatusDao instance);
    void inject(DrugFormulationDao instance);
    void inject(FaxBackTypeDao instance);
    void inject(NotGivenReasonDao instance);
    void inject(OrderItemStatusDao instance);
    void inject(PatientObservationTypeDao instance);
    void inject(PatientStatusDao instance);
    void inject(PrescribedItemDao instance);
    void inject(PrescribedItemFtsDao instance);
    void inject(SimilarDrugsDao instance);
    void inject(StockReturnReasonDao instance);
    void inject(DrugClinicalDao instance);
    void inject(DrugObservationDao instance);
    void inject(HomelyRemedyDao instance);
    void inject(OrganisationDao instance);
    void inject(OrganisationLocationDao instance);
    void inject(PackagedItemDao instance);
    void inject(PatientAllergyDao instance);
    void inject(PatientConditionDao instance);
    void inject(PatientDao instance);
    void inject(PatientObservationDao instance);
    void inject(PendingDispenseDao instance);
    void inject(PendingOwingDao instance);
    void inject(PrescriberDao instance);
    void inject(ProfessionalAccessDao instance);
    void inject(ProfessionalDao instance);
    void inject(RepeatMedicationDao instance);
    void inject(RepeatMedicationScheduleDao instance);
    void inject(RepeatMedicationTempDao instance);
    void inject(RepeatMedicationTimeDao instance);
    void inject(RxRequestDao instance);
    void inject(UserNotificationDao instance);
    void inject(AnalyticsEventDao instance);
    void inject(SurveyAnswerDao instance);
    void inject(SurveyDao instance);
    void inject(SurveyQuestionDao instance);
    void inject(SurveyTemplateDao instance);
    void inject(SyncDeviceDao instance);
    void inject(ClinicalNoteDao instance);
    void inject(DrugChangeDao instance);
    void inject(FaxBackDao instance);
    void inject(IgnoredLowStockDao instance);
    void inject(LowStockActionDao instance);
    void inject(ManualStockReturnDao instance);
    void inject(MarAdministrationDao instance);
    void inject(MarDrugChangeDao instance);
    void inject(MarStockDao instance);
    void inject(MedicationAdministrationDao instance);
    void inject(MedicationMissingDao instance);
    void inject(MedicationPaperDao instance);
    void inject(MedicationStockDao instance);
    void inject(MedicationStockReturnDao instance);
    void inject(OrderItemDao instance);
    void inject(PatientAbsenceDao instance);
    void inject(PatientAuditDao instance);
    void inject(PatientAuditItemDao instance);
    void inject(ProfessionalAuditDao instance);
    void inject(ProfessionalSessionDao instance);
    void inject(RepeatMedicationAuditDao instance);
    void inject(RepeatMedicationAuditItemDao instance);
    void inject(ScanErrorDao instance);
    void inject(StockCollectionDao instance);
    void inject(StockCollectionItemDao instance);
    /**
     * MetaDataDao is listed on its own because it sits in a separate package from the other DAOs.
     */
    void inject(MetaDataDao instance);
    /**
     * DatabaseEvents and LoginEvents (below) are neither DAOs nor screens. They follow the same
     * rule: their injected fields stay null until the instance goes through its overload.
     */
    void inject(DatabaseEvents instance);

    /**
     * Android creates fragments, activities and dialogs itself, so Dagger cannot construct them.
     * Members injection is how they get their dependencies.
     */
    void inject(SyncFragment instance);

    void inject(HelpFragment instance);
    /**
     * Injecting an activity does not reach the fragments it hosts. That is why the help wizard's
     * activity and fragment each have their own overload.
     */
    void inject(HelpWizardActivity instance);
    void inject(HelpWizardFragment instance);

    /**
     * The login screens share the singleton-scoped bindings with the rest of the app because they
     * are injected from this same component.
     */
    void inject(LoginActivity instance);
    void inject(AddUserFragment instance);
    void inject(AddUserLoginFragment instance);
    void inject(AddUserFragment2 instance);
    void inject(ForgotPinFragment instance);
    void inject(BarcodeScanFragment instance);
    void inject(ResidentCameraFragment instance);
    void inject(LoginFragment instance);
    void inject(LoginEvents instance);

    /**
     * MainActivity has a single overload; the main-area fragments and dialogs that follow each
     * need their own.
     */
    void inject(MainActivity instance);

    void inject(DoseAmountFragment instance);
    void inject(MedInfoFragment instance);
    void inject(ManualItemFragment instance);
    void inject(ManualStockDialog instance);

    void inject(AdminPinDialog instance);
    void inject(OptionsFragment instance);
    void inject(PaperMarFragment instance);
    void inject(ChangePinDialog instance);
    void inject(SetRoundPaperDialog instance);

    /**
     * The order screens are separate overloads, and each resolves only the fields its own class
     * and superclasses declare.
     */
    void inject(MonthlyOrderActionDialog instance);
    void inject(OrdersDueSummaryFragment instance);
    void inject(OrdersDueListFragment instance);
    void inject(OrdersStatusFragment instance);
    void inject(InterimOrderDialog instance);
    void inject(DueNowOrdersFragment instance);
    void inject(OrdersFragment instance);
    void inject(InterimOrdersFragment instance);
    void inject(ResidentOrdersFragment instance);
    void inject(ResidentDetailFragment instance);

    void inject(MissingEntriesFragment instance);
    void inject(MissingEntriesFragment2 instance);

    void inject(ObservationDialog instance);
    void inject(WitnessMedicationDialog instance);
    void inject(WitnessDialog instance);

    /**
     * CareListFragmentHost and NotificationDialog sit in the `main` package itself rather than in
     * a subpackage.
     */
    void inject(CareListFragmentHost instance);
    void inject(NotificationDialog instance);

    void inject(ChangeApprovalFragment instance);
    void inject(AddDrugFragment2 instance);

    void inject(BookInOutDialog instance);
    /**
     * This type is written with its full name because the imported `QuantityDialog` is the one in
     * `profile.meds`. The two classes share a simple name but are separate overloads, so each must
     * be passed with its own static type to be injected.
     */
    void inject(com.dorrevik.pcs.main.resident.add.QuantityDialog instance);
    void inject(ApprovalFragment instance);
    void inject(AddResidentFragment2 instance);
    void inject(AddSurgeryFragment instance);

    void inject(ClinicalNoteDialog instance);
    void inject(AddNoteFragment instance);

    /**
     * Resident list, notes and profile fragments each pull their fields separately, even when one
     * screen hosts another.
     */
    void inject(ResidentListFragment instance);
    void inject(ResidentNotesFragment instance);
    void inject(ResidentProfileFragment instance);

    void inject(AddObservationFragment instance);
    void inject(ObservationTypesFragment instance);
    void inject(ObservationReadingsFragment instance);

    void inject(ReportsFragment instance);
    void inject(ResidentSummaryFragment instance);
    void inject(CameraFragment instance);
    void inject(ResidentUpdateFragment instance);

    void inject(AdjustNextDueDialog instance);
    void inject(ConfirmPotDialog instance);
    /**
     * This is the `profile.meds` `QuantityDialog` from the imports, not the `resident.add` one
     * above.
     */
    void inject(QuantityDialog instance);
    void inject(MedAddPotFragment instance);
    /**
     * MedsListAdapter, and MarChartAdapter below, are not framework-created screens. Whatever
     * constructs an adapter must pass it here before using any injected field.
     */
    void inject(MedsListAdapter instance);
    void inject(MedicationNotGivenFragment instance);
    void inject(ResidentMedsFragment instance);
    void inject(ResidentMedsFragment2 instance);
    void inject(RxDialog instance);

    void inject(PrescriptionViewerFragment instance);

    /**
     * StockInfo takes members injection like the stock screens around it. An instance passed here
     * gets the same singleton-scoped objects as those screens.
     */
    void inject(StockInfo instance);
    void inject(StockBookInFragment instance);
    void inject(ResidentStockFragment instance);
    void inject(StockDetailsFragment instance);
    void inject(StockNoControlFragment instance);
    void inject(LowStockActionDialog instance);
    void inject(LowStockListFragment instance);
    void inject(StockLowResidentFragment instance);
    void inject(StockReturnFragment instance);
    void inject(StockTakeFragment instance);
    void inject(StockTakeResidentFragment instance);

    void inject(AdministrationManager instance);
    void inject(MedicationManager instance);
    void inject(DueNowManager instance);
    void inject(OrderManager instance);
    void inject(StockManager instance);
    void inject(PatientManager instance);
    void inject(ProfessionalManager instance);
    void inject(SurveyManager instance);
    void inject(SyncManager instance);

    /**
     * MAR screens, dialogs and the chart adapter each have an overload, so every one of them must
     * be handed to `inject` separately.
     */
    void inject(MarActivity instance);
    void inject(MarChartAdapter instance);
    void inject(DetailsFragment instance);
    void inject(MarAdministrationListDialog instance);
    void inject(MarAdministrationDialog instance);
    void inject(MarScreen instance);

    void inject(SurveyFragment instance);

    /**
     * LoadingDialog is grouped on its own under `ui`, next to SyncFragment's package.
     */
    void inject(LoadingDialog instance);

    /**
     * This is the only creation path shown for the component.
     */
    final class ComponentFactory {
        /**
         * Each call builds a new component with its own singleton-scoped instances. Objects
         * injected from two different results of `create` would not share singletons.
         */
        public static ApplicationComponent create(PCSApplication app) {
            // `DaggerApplicationComponent` implements this interface. The builder receives an
            // `AppModule` constructed around `app`, so the component is tied to that application
            // object.
            return DaggerApplicationComponent.builder()
                    .appModule(new AppModule(app))
                    .build();
        }
    }
}

/*
 * Dialog that adds a resident's patient medication or homely remedy to an administration pot with
 * a dose, or updates the dose when the item is already in a pot. onCreate reads the arguments and
 * loads the item and any existing pot through MedicationManager; onCreateView fills in stock,
 * last-given and next-due details and the dose field. The add button runs onAddPotClicked, then
 * addMedication, which opens an observation dialog, a witness dialog, or calls tryAddToPot.
 * tryAddToPot saves through addToPot or addToNewPot and turns each failure into a toast or a
 * dialog. The isHomelyRemedy flag, read once in onCreate, decides which loaded item
 * selectedMedication returns to all of these.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao3.DrugChangeDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.main.dialogs.ObservationDialog;
import com.dorrevik.pcs.main.dialogs.WitnessDialog;
import com.dorrevik.pcs.main.resident.notes.ClinicalNoteDialog;
import com.dorrevik.pcs.main.stock.StockDetailsFragment;
import com.dorrevik.pcs.main.stock.StockNoControlFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.administration.Administration;
import com.dorrevik.pcs.manager.administration.errors.AdministrationLoadException;
import com.dorrevik.pcs.manager.administration.errors.AdministrationSaveException;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.exception.CapacityException;
import com.dorrevik.pcs.manager.exception.StockLevelException;
import com.dorrevik.pcs.manager.medication.HomelyRemedyMedication;
import com.dorrevik.pcs.manager.medication.MedicationItem;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.DrugObservation;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.ui.MessageDialog;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class MedAddPotFragment extends BaseDialogFragment {

    /**
     * Read from the arguments in onCreate; residentId and professionalId are passed on to the
     * dialogs and manager calls this fragment makes.
     */
    String residentId;
    String medicationPatientId;
    int professionalId;
    /**
     * Bundle.getInt returns 0 for a missing key, so this is 0 when newInstance was given a null
     * homely remedy id.
     */
    int homelyRemedyId;
    /**
     * Set by the members injector when onCreate calls inject; potManager loads items, pots and
     * observations and performs the save, and clinicalNoteManager supplies clinical notes and
     * patient absence.
     */
    @Inject
    MedicationManager potManager;
    @Inject
    PatientManager clinicalNoteManager;
    @Inject
    StockManager lookupManager;

    /**
     * Passed unchanged to addToNewPot or to the witness dialog; date is null when no date was
     * supplied.
     */
    private boolean whenRequired;
    private Date date;
    private String barcode;

    /**
     * Holds the dose text that the add paths read with Float.parseFloat.
     */
    private EditText quantityField;
    private PatientMedication medication;
    private HomelyRemedyMedication homelyRemedy;
    /**
     * Existing pot administration for the selected item, or null; when set, the button reads as an
     * update, the field is prefilled with its dose, and tryAddToPot calls addToPot instead of
     * addToNewPot.
     */
    private Administration pot;
    /**
     * Chooses between homelyRemedy and medication in selectedMedication and skips the patient-only
     * steps: clinical notes, stock checks and the drug-change count.
     */
    private boolean isHomelyRemedy;

    /**
     * Packs everything into the fragment arguments under the same keys onCreate reads back. A null
     * date is stored as 0, which onCreate turns back into null, and homelyRemedyId is stored only
     * when non-null.
     */
    public static MedAddPotFragment newInstance(String residentId, String medicationPatientId, Integer homelyRemedyId, Date date, String barcode, int professionalId, boolean isHomelyRemedy, boolean whenRequired) {
        MedAddPotFragment dialog = new MedAddPotFragment();

        Bundle args = new Bundle();
        args.putString("residentID", residentId);
        if (date != null) {
            args.putLong("date", date.getTime());
        } else {
            args.putLong("date", 0);
        }
        args.putString("medicationPatientId", medicationPatientId);
        args.putString("barcode", barcode);
        args.putInt("professionalID", professionalId);
        if (homelyRemedyId != null) {
            args.putInt("medicationHomelyRemedyId", homelyRemedyId);
        }
        args.putBoolean("isHomelyRemedy", isHomelyRemedy);
        args.putBoolean("whenRequired", whenRequired);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to happen here because potManager and clinicalNoteManager are used further
        // down in this method.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes, so the loaded item, pot and ids stay
        // in place without another onCreate.
        setRetainInstance(true);

        if (getArguments() != null) {
            residentId = getArguments().getString("residentID");
            medicationPatientId = getArguments().getString("medicationPatientId");
            professionalId = getArguments().getInt("professionalID");
            homelyRemedyId = getArguments().getInt("medicationHomelyRemedyId");
            isHomelyRemedy = getArguments().getBoolean("isHomelyRemedy");
            whenRequired = getArguments().getBoolean("whenRequired");
            // An epoch of 0 is the marker for no date, matching what newInstance and
            // onSaveInstanceState write.
            long epoch = getArguments().getLong("date");
            if (epoch != 0) {
                date = new Date(epoch);
            } else {
                date = null;
            }
            barcode = getArguments().getString("barcode");
        }

        // Loads the item and its current pot entry; only a patient medication also triggers the
        // clinical note check, which needs medication to be loaded first.
        if (isHomelyRemedy) {
            homelyRemedy = potManager.getHomelyRemedy(homelyRemedyId);
            pot = potManager.getPotAdministration(homelyRemedy);
        } else {
            medication = potManager.getDueNowManager().getPatientMedication(medicationPatientId);
            pot = potManager.getPotAdministration(medication);
            showClinicalNotePopup();
        }
    }

    /**
     * Opens the clinical note dialog only when the manager returns at least one note for this
     * resident and medication; a null or empty list shows nothing.
     */
    private void showClinicalNotePopup() {
        List<ClinicalNote> clinicalNotes = clinicalNoteManager.getClinicalNotesForMedication(residentId, medication);
        if (clinicalNotes != null && !clinicalNotes.isEmpty()) {

            ClinicalNoteDialog dialog = ClinicalNoteDialog.newInstanceByMedication(residentId, medicationPatientId, professionalId);
            ((MainCallbacks) getActivity()).showMessageWithCode(dialog, "clinicalNotePopupFragment", 1);
        }
    }


    /**
     * Writes the ids and flag under the argument keys, with a null date again stored as 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("medicationPatientId", medicationPatientId);
        outState.putInt("medicationHomelyRemedyId", homelyRemedyId);
        outState.putBoolean("isHomelyRemedy", isHomelyRemedy);
        outState.putString("residentID", residentId);

        if (date != null) {
            outState.putLong("date", date.getTime());
        } else {
            outState.putLong("date", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resident_meds_add_pot, container, false);
        FontUtils.applyFonts(getActivity(), view);

        ImageView medicationIcon = (ImageView) view.findViewById(R.id.resident_med_icon);
        TextView medicationTitle = (TextView) view.findViewById(R.id.medication_title);
        TextView medicationDesc = (TextView) view.findViewById(R.id.medication_info);
        TextView medicationInStockLevel = (TextView) view.findViewById(R.id.pot_info_field_in_stock);
        TextView medicationInStockUnit = (TextView) view.findViewById(R.id.pot_info_label_in_stock);
        MedInfoView medInfoView = (MedInfoView) view.findViewById(R.id.med_info_view);

        TextView medicationDueNowUnit = (TextView) view.findViewById(R.id.pot_info_label_days_left);
        TextView medicationLastGivenLevel = (TextView) view.findViewById(R.id.pot_info_field_last_given);
        TextView medicationLastGivenUnit = (TextView) view.findViewById(R.id.pot_info_label_last_given);
        TextView medicationDueNowLevel = (TextView) view.findViewById(R.id.pot_info_field_next_due);
        TextView medicationNextDueUnit = (TextView) view.findViewById(R.id.pot_info_label_next_due);
        TextView medRoute = (TextView) view.findViewById(R.id.medicationRoute);


        quantityField = (EditText) view.findViewById(R.id.confirm_med_quantity_field);
        TextView quantityFieldUnit = (TextView) view.findViewById(R.id.confirm_med_quantity_label_unit);

        // Either the patient medication or the homely remedy; if the lookup returned null, the
        // detail views keep their layout defaults.
        MedicationItem dummyItem = selectedMedication();

        if (dummyItem != null) {
            medicationIcon.setImageResource(DrugIcons.getDrugTypeFromFormulationCategory(dummyItem.getFormulationCategory()).getSmallIcon());
            medicationTitle.setText(dummyItem.getWrittenAs2());
            medicationDesc.setText(dummyItem.getDosageText2());
            medRoute.setText(dummyItem.getRouteOfAdministration2());

            // An unknown stock level shows the not-applicable text and hides the unit label.
            if (dummyItem.getStockLevel() != null) {
                medicationInStockLevel.setText(NumberUtils.formatNumber(dummyItem.getStockLevel()));
                medicationInStockUnit.setText(dummyItem.getUnitOfAdministration().toUpperCase());
            } else {
                medicationInStockLevel.setText(R.string.NOT_APPLICABLE);
                medicationInStockUnit.setVisibility(View.GONE);
            }

            DueNowItem dueNowItem = dummyItem.getDueNowItem();
            Date dateChecked = null;
            String customDateFormatString = getString(R.string.df_day);
            String customHourFormatString = getString(R.string.df_time);
            // A last-given time earlier than the item's default date marks the dose as adjusted;
            // the label then shows the adjusted text instead of a time.
            boolean wasAdjusted = false;
            if (dummyItem instanceof PatientMedication) {
                if (dueNowItem != null) {
                    dateChecked = dueNowItem.getLastGiven();
                    if (dateChecked != null) {
                        wasAdjusted = dueNowItem.getLastGiven().before(dueNowItem.getDefaultDate());
                    }
                }
            } else if (dummyItem instanceof HomelyRemedyMedication) {
                // Homely remedies take their last-given date from the manager by remedy and
                // resident, and wasAdjusted stays false.
                dateChecked = potManager.getHomelyRemedyDate(homelyRemedyId, residentId);
            }

            // With a date, the level shows the time and the unit shows the day, using the df_time
            // and df_day formats; with no date the level shows the never text and the unit is
            // hidden.
            if (dateChecked != null) {
                if (wasAdjusted) {
                    medicationLastGivenLevel.setText(getString(R.string.ADJUSTED));
                } else {
                    CharSequence hour = DateFormat.format(customHourFormatString, dateChecked);
                    medicationLastGivenLevel.setText(hour);
                    medicationLastGivenUnit.setText(DateFormat.format(customDateFormatString, dateChecked));
                }

                medicationLastGivenUnit.setVisibility(View.VISIBLE);
            } else {
                medicationLastGivenLevel.setText(R.string.NEVER);
                medicationLastGivenUnit.setVisibility(View.GONE);
            }

            // DUE_NOW prefixes the due time with the now text, DUE_LATER and ATTEMPTED show the
            // plain time, and any other status or a missing next-due date shows not applicable
            // with the day label hidden.
            if (dueNowItem != null && dueNowItem.getNextDue() != null) {
                if (dueNowItem.getStatus() == DueNowStatus.DUE_NOW) {
                    String DueNow = getString(R.string.NOW) + " " + DateFormat.format(customHourFormatString, dueNowItem.getNextDue());
                    medicationDueNowLevel.setText(DueNow);
                    medicationNextDueUnit.setText(DateFormat.format(customDateFormatString, dueNowItem.getNextDue()));
                    medicationNextDueUnit.setVisibility(View.VISIBLE);
                } else if (dueNowItem.getStatus() == DueNowStatus.DUE_LATER) {
                    String anotherDueNow = DateFormat.format(customHourFormatString, dueNowItem.getNextDue()).toString();
                    medicationDueNowLevel.setText(anotherDueNow);
                    medicationNextDueUnit.setText(DateFormat.format(customDateFormatString, dueNowItem.getNextDue()));
                    medicationNextDueUnit.setVisibility(View.VISIBLE);
                } else if (dueNowItem.getStatus() == DueNowStatus.ATTEMPTED) {
                    medicationDueNowLevel.setText(DateFormat.format(customHourFormatString, dueNowItem.getNextDue()));
                    medicationNextDueUnit.setText(DateFormat.format(customDateFormatString, dueNowItem.getNextDue()));
                    medicationNextDueUnit.setVisibility(View.VISIBLE);
                } else {
                    medicationDueNowLevel.setText(R.string.NOT_APPLICABLE);
                    medicationNextDueUnit.setVisibility(View.GONE);
                }
            } else {
                medicationDueNowLevel.setText(R.string.NOT_APPLICABLE);
                medicationNextDueUnit.setVisibility(View.GONE);
            }


            // Items that bypass quantity hide the dose area (INVISIBLE keeps its space) and are
            // saved with a dose of 0.
            if (dummyItem.isByPassQty()) {
                View Barcode = view.findViewById(R.id.med_info_patch_amount_container);
                Barcode.setVisibility(View.INVISIBLE);
            } else {
                // An existing pot prefills its current dose; a new one starts at the item's
                // minimum quantity.
                if (pot != null) {
                    //pot already exists in the database
                    quantityField.setText(NumberUtils.formatNumber(pot.getDose()));

                    Button addPotButton = (Button) view.findViewById(R.id.addPotButton);
                    addPotButton.setText(R.string.update_pot);
                } else {
                    quantityField.setText(NumberUtils.formatNumber(dummyItem.getMinQuantity()));
                }

                quantityFieldUnit.setText(dummyItem.getUnitOfAdministration());
            }

            // Number of recorded drug changes for the repeat medication; it stays 0 for homely
            // remedies and when the query throws SQLException.
            long changedMedCount = 0;
            DrugChangeDao drugChangeDao = new DrugChangeDao(getActivity());
            try {
                if (!isHomelyRemedy) {
                    changedMedCount = drugChangeDao.countByRepeatMedGuid(medication.getMedication().getId());
                }
            } catch (SQLException e) {

            }
            medInfoView.setRecentChanges(changedMedCount);


        }
        // Stock-take and stock-control flags apply only to patient medications.
        if (!(dummyItem instanceof HomelyRemedyMedication)) {
            medInfoView.setNeedStockTake(medication.isNeedStockTake());
            medInfoView.setBypassStockControl(medication.getMedication().getPrescribedItem().getByPassStockControl());

        }
        final Button addPotButton = (Button) view.findViewById(R.id.addPotButton);
        Button cancelPotButton = (Button) view.findViewById(R.id.cancelAddPotButton);

        addPotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPotClicked();
            }
        });

        cancelPotButton.setOnClickListener(new CancelClickListener());

        quantityField.setSelected(false);
        // After every edit the add button is re-enabled or disabled by
        // NumberUtils.isPositiveNumberAtMost with a limit of 9999.999.
        quantityField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addPotButton.setEnabled(NumberUtils.isPositiveNumberAtMost(quantityField.getText().toString(), 9999.999f));
            }
        });

        // Sets the starting state, before any edit: always enabled when quantity is bypassed,
        // otherwise checked with isPositiveNumber, which is given no upper limit.
        if (dummyItem != null && dummyItem.isByPassQty()) {
            addPotButton.setEnabled(true);
        } else {
            addPotButton.setEnabled(NumberUtils.isPositiveNumber(quantityField.getText().toString()));
        }

        // Stock taps do nothing for homely remedies; for an absent patient a message says the
        // stock can't be edited, otherwise the stock screen opens.
        medInfoView.setStockClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHomelyRemedy) {
                    return;
                }
                if (!clinicalNoteManager.getPatientByGuid(medication.getMedication().getPatientGuId()).isAbsent()) {
                    MedAddPotFragment.this.showStockDetails(medication.getMedication().getPrescribedItem().getByPassStockControl());
                } else {
                    MessageDialog dialog =
                            new MessageDialog(getActivity(), 1, R.string.drug_stock_cant_edit);
                    dialog.show();
                }
            }
        });

        return view;
    }

    /**
     * Runs on every resume, so for a bypass-stock-control medication the stock-take prompt comes
     * back each time while isNeedStockTake stays true. Check opens StockNoControlFragment through
     * MainCallbacks; skip does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHomelyRemedy && medication.getMedication().getPrescribedItem().getByPassStockControl()) {

            if (medication.isNeedStockTake()) {

                MessageDialog dialog =
                        new MessageDialog(getActivity(), 2, R.string.confirm_stock_title, R.string.confirm_stock_option_check, R.string.confirm_stock_option_skip,

                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        StockNoControlFragment fragment = StockNoControlFragment.newInstance(professionalId, residentId, medicationPatientId, true);

                                        ((MainCallbacks) getActivity()).showMessageWithCode(fragment,
                                                "stockFragment", 1);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });

                dialog.show();
            }
        }
    }

    /**
     * Bypass-stock-control medications get StockNoControlFragment, others StockDetailsFragment;
     * both are shown directly on the fragment manager.
     */
    public void showStockDetails(boolean bypass) {
        if (bypass) {
            StockNoControlFragment fragment = StockNoControlFragment.newInstance(professionalId, residentId, medicationPatientId, true);

            fragment.show(getFragmentManager(),
                    "StockDetailsNoControlFragment");
        } else {
            StockDetailsFragment fragment = StockDetailsFragment.newInstance(residentId, medicationPatientId, true);
            fragment.show(getFragmentManager(), "StockDetailsFragment");
        }

    }

    /**
     * A maximum quantity above 0 is enforced with a confirmation: with a maximum of 2 and an entry
     * of 3, the too-much dialog appears, confirm calls addMedication and cancel does nothing. A
     * maximum of 0 means no check.
     */
    public void onAddPotClicked() {
        MedicationItem dummyItem = selectedMedication();
        if (!dummyItem.isByPassQty()) {
            float quantity = Float.parseFloat(quantityField.getText().toString());
            if (dummyItem.getMaxQuantity() > 0 && quantity > dummyItem.getMaxQuantity()) {
                MessageDialog dialog =
                        new MessageDialog(getActivity(), 2, R.string.add_to_pot_too_much,

                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        addMedication();
                                    }
                                }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                dialog.show();
            } else {
                addMedication();
            }
        } else {
            addMedication();
        }
    }

    /**
     * Checks in a fixed order: an observation for the item comes first, then a required witness,
     * and only with neither is the pot saved directly here.
     */
    private void addMedication() {
        MedicationItem dummyItem = selectedMedication();
        DrugObservation observation = potManager.getObservation(dummyItem);

        MainCallbacks mainCallbacks = (MainCallbacks) getActivity();
        boolean ifWitnessRequired = dummyItem.isWitnessRequired();

        if (observation != null) {
            ObservationDialog observationDialog = ObservationDialog.newInstance(residentId, observation.getObservationTypeID(), professionalId);
            // The observation and listener are attached after the show request; once the
            // observation is saved, WitnessDialogListener continues straight to addToPot.
            mainCallbacks.showMessageWithCode(observationDialog, "", 1);

            observationDialog.setDrugObservation(observation);
            observationDialog.setListener(new WitnessDialogListener());
        } else if (ifWitnessRequired) {
            // The dose is null for quantity-bypass items; the witness dialog gets the dose, date,
            // barcode and flags, and this fragment then dismisses itself.
            showWitnessDialog(mainCallbacks, medicationPatientId, (dummyItem.isByPassQty() ? null : Float.parseFloat(quantityField.getText().toString())));

            dismiss();
        } else {
            addToPot(mainCallbacks);
        }
    }

    /**
     * Opens the witness dialog in ADD_MED mode with the details this fragment collected.
     */
    private void showWitnessDialog(final MainCallbacks mainCallbacks, String patientMedicationId, final Float dose) {

        WitnessDialog witnessDialog = WitnessDialog.newInstance(residentId, patientMedicationId, dose, date, barcode, whenRequired, professionalId);
        witnessDialog.setMode(WitnessDialog.Mode.ADD_MED);
        mainCallbacks.showMessageWithCode(witnessDialog, "witnessDialogFragment", 1);
    }

    private void addToPot(MainCallbacks mainCallbacks) {
        tryAddToPot(mainCallbacks, false);
    }

    /**
     * Called first with forceOverDose false; the CapacityException confirmation calls it again
     * with true. The fragment is dismissed only after a successful save, so after any caught
     * exception it stays open and the dose can be changed.
     */
    private void tryAddToPot(final MainCallbacks mainCallbacks, boolean forceOverDose) {
        final MedicationItem dummyItem = selectedMedication();
        try {
            Float dose = 0f;
            if (!dummyItem.isByPassQty()) {
                String doseText = quantityField.getText().toString();
                dose = Float.parseFloat(doseText);
            }

            // warnIfStockUnderZero returns whether it showed its dialog, and that result is sent
            // to the manager as stockUnderZeroConfirmed.
            boolean stockUnderZeroConfirmed = false;
            if (!(dummyItem instanceof HomelyRemedyMedication)) {
                stockUnderZeroConfirmed = warnIfStockUnderZero(medication, dose);
            }

            if (pot != null) {

                //we got pot to add a medication to
                potManager.addToPot(residentId, professionalId, dummyItem, dose, null, forceOverDose, stockUnderZeroConfirmed);

            } else {
                potManager.addToNewPot(residentId, professionalId, dummyItem, dose, null, barcode, date, whenRequired, forceOverDose, stockUnderZeroConfirmed);
            }

            // Hides the loading indicator only when an activity callback is available, then closes
            // the dialog.
            if (mainCallbacks != null) {
                mainCallbacks.hideLoading();
            }
            dismiss();
        } catch (AdministrationLoadException e) {

            // A load failure is reported as the item already being in the pot, and a save failure
            // as the item not being found; both leave the dialog open.
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getString(R.string.error_item_already_in_pot), Toast.LENGTH_SHORT).show();

        } catch (AdministrationSaveException e) {

            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getString(R.string.error_item_not_found), Toast.LENGTH_SHORT).show();

        } catch (CapacityException e) {
            // Names the prescribed item in the warning; confirm retries the save with
            // forceOverDose true, and cancel leaves everything as it is.
            MessageDialog dialog =
                    new MessageDialog(getActivity(), 2,
                            getString(R.string.warning_medication_quantity_exceeded, selectedMedication().getPrescribedItem().getWrittenAs()),

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tryAddToPot(mainCallbacks, true);
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
            dialog.show();
        } catch (StockLevelException e) {

            // A positive remaining stock level clears and refocuses the dose field and shows that
            // level with its unit; zero or below shows the already-exceeded message. Clearing the
            // field runs the text watcher, which re-evaluates the add button.
            if (e.getStockLevel() > 0) {
                quantityField.setText("");
                quantityField.requestFocus();
                MessageDialog dialog = new MessageDialog(getActivity(), 1, getString(R.string.warning_medication_dose_exceeded, NumberUtils.formatDecimal(e.getStockLevel()), dummyItem.getUnitOfAdministration()));
                dialog.show();
            } else {
                MessageDialog dialog = new MessageDialog(getActivity(), 1, getString(R.string.warning_medication_already_dose_exceeded));
                dialog.show();
            }
        }
    }

    /**
     * Shows a dialog when a known stock level is below the dose, e.g. stock 1 with dose 2 shows it
     * and returns true. A dose of 0, as with quantity-bypass items, or an unknown stock level
     * returns false. The buttons do nothing further, and show does not block, so the save goes
     * ahead at once.
     */
    private boolean warnIfStockUnderZero(PatientMedication patientMed, float dose) {
        boolean shown = false;

        if (dose > 0 && patientMed.getStockLevel() != null) {
            if (patientMed.getStockLevel() < dose) {

                String message = getString(R.string.drug_confirm_stock_under_zero, patientMed.getStockLevel(), dose);

                MessageDialog dlg = new MessageDialog(getActivity(), 3, message,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View viewDialog) {
                                return;
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View viewDialog) {
                        return;
                    }
                });

                dlg.show();

                shown = true;
            }
        }
        return shown;
    }

    /**
     * The single place that maps isHomelyRemedy to the item the other methods work on.
     */
    private MedicationItem selectedMedication() {
        if (isHomelyRemedy) {
            return homelyRemedy;
        } else {
            return medication;
        }
    }

    /**
     * Performs a quiet dismissal, leaving data as is
     */
    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    /**
     * Resumes the save after the observation dialog reports a saved observation, using the
     * activity's current callbacks.
     */
    class WitnessDialogListener implements ObservationDialog.ObservationSavedListener {

        @Override
        public void onObservationSaved() {
            MainCallbacks mainCallbacks = (MainCallbacks) getActivity();
            addToPot(mainCallbacks);
        }
    }

}

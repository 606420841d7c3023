/*
 * A dialog fragment that asks a second professional to confirm a medication action with a PIN. The
 * professional is picked from a spinner listing those with the witness-medications permission.
 * newInstance packs the patient, medication, amount, date, barcode and flags into the fragment
 * arguments. onCreate injects the managers, unpacks the arguments and, when a medication id is
 * present, loads the patient medication and any existing pot administration for it. A correct PIN
 * then either adds the amount to an existing or a new pot, or reports book-stock status to the
 * host, depending on the mode set through setMode before the click.
 */
package com.dorrevik.pcs.main.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.administration.Administration;
import com.dorrevik.pcs.manager.administration.errors.AdministrationLoadException;
import com.dorrevik.pcs.manager.administration.errors.AdministrationSaveException;
import com.dorrevik.pcs.manager.exception.CapacityException;
import com.dorrevik.pcs.manager.exception.StockLevelException;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.ui.adapter.ProfessionalSpinnerAdapter;
import com.dorrevik.pcs.util.NumberUtils;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Witness confirmation dialog; the host activity must implement MainCallbacks for the witness
 * button to work.
 */
public class WitnessDialog extends BaseDialogFragment {

    private TextView titleView;
    private TextView infoView;
    private ImageView iconView;
    /**
     * Filled by the component injection at the start of onCreate and used for the patient
     * medication, pot lookups and pot updates.
     */
    @Inject
    MedicationManager medicationPotManager;
    @Inject
    ProfessionalManager professionalManager;
    private CustomSpinnerView professionalSpinner;
    /**
     * Tracks the spinner's current selection; while it is null, the witness button reports an
     * incorrect PIN instead of acting.
     */
    private Professional professional;
    /**
     * Never null after onCreate with arguments, because newInstance stores 0 when it is given no
     * amount.
     */
    private Float amount;
    /**
     * When null, no patient medication or pot is loaded and nothing is bound to the title and info
     * views.
     */
    String medicationPatientId;
    /**
     * Decides the add path: non-null goes to addToPot, null goes to addToNewPot with the barcode,
     * date and when-required flag.
     */
    private Administration medicationPot;
    /**
     * Null when the arguments carried 0, which is how newInstance encodes a missing date.
     */
    private Date date;
    private PatientMedication stockItem;
    /**
     * Not stored in the arguments; it holds only what setMode was given on this instance and is
     * null until then.
     */
    private Mode mode;
    private String barcode;
    private boolean whenRequired;
    private String patientGuId;
    /**
     * Used both as the filter for the professional lookup and as a value passed through to both
     * pot calls.
     */
    private int professionalId;


    /**
     * Nulls are encoded so that onCreate can read them back: a null amount becomes 0f, a null date
     * becomes 0 millis and later comes back as null, and a null medication id is left out so
     * getString returns null.
     */
    public static WitnessDialog newInstance(String patientGuId, String medicationPatientId, Float amount, Date date, String barcode, boolean whenRequired, int professionalId) {
        WitnessDialog dlg = new WitnessDialog();
        Bundle args = new Bundle();
        if (medicationPatientId != null) {
            args.putString("medicationPatientId", medicationPatientId);
        }
        if (amount != null) {
            args.putFloat("amount", amount);
        } else {
            args.putFloat("amount", 0);
        }
        if (date != null) {
            args.putLong("date", date.getTime());
        } else {
            args.putLong("date", 0);
        }
        args.putString("barcode", barcode);
        args.putBoolean("whenRequired", whenRequired);
        args.putString("patientGuId", patientGuId);
        args.putInt("professionalId", professionalId);

        dlg.setArguments(args);

        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection comes first so that the managers exist before the stock item and pot lookups
        // below.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            medicationPatientId = getArguments().getString("medicationPatientId");
            amount = getArguments().getFloat("amount");
            long time = getArguments().getLong("date");
            // 0 is the no-date marker written by newInstance; for example, a null date is stored
            // as 0 here and becomes null again.
            if (time != 0) {
                date = new Date(time);
            } else {
                date = null;
            }
            barcode = getArguments().getString("barcode");
            whenRequired = getArguments().getBoolean("whenRequired");
            patientGuId = getArguments().getString("patientGuId");
            professionalId = getArguments().getInt("professionalId");
        }

        // stockItem and medicationPot stay null without a medication id; medicationPot can also be
        // null for a found item, which later selects the new-pot path.
        if (medicationPatientId != null) {
            stockItem = medicationPotManager.getDueNowManager().getPatientMedication(medicationPatientId);

            medicationPot = medicationPotManager.getPotAdministration(stockItem);
        }
    }

    /**
     * Writes the amount, medication id and date under the same keys and with the same 0 date
     * convention as newInstance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("medicationPatientId", medicationPatientId);
        outState.putFloat("amount", amount);
        if (date != null) {
            outState.putLong("date", date.getTime());
        } else {
            outState.putLong("date", 0);
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.witness_dialog, container, false);
        // Removes the dialog's title bar so only the inflated layout is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        bindViews(view);
        setupSpinner(view);
        setupButtons(view);


        // bindStockItem dereferences the item, so it is called only when onCreate had an id to
        // load one.
        if (medicationPatientId != null) {

            bindStockItem(stockItem);

        }

        return view;
    }

    private void setupButtons(View view) {
        // PIN entry field; its error text is the only feedback for a missing or wrong PIN.
        final EditText p_n = (EditText) view.findViewById(R.id.userPinTextBox);
        // Captured once here so the toasts and message dialogs raised from the handlers can use
        // the same activity.
        final Activity hostActivity = getActivity();

        Button witnessButton = (Button) view.findViewById(R.id.witness_button);
        witnessButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checks run in order: an empty PIN gives the enter prompt, then a missing
                        // professional or failed verifyPin gives the incorrect prompt, and only a
                        // verified PIN reaches the action; on either error the dialog stays open.
                        if (p_n.getText().toString().length() == 0) {
                            p_n.setError(getActivity().getString(R.string.pin_error_enter_prompt));
                        } else if (professional == null || !professionalManager.verifyPin(professional.getId(),p_n.getText().toString())) {
                            p_n.setError(getActivity().getString(R.string.pin_error_incorrect_prompt));
                        } else {
                            // The cast fails if the host does not implement MainCallbacks; a null
                            // activity is tolerated and simply skips the callbacks.
                            MainCallbacks activity = ((MainCallbacks) getActivity());
                            if (getMode() == Mode.ADD_MED) {
                                addMedication(activity);
                            } else if (getMode() == Mode.BOOK_STOCK) {
                                if (activity != null) {
                                    activity.showItemStatus(getMode(), professional.getId());
                                }
                            }
                            // Dismisses after the add returns, even when it caught an exception
                            // and showed a toast or message dialog; a null or TAKE_STOCK mode just
                            // dismisses.
                            dismiss();
                        }
                    }

                    private void addMedication(final MainCallbacks activity) {
                        addMedication(activity, false);
                    }

                    // Called first with the skip flag false; a CapacityException offers a message
                    // whose confirm button calls this again with true.
                    private void addMedication(final MainCallbacks activity, boolean isMedicationCapacityExceededSkip) {
                        try {
                            if (medicationPot != null) {
                                medicationPotManager.addToPot(patientGuId, professionalId, stockItem, amount, professional.getId(), isMedicationCapacityExceededSkip, false);
                            } else {
                                medicationPotManager.addToNewPot(patientGuId, professionalId, stockItem, amount, professional.getId(), barcode, date, whenRequired, isMedicationCapacityExceededSkip, false);
                            }
                            // hideLoading is reached only when the pot call returned without
                            // throwing.
                            if (activity != null) {
                                activity.hideLoading();
                                Log.d("MED APP", "callback pot changed");
                            }
                        } catch (AdministrationLoadException lex) {
                            Log.e("MED APP", "Med already in pot", lex);
                            Toast.makeText(hostActivity, hostActivity.getString(R.string.error_item_already_in_pot), Toast.LENGTH_SHORT).show();

                        } catch (AdministrationSaveException sex) {
                            Log.e("MED APP", "Med not found in pot", sex);
                            Toast.makeText(hostActivity, hostActivity.getString(R.string.error_item_not_found), Toast.LENGTH_SHORT).show();

                        } catch (CapacityException cex){
                            // The confirm listener retries the same add with the capacity check
                            // skipped; the other listener does nothing, which abandons the add.
                            new MessageDialog(hostActivity, 2, R.string.warning_medication_quantity_exceeded,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            addMedication(activity, true);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }).show();

                        } catch (StockLevelException sex) {
                            // A positive level shows that level, formatted by
                            // NumberUtils.formatDecimal, with the item's unit of administration;
                            // zero or less shows the already-exceeded message.
                            if (sex.getStockLevel() > 0) {
                                new MessageDialog(
                                        hostActivity,
                                        1,
                                        hostActivity.getString(R.string.warning_medication_dose_exceeded, NumberUtils.formatDecimal(sex.getStockLevel()), stockItem.getUnitOfAdministration())
                                ).show();
                            } else {
                                new MessageDialog(
                                        hostActivity,
                                        1,
                                        hostActivity.getString(R.string.warning_medication_already_dose_exceeded)
                                ).show();
                            }

                        }
                    }
                }
        );

        Button cancelButton = (Button) view.findViewById(R.id.witness_button_cancel);
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
    }

    private void setupSpinner(View view) {

        // Lists professionals with the witness permission filtered by professionalId; the same id
        // is handed to the adapter.
        List<Professional> professionals = professionalManager.getProfessionalsByRole
                (ProfessionalManager.Permission.CAN_WITNESS_MEDICATIONS.getId(), professionalId);
        professionalSpinner = (CustomSpinnerView) view.findViewById(R.id.user_select_spinner);
        ProfessionalSpinnerAdapter adapter = new ProfessionalSpinnerAdapter(getActivity(), professionals, professionalId);
        professionalSpinner.setAdapter(adapter);

        // Keeps professional in step with every later change of selection.
        professionalSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                professional = (Professional) professionalSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Reads the adapter's initial item straight away so professional is set without waiting
        // for a selection callback.
        professional = (Professional) professionalSpinner.getSelectedItem(); // set the current selected prof

    }

    private void bindViews(View view) {

        iconView = (ImageView) view.findViewById(R.id.resident_med_icon);
        titleView = (TextView) view.findViewById(R.id.medication_title);
        infoView = (TextView) view.findViewById(R.id.medication_info);

    }

    /**
     * Needs bindViews to have run first and a non-null medication, since both views and patMed are
     * dereferenced.
     */
    public void bindStockItem(PatientMedication patMed) {

        titleView.setText(patMed.getWrittenAs2());
        infoView.setText(patMed.getDosageText2());
    }

    /**
     * Must be called before the witness button is pressed, because the click handler reads the
     * mode at that moment.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * The click handler acts only on ADD_MED and BOOK_STOCK; any other mode only dismisses.
     */
    public enum Mode {
        ADD_MED, BOOK_STOCK, TAKE_STOCK
    }

}

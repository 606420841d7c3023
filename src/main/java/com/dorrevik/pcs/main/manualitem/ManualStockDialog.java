/*
 * Shows a dialog for recording a manual stock movement for a resident's medication: booking in,
 * adjustment or return. The factory methods put the resident id, medication id, raw barcode and
 * movement type into arguments. onCreate reads them, and onCreateView builds the resident, drug
 * and reason sections, hiding a picker wherever its value was already supplied. Confirm checks the
 * reason, drug and amount, then either saves at once through StockManager or opens the witness
 * dialog, whose ProfessionalIdEvent comes back over the Otto bus and runs the same save. After
 * saving it posts StockSavedEvent or ReturnSavedEvent and dismisses itself.
 */
package com.dorrevik.pcs.main.manualitem;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.database.dao.PrescribedItemFtsDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.dialogs.WitnessMedicationDialog;
import com.dorrevik.pcs.main.resident.PatientSpinnerAdapter;
import com.dorrevik.pcs.main.resident.profile.meds.OptionalSpinnerAdapter;
import com.dorrevik.pcs.main.resident.profile.meds.StockReturnReasonAdapter;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.dictionary.PrescribedItemFts;
import com.dorrevik.pcs.model.dictionary.StockReturnReason;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.model.transactional.MedicationStock.FromWhere;
import com.dorrevik.pcs.model.transactional.MedicationStockReturn;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.util.ButtonEnablingWatcher;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ManualStockDialog extends BaseDialogFragment {
	
	/**
	 * Bundle keys shared by the factory methods, onCreate and onSaveInstanceState, so arguments
	 * and saved state use the same names.
	 */
	private static final String RESID = "ResidentID";
	private static final String REPEATMED = "RepeatMedID";
	private static final String RAWBARCODE = "RawBarcode";
	private static final String TYPE = "Type";
	
	/**
	 * Drug chosen on confirm, either from the selected medication or looked up by the typed name;
	 * saveStock reads it again for the return-by-name path.
	 */
	PrescribedItem prescribedItem = null;

	/**
	 * Filled by ManualStockDialogInjector when onCreate calls inject, before super.onCreate and
	 * before any view setup reads them.
	 */
	@Inject PatientManager residentManager;
	@Inject DueNowManager dueNowManager;
	@Inject StockManager stockManager;
	/**
	 * Subscribed in the view setup and unsubscribed in onDestroyView(). The dialog must be
	 * registered to receive ProfessionalIdEvent from the witness dialog.
	 */
	@Inject Bus eventBus;
	/**
	 * Supplies the reason list for the current movement type in setupReasonSection.
	 */
	@Inject DictionaryManager returnReasonManager;
	
	/**
	 * Set by the confirm listener: the argument resident id when one was passed, otherwise the
	 * spinner choice, or an empty string if none is chosen. Only the return-by-name branch of
	 * saveStock reads it.
	 */
	String activeResidentId;
	/**
	 * Values from the arguments; a null or empty residentId, or a null repeatMedId, makes the
	 * dialog show the matching picker instead of fixed text.
	 */
	private String residentId;
	private String repeatMedId;
	private String rawBarcode;
	
	/**
	 * Picks the header title, the reason list and label, whether the drug-search switch appears,
	 * and which StockManager call saveStock makes.
	 */
	private MedicationStock.FromWhere fromWhere;
	
	private CustomSpinnerView residentSpinner;
	private CustomSpinnerView medicationSpinner;
	private CustomSpinnerView reasonSpinner;
	private Button confirmButton;
	private TextView reasonErrorView;
	private EditText amountInput;

	/**
	 * When checked, the free-text drug name box replaces the medication spinner; it is made
	 * visible only for returns.
	 */
	private Switch drugSearchSwitch;
	private AutoCompleteTextView drugNameTextBox;
	private TextView unitOfAdministrationText;

	/**
	 * Created in onCreateView; the name autocomplete filter and the confirm listener both query
	 * through them.
	 */
	private PrescribedItemFtsDao prescribedItemFtsDao;
	private PrescribedItemDao prescribedItemDao;
	/**
	 * Carries only the movement type, so the user picks both resident and medication.
	 */
	public static ManualStockDialog newInstance(MedicationStock.FromWhere type) {
		ManualStockDialog fragment = new ManualStockDialog();
		Bundle bundle = new Bundle();
		
		bundle.putSerializable(TYPE, type);
		
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Fixes the resident and medication; either may be null to leave that picker shown. No raw
	 * barcode is stored, so saveStock passes null for it.
	 */
	public static ManualStockDialog newInstance(String residentId, String medicationId, MedicationStock.FromWhere type) {
		ManualStockDialog fragment = new ManualStockDialog();
		Bundle bundle = new Bundle();
		
		bundle.putString(RESID, residentId);
		bundle.putString(REPEATMED, medicationId);		
		bundle.putSerializable(TYPE, type);
		
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Like the three-argument factory, but also carries the raw barcode text that saveStock
	 * forwards to StockManager.
	 */
	public static ManualStockDialog newInstance(String residentId, String medicationId, MedicationStock.FromWhere type, String rawBarcode) {
		ManualStockDialog fragment = new ManualStockDialog();
		Bundle bundle = new Bundle();
		
		bundle.putString(RESID, residentId);
		bundle.putString(REPEATMED, medicationId);
		bundle.putString(RAWBARCODE, rawBarcode);
		bundle.putSerializable(TYPE, type);
		
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Writes the current values under the same keys the factories use.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		
		bundle.putString(RESID, residentId);
		bundle.putString(REPEATMED, repeatMedId);
		bundle.putString(RAWBARCODE, rawBarcode);
		bundle.putSerializable(TYPE, fromWhere);	
	}
	
	/**
	 * Only stores the listener; onStart attaches it, so a listener set after the dialog has
	 * started is attached at the next onStart.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}
	
	private DialogInterface.OnDismissListener dismissListener;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with eventBus.register(this) in the view setup. Without it, the dialog would stay
		// subscribed after its view is gone.
		eventBus.unregister(this);		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Stretches the window to full width, with height fitted to the content.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection comes first because the view setup methods read residentManager, dueNowManager
		// and returnReasonManager.
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);

		// getArguments() is null only when no factory set arguments. The fields then stay null, and fromWhere
		// null makes the switch in setHeaderTitle throw.
		if(getArguments() != null) {
			residentId = getArguments().getString(RESID);
			repeatMedId = getArguments().getString(REPEATMED);
			rawBarcode = getArguments().getString(RAWBARCODE);
			fromWhere = (FromWhere) getArguments().getSerializable(TYPE);
		}


	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the fragment returns the view for the framework to place.
		final View rootView = inflater.inflate(R.layout.manual_stock_dialogue, container, false);
		FontUtils.applyFonts(getActivity(), rootView);
		
		residentSpinner = ((CustomSpinnerView) rootView.findViewById(R.id.resident_custom_spinner));
		medicationSpinner = ((CustomSpinnerView) rootView.findViewById(R.id.medication_custom_spinner));
		reasonSpinner = ((CustomSpinnerView) rootView.findViewById(R.id.reason_return_list));
		confirmButton = ((Button) rootView.findViewById(R.id.btn_add_item_manually));

		drugSearchSwitch = (Switch) rootView.findViewById(R.id.switch_drug_search);
		drugNameTextBox = (AutoCompleteTextView) rootView.findViewById(R.id.drugNameTextBox);
			
		unitOfAdministrationText = (TextView) rootView.findViewById(R.id.unit_of_administration);		
		
		reasonErrorView = (TextView) rootView.findViewById(R.id.reason_return_error);				
		
		// The view lookups above must come first, because these setup methods use confirmButton,
		// the spinners, the switch and the unit label fields.
		setHeaderTitle(rootView);		
		
		//Resident section
		setupResidentSection(rootView);				
		
		//Drug section
		setupDrugSection(rootView);
	
		//Reason section
        setupReasonSection(rootView);
	
		//Cancel button
		Button cancelButton = (Button) rootView.findViewById(R.id.cancelButton);		
		cancelButton.setOnClickListener(new CancelClickListener());	
		
		//Confirm button
		confirmButton.setText(R.string.confirm);		
		confirmButton.setOnClickListener(new ConfirmClickListener());
		// Starts disabled; the ButtonEnablingWatcher instances added to the note and amount fields
		// below are handed this button.
		confirmButton.setEnabled(false);
		
		//Add note field
		EditText addNoteField = (EditText) rootView.findViewById(R.id.add_note_field);
		addNoteField.setHorizontallyScrolling(false);
		addNoteField.setMaxLines(getResources().getInteger(R.integer.multi_text_default_lines));
		
		addNoteField.addTextChangedListener(new ButtonEnablingWatcher(confirmButton, addNoteField));	
		
		//Amount input
		amountInput = (EditText) rootView.findViewById(R.id.amount_input);			
		amountInput.addTextChangedListener(new ButtonEnablingWatcher(confirmButton, amountInput));	
		
		// Built on each view creation rather than injected.
		prescribedItemDao = new PrescribedItemDao(getActivity());
		prescribedItemFtsDao = new PrescribedItemFtsDao(getActivity());
		drugNameTextBox = (AutoCompleteTextView) rootView.findViewById(R.id.drugNameTextBox);
		// Suggestions come from the full-text search in DrugNameAdapter's filter as the user
		// types.
		DrugNameAdapter drugNameAdapter = new DrugNameAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
		drugNameTextBox.setAdapter(drugNameAdapter);
		drugNameTextBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// hide keyboard after selecting a result, if possible
				if (getActivity().getCurrentFocus() != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}

				try {
					// Looks up the full text now in the box, which the AutoCompleteTextView has
					// filled with the chosen suggestion; a null result leaves the unit label
					// unchanged.
					PrescribedItem itemSelected = prescribedItemDao.findByWrittenAs(drugNameTextBox.getText().toString());
					if (itemSelected != null) {
						unitOfAdministrationText.setText(itemSelected.getUnitofAdministration());
					}
				}
				catch (SQLException ex) {
					Log.w("Invatech", "Failed to find drug by name", ex);
				}
			}
		});

		// Only swaps which drug input is visible; confirm reads the switch state itself to choose
		// between the typed name and the selected medication.
		drugSearchSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (drugSearchSwitch.isChecked()) {
					drugNameTextBox.setVisibility(View.VISIBLE);
					medicationSpinner.setVisibility(View.GONE);
				}
				else {
					drugNameTextBox.setVisibility(View.GONE);
					medicationSpinner.setVisibility(View.VISIBLE);
				}
			}
		});

		// Registered after every view exists, since a ProfessionalIdEvent leads to saveStock
		// reading those views.
		eventBus.register(this);
		return rootView;
	}

	/**
	 * Title text comes from fromWhere; any other type keeps the layout's own title.
	 */
	private void setHeaderTitle(View rootView) {
		TextView headerTitleText = (TextView) rootView.findViewById(R.id.header_title_text);
		confirmButton.setText(R.string.manual_stock_button);
		switch(fromWhere)
		{
		case BOOKING_IN:
			headerTitleText.setText(getString(R.string.manual_stock_book_in));
		break;
		case MANUAL_ADJUSTMENT:
			headerTitleText.setText(getString(R.string.manual_stock_stock_adjustment));
		break;
		case RETURN:
			headerTitleText.setText(getString(R.string.manual_stock_stock_return));
		break;
		default:
		break;
		}
	}
	
	/**
	 * Without a resident id, shows a spinner of active residents and an empty, disabled medication
	 * spinner that fills once a resident is picked; with an id, shows the name and loads that
	 * resident's medications directly.
	 */
	private void setupResidentSection(final View rootView)
	{		
		View residentSearchView = rootView.findViewById(R.id.resident_search); 
		TextView residentNameText = (TextView) rootView.findViewById(R.id.resident_name);	
		if (residentId == null || residentId.isEmpty())
		{
			residentSearchView.setVisibility(View.VISIBLE);
			residentNameText.setVisibility(View.GONE);
			List<Patient> activeResdients = loadActivePatients();
				
			PatientSpinnerAdapter residentAdapter = new PatientSpinnerAdapter(getActivity(), R.layout.simple_spinner, activeResdients);
			AdapterView.OnItemSelectedListener residentListener = new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 is skipped, so choosing it loads nothing; other positions read
					// the resident through getSelectedItemMinusOne.
					if(position > 0)
					{
						// This local hides the field of the same name, so the field stays null and
						// confirm reads the spinner again.
						String residentId = ((Patient) residentSpinner.getSelectedItemMinusOne()).getId();
						loadMedicationsForResident(residentId);
					}
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {	
					confirmButton.setEnabled(false);
				}
			};
			residentSpinner.setSelectionListener(residentAdapter, residentListener);
			residentSpinner.setAdapter(residentAdapter);
			clearMedicationSpinner();
		}
		else
		{
			residentSearchView.setVisibility(View.GONE);
			residentNameText.setVisibility(View.VISIBLE);			
			// Shows forename and surname joined by a single space.
			residentNameText.setText(residentManager.getPatientByGuid(residentId).getForename()
					+ " " + residentManager.getPatientByGuid(residentId).getSurname());
			loadMedicationsForResident(residentId);
		}
	}
	
	/* Clears down the medication spinner values for re population */ 
	public void clearMedicationSpinner()
	{
		// Installs an adapter over an empty list and disables the spinner, so no medication can be
		// chosen until loadMedicationsForResident replaces the adapter and enables it.
		ArrayList<PatientMedication> medications = new ArrayList<PatientMedication>();

		OptionalSpinnerAdapter medicationAdapter = new OptionalSpinnerAdapter(getActivity(), R.layout.simple_spinner, medications);
		medicationSpinner.setAdapter(medicationAdapter);
		medicationSpinner.setDisabled(true);
	}
	
	/**
	 * Keeps only patients whose isActive() is true and sorts them by surname, ignoring case, so
	 * "adams" comes before "Brown".
	 */
	public List<Patient> loadActivePatients()
	{
		List<Patient> activeResdients = new ArrayList<Patient>();
		List<Patient> allResidents = residentManager.getPatients();
		for(Patient res : allResidents)
		{
			if(res.isActive())
			{
				activeResdients.add(res);
			}
		}
		
		Collections.sort(activeResdients, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareBySurname((Patient) o1, (Patient) o2);
            }

            public int compareBySurname(Patient patient1, Patient patient2) {
                return patient1.getSurname().compareToIgnoreCase(patient2.getSurname());
            }
        });
		
		return activeResdients;
	}
	
	/**
	 * With a medication id, shows its name and unit and hides the search; otherwise shows the
	 * search and, for returns, the free-text switch.
	 */
	private void setupDrugSection(View rootView)
	{
		View drugSearchView = rootView.findViewById(R.id.drug_search);
		TextView drugNameText = (TextView) rootView.findViewById(R.id.drug_name);
		// Looks up the same view id as the unitOfAdministrationText field, so setting it here
		// updates the same label.
		TextView unitOfAdministrationText = (TextView) rootView.findViewById(R.id.unit_of_administration);
		if(repeatMedId != null)
		{
			drugSearchView.setVisibility(View.GONE);
			drugNameText.setVisibility(View.VISIBLE);
			
			drugNameText.setText(dueNowManager.getPatientMedication(repeatMedId).getWrittenAs2());
			unitOfAdministrationText.setText(dueNowManager.getPatientMedication(repeatMedId).getPrescribedItem().getUnitofAdministration());
		}             
		else
		{
			drugSearchView.setVisibility(View.VISIBLE);
			drugNameText.setVisibility(View.GONE);

			// For the other types the switch keeps the visibility the layout gives it.
			if (fromWhere == FromWhere.RETURN) {
				drugSearchSwitch.setVisibility(View.VISIBLE);
			}
			if(residentId != null && !residentId.isEmpty())
			{
				loadMedicationsForResident(residentId);
			}
		}
	}
	
	/* Takes a resId as a parameter and reloads the medication spinner using the data held for that resident, sorted by drug name */
	public void loadMedicationsForResident(String resId)
	{
		// resId must not be null; an empty id returns without touching the spinner.
		if(!resId.isEmpty())
		{
			List<PatientMedication> residentMedications = dueNowManager.getPatientMedications(resId);
			// A null list skips sorting but is still handed to the adapter.
			if(residentMedications != null) {
				Collections.sort(residentMedications, new Comparator() {
					public int compare(Object o1, Object o2) {
						return compareByWrittenAs((PatientMedication) o1, (PatientMedication) o2);
					}

					public int compareByWrittenAs(PatientMedication repeatMedication1, PatientMedication repeatMedication2) {
						// Orders medications by their getWrittenAs2 name, ignoring case.
						return repeatMedication1.getWrittenAs2().compareToIgnoreCase(repeatMedication2.getWrittenAs2());
					}
				});
			}

			OptionalSpinnerAdapter medicationAdapter = new OptionalSpinnerAdapter(getActivity(), R.layout.simple_spinner, residentMedications);
			AdapterView.OnItemSelectedListener medicationListener = new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if(position > 0)
					{
						// A null selection leaves the unit label showing its previous text.
						PatientMedication selectedMedication = (PatientMedication) medicationSpinner.getSelectedItemMinusOne();
						if (selectedMedication != null)
						{
							unitOfAdministrationText.setText(selectedMedication.getPrescribedItem().getUnitofAdministration());
						}
					}
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					confirmButton.setEnabled(false);
				}
			};
			medicationSpinner.setSelectionListener(medicationAdapter, medicationListener);
			medicationSpinner.setAdapter(medicationAdapter);
			// Re-enables the spinner that clearMedicationSpinner disabled.
			medicationSpinner.setDisabled(false);
		}		
	}

    /**
     * Hides the note container and shows the reason picker. The reasons are fetched for fromWhere,
     * and the label uses the return wording for RETURN and the book-in wording for every other
     * type.
     */
    private void setupReasonSection(View rootView)
    {
        TextView reason = (TextView) rootView.findViewById(R.id.reason_return_label);
		rootView.findViewById(R.id.add_note_container).setVisibility(View.GONE);
		rootView.findViewById(R.id.add_reason_container).setVisibility(View.VISIBLE);

        List<StockReturnReason> reasons = returnReasonManager.getStockReturnReasons(fromWhere);

        StockReturnReasonAdapter reasonAdapter = new StockReturnReasonAdapter(getActivity(), R.layout.simple_spinner, reasons);
        reasonSpinner.setAdapter(reasonAdapter);

        if (fromWhere == FromWhere.RETURN) {
            reason.setText(getString(R.string.stock_reason_return));
        }
        else {
            reason.setText(getString(R.string.stock_reason_bookin));
        }
        reasonSpinner.setSelectionListener(reasonAdapter, new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // Picking any reason hides the error that confirm shows when no reason was chosen.
                reasonErrorView.setVisibility(View.GONE);

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Checks in order: a reason at position 1 or above, then the resident, then a medication or
	 * typed drug, then a parseable amount. A missing reason shows the error, a missing drug shows
	 * a toast, and a bad amount moves focus back to the amount field. The results go into
	 * activeResidentId, selectedRepeatMedication and prescribedItem, which saveStock reads.
	 */
	private class ConfirmClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			//Validation checks
			if(reasonSpinner.getSelectedPos() >= 1)
			{
				//Ensure a patient/drug has been selected
				
				if(residentId != null && !residentId.isEmpty())
				{
					activeResidentId = residentId;					
				}
				else
				{
					// Becomes an empty string when no resident is picked; confirm does not stop on
					// that.
					activeResidentId = residentSpinner.getSelectedPos() >= 1 ? ((Patient)residentSpinner.getSelectedItemMinusOne()).getId() : "";						
				}
				
				if (repeatMedId != null)
				{
					selectedRepeatMedication = dueNowManager.getPatientMedication(repeatMedId);
				}
				else {
					// Null when the spinner is still on its first position.
					selectedRepeatMedication = medicationSpinner.getSelectedPos() >= 1 ? (PatientMedication) medicationSpinner.getSelectedItemMinusOne() : null;
				}
				
				// With no medication and the name switch off, the click does nothing further.
				if (selectedRepeatMedication != null || drugSearchSwitch.isChecked()) {
					// The selected medication's item is used only while the switch is off; with
					// the switch on, the typed name is used even if a medication is selected.
					if (selectedRepeatMedication != null && !drugSearchSwitch.isChecked()) {
						prescribedItem = selectedRepeatMedication.getPrescribedItem();
					} else {
						try {
							// Looks up the text typed in the box; a null result leads to the toast
							// below.
							prescribedItem = prescribedItemDao.findByWrittenAs(drugNameTextBox.getText().toString());
						}
						catch (SQLException ex) {}
					}

					if (prescribedItem != null) {
						try {
							// Parsed only as a check: "2.5" passes, while "" or "abc" sends focus
							// back to the amount field and stops.
							Float.parseFloat(amountInput.getText().toString());
						}
						catch (NumberFormatException ex) {
							amountInput.requestFocus();
							return;
						}
						if (prescribedItem.getWitnessRequired()) {
							// Witnessed drugs save later, in onReasonChanged, once the witness
							// dialog posts a professional id.
							WitnessMedicationDialog.newInstance(fromWhere, prescribedItem.getId(), Float.parseFloat(amountInput.getText().toString())).show(getFragmentManager(), "witness");
						}
						else {
							// Drugs that need no witness save at once, with no professional id.
							saveStock(null);
						}
					}
					else {
						// Shown when no prescribed item could be resolved from the medication or
						// the typed name.
						Toast.makeText(getActivity(), getActivity().getString(R.string.return_select_drug), Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				//Reason not set
				reasonErrorView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Closes the dialog without saving.
	 */
	private class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismiss();
		}		
	}
	
	/**
	 * Each ProfessionalIdEvent posted while this dialog is registered triggers a save with that
	 * id.
	 */
	@com.squareup.otto.Subscribe
	public void onReasonChanged(WitnessMedicationDialog.ProfessionalIdEvent event) {
		saveStock(event.getProfessionalId());
	}

	/**
	 * Set by the confirm listener; it can be null in the return-by-name path, which does not read
	 * it.
	 */
	private PatientMedication selectedRepeatMedication;
	/**
	 * Reads the reason id (null if none is chosen) and the amount, then calls the StockManager
	 * method that matches fromWhere. Every branch, including an unmatched type, ends by dismissing
	 * the dialog.
	 */
	private void saveStock(Integer professionalId) {
		Integer reason = null;
		if (reasonSpinner.getSelectedPos() >= 1) {
			StockReturnReason selectedReason = (StockReturnReason) reasonSpinner.getSelectedItemMinusOne();
			reason = selectedReason.getId();
		}

		// The confirm listener has already checked that this parses.
		float amount = Float.parseFloat(amountInput.getText().toString());
		Date now = new Date();

		switch (fromWhere)
		{
			case BOOKING_IN:
				// Passes MainActivity's selected index together with the witness id and the
				// reason.
				MedicationStock bookInStock = stockManager.bookIn(selectedRepeatMedication, rawBarcode, amount, ((MainActivity) getActivity()).getSelectedIndex(), professionalId, reason);
				// The event carries the medication's patient guid, so listeners can tell which
				// resident's stock changed.
				eventBus.post(new StockSavedEvent(selectedRepeatMedication.getMedication().getPatientGuId(), bookInStock));

				((MainActivity) getActivity()).refreshViews();
			break;

			case MANUAL_ADJUSTMENT:
				// Adjustments pass no reason, and unlike book-in and return this branch does not
				// call refreshViews.
				MedicationStock adjustmentStock = stockManager.adjustStock(selectedRepeatMedication, rawBarcode, amount, ((MainActivity) getActivity()).getSelectedIndex(), professionalId);
				eventBus.post(new StockSavedEvent(selectedRepeatMedication.getMedication().getPatientGuId(), adjustmentStock));

			break;

			case RETURN:
				// The selected index is named profId here and is passed as the first argument of
				// both return calls, apart from the witness professionalId.
				int profId = ((MainActivity) getActivity()).getSelectedIndex();
				MedicationStockReturn medicationStockReturn = null;

				// A name-search return records the item id and activeResidentId; it takes no
				// stock, so neither professionalId nor rawBarcode is passed.
				if (drugSearchSwitch.isChecked()) {
					if (prescribedItem != null) {
						medicationStockReturn = stockManager.returnPrescribedItem(profId, prescribedItem.getId(), amount, reason, activeResidentId);
					}
				}
				else {
					// Takes the stock first, then records the return against the new stock row's
					// id and its medication's id, resident and item.
					MedicationStock returnStock = stockManager.takeStockForReturn(selectedRepeatMedication, rawBarcode, amount, profId, professionalId, reason);

					medicationStockReturn = stockManager.returnStock(profId, returnStock.getId(), amount, reason, returnStock.getRepeatMedication().getId(),
							returnStock.getRepeatMedication().getPatientGuId(), returnStock.getRepeatMedication().getPrescribedItem().getId());
				}

				((MainActivity) getActivity()).refreshViews();

				// Posted after refreshViews; in the name-search branch the return stays null if
				// prescribedItem was null.
				eventBus.post(new ReturnSavedEvent(medicationStockReturn));
			break;

			default:
		}

		dismiss();
	}


	/**
	 * Posted after a book-in or adjustment; the private constructor means only this dialog creates
	 * it.
	 */
	public static class StockSavedEvent {
		String residentId;
		MedicationStock stock;

		private StockSavedEvent(String residentId, MedicationStock stock) {
			this.residentId = residentId;
			this.stock = stock;
		}

		public String getResidentId() {
			return residentId;
		}

		public MedicationStock getStock() {
			return stock;
		}
	}


	/**
	 * Posted after a return; getReturn can be null in the name-search branch.
	 */
	public static class ReturnSavedEvent {
		MedicationStockReturn stockReturn;

		private ReturnSavedEvent(MedicationStockReturn stockReturn) {
			this.stockReturn = stockReturn;
		}

		public MedicationStockReturn getReturn() {
			return stockReturn;
		}
	}

	/*
		FTS REFERENCE BELOW
	 */

	private class DrugNameAdapter extends ArrayAdapter implements Filterable {
		/**
		 * Current suggestions. publishResults replaces the whole list and the ArrayAdapter's own
		 * storage is never filled, which is why getCount and getItem read this list.
		 */
		private ArrayList<String> items = new ArrayList<>();

		public DrugNameAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}

		public String getItemText(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public Filter getFilter() {
			// A new Filter is returned on each call.
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					final ArrayList<String> itemsFound = new ArrayList<>();
					FilterResults filterResults = new FilterResults();

					if (constraint != null) {
						try {
							List<PrescribedItemFts> results = prescribedItemFtsDao.searchByWrittenAs(constraint.toString());

							if (results != null) {
								for (PrescribedItemFts result : results) {
									itemsFound.add(result.getWrittenAs());
								}
							}
						} catch (SQLException ex) {
							Log.w("Invatech", "Failed to lookup drug by name", ex);
						}

						// Count is set from the list size, so an empty search gives 0 and
						// publishResults keeps the old list.
						filterResults.values = itemsFound;
						filterResults.count = itemsFound.size();
					}

					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence contraint, FilterResults results) {
					// Only a non-empty result replaces items; an empty or null result keeps the
					// previous list and invalidates the dropdown.
					if (results != null && results.count > 0) {
						items = ((ArrayList<String>) results.values);
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
	}

}

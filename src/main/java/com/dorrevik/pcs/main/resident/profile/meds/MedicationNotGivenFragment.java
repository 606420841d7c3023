/*
 * Lets a carer choose why a due medication or homely remedy was not given, then records that
 * choice. onCreate reads the arguments written by newInstance and loads either the homely remedy
 * or the patient medication, plus any existing administration for it (potItem). onCreateView lists
 * the reasons sorted by code and pre-selects the one already stored on potItem. Continue runs
 * canProceed and then handleNotGivenReason, which may ask for a quantity, offer to stop the
 * medication, or record at once; every path ends in markNotGiven when potItem is null, or in
 * confirmDispensed otherwise. Answers from QuantityDialog and ChangeApprovalFragment come back as
 * Otto bus events, so the fragment is registered on the bus from onCreate until onDestroy.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao3.MedicationStockDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.main.resident.notes.ClinicalNoteDialog;
import com.dorrevik.pcs.main.resident.schedule.AddDrugFragmentListener;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment.ChangeItem;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.administration.Administration;
import com.dorrevik.pcs.manager.administration.errors.AdministrationLoadException;
import com.dorrevik.pcs.manager.administration.errors.AdministrationSaveException;
import com.dorrevik.pcs.manager.medication.HomelyRemedyMedication;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class MedicationNotGivenFragment extends CareListFragment implements AddDrugFragmentListener
{

	/**
	 * dateFormat renders the old and new stop dates in the change summary, and timeFormat renders
	 * the stocktake time in the no-stock message.
	 */
	private static final SimpleDateFormat	dateFormat		= new SimpleDateFormat("dd/MM/yy");
	private static final SimpleDateFormat	timeFormat		= new SimpleDateFormat("HH:mm");
	// not given reason that needs a stock check before it is recorded
	private static int						notGivenReasonId	= 31;

	/**
	 * Bundle.getInt returns 0 when newInstance was given a null id, so 0 here means no homely
	 * remedy id was passed.
	 */
	int										homelyRemedyId;
	String									residentId;
	String									medicationPatientId;
	private PatientMedication				medicationRecord;
	private HomelyRemedyMedication			homelyRemedy;
	private boolean							isHomelyRemedy;
	/**
	 * Existing administration for this item, or null; it decides between markNotGiven (null) and
	 * confirmDispensed (present) on every recording path.
	 */
	private Administration					potItem;
	/**
	 * Set by a grid tap or taken from potItem; handleNotGivenReason and markNotGiven read it
	 * without a null check, so they rely on Continue being enabled only while a reason is held.
	 */
	private NotGivenReason					notGivenReason;
	private RepeatMedication				repeatMedication;

	/**
	 * Ids of other medications due now, which markNotGiven may offer to record with the same
	 * asleep reason.
	 */
	private ArrayList<String>				dueNowMedicationIds;
	/**
	 * Null when no due date was passed; the Bundle holds 0 for that case.
	 */
	private Date							dueDate;

	@Inject
	DictionaryManager						notGivenReasonManager;
	@Inject
	PatientManager							clinicalNoteManager;
	@Inject
	Bus										eventBus;
	@Inject
	MedicationManager						potManager;
	@Inject
	StockManager							dialogManager;
	@Inject
	ProfessionalManager						professionalManager;

	/**
	 * A null date is stored as 0 and turned back into null by onCreate, and a null homelyRemedyId
	 * is left out, so onCreate reads 0 for it.
	 */
	public static MedicationNotGivenFragment newInstance(String residentId, String medicineId, Integer homelyRemedyId, Date date, boolean isHomelyRemedy, ArrayList<String> dueNowMedicationIds)
	{
		MedicationNotGivenFragment fragment = new MedicationNotGivenFragment();
		Bundle bundle = new Bundle();
		bundle.putString("residentID", residentId);
		bundle.putString("medicationPatientId", medicineId);
		if (homelyRemedyId != null)
		{
			bundle.putInt("medicationHomelyRemedyId", homelyRemedyId);
		}
		bundle.putBoolean("isHomelyRemedy", isHomelyRemedy);
		if (date != null)
		{
			bundle.putLong("date", date.getTime());
		}
		else
		{
			bundle.putLong("date", 0);
		}
		bundle.putStringArrayList("dueNowMedicationIds", dueNowMedicationIds);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected String getScreenName()
	{
		return getString(R.string.help_location_not_given);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Injection comes first so that eventBus and the managers are set before the bus
		// registration and the lookups below.
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);
		eventBus.register(this);

		if (getArguments() != null)
		{
			residentId = getArguments().getString("residentID");
			medicationPatientId = getArguments().getString("medicationPatientId");
			homelyRemedyId = getArguments().getInt("medicationHomelyRemedyId");
			isHomelyRemedy = getArguments().getBoolean("isHomelyRemedy");
			long epoch = getArguments().getLong("date");
			if (epoch != 0)
			{
				this.dueDate = new Date(epoch);
			}
			else
			{
				this.dueDate = null;
			}
			dueNowMedicationIds = getArguments().getStringArrayList("dueNowMedicationIds");

		}

		// Only the patient medication path can show the clinical note popup; homely remedies skip
		// it.
		if (isHomelyRemedy)
		{
			homelyRemedy = potManager.getHomelyRemedy(homelyRemedyId);
			potItem = potManager.getPotAdministration(homelyRemedy);
		}
		else
		{
			medicationRecord = potManager.getDueNowManager().getPatientMedication(medicationPatientId);
			potItem = potManager.getPotAdministration(medicationRecord);
			showClinicalNotePopup();
		}
	}

	private void showClinicalNotePopup()
	{
		// The dialog is shown only when at least one note exists; a null or empty list shows
		// nothing.
		List<ClinicalNote> questions = clinicalNoteManager.getClinicalNotesForMedication(residentId, medicationRecord);
		if (questions != null && !questions.isEmpty())
		{
			ClinicalNoteDialog clinicalNotePopupFragment = ClinicalNoteDialog.newInstanceByMedication(residentId, medicationPatientId, listener2.getSelectedIndex());
			MainCallbacks activity = (MainCallbacks) getActivity();
			activity.showMessageWithCode(clinicalNotePopupFragment, "clinicalNotePopupFragment", 1);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);

		// Uses the same keys and the same 0-for-no-date encoding as newInstance.
		savedInstanceState.putString("medicationPatientId", medicationPatientId);
		savedInstanceState.putInt("medicationHomelyRemedyId", homelyRemedyId);
		savedInstanceState.putBoolean("isHomelyRemedy", isHomelyRemedy);
		savedInstanceState.putString("residentID", residentId);
		if (dueDate != null)
		{
			savedInstanceState.putLong("date", dueDate.getTime());
		}
		else
		{
			savedInstanceState.putLong("date", 0);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		eventBus.unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View contentsView = inflater.inflate(R.layout.resident_meds_dont_add_pot, container, false);
		// load the not given reasons
		List<NotGivenReason> details = notGivenReasonManager.getNotGivenReasons();
		// sort the detail code alphanumerically
		Collections.sort(details, new Comparator<NotGivenReason>()
		{

			public int compare(NotGivenReason p1, NotGivenReason p2)
			{
				return compareReasons(p1, p2);
			}

			public int compareReasons(NotGivenReason p1, NotGivenReason p2)
			{
				return p1.getCode().compareToIgnoreCase(p2.getCode());
			}
		});

		final NotGivenReasonAdapter adapter = new NotGivenReasonAdapter(getActivity(), details);

		Button cancelButton = (Button) contentsView.findViewById(R.id.cancel_button);
		final Button continueButton = (Button) contentsView.findViewById(R.id.continueButton);

		cancelButton.setOnClickListener(new CancelClickListener());
		continueButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onContinueClicked();
			}
		});

		// disabled to begin with
		continueButton.setEnabled(false);

		GridView grid = (GridView) contentsView.findViewById(R.id.med_not_added_gridview);
		grid.setAdapter(adapter);

		grid.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// The adapter owns the selection state, so hasSelection is read back after the
				// tap; when it reports none, the reason is cleared and Continue is disabled again.
				adapter.setSelectedPosition(position);
				boolean hasSelections = adapter.hasSelection();
				if (hasSelections)
				{
					notGivenReason = (NotGivenReason) adapter.getItem(position);
				}
				else
				{
					notGivenReason = null;
				}
				continueButton.setEnabled(hasSelections);
			}
		});

		// Matching is by id against the sorted list, so pos is the row in display order; if no id
		// matches, the reason is still set and Continue enabled, but no row is highlighted.
		if (potItem != null && potItem.getNotGivenReason() != null)
		{
			notGivenReason = potItem.getNotGivenReason();
			continueButton.setEnabled(true);
			int pos = 0;
			for (NotGivenReason r : details)
			{
				if (r.getId() == notGivenReason.getId())
				{
					adapter.setSelectedPosition(pos);
					break;
				}
				pos++;
			}
		}

		return contentsView;
	}

	private class CancelClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			listener2.showLoading();
		}
	}

	@Override
	public void refreshViews()
	{
		ArrayList<View> viewsToHide = new ArrayList<View>();

		if (listener2 != null)
		{
			listener2.setViewsVisible(viewsToHide, canShowActions(), canScroll());
		}
	}

	@Override
	public String getTitle()
	{
		return getActivity().getString(R.string.medication);
	}

	/**
	 * Updates the existing administration with the given flag and quantity, then hides and shows
	 * loading to refresh; on AdministrationSaveException it only logs, and nothing is refreshed.
	 */
	public void giveMedication(Boolean given, Float quantity)
	{
		try
		{
			if (isHomelyRemedy)
			{
				potManager.updatePotItem(homelyRemedy, notGivenReason, given, quantity, false);
			}
			else
			{
				potManager.updatePotItem(medicationRecord, notGivenReason, given, quantity, false);
			}
			if (listener2 != null)
			{
				listener2.hideLoading();
				listener2.showLoading();
			}
		}
		catch (AdministrationSaveException e)
		{
			Log.w("INVATECH HEALTH", "Medication not found in pot", e);
		}
	}

	private boolean canProceed()
	{
		// Blocks only patient medications whose reason id equals notGivenReasonId and whose stock
		// level is set and above zero. For example, a stock level of 5 shows the dialog, while 0
		// or null lets the flow continue.
		if (!isHomelyRemedy && notGivenReason.getId() == notGivenReasonId && medicationRecord.getStockLevel() != null && medicationRecord.getStockLevel() > 0)
		{
			showNoStockDialog(medicationRecord);
			return false;
		}
		return true;
	}

	private void onContinueClicked()
	{
		if (canProceed())
		{
			handleNotGivenReason();
		}
	}

	private void handleNotGivenReason()
	{
		// A paper MAR reason on a medication with neither bypass flag opens QuantityDialog, whose
		// result comes back through onMedicationEvent or onStockEvent.
		if (notGivenReason.isPaperMar() && !isHomelyRemedy && !medicationRecord.isByPassStockControl() && !medicationRecord.isByPassQty())
		{
			QuantityDialog quantityDialog = QuantityDialog.newInstance(medicationPatientId);
			quantityDialog.show(getFragmentManager(), "paperMarQuantityDialogFragment");
		}
		else if (notGivenReason.isDiscontinued() && !isHomelyRemedy)
		{
			// For a discontinued reason, the first button starts the stop-date change and the
			// second records the item as not given with no quantity.
			MessageDialog msg = new MessageDialog(getActivity(), 2, R.string.drug_stop_medication, new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					recordStopDateChange();
				}
			}, new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (potItem == null)
					{
						markNotGiven(0f);
					}
					else
					{
						confirmDispensed(0f);
					}
				}
			});
			msg.show();
		}
		else
		{
			if (potItem == null)
			{
				markNotGiven(0f);
			}
			else
			{
				confirmDispensed(0f);
			}
		}

	}

	/**
	 * Builds one change item from the old stop date (or "Not set") to today, changes the stop date
	 * and active flag on the RepeatMedication object, and hands it to ChangeApprovalFragment,
	 * whose BookingStockEvent is handled by onBookingStockEvent.
	 */
	private void recordStopDateChange()
	{
		ArrayList<ChangeItem> changeItems = new ArrayList<ChangeItem>();
		repeatMedication = medicationRecord.getMedication();
		if (repeatMedication.getStopDate() != null)
		{
			changeItems.add(new ChangeItem("Stop Date", dateFormat.format(repeatMedication.getStopDate()), dateFormat.format(new Date())));
		}
		else
		{
			changeItems.add(new ChangeItem("Stop Date", "Not set", dateFormat.format(new Date())));
		}
		repeatMedication.setStopDate(new Date());
		// stop the medication today and mark it as inactive
		repeatMedication.setActive(false);

		// Passed in order as the heading, confirm and checkbox flags of
		// ChangeApprovalFragment.newInstance.
		boolean disableHeading = true;
		boolean disableConfirm = false;
		boolean disableCheckBox = false;

		ChangeApprovalFragment changeApproval = ChangeApprovalFragment.newInstance(repeatMedication, changeItems, disableHeading, disableConfirm, disableCheckBox);
		if (listener2 != null)
		{
			listener2.showMessage(changeApproval, "changeApproval");
		}
	}

	private void markNotGiven(Float quantity)
	{
		try
		{
			// The prompt needs an asleep reason, at least one other due-now id, and the manager's
			// own setting to agree.
			boolean markAsAsleepPopup = notGivenReason.isResidentAsleep() && dueNowMedicationIds != null && !dueNowMedicationIds.isEmpty()
					&& potManager.shouldPromptDueNowAsAsleep();

			if (isHomelyRemedy)
			{
				potManager.addToPot(homelyRemedy, notGivenReason, dueDate, false, quantity);
			}
			else
			{
				potManager.addToPot(medicationRecord, notGivenReason, dueDate, false, quantity);
			}

			if (markAsAsleepPopup)
			{

				MessageDialog msg = new MessageDialog(getActivity(), 2, R.string.medication_mark_due_now_as_asleep, new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Each due-now medication is added at its schedule's next due time with
						// quantity 0; a failure on one item is logged and the loop moves on to the
						// rest.
						for (String medicationId : dueNowMedicationIds)
						{
							PatientMedication med = potManager.getDueNowManager().getPatientMedication(medicationId);
							try
							{
								Date dueTime = med.getSchedule().getNextDueTime();
								potManager.addToPot(med, notGivenReason, dueTime, false, 0f);
							}
							catch (AdministrationLoadException e)
							{
								Log.w("INVATECH HEALTH", "Medication already in pot", e);
							}
						}
						// Both buttons refresh, so the lists update whether or not the other
						// medications were marked.
						refreshLists();
					}
				}, new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						refreshLists();
					}
				});
				msg.show();
			}
			else
			{
				refreshLists();
			}

		}
		catch (AdministrationLoadException e)
		{
			// If the first addToPot fails, no prompt is shown and the lists are not refreshed.
			Log.w("INVATECH HEALTH", "Medication already in pot", e);
		}
	}

	private void confirmDispensed(final Float quantity)
	{
		// Yes records the item as given and No as not given, both with the same quantity.
		OnClickListener yesListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				giveMedication(true, quantity);
			}
		};

		OnClickListener noListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				giveMedication(false, quantity);
			}
		};
		MessageDialog msg = new MessageDialog(getActivity(), 2, R.string.has_this_already_been_dispensed, yesListener, noListener);
		msg.show();
	}

	/**
	 * Hiding and then showing loading on the host listener refreshes its lists; nothing happens
	 * when listener2 is null.
	 */
	private void refreshLists()
	{
		if (listener2 != null)
		{
			listener2.hideLoading();
			listener2.showLoading();
		}
	}

	private void showNoStockDialog(final PatientMedication medication)
	{

		// find the last stocktake for this medication
		MedicationStockDao stockDao = new MedicationStockDao(getActivity());
		MedicationStock previousStocktake = null;
		try
		{
			// If the query fails, previousStocktake stays null and the message below keeps its
			// basic form.
			previousStocktake = stockDao.findLatestForRepeatMed(medication.getMedication());
		}
		catch (SQLException e)
		{
		}
		String message = getActivity().getString(R.string.stock_unavailble_not_given_no_bookin, NumberUtils.formatNumber(medication.getStockLevel()),
				medication.getUnitOfAdministration());
		String day = null;

		if (previousStocktake != null && previousStocktake.getCreatedOn() != null)
		{
			// a stock take from today or yesterday is shown with its day, time and user
			int count = DateUtils.daysBetween(previousStocktake.getCreatedOn(), new Date());
			// daysBetween gives 0 for a stocktake made today and 1 for yesterday.
			if (count == 0)
			{
				day = getString(R.string.today);
			}
			else if (count == 1)
			{
				day = getString(R.string.yesterday);
			}
			// A count of 0 or 1 from daysBetween adds day, time and user to the message. Any
			// other count leaves the base message.
			if (count <= 1)
			{
				String time = timeFormat.format(previousStocktake.getCreatedOn());

				Professional professional = professionalManager.getProfessional(previousStocktake.getProfessional());
				// Despite its name, this holds the forename and surname, or "unknown" when no
				// professional is found.
				String initials = "unknown";
				if (professional != null)
				{
					initials = professional.getForename() + " " + professional.getSurname();
				}
				message = getActivity().getString(R.string.stock_unavailble_not_given, NumberUtils.formatNumber(medication.getStockLevel()),
						medication.getUnitOfAdministration(), day, time, initials);
			}
		}

		// Cancel does nothing. Continue marks the medication as needing a stock take, logs any
		// SQLException, and then calls handleNotGivenReason whatever the result, which skips
		// canProceed.
		MessageDialog msg = new MessageDialog(getActivity(), 1, message, R.string.cancel, new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				/* cancel nothing to do here */
			}
		},
				true, R.string.continue_msg, new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							RepeatMedicationDao dao = new RepeatMedicationDao(getActivity());
							dao.updateStockTake(medication.getMedication(), true, listener2.getSelectedIndex(), new Date());
						}
						catch (SQLException e)
						{
							Log.w("INVATECH HEALTH", "Failed to mark medication as needs stock take", e);
						}
						handleNotGivenReason();
					}
				}, true);
		msg.show();
	}

	@Subscribe
	public void onStockEvent(QuantityDialog.QuantityCancelEvent event)
	{
		// cancel was selected so proceed without a quantity
		if (potItem == null)
		{
			markNotGiven(0f);
		}
		else
		{
			confirmDispensed(0f);
		}
	}

	/**
	 * The entered quantity goes to the same recording choice used by the other paths.
	 */
	@Subscribe
	public void onMedicationEvent(QuantityDialog.QuantityEnteredEvent event)
	{
		if (potItem == null)
		{
			markNotGiven(event.getQuantity());
		}
		else
		{
			confirmDispensed(event.getQuantity());
		}
	}

	/**
	 * These AddDrugFragmentListener methods do nothing here or return fixed values.
	 */
	@Override
	public void showFragment(Fragment fragment, String name)
	{
	}

	@Override
	public void showPopup(BaseDialogFragment message, String name)
	{
	}

	@Override
	public void popBackStack()
	{
	}

	@Override
	public String getPatientId()
	{
		return null;
	}

	@Override
	public int getProfessionalId()
	{
		return 0;
	}

	@Override
	public boolean isEditing()
	{
		return false;
	}

	@Override
	public void setEditing(boolean editing)
	{
	}

	/**
	 * Holds the medication set by recordStopDateChange, and null before that runs.
	 */
	@Override
	public RepeatMedication getRepeatMedication()
	{
		return repeatMedication;
	}

	@Override
	public void setRepeatMedication(RepeatMedication repeatMedication)
	{
	}

	@Override
	public void refresh()
	{
	}

	@Subscribe
	public void onBookingStockEvent(ChangeApprovalFragment.BookingStockEvent event)
	{
		// Shows loading before recording with zero quantity, after the stop-date change has been
		// approved.
		listener2.showLoading();
		if (potItem == null)
		{
			markNotGiven(0f);
		}
		else
		{
			confirmDispensed(0f);
		}
	}
}

/*
 * Hosts the add or edit drug flow. It loads or creates the RepeatMedication record, puts the drug
 * details child fragment into its container, and acts as the AddDrugFragmentListener that child
 * fragments reach through their parent fragment. Child screens appear through showFragment, which
 * replaces the container content and pushes a back-stack entry named by the tag; getTopFragment
 * finds the current screen by that name. canHideTabs handles leaving: with only the details entry
 * on the back stack it asks before closing the screen. Otherwise it pops one level, asking first
 * when a DrugScheduleFragment reports changes.
 */
package com.dorrevik.pcs.main.resident.schedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.dorrevik.pcs.ui.MessageDialog;

import java.util.ArrayList;

/**
 * Add Drug main page fragment
 * Functions:
 * 	- provides the title
 * 	- hosts the drug details and schedule fragments
 */
public class AddDrugFragment extends CareListFragment implements AddDrugFragmentListener {

	private String patientId;
	private int professionalId;

	/**
	 * Kept in a field so a rebuilt view reuses the same details fragment instead of creating
	 * another.
	 */
	private AddDrugFragment2 detailsFragment;
	/**
	 * Starts true only when an existing record id was passed; child fragments may change it
	 * through setEditing.
	 */
	private boolean editing;

	/**
	 * The record shared by all child fragments; they read and replace it through the listener
	 * methods.
	 */
	private RepeatMedication repeatMedication;

	/**
	 * Create new instance
	 */
	public static AddDrugFragment newInstance(String repeatMedicationId, String patientId, int professionalId) {
		// A null repeatMedicationId means a new drug; getTitle and onCreate both branch on it.
		AddDrugFragment f = new AddDrugFragment();
		Bundle args = new Bundle();
		args.putString("repeatMedicationId", repeatMedicationId);
		args.putString("patientId", patientId);
		args.putInt("professionalId", professionalId);
		f.setArguments(args);
		return f;
	}

	@Override
	public String getTitle() {
		// The title follows the argument, not the editing flag, so it stays the same after
		// setEditing.
		if (getArguments().getString("repeatMedicationId") != null) {
			return getActivity().getString(R.string.edit_drug_header);
		} else {
			return getActivity().getString(R.string.add_drug_header);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		patientId = getArguments().getString("patientId");
		professionalId = getArguments().getInt("professionalId");

		String repeatMedicationId = getArguments().getString("repeatMedicationId");

		// The edit path loads the stored record by id. The add path builds a new active record
		// with a new RepeatMedicationTemp attached.
		if (repeatMedicationId != null) {
			RepeatMedicationDao repeatMedicationDao = new RepeatMedicationDao(getActivity());
			repeatMedication = repeatMedicationDao.findById(repeatMedicationId);

			editing = true;
		} else {
			RepeatMedicationTemp currentRepeatMedTemp = new RepeatMedicationTemp();
			repeatMedication = new RepeatMedication();
			repeatMedication.setCurrentRepeatMedTemp(currentRepeatMedTemp);
			repeatMedication.setActive(true);

			editing = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View resourceView = inflater.inflate(R.layout.fragment_container, container, false);

		// Add the drug details fragment
		if (detailsFragment == null) {
			detailsFragment = AddDrugFragment2.newInstance();
		}

		// Guards against adding the kept details fragment a second time.
		if (!detailsFragment.isAdded()) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.fragment_container, detailsFragment);
			// Added to the back stack under "drugDetails", so it becomes the first entry, the one
			// canHideTabs depends on.
			ft.addToBackStack("drugDetails");
			ft.commit();
		}

		return resourceView;
	}

	@Override
	public void refreshViews() {
		// Passes an empty view list with the current action and scroll flags; nothing happens
		// while listener2 is null.
		ArrayList<View> lstPatientDetailViews = new ArrayList<>();

		if (listener2 != null) {
			listener2.setViewsVisible(lstPatientDetailViews, canShowActions(), canScroll());
		}
	}

	@Override
	public void refresh() {
		((MainActivity) getActivity()).closeScreen();
	}

	@Override
	public void showFragment(Fragment fragment, String tag) {
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		// The first pair animates the push and the second pair the matching pop.
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		// The tag names both the fragment and its back-stack entry; getTopFragment depends on the
		// two matching.
		fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
		fragmentTransaction.addToBackStack(tag);
		fragmentTransaction.commit();
	}

	@Override
	public void showPopup(BaseDialogFragment fragment, String tag) {
		fragment.show(getChildFragmentManager(), tag);
	}

	@Override
	public void popBackStack() {
		// Removes one back-stack level; FragmentManager.popBackStack runs asynchronously.
		getChildFragmentManager().popBackStack();
	}

	@Override
	public String getPatientId() {
		return patientId;
	}

	/**
	 * Get RepeatMedication record
	 */
	@Override
	public RepeatMedication getRepeatMedication() {
		return repeatMedication;
	}

	/**
	 * Update RepeatMedication record
	 */
	@Override
	public void setRepeatMedication(RepeatMedication repeatMedication) {
		// Replaces the shared record; child fragments that call getRepeatMedication afterwards get
		// the new one.
		this.repeatMedication = repeatMedication;
	}

	@Override
	public int getProfessionalId() {
		return professionalId;
	}

	@Override
	public boolean isEditing() {
		return editing;
	}

	@Override
	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	/**
	 * Check for unsaved updates before exit
	 */
	@Override
	public boolean canHideTabs() {
		// One entry means only the drug details screen is showing, so leaving here leaves the
		// whole flow and is confirmed first; the cancel button only closes the dialog.
		if (getChildFragmentManager().getBackStackEntryCount() == 1) {
			MessageDialog dialog = new MessageDialog(getActivity(), 2, R.string.drug_confirm_exit,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((MainActivity) getActivity()).closeScreen();
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			dialog.show();
		} else {
			// Deeper screens go back one level; only a DrugScheduleFragment whose isChanged is
			// true asks first.
			Fragment topFragment = getTopFragment();

			if (topFragment instanceof DrugScheduleFragment) {
				if (((DrugScheduleFragment)topFragment).isChanged()) {
					MessageDialog dialog = new MessageDialog(getActivity(), 2, R.string.confirm_schedule_changes,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									popBackStack();
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});

					dialog.show();
				} else {
					popBackStack();
				}
			} else {
				popBackStack();
			}
		}
		// Always returns false; the dialogs and pops above do the actual leaving.
		return false;
	}

	/**
	 * Get the fragment of the top back stack entry
	 */
	private Fragment getTopFragment() {
		// Reads the last back-stack entry by its name and looks up the fragment by that tag; this throws
		// if the back stack is empty.
		String tag = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getName();
		return getChildFragmentManager().findFragmentByTag(tag);
	}
}

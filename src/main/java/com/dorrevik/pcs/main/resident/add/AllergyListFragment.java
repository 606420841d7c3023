/*
 * Edits the resident's allergy list. It builds one row per allergy from the shared resident, lets
 * the user add rows through AllergyDialogFragment or remove them, and writes the list back when
 * Set is pressed. Each row carries its PatientAllergy as its view tag, and allergyViews holds the
 * rows whose records get saved. Removing a stored allergy archives and hides it so it stays in the
 * saved list, while removing a temporary one drops it. The host reads the changed flag to confirm
 * before leaving with unsaved edits.
 */
package com.dorrevik.pcs.main.resident.add;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.util.FontUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class AllergyListFragment extends ResidentFragmentBase {

	/**
	 * Rows whose tagged records saveAllergies collects, in insertion order. Archived rows stay
	 * here while hidden. Its size drives the 20-row limit on the add button.
	 */
	private ArrayList<View> allergyViews;
	/**
	 * Set by any add or remove and never cleared in this class. AddResidentFragment reads it
	 * through isChanged.
	 */
	private boolean changed;

	private ScrollView scrollView;
	private LinearLayout addButton;
	private LinearLayout allergyList;
	
	public static AllergyListFragment newInstance() {
		AllergyListFragment fragment = new AllergyListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	public AllergyListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
		allergyViews = new ArrayList<View>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.resident_add_allergies, container, false);
		
		FontUtils.applyFonts(getActivity(), view);
		
		addButton = (LinearLayout)view.findViewById(R.id.allergyAddButton);
		allergyList = (LinearLayout)view.findViewById(R.id.allergyList);
		scrollView = (ScrollView)view.findViewById(R.id.scroll_view);

		loadAllergies(view);
		setupListeners(view);
		
		return view;
	}
	
	@Override
	protected String getScreenName() {
		return getString(R.string.help_location_allergies);
	}
	
	/**
	 * A record with a positive VTM id is shown by the matching drug's name when the lookup finds
	 * one. Every other record is shown by its description. Archived records still get rows, hidden
	 * ones, and still enter allergyViews.
	 */
	private void loadAllergies(View view) {
		if (listener.getResident().getAllergies() != null) {
			for (PatientAllergy allergy : listener.getResident().getAllergies()) {
				if (allergy.getVTMId() != null && allergy.getVTMId() > 0) {
					PrescribedItemDao drugDao = new PrescribedItemDao(getActivity());
					PrescribedItem drug = null;
					try {
						drug = drugDao.findByVtmId(allergy.getVTMId());
					} catch (SQLException e) {
						// Drug allergies whose drug cannot be loaded still get a row below, shown
						// by their description, so the record is kept when saving.
					}
					if (drug != null) {
						addAllergyRow(drug.getNM(), drug, allergy);
					}
					else {
						addAllergyRow(allergy.getDescription(), (PrescribedItem)null, allergy);
					}
				}
				else { 
					addAllergyRow(allergy.getDescription(), (PrescribedItem)null, allergy);
				}
			}
		}
	}

	private void setupListeners(View view) {

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v)
		    {
				//show dialog to enter name or pick from db
				showAddDialog(new AllergyDialogFragment.AllergyPickListener() {
					
					@Override
					public void onDrugSelected(PrescribedItem drug) {
						// No record is passed, so addAllergyRow builds a new one from the drug's
						// VTM id.
						addAllergyRow(drug.getNM(), drug, null);
						changed = true;
					}
					
					@Override
					public void onTextEntered(String text) {
						// No record or drug is passed, so addAllergyRow builds a new record from
						// the typed text.
						addAllergyRow(text, (PrescribedItem)null, null);
						changed = true;
					}
				});
		    }
		});

	    Button btnSet = (Button)view.findViewById(R.id.setButton);
	    btnSet.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				// Writes the list to the shared resident before returning to the form. The host's
				// back handling pops without saving.
				saveAllergies();
				listener.popBack();
		    }
		});
	}
	
	public boolean isChanged() {
		return changed;
	}

	/**
	 * When no record is given, one is created from the drug's VTM id if a drug is passed,
	 * otherwise from the name. An archived record still gets a row, but the row is hidden.
	 * Example: adding the 20th row hides the add button.
	 */
	public void addAllergyRow(String name, PrescribedItem drug, PatientAllergy allergyRecord) {
		View row = getActivity().getLayoutInflater().inflate(R.layout.allergy_row, null, false);
		allergyList.addView(row);
		
		if (allergyRecord == null) {
			if (drug != null)
				allergyRecord = new PatientAllergy(drug.getVTMId());
			else
				allergyRecord = new PatientAllergy(name);
		}
		
		row.setTag(allergyRecord);
		if (allergyRecord.getArchived())
			row.setVisibility(View.GONE);

		TextView allergyPicker = (TextView)row.findViewById(R.id.allergyPicker);
		allergyPicker.setText(name);
		
		ImageView allergyRemover = (ImageView)row.findViewById(R.id.allergyRemover);
		allergyRemover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assumes the remover sits directly in the row's root, which must be a
				// RelativeLayout. Removing that root takes the row off screen in both branches
				// below.
				RelativeLayout parent = (RelativeLayout)v.getParent();

				allergyList.removeView(parent);
				
				if (parent.getTag() != null) {
					PatientAllergy allergy = (PatientAllergy)parent.getTag();
					if (!allergy.isTemp()) {
						// saved allergies are archived rather than dropped from the list
						allergy.setArchived(true);
						View view = allergyViews.get(allergyViews.indexOf(parent));
						view.setVisibility(View.GONE);					
					} 
					else {
						allergyViews.remove(allergyViews.indexOf(parent));
						if (allergyViews.size() < 20)
							addButton.setVisibility(View.VISIBLE);
					}
				}

				// After any removal, the add button is shown again whatever the row count.
				addButton.setVisibility(View.VISIBLE);
		    	changed = true;
			}
			
		});

		allergyViews.add(row);
		
		// no more than 20 allergy rows can be added
		if (allergyViews.size() >= 20)
			addButton.setVisibility(View.GONE);

		// Scrolls to the bottom after a 200 ms delay, which gives the new row time to be laid out
		// first.
		scrollView.postDelayed(new Runnable() {

		    @Override
		    public void run() {
		    	scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		    }
		}, 200);
	}
	
	private void showAddDialog(AllergyDialogFragment.AllergyPickListener callback) {
		// getFragmentManager here returns the host's child manager, since this fragment is itself
		// a child; the dialog is shown with no tag.
		FragmentManager fm = getFragmentManager();
		AllergyDialogFragment dialog = AllergyDialogFragment.newInstance(callback);
		dialog.show(fm, null);
	}

	/**
	 * Includes every row in allergyViews, so archived records go back to the resident still marked
	 * archived, while removed temporary ones are left out.
	 */
	public void saveAllergies() {
		ArrayList<PatientAllergy> allergies = new ArrayList<PatientAllergy>();
		for (View view : allergyViews) {
			PatientAllergy allergy = (PatientAllergy)view.getTag();
			allergies.add(allergy);
		}
		listener.getResident().setAllergies(allergies);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}

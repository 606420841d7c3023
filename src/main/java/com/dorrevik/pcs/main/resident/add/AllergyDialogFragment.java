/*
 * A dialog for adding one allergy, either by picking a known drug from an autocomplete list backed
 * by PrescribedItemDao or by typing free text. Two radio buttons switch which input is visible.
 * Add checks the active input, reports the result to an AllergyPickListener as a looked-up
 * PrescribedItem or as the typed text, and then dismisses. Suggestions come from the inner
 * adapter's filter, which searches the database for the typed text and orders the names by where
 * that text appears.
 */
package com.dorrevik.pcs.main.resident.add;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;

import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.util.FontUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllergyDialogFragment extends BaseDialogFragment {

	/**
	 * The callback is held only in a field, not in the arguments Bundle, so a dialog recreated by
	 * the system has none. The add handler checks it for null before calling it.
	 */
	public static AllergyDialogFragment newInstance(AllergyPickListener callback) {
		AllergyDialogFragment fragment = new AllergyDialogFragment();
		fragment.callback = callback;
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A successful add calls exactly one of these: onDrugSelected in drug mode, or onTextEntered
	 * in free-text mode.
	 */
	public interface AllergyPickListener {
		public void onDrugSelected(PrescribedItem drug);
		public void onTextEntered(String text);
	}
	
	private AutoCompleteTextView drugNameInput;
	private EditText allergyText;

	private AllergyPickListener callback;
	private PrescribedItemDao drugDatabase;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.allergy_dialog, container, false);

		FontUtils.applyFonts(getActivity(), v);

		Button cancelButton = (Button)v.findViewById(R.id.allergy_cancel_button);
		final RadioButton drugRadio = (RadioButton)v.findViewById(R.id.drug_radio);
		final RadioButton drugTextRadio = (RadioButton)v.findViewById(R.id.drug_text_radio);
		allergyText = (EditText)v.findViewById(R.id.allergy_text);
		drugNameInput = (AutoCompleteTextView)v.findViewById(R.id.drugNameTextBox);
		drugNameInput.setAdapter(new DrugNameAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line));
		
		drugDatabase = new PrescribedItemDao(getActivity());
		
		drugRadio.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				allergyText.setVisibility(View.GONE);
				drugNameInput.setVisibility(View.VISIBLE);
			}
		});

		drugTextRadio.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				drugNameInput.setVisibility(View.GONE);
				allergyText.setVisibility(View.VISIBLE);				
			}
		});

		// Drug mode starts checked. setChecked does not fire the click listeners, so which input
		// is visible at first comes from the layout.
		drugRadio.setSelected(true);
		drugRadio.setChecked(true);
		
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}			
		});
		
		final Button addButton = (Button)v.findViewById(R.id.allergy_add_button);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// In drug mode the name must match a database entry. validateInput looks it up
				// once, and this handler looks it up again to get the item to pass on. If the
				// second lookup throws, the error is logged and the dialog stays open.
				if (drugRadio.isChecked()) {
					if (validateInput()) {
						try {
							PrescribedItem drug = drugDatabase.findByName(drugNameInput.getText().toString());
							if (callback != null) {
								callback.onDrugSelected(drug);
							}
							dismiss();
						} catch (SQLException e) {
							Log.w("Acme", "Failed to find drug by name", e);
						}
					}
				}
				else {
					// Free-text mode needs only non-empty text; nothing is checked against the
					// database.
					if (allergyText.getText().length() > 0) {
						if (callback != null) {
							callback.onTextEntered(allergyText.getText().toString());
						}
						dismiss();
					}
					else {
						allergyText.setError("Enter allergy");
					}
				}
			}			
		});
		
		// Each watcher enables Add from its own field only. After a radio switch, the button keeps
		// whatever state the last edited field gave it.
		allergyText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				addButton.setEnabled(allergyText.getText().length() > 0);
			}
			
		});

		drugNameInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				addButton.setEnabled(drugNameInput.getText().length() > 0);
			}
			
		});

		return v;
	}

	/**
	 * Returns false and puts an error on the field when it is empty, or when findByName finds
	 * nothing or throws. A failed lookup is treated the same as an unknown name.
	 */
	private boolean validateInput() {
		boolean valid = true;

		if (TextUtils.isEmpty(drugNameInput.getText())) {
			valid = false;
			drugNameInput.requestFocus();
			drugNameInput.setError("Please enter a drug name");
		}
		else {
			PrescribedItem drug = null;

			drugNameInput.setError(null);

			try {
				drug = drugDatabase.findByName(drugNameInput.getText().toString());
			} catch (SQLException e) {
				drug = null;
				Log.w("Acme", "Failed to find drug by name", e);
			}

			if (drug == null) {
				valid = false;
				drugNameInput.requestFocus();
				drugNameInput.setError("Please enter a valid drug name");
			}
			else {
				drugNameInput.setError(null);
			}
		}

		return valid;
	}

	/**
	 * Holds plain name strings rather than PrescribedItem objects, so the field shows and inserts
	 * drug names. getItem and getCount read the suggestions list, not ArrayAdapter's own storage.
	 */
	private class DrugNameAdapter extends ArrayAdapter implements Filterable {

		private ArrayList<String> suggestions = new ArrayList<String>();

		@Override
		public Object getItem(int pos) {
			return getSuggestion(pos);
		}

		public DrugNameAdapter(Context context, int itemRes) {
			super(context, itemRes);
		}

		@Override
		public int getCount() {
			return suggestions != null ? suggestions.size() : 0;
		}

		public String getSuggestion(int position) {
			return suggestions != null ? suggestions.get(position) : null;
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					ArrayList<String> results = new ArrayList<String>();
					FilterResults filterResults = new FilterResults();

					if (constraint != null) {
						try {
							List<PrescribedItem> drugs = drugDatabase.searchByName(constraint.toString());
							if (drugs != null) {
								for (PrescribedItem drug : drugs) {
									results.add(drug.getNM());
								}
							}
							// names where the typed text appears earlier come first
							Collections.sort(results, new Comparator() {
								public int compare(Object a, Object b) {
									return compareSuggestions((String)a, (String)b);
								}
								
								public int compareSuggestions(String aVal, String bVal) {
									// Example: typing "ant" gives index 0 in "ant" and 2 in
									// "plant", so compare returns 0 - 2 = -2 and "ant" sorts
									// first. If either name lacks the typed text, 1 is returned.
									int aPos = aVal.toLowerCase().indexOf(constraint.toString().toLowerCase());
									int bPos = bVal.toLowerCase().indexOf(constraint.toString().toLowerCase());
									if (aPos != -1 && bPos != -1) {
										return aPos -  bPos;
									}
									else {
										return 1;
									}
								}
							});
						} catch (SQLException e) {
							Log.w("Acme", "Failed to lookup drug by name", e);
						}

						filterResults.values = results;
						filterResults.count = results.size(); 
					}

					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// When there are results, the suggestions list is swapped for the new one and
					// the dropdown is refreshed. When there are none, the previous list is kept
					// but the adapter reports its data as invalid.
					if (results != null && results.count > 0) {
						suggestions = (ArrayList<String>)results.values;
						notifyDataSetChanged();
					}
					else {
						notifyDataSetInvalidated();
					}
				}

			};

			return (Filter)filter;
		}

	}

}

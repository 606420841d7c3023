/*
 * Shows a dialog that lists drug changes under a fixed title and a header date. The factory puts
 * the list into the argument bundle and onCreate reads it back. onCreateView shows the first
 * change's creation date as the header and binds the list to a private adapter that draws one row
 * per change. Nothing is injected here.
 */
package com.dorrevik.pcs.mar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.transactional.MarDrugChange;
import com.dorrevik.pcs.ui.LoadingFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MarDrugChangesDialog extends LoadingFragment
{
	
	
	//  private var
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy");
	/**
	 * Formats each row's creation time on a 24-hour clock.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	private List<MarDrugChange> changes;  
	
	/**
	 * The list must hold at least one change, because the header reads the first element, and its
	 * elements must be serializable to be stored in the bundle.
	 */
	public static MarDrugChangesDialog newInstance(ArrayList<MarDrugChange> changes)
	{
	    MarDrugChangesDialog dialog = new MarDrugChangesDialog();
	    Bundle args = new Bundle();
	    // medication data
	    args.putSerializable("changes", (ArrayList<MarDrugChange>)changes);
	    dialog.setArguments(args);
	    return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    if (getArguments() != null)
	    {
	    	// Stays null when the fragment has no arguments.
	    	this.changes = (ArrayList<MarDrugChange>)getArguments().getSerializable("changes");
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mar_drug_changes_popup, container, false);
	    	
		// Apply custom font to all screen objects
		FontUtils.applyFonts(getActivity(), view);
		
	    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		((TextView)view.findViewById(R.id.mar_admin_title_field)).setText("Drug Changes");
		
		((TextView)view.findViewById(R.id.mar_admin_time)).setText(dateFormat.format(this.changes.get(0).getCreatedOn()));		
		
		((Button)view.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ListView medicationsList = (ListView)view.findViewById(R.id.mar_admin_list);
	    medicationsList.setAdapter(new DrugChangeAdapter(getActivity(), this.changes));
		return view;
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}
	
	
    /**
     * Each row pairs a change's creation time with its change text, in the same row layout the
     * administration list uses.
     */
    private class DrugChangeAdapter extends ArrayAdapter<MarDrugChange>
    {
    	private DrugChangeAdapter(Context context, List<MarDrugChange> changes)
        {
    		super(context,R.layout.mar_chart_admin_row, changes);
        }
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
	    	MarDrugChange a = getItem(position);
	        View item = inflater.inflate(R.layout.mar_chart_admin_row, parent, false);
	        TextView time = (TextView)item.findViewById(R.id.time);
	        TextView amount = (TextView)item.findViewById(R.id.amount);
	        // There is no not-applicable fallback here, so each change is expected to have a
	        // creation time.
	        time.setText(timeFormat.format(a.getCreatedOn()));
	        
	        // The change text is shown as stored, with no formatting.
	        amount.setText(a.getChanges());
	        		        
	        return item;
		}
    }
}

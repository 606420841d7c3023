/*
 * Shows a dialog that lists every administration of one medication on one date. The factory stores
 * the date as epoch milliseconds, along with the description and the list, in the argument bundle.
 * onCreate injects dependencies and rebuilds these values, and onCreateView sets the title and the
 * date header, then hands the list to a private ArrayAdapter that renders one row per
 * administration. The rows use the shared time format, and they use the injected dictionary
 * manager to turn not-given reason ids into text.
 */
package com.dorrevik.pcs.mar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.model.transactional.MarAdministration;
import com.dorrevik.pcs.ui.LoadingFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class MarAdministrationListDialog extends LoadingFragment
{
	
	
	//  private var
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy");
	/**
	 * Formats each row's given time on a 24-hour clock, e.g. 14:05.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	@Inject 
	DictionaryManager notGivenReasonManager;
	
    @Inject 
    AnalyticsLogger analyticsTracker;
	
	/**
	 * Rebuilt from milliseconds, so only the instant survives the trip through the bundle.
	 */
	private Date date;
	private String medicationDescription;
	private List<MarAdministration> administrations;

	
	/**
	 * The date must be non-null because its getTime is read here. The list is stored as a
	 * Serializable, so its records must be serializable.
	 */
	public static MarAdministrationListDialog newInstance(ArrayList<MarAdministration> administrations, String medicationDescription, Date date)
	{
	    MarAdministrationListDialog dialog = new MarAdministrationListDialog();
	    Bundle args = new Bundle();
	    args.putLong("date", date.getTime());
	    args.putString("medicationDescription", medicationDescription);
	    // medication data
	    args.putSerializable("administrations", (ArrayList<MarAdministration>)administrations);
	    dialog.setArguments(args);
	    return dialog;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
        // This must come before the analytics call and before any row is rendered, since both use
        // the injected fields.
        PCSApplication.getComponent(getActivity()).inject(this);
	    
	    if (getArguments() != null)
	    {
    		// getLong returns 0 for a missing key, which would give the epoch instant; the factory
    		// always sets the key.
    		date = new Date(getArguments().getLong("date"));
	    	medicationDescription = getArguments().getString("medicationDescription");
	    	administrations = (ArrayList<MarAdministration>)getArguments().getSerializable("administrations");
	    }
	    
	    analyticsTracker.logEvent("Clicked MAR cell");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mar_admin_popup, container, false);
	    	
		// Apply custom font to all screen objects
		FontUtils.applyFonts(getActivity(), view);
		
	    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		((TextView)view.findViewById(R.id.mar_admin_title_field)).setText(this.medicationDescription);
		
		((Button)view.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		((TextView)view.findViewById(R.id.mar_admin_time)).setText(dateFormat.format(this.date));
		
		ListView medicationsList = (ListView)view.findViewById(R.id.mar_admin_list);
	    // The adapter is backed by the same list read from the arguments and shows it in its
	    // stored order.
	    medicationsList.setAdapter(new MarAdministrationAdapter(getActivity(), this.administrations));
		return view;
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}
	
	
    /**
     * Renders each MarAdministration as a mar_chart_admin_row, with a time column and a text
     * column.
     */
    private class MarAdministrationAdapter extends ArrayAdapter<MarAdministration>
    {
    	private MarAdministrationAdapter(Context context, List<MarAdministration> administrations)
        {
    		super(context,R.layout.mar_chart_admin_row, administrations);
        }
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
	    	MarAdministration a = getItem(position);
	        // A new row is inflated for each position the list asks for.
	        View item = inflater.inflate(R.layout.mar_chart_admin_row, parent, false);
	        TextView time = (TextView)item.findViewById(R.id.time);
	        TextView amount = (TextView)item.findViewById(R.id.amount);
	        // A record with no given time shows the not-applicable string instead.
	        time.setText(a.getDateGiven() != null ? timeFormat.format(a.getDateGiven()) : getString(R.string.NOT_APPLICABLE));
	        
	        StringBuilder text = new StringBuilder();
	        
	        // A not-given reason replaces the quantity text. If its id resolves to nothing, the
	        // text stays empty apart from any staff name.
	        if (a.getNotGivenReasonId() != null)
	        {
		        NotGivenReason reason = notGivenReasonManager.getNotGivenReasonById(a.getNotGivenReasonId());
		        
		        if (reason != null)
		        {
		        	text.append(reason.getCode() + " " + reason.getDescription());
		        }	        	
	        }
	        else
	        {		        
		        text.append(NumberUtils.formatNumber(a.getQtyGiven()));
		        if (a.getUnitOfAdministration() != null)
		        {
		        	text.append(" " + a.getUnitOfAdministration());
		        }	        	
	        }
	        
	        // When the staff name is non-empty it is added in parentheses, so "2 tablet" with name
	        // N becomes "2 tablet (N)"; a null or empty name adds nothing.
	        if (!TextUtils.isEmpty(a.getProfessionalName()))
	        {
	        	text.append(" (" + a.getProfessionalName() + ")");
	        }

	        amount.setText(text.toString());
	        
	        return item;
		}
    }
    
}

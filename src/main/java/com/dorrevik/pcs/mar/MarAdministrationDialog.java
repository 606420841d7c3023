/*
 * Shows the details of one medication administration in a dialog. The factory packs the record
 * into the fragment's argument bundle, onCreate injects dependencies and unpacks it, and
 * onCreateView fills in the due date and time, the time given, the quantity or not-given reason,
 * and the staff name. The dictionary manager is consulted only when the record carries a not-given
 * reason id. The injection in onCreate must run before either lifecycle method touches the
 * injected fields.
 */
package com.dorrevik.pcs.mar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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

import javax.inject.Inject;

public class MarAdministrationDialog extends LoadingFragment
{
	
	
	//  private var
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy");
	/**
	 * Uses a 24-hour clock, so a dose due at 2:05 PM shows as 14:05.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * Resolves not-given reason ids into text for the quantity field; it is set by the injection
	 * in onCreate.
	 */
	@Inject 
	DictionaryManager notGivenReasonManager;
	
    @Inject 
    AnalyticsLogger analyticsTracker;
    

	//person
	private int residentId;
	private int medicationPatientId;
	
	private MarAdministration administration;
	
	/**
	 * Always writes -1 for both ids, so only the administration record carries real data, and that
	 * record must be serializable to be stored in the bundle.
	 */
	public static MarAdministrationDialog newInstance(MarAdministration administration)
	{
	    MarAdministrationDialog dialog = new MarAdministrationDialog();
	    Bundle args = new Bundle();
	    // residentId
	    args.putInt("resident_id", -1);
	    // medicationPatientId
	    args.putInt("medicationPatientID", -1);
	    // medication data
	    args.putSerializable("administration", administration);
	    dialog.setArguments(args);
	    return dialog;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
        // Fills the @Inject fields; without it, the analytics call below and the reason lookup in
        // onCreateView would hit null fields.
        PCSApplication.getComponent(getActivity()).inject(this);
	    
	    if (getArguments() != null)
	    {
	    	residentId = getArguments().getInt("resident_id");
	    	medicationPatientId = getArguments().getInt("medicationPatientID");
	    	this.administration = (MarAdministration)getArguments().getSerializable("administration");
	    }
	    
        // Logged from onCreate, so the event fires each time a fragment instance is created.
        analyticsTracker.logEvent("Viewed MAR");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mar_popup, container, false);
	    	
		// Apply custom font to all screen objects
		FontUtils.applyFonts(getActivity(), view);
		
	    // Hides the dialog's title bar. Window features must be requested before the window's
	    // content is set, which is why this happens while the view is being built.
	    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		((Button)view.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		TextView dueDate = (TextView)view.findViewById(R.id.mar_admin_due_date);
		TextView dueTime = (TextView)view.findViewById(R.id.mar_admin_due_time);

		// One null check covers both fields: with no required date, each of them shows the
		// not-applicable string.
		if (this.administration.getDateRequired() != null)
		{
			dueDate.setText(dateFormat.format(this.administration.getDateRequired()));
			dueTime.setText(timeFormat.format(this.administration.getDateRequired()));			
		}
		else
		{
			dueDate.setText(R.string.NOT_APPLICABLE);
			dueTime.setText(R.string.NOT_APPLICABLE);						
		}

		((TextView)view.findViewById(R.id.mar_admin_administered_time)).setText(this.administration.getDateGiven() != null
				? timeFormat.format(this.administration.getDateGiven()) : getString(R.string.NOT_APPLICABLE));

		TextView quantity = (TextView)view.findViewById(R.id.mar_admin_quantity);
				
		// A not-given reason takes the place of the quantity: a reason with code X and description
		// Y makes the field read "X Y". If the id resolves to no reason, the field keeps the text
		// the layout set.
		if (this.administration.getNotGivenReasonId() != null)
		{
	        NotGivenReason reason = notGivenReasonManager.getNotGivenReasonById(administration.getNotGivenReasonId());
	        
	        if (reason != null)
	        {
	        	quantity.setText(reason.getCode() + " " + reason.getDescription());
	        }	        	        
		}
		else
		{
			// The quantity comes first, then a space and the unit when there is one, so a quantity
			// that formats as 2 with unit tablet reads "2 tablet".
			StringBuilder text = new StringBuilder();
	        
	        text.append(NumberUtils.formatNumber(this.administration.getQtyGiven()));

	        if (this.administration.getUnitOfAdministration() != null)
	        {
	        	text.append(" " + this.administration.getUnitOfAdministration());
	        }

	        quantity.setText(text.toString());
		}
		
		((TextView)view.findViewById(R.id.mar_admin_staff)).setText(this.administration.getProfessionalName());		
		
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}
	    
}

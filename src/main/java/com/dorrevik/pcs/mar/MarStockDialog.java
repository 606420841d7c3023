/*
 * Shows a dialog of stock records for one stock type. The factory stores the records and the type
 * string in the argument bundle, and onCreate reads them back. onCreateView builds the title from
 * the type, shows the first record's creation date as the header, and binds the records to a
 * private adapter. Each row shows the record's creation time along with its quantity, its unit and
 * the staff name.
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

import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.transactional.MarStock;
import com.dorrevik.pcs.ui.LoadingFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MarStockDialog extends LoadingFragment
{
	
	
	//  private var
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	private List<MarStock> stocks;  
	/**
	 * Appended to the title text.
	 */
	private String stockType;
	
	/**
	 * The list needs at least one record for the header date, and its records must be serializable
	 * to be stored in the bundle.
	 */
	public static MarStockDialog newInstance(ArrayList<MarStock> stocks, String stockType)
	{
	    MarStockDialog dialog = new MarStockDialog();
	    Bundle args = new Bundle();
	    // medication data
	    args.putSerializable("stocks", (ArrayList<MarStock>)stocks);
	    args.putString("stockType", stockType);
	    dialog.setArguments(args);
	    return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    if (getArguments() != null)
	    {
	    	this.stocks = (ArrayList<MarStock>)getArguments().getSerializable("stocks");
	    	this.stockType = getArguments().getString("stockType");
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mar_stock_popup, container, false);
	    	
		// Apply custom font to all screen objects
		FontUtils.applyFonts(getActivity(), view);
		
	    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		((TextView)view.findViewById(R.id.mar_admin_title_field)).setText("Stock - " + this.stockType);
		
		((TextView)view.findViewById(R.id.mar_admin_time)).setText(dateFormat.format(this.stocks.get(0).getCreatedOn()));		
		
		((Button)view.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ListView medicationsList = (ListView)view.findViewById(R.id.mar_admin_list);
	    medicationsList.setAdapter(new StockAdapter(getActivity(), this.stocks));
		return view;
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}
	
	
    /**
     * Turns MarStock records into rows, using the row layout shared with the administration list.
     */
    private class StockAdapter extends ArrayAdapter<MarStock>
    {
    	private StockAdapter(Context context, List<MarStock> stocks)
        {
    		super(context,R.layout.mar_chart_admin_row, stocks);
        }
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
	    	MarStock a = getItem(position);
	        View item = inflater.inflate(R.layout.mar_chart_admin_row, parent, false);
	        TextView time = (TextView)item.findViewById(R.id.time);
	        TextView amount = (TextView)item.findViewById(R.id.amount);
	        // Unlike the administration rows, there is no not-applicable fallback here, so each
	        // record is expected to have a creation time.
	        time.setText(timeFormat.format(a.getCreatedOn()));
	        
	        StringBuilder text = new StringBuilder();
	        
	        // Stock rows have no not-given branch: the quantity is always shown, followed by a
	        // space and the unit when there is one.
	        text.append(NumberUtils.formatNumber(a.getQuantity()));
	        
	        if (a.getUnitOfAdministration() != null)
	        {
	        	text.append(" " + a.getUnitOfAdministration());
	        }	        	
	        
	        // The staff name is added in parentheses when non-empty, so a quantity that formats as
	        // 10 with unit tablet and name N reads "10 tablet (N)".
	        if (!TextUtils.isEmpty(a.getProfessionalName()))
	        {
	        	text.append(" (" + a.getProfessionalName() + ")");
	        }

	        amount.setText(text.toString());
	        
	        return item;
		}
    }
    
}

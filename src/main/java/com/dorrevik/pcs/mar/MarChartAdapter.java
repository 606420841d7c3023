/*
 * Builds the rows of a MAR chart list from MarScreen.MarRow items. Each row shows the drug title,
 * and once showDetails has been called it also fills seven day cells ending on the selected date.
 * A day cell shows the amount given, a tick for creams, the code of a not-given reason looked up
 * through the injected DictionaryManager, or nothing. Taps on the title and on non-empty day cells
 * go to the RowListener passed to the constructor. setSelectedDate must be called before details
 * are shown, because bindDays reads that date without a null check.
 */
package com.dorrevik.pcs.mar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Displays a row in the MAR Chart.
 */
public class MarChartAdapter extends ArrayAdapter<MarScreen.MarRow> {

	private final Context context;

	/**
	 * Receives title and day taps; it is called without a null check, so it must not be null.
	 */
	private RowListener listener;
	
	/**
	 * While false, rows show only the title; showDetails switches it on.
	 */
	private boolean detailsVisible = false;

	/**
	 * The last day shown in each row; the reference is kept rather than copied, so the caller's
	 * in-place changes appear on the next redraw.
	 */
	private Calendar selectedDate;
	
	@Inject
	DictionaryManager notGivenReasonManager;

	public MarChartAdapter(Context context, List<MarScreen.MarRow> objects,
			RowListener listener) {
		// The layout passed to super is not used for display, because getView inflates
		// mar_chart_row itself.
		super(context, R.layout.login_user_row, objects);
		
		// Injection here sets notGivenReasonManager before any row can be bound.
		PCSApplication.getComponent(context).inject(this);
		
		this.context = context;
		this.listener = listener;
	}
	
	public void setSelectedDate(Calendar selectedDate) {
		this.selectedDate = selectedDate;
	}

	/**
	 * Nothing in this class turns details off again; notifyDataSetChanged makes the list rebuild
	 * its rows with day cells.
	 */
	public void showDetails() {
		detailsVisible = true;
		notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final MarScreen.MarRow row = getItem(position);
		
		// A new row view is always inflated
		View rowView = inflater.inflate(R.layout.mar_chart_row, parent, false);
		
		// Display drug title
		ViewGroup titleContainer = (ViewGroup) rowView.findViewById(R.id.title_container);
		// The title tap reports the whole row, whether or not details are visible.
		titleContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onRowClick(row);
			}
		});
		TextView title = (TextView) rowView.findViewById(R.id.title);
		title.setText(row.getTitle());
		
		// Hide total amount
		TextView amount = (TextView) rowView.findViewById(R.id.amount);
		amount.setVisibility(View.GONE);
		
		// Display days
		if (detailsVisible) {
			// Without details, the day cells keep whatever the layout gives them.
			bindDays(rowView, row);
		}
		decorateRow(rowView);

		FontUtils.applyFonts(context, rowView);
		
		return rowView;
	}
	
	/**
	 * Empty body; getView calls it for every row after the days are bound.
	 */
	public void decorateRow(View rowView) {
		
	}

	/**
	 * Displays the doses needed per day. Days are described by a Calendar object.
	 */
	public void bindDays(View rowView, MarScreen.MarRow row) {
		
		TextView day1 = (TextView) rowView.findViewById(R.id.field_1);
		TextView day2 = (TextView) rowView.findViewById(R.id.field_2);
		TextView day3 = (TextView) rowView.findViewById(R.id.field_3);
		TextView day4 = (TextView) rowView.findViewById(R.id.field_4);
		TextView day5 = (TextView) rowView.findViewById(R.id.field_5);
		TextView day6 = (TextView) rowView.findViewById(R.id.field_6);
		TextView day7 = (TextView) rowView.findViewById(R.id.field_7);

		Calendar toDate = Calendar.getInstance();
		// Copies only the date of selectedDate into a fresh Calendar that is then stepped back, so
		// field_7 is the selected date and field_1 is six days earlier, the same order as the
		// activity's week strip.
		toDate.set(selectedDate.get(selectedDate.YEAR), selectedDate.get(selectedDate.MONTH), selectedDate.get(selectedDate.DAY_OF_MONTH));
		bindDay(day7, row, toDate);

		toDate.add(Calendar.DAY_OF_MONTH, -1);
		bindDay(day6, row, toDate);
		
		toDate.add(Calendar.DAY_OF_MONTH, -1);
		bindDay(day5, row, toDate);
		
		toDate.add(Calendar.DAY_OF_MONTH, -1);
		bindDay(day4, row, toDate);
		
		toDate.add(Calendar.DAY_OF_MONTH, -1);
		bindDay(day3, row, toDate);
		
		toDate.add(Calendar.DAY_OF_MONTH, -1);
		bindDay(day2, row, toDate);
		
		toDate.add(Calendar.DAY_OF_MONTH, -1);
		bindDay(day1, row, toDate);

	}
	
	/**
	 * Displayed a single day's data in the MAR Chart widget.
	 */
	public void bindDay(final TextView textView, final MarScreen.MarRow row, final Calendar calendar) {
        // The Date is taken once, so the click listener reports this exact day even though the
        // caller goes on moving the same Calendar back.
        final Date date = calendar.getTime();

        float value = row.getAmountGiven(date);
        // Any positive amount takes priority over a not-given reason; e.g. 1.5 is printed through
        // NumberUtils.formatNumber, while a cream with any positive amount shows only a tick.
        if (value > 0) {
            if (row.getMedication().getFormulationCategory() == DrugFormulation.FormulationCategory.CREAM) {
                // Cream administration is shown as a tick
                textView.setText("\u2713");
            } else {
                // Value is number of doses provided on this date
                String formattedValue = NumberUtils.formatNumber(value);
                textView.setText(formattedValue);
            }
        } else {
			// If value is 0 check it is not an amount not given
            Integer notGivenReasonId = row.getNotGivenReasonId(date);
            // An amount of zero or less with no reason id leaves the cell blank.
            if (notGivenReasonId != null) {
                NotGivenReason notGivenReason = notGivenReasonManager.getNotGivenReasonById(notGivenReasonId);
                if (notGivenReason != null) {
                    textView.setText(notGivenReason.getCode());
                } else {
                    // Unknown not given reason, show nothing
                    textView.setText("");
                }
            } else {
                textView.setText("");
            }
		}

        // Only cells with text get a listener, so a tap on a blank day never reaches onDayClick.
        if (!textView.getText().toString().equals("")) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDayClick(row, date);
                }
            });
        } else {
            textView.setOnClickListener(null);
        }

		Calendar today = Calendar.getInstance();
		// Today is matched by year and day of year, so the time stored in the calendar is ignored;
		// today's cell text is red and all others are black.
		boolean isDayToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
		if (isDayToday) {
			textView.setTextColor(context.getResources().getColor(R.color.red));
		}
		else {
			textView.setTextColor(context.getResources().getColor(R.color.black));
		}
	}

	/**
	 * Callbacks for the adapter's owner: onDayClick gets the row and the cell's date, onRowClick
	 * gets the row whose title was tapped.
	 */
	public interface RowListener {
		void onDayClick(MarScreen.MarRow row, Date date);
		void onRowClick(MarScreen.MarRow row);
	}
}

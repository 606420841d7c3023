/*
 * Lists one medication's MAR records for the week of the selected date, plus a dialog for
 * whichever record or day the user taps. onCreate reads the arguments, looks up the medication and
 * keeps only the resident's administrations for it. onCreateView builds the rows once, registers
 * on the bus and, if a day was passed in, opens that day's list dialog. Each row gives a cell's
 * text through formatDate and the object behind it through getDateValue, which showValue uses to
 * pick a dialog. A DateSelection event only moves selectedDate and redraws the list; the rows
 * themselves are not rebuilt.
 */
package com.dorrevik.pcs.mar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.model.transactional.MarAdministration;
import com.dorrevik.pcs.model.transactional.MarDrugChange;
import com.dorrevik.pcs.model.transactional.MarStock;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * MAR details of one medication: a row per due time, a drug changes row and a row per kind of
 * stock record, over the week of the selected date. Tapping a cell shows its records in a dialog.
 */
public class DetailsFragment extends ChartFragment {

	/**
	 * "HH:mm" is zero-padded 24-hour time, so the TreeMap in buildRows sorts its keys in time
	 * order; for example "08:00" comes before "13:30", which comes before "22:00".
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Index 6 holds the selected day and index 0 the day six days earlier; getView fills the
	 * fields from last to first.
	 */
	private static final int[] DAY_FIELDS = {R.id.field_1, R.id.field_2, R.id.field_3, R.id.field_4,
			R.id.field_5, R.id.field_6, R.id.field_7};

	@Inject
	Bus bus;

	@Inject
	MedicationManager medicationManager;

	/**
	 * Used only by TimeRow.formatDate to turn a not-given reason id into its code.
	 */
	@Inject
	DictionaryManager notGivenReasonManager;

	private String residentId;

	private String medicationPatientId;

	/** Day tapped on the chart, or null; its administrations are listed once the view is shown. */
	private Date date;

	/**
	 * getView reads this without a null check, so it must be set, by setSelectedDate or a
	 * DateSelection event, before the list draws.
	 */
	private Calendar selectedDate;

	private PatientMedication medication;

	/**
	 * Filled once in onCreate and never refreshed while the fragment lives.
	 */
	private List<MarAdministration> administrations = new ArrayList<MarAdministration>();

	private DetailsAdapter adapter;

	/**
	 * date may be null, in which case no day dialog is opened.
	 */
	public static DetailsFragment newInstance(String residentId, String medicationPatientId, Date date) {
		DetailsFragment fragment = new DetailsFragment();
		Bundle args = new Bundle();
		args.putString("residentID", residentId);
		args.putString("medicationPatientId", medicationPatientId);
		args.putSerializable("date", date);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection comes first because the lookups below use medicationManager.
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);

		residentId = getArguments().getString("residentID");
		medicationPatientId = getArguments().getString("medicationPatientId");
		date = (Date) getArguments().getSerializable("date");

		// Used here only for its written-as text, the title of the day dialog.
		medication = medicationManager.getDueNowManager().getPatientMedication(medicationPatientId);
		for (MarAdministration administration : medicationManager.getMarAdministrations(residentId)) {
			// Calling equals on medicationPatientId means an administration with a null repeat
			// medication id simply fails to match, but medicationPatientId itself must not be
			// null.
			if (medicationPatientId.equals(administration.getRepeatMedicationId())) {
				administrations.add(administration);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mar_screen, container, false);

		// The rows are fixed for the life of this view; picking another date reuses them.
		adapter = new DetailsAdapter(getActivity(), buildRows());
		((ListView) view.findViewById(R.id.mar_list)).setAdapter(adapter);

		// Paired with the unregister in onDestroyView.
		bus.register(this);

		if (date != null) {
			ArrayList<MarAdministration> dayAdministrations = new ArrayList<MarAdministration>();
			for (MarAdministration administration : administrations) {
				if (DateUtils.isSameDay(administration.getChartDate(), date)) {
					dayAdministrations.add(administration);
				}
			}
			MarAdministrationListDialog.newInstance(dayAdministrations, medication.getWrittenAs2(), date)
					.show(getFragmentManager(), "marAdministrationListDialog");
			// Shown once; coming back to this view does not show it again.
			date = null;
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		bus.unregister(this);
	}

	@Override
	public void setSelectedDate(Calendar selectedDate) {
		this.selectedDate = selectedDate;
	}

	@Subscribe
	public void onDateSelected(DateSelection selection) {
		selectedDate = selection.getCalendar();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Due time rows of the records the chart shows, in time order (PRN doses, with no due time,
	 * under N/A), then drug changes, then one row per kind of stock record.
	 */
	private List<MarDateLabels> buildRows() {
		// Keys are times of day, so doses due at the same minute on different days share a row.
		// For example, 08:00 Monday and 08:00 Tuesday both go in the "08:00" row, each in its own
		// day cell.
		TreeMap<String, List<MarAdministration>> byTime = new TreeMap<String, List<MarAdministration>>();
		for (MarAdministration administration : administrations) {
			// Cells match records by chart date, so a record without one could never appear.
			if (administration.getChartDate() == null) {
				continue;
			}
			String time = administration.getDateRequired() != null ? timeFormat.format(administration.getDateRequired())
					: getString(R.string.NOT_APPLICABLE);
			if (!byTime.containsKey(time)) {
				byTime.put(time, new ArrayList<MarAdministration>());
			}
			byTime.get(time).add(administration);
		}

		List<MarDateLabels> rows = new ArrayList<MarDateLabels>();
		for (String time : byTime.keySet()) {
			rows.add(new TimeRow(time, byTime.get(time)));
		}

		// Added even when there are no drug changes, so this row is always present.
		rows.add(new DrugChangesRow(medicationManager.getMarDrugChanges(medicationPatientId)));

		List<MarStock> stocks = medicationManager.getMarStock(medicationPatientId);
		// Stock rows follow the enum's order, each titled with the constant's name; a kind with no
		// records gets no row.
		for (MedicationStock.FromWhere fromWhere : MedicationStock.FromWhere.values()) {
			List<MarStock> ofType = new ArrayList<MarStock>();
			for (MarStock stock : stocks) {
				if (stock.getFromWhere() == fromWhere.getId()) {
					ofType.add(stock);
				}
			}
			if (!ofType.isEmpty()) {
				rows.add(new StockRow(fromWhere.name(), ofType));
			}
		}
		return rows;
	}

	/**
	 * Opens the dialog for a cell's value: an administration, or the day's drug changes or stock
	 * records.
	 */
	@SuppressWarnings("unchecked")
	private void showValue(MarDateLabels row, Object value) {
		if (value instanceof MarAdministration) {
			MarAdministrationDialog.newInstance((MarAdministration) value).show(getFragmentManager(), "marAdministrationDialog");
		}
		else if (row instanceof DrugChangesRow) {
			MarDrugChangesDialog.newInstance((ArrayList<MarDrugChange>) value).show(getFragmentManager(), "marDrugChangesDialog");
		}
		else {
			MarStockDialog.newInstance((ArrayList<MarStock>) value, row.getTitle()).show(getFragmentManager(), "marStockDialog");
		}
	}

	/**
	 * The administrations due at one time of day; a cell shows the quantity given or the not-given
	 * code.
	 */
	private class TimeRow implements MarDateLabels {

		private String title;

		private List<MarAdministration> administrations;

		private TimeRow(String title, List<MarAdministration> administrations) {
			this.title = title;
			this.administrations = administrations;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String formatDate(Date date) {
			// getDateValue returns the first administration on that day, so if two in this row
			// share a day, only the first is shown.
			MarAdministration administration = (MarAdministration) getDateValue(date);
			if (administration == null) {
				return "";
			}
			// A not-given reason takes precedence over the quantity; an id with no matching reason
			// leaves the cell blank.
			if (administration.getNotGivenReasonId() != null) {
				NotGivenReason reason = notGivenReasonManager.getNotGivenReasonById(administration.getNotGivenReasonId());
				return reason != null ? reason.getCode() : "";
			}
			return NumberUtils.formatNumber(administration.getQtyGiven());
		}

		@Override
		public Object getDateValue(Date date) {
			for (MarAdministration administration : administrations) {
				if (DateUtils.isSameDay(administration.getChartDate(), date)) {
					return administration;
				}
			}
			return null;
		}
	}

	/**
	 * The drug changes; a cell shows how many were made that day.
	 */
	private class DrugChangesRow implements MarDateLabels {

		private List<MarDrugChange> changes;

		private DrugChangesRow(List<MarDrugChange> changes) {
			this.changes = changes;
		}

		@Override
		public String getTitle() {
			return "Drug Changes";
		}

		@Override
		@SuppressWarnings("unchecked")
		public String formatDate(Date date) {
			ArrayList<MarDrugChange> dayChanges = (ArrayList<MarDrugChange>) getDateValue(date);
			// A null value means the day had no changes, which gives a blank cell.
			return dayChanges != null ? String.valueOf(dayChanges.size()) : "";
		}

		@Override
		public Object getDateValue(Date date) {
			ArrayList<MarDrugChange> dayChanges = new ArrayList<MarDrugChange>();
			for (MarDrugChange change : changes) {
				if (DateUtils.isSameDay(change.getCreatedOn(), date)) {
					dayChanges.add(change);
				}
			}
			// Returning null instead of an empty list stops getView from attaching a click
			// listener.
			return dayChanges.isEmpty() ? null : dayChanges;
		}
	}

	/**
	 * The stock records of one kind; a cell shows the total quantity of that day.
	 */
	private class StockRow implements MarDateLabels {

		private String title;

		private List<MarStock> stocks;

		private StockRow(String title, List<MarStock> stocks) {
			this.title = title;
			this.stocks = stocks;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		@SuppressWarnings("unchecked")
		public String formatDate(Date date) {
			ArrayList<MarStock> dayStocks = (ArrayList<MarStock>) getDateValue(date);
			if (dayStocks == null) {
				return "";
			}
			// For example, two records of 10 and 5 on the same day total 15 before formatting.
			float quantity = 0;
			for (MarStock stock : dayStocks) {
				quantity += stock.getQuantity();
			}
			return NumberUtils.formatNumber(quantity);
		}

		@Override
		public Object getDateValue(Date date) {
			ArrayList<MarStock> dayStocks = new ArrayList<MarStock>();
			for (MarStock stock : stocks) {
				if (DateUtils.isSameDay(stock.getCreatedOn(), date)) {
					dayStocks.add(stock);
				}
			}
			// Null on an empty day, for the same reason as in DrugChangesRow.
			return dayStocks.isEmpty() ? null : dayStocks;
		}
	}

	/**
	 * Shows each row over the seven days ending on the selected date, the selected day in the last
	 * field, as MarChartAdapter does.
	 */
	private class DetailsAdapter extends ArrayAdapter<MarDateLabels> {

		private DetailsAdapter(Context context, List<MarDateLabels> rows) {
			super(context, R.layout.mar_chart_row, rows);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MarDateLabels row = getItem(position);
			View rowView = LayoutInflater.from(getContext()).inflate(R.layout.mar_chart_row, parent, false);

			((TextView) rowView.findViewById(R.id.title)).setText(row.getTitle());
			// The per-row amount column is hidden on this screen.
			rowView.findViewById(R.id.amount).setVisibility(View.GONE);

			Calendar day = Calendar.getInstance();
			// Only the date is copied from selectedDate; the time of day stays at the current
			// time, which the same-day checks ignore. Working on a copy keeps the day steps below
			// from changing selectedDate.
			day.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
			// For example, if the 10th is selected, field_7 shows the 10th, field_6 the 9th, and
			// so on back to field_1 on the 4th.
			for (int i = DAY_FIELDS.length - 1; i >= 0; i--) {
				final Date date = day.getTime();
				TextView field = (TextView) rowView.findViewById(DAY_FIELDS[i]);
				field.setText(row.formatDate(date));
				// Only cells with a value get a click listener, so an empty cell does nothing when
				// tapped.
				if (row.getDateValue(date) != null) {
					field.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The value is looked up again at click time, not captured when the
							// view was built.
							showValue(row, row.getDateValue(date));
						}
					});
				}
				day.add(Calendar.DAY_OF_MONTH, -1);
			}

			FontUtils.applyFonts(getContext(), rowView);
			return rowView;
		}
	}
}

package com.dorrevik.pcs.mar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.transactional.MarAdministration;
import com.dorrevik.pcs.util.DateUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * The MAR Chart of one resident: a row per medication with the doses of the week shown in the
 * MarActivity header. Tapping a row or a day posts a DetailsRequest for that medication.
 */
public class MarScreen extends ChartFragment implements MarChartAdapter.RowListener {

	@Inject
	Bus bus;

	@Inject
	MedicationManager manager;

	private String residentId;

	private Calendar selectedDate;

	private MarChartAdapter adapter;

	public static MarScreen newInstance(String residentId) {
		MarScreen fragment = new MarScreen();
		Bundle args = new Bundle();
		args.putString("residentID", residentId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);
		residentId = getArguments().getString("residentID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mar_screen, container, false);

		// Read once and handed to every row; each row keeps only its own medication's records.
		List<MarAdministration> administrations = manager.getMarAdministrations(residentId);
		List<MarRow> rows = new ArrayList<MarRow>();
		for (PatientMedication medication : manager.getDueNowManager().getPatientMedications(residentId)) {
			rows.add(new MarRow(medication, administrations));
		}

		adapter = new MarChartAdapter(getActivity(), rows, this);
		// Uses the date given to setSelectedDate before the view was created. Later changes arrive
		// as DateSelection events.
		adapter.setSelectedDate(selectedDate);
		adapter.showDetails();
		((ListView) view.findViewById(R.id.mar_list)).setAdapter(adapter);

		// Paired with the unregister in onDestroyView.
		bus.register(this);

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
		adapter.setSelectedDate(selection.getCalendar());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDayClick(MarRow row, Date date) {
		// This medication id is what DetailsFragment takes as medicationPatientId and matches
		// against getRepeatMedicationId.
		bus.post(new DetailsRequest(row.getMedication().getMedication().getId(), date));
	}

	@Override
	public void onRowClick(MarRow row) {
		// No date, because the row itself was tapped rather than a day.
		bus.post(new DetailsRequest(row.getMedication().getMedication().getId(), null));
	}

	/**
	 * One medication on the MAR Chart with its administrations.
	 */
	public static class MarRow {

		private PatientMedication medication;

		private List<MarAdministration> administrations = new ArrayList<MarAdministration>();

		/**
		 * Keeps only the administrations of this medication.
		 */
		public MarRow(PatientMedication medication, List<MarAdministration> administrations) {
			this.medication = medication;
			for (MarAdministration administration : administrations) {
				// Same id match as DetailsFragment, so a medication's chart row and its details
				// agree.
				if (medication.getMedication().getId().equals(administration.getRepeatMedicationId())) {
					this.administrations.add(administration);
				}
			}
		}

		public String getTitle() {
			return medication.getWrittenAs2();
		}

		public PatientMedication getMedication() {
			return medication;
		}

		/**
		 * Total quantity given for the day of the date; administrations with a not-given reason
		 * do not count.
		 */
		public float getAmountGiven(Date date) {
			// Sums every given administration of the day, e.g. 1 at 08:00 and 0.5 at 20:00 give
			// 1.5. Returns 0 when nothing was given.
			float amount = 0;
			for (MarAdministration administration : administrations) {
				if (administration.getNotGivenReasonId() == null && DateUtils.isSameDay(administration.getChartDate(), date)) {
					amount += administration.getQtyGiven();
				}
			}
			return amount;
		}

		/**
		 * The not-given reason recorded for the day of the date, or null when there is none.
		 */
		public Integer getNotGivenReasonId(Date date) {
			// With several not-given records on one day, the first in list order is returned.
			for (MarAdministration administration : administrations) {
				if (administration.getNotGivenReasonId() != null && DateUtils.isSameDay(administration.getChartDate(), date)) {
					return administration.getNotGivenReasonId();
				}
			}
			return null;
		}
	}

	/**
	 * Bus event asking MarActivity to show the details of a medication; the date is the day tapped,
	 * or null when the row was tapped.
	 */
	public static class DetailsRequest {

		private String medicationPatientId;

		private Date date;

		public DetailsRequest(String medicationPatientId, Date date) {
			this.medicationPatientId = medicationPatientId;
			this.date = date;
		}

		public String getMedicationPatientId() {
			return medicationPatientId;
		}

		public Date getDate() {
			return date;
		}
	}
}

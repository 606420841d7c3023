/*
 * A dialog for choosing a time of day and a dose quantity (a single value, or a min and max for
 * variable doses) for a repeat medication schedule. newInstance packs settings into the arguments
 * and keeps the listener as a field. onCreateView reads them back, sets up the picker and quantity
 * fields, and wires the add button. On a press, the add button checks the chosen time against the
 * other existing times and sums their maximum quantities against the daily limit. A press that
 * passes reports to TimeChosenListener and closes the dialog. The text watchers and
 * isQuantityValid keep the add button enabled only while the quantities are valid.
 */
package com.dorrevik.pcs.main.resident.schedule;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleTimeDialog extends BaseDialogFragment {

	/**
	 * Called once, on an add press that passes every check; both quantities are 0 when byPassQty
	 * is set.
	 */
	public static interface TimeChosenListener {
		public void onTimeChosen(int hour, int minute, float quantityMin, float quantityMax);
	}

    private TimePicker timePicker;
    private EditText quantityMinEdit;
    private EditText quantityMaxEdit;
    private TextView quantityLabel;
    private TimeChosenListener listener;
	private boolean variableDose;
	/**
	 * Set by the max-dose alert's confirm button just before it repeats the add press, so that
	 * press goes through; cleared again once a press goes ahead.
	 */
	private boolean dailyDoseConfirmed = false;
	/**
	 * When true, the quantity inputs are hidden, isQuantityValid always returns true and the add
	 * press reports 0 for both quantities.
	 */
	private boolean byPassQty;

	/**
	 * @param scheduleTimeList List of existing ScheduleTimes - this is used for validation
	 * @param timeIntervalMinHours Number of hours (minimum) that must be between each RepeatMedicationTime - must not be null for interval based schedules
	 */
	public static ScheduleTimeDialog newInstance(Integer hour, Integer minute, boolean variableDose, Float quantityMin, Float quantityMax, TimeChosenListener listener, boolean quantityOnly, ArrayList<RepeatMedicationTime> scheduleTimeList, Integer timeIntervalMinHours, boolean byPassQty, float maxDailyDose, boolean isXValue, int xValueMaxChars) {
		ScheduleTimeDialog dialog = new ScheduleTimeDialog();
		dialog.listener = listener;
		Bundle args = new Bundle();
		// Hour and minute are stored only as a pair; without them onCreateView reads -1 and treats
		// the dialog as adding a new time, starting at 09:00.
		if (hour != null && minute != null) {
			args.putInt("hour", hour);
			args.putInt("minute", minute);
		}
		args.putBoolean("variableDose", variableDose);
		args.putBoolean("byPassQty", byPassQty);
		// Absent quantities read back as -1, which the >0 checks in onCreateView skip, so the
		// fields start empty.
		if (quantityMin != null) {
			args.putFloat("quantityMin", quantityMin);
		}
		if (quantityMax != null) {
			args.putFloat("quantityMax", quantityMax);
		}
		args.putBoolean("quantityOnly", quantityOnly);
		if (scheduleTimeList != null) {
			args.putSerializable("existingTimes", scheduleTimeList);
		}
		if (timeIntervalMinHours != null) {
			args.putInt("minHoursApart", timeIntervalMinHours);
		}

		args.putBoolean("isXValue", isXValue);
		args.putFloat("maxDailyDose", maxDailyDose);
		args.putInt("xValueMaxChars", xValueMaxChars);

		dialog.setArguments(args);

		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.schedule_time_dialog, container, false);
		FontUtils.applyFonts(getActivity(), root);

		Bundle args = getArguments();
		// The -1 default marks add mode; in edit mode these values also pick out the entry being
		// edited in the validation loops.
		final int hourBefore = args.getInt("hour", -1);
		final int minBefore = args.getInt("minute", -1);
		variableDose = args.getBoolean("variableDose");
		float quantityMin = args.getFloat("quantityMin", -1);
		float quantityMax = args.getFloat("quantityMax", -1);
		boolean quantityOnly = args.getBoolean("quantityOnly");
		@SuppressWarnings("unchecked")
		final ArrayList<RepeatMedicationTime> scheduleTimeList = (ArrayList<RepeatMedicationTime>) args.getSerializable("existingTimes");
		final int minHoursApart = args.getInt("minHoursApart", -1);
		byPassQty = args.getBoolean("byPassQty");
		// A limit of 0 or less turns off the daily-dose check in the add press.
		final float maxDailyDose = args.getFloat("maxDailyDose");

		boolean isXValue = args.getBoolean("isXValue");
		int xValueMaxChars = args.getInt("xValueMaxChars");
		boolean editMode = false;

		TextView title = (TextView) root.findViewById(R.id.schedule_time_title);
		timePicker = (TimePicker) root.findViewById(R.id.schedule_time_picker);
		timePicker.setIs24HourView(true);
		if (hourBefore >= 0 && minBefore >= 0) {
			timePicker.setCurrentHour(hourBefore);
			timePicker.setCurrentMinute(minBefore);
			editMode = true;
		} else {
			timePicker.setCurrentHour(9);
			timePicker.setCurrentMinute(0);
		}

		Button cancelBtn = (Button)root.findViewById(R.id.schedule_time_cancel_button);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		final Button addBtn = (Button)root.findViewById(R.id.schedule_time_add_button);
		addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View button) {
				// For a fixed dose, max copies min, so the daily total adds the single quantity.
				float quantityMin = 0, quantityMax = 0;
				if (!byPassQty) {
					quantityMin = Float.parseFloat(quantityMinEdit.getText().toString());
					if (variableDose) {
						quantityMax = Float.parseFloat(quantityMaxEdit.getText().toString());
					} else {
						quantityMax = quantityMin;
					}
				}

				float dailyQuantityTotal = 0;

				boolean timesValid = true;

				// Uses today's date with the picked hour and minute and zeroed seconds, so only
				// the time of day differs between compared values.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
				cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);

				// Interval mode marks the time invalid if the absolute gap reported by
				// DateUtils.hoursBetween to any other existing time is below minHoursApart; it
				// still keeps summing quantities.
				if (minHoursApart > 0) {
					for (RepeatMedicationTime scheduleTime : scheduleTimeList) {

						Calendar scheduleTimeCalendar = Calendar.getInstance();
						scheduleTimeCalendar.setTime(scheduleTime.getScheduleTime());

						int scheduleTimeHours = scheduleTimeCalendar.get(Calendar.HOUR_OF_DAY);
						int scheduleTimeMin = scheduleTimeCalendar.get(Calendar.MINUTE);
						// Skips the entry being edited, so it neither clashes with itself nor
						// counts its old quantity; in add mode -1 never matches.
						if (scheduleTimeHours == hourBefore && scheduleTimeMin == minBefore) {
							continue;
						}

						int hoursBetween = DateUtils.hoursBetween(scheduleTime.getScheduleTime(), cal.getTime());
						if (hoursBetween < 0) {
							hoursBetween *= -1;
						}
						if (hoursBetween < minHoursApart) {
							timesValid = false;
						}
						// Each other time's maximum counts toward the daily total.
						dailyQuantityTotal += scheduleTime.getQuantityMax();
					}
				} else if (scheduleTimeList != null) {
					// Fixed time validation
					for (RepeatMedicationTime scheduleTime : scheduleTimeList) {
						// Skip the time that is currently being edited.

						Calendar scheduleTimeCalendar = Calendar.getInstance();
						scheduleTimeCalendar.setTime(scheduleTime.getScheduleTime());

						int scheduleTimeHours = scheduleTimeCalendar.get(Calendar.HOUR_OF_DAY);
						int scheduleTimeMin = scheduleTimeCalendar.get(Calendar.MINUTE);

						if (scheduleTimeHours == hourBefore && scheduleTimeMin == minBefore) {
							continue;
						} else {
							int selectedHour = cal.get(Calendar.HOUR_OF_DAY);
							int selectedMin = cal.get(Calendar.MINUTE);

							// Fixed-time mode rejects only an exact hour-and-minute duplicate of
							// another entry.
							if (scheduleTimeHours == selectedHour && scheduleTimeMin == selectedMin) {
								timesValid = false;
							}
							dailyQuantityTotal += scheduleTime.getQuantityMax();
						}

					}
				}
				// Example: with a limit of 8, other times at 2 and 3, and a new max of 4, the
				// total 9 exceeds 8, so the alert shows; a limit of 0 never triggers it.
				boolean overDailyDose = maxDailyDose > 0 && dailyQuantityTotal+quantityMax > maxDailyDose;
				if (overDailyDose && !dailyDoseConfirmed) {
					// Max daily dose has been exceeded, alert user

					MessageDialog maxDoseAlert = new MessageDialog(getActivity(), 2, getString(R.string.max_daily_dose, NumberUtils.formatNumber(maxDailyDose)), new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Re-fires the add press, which now sees the flag and proceeds; the
							// flag is cleared again at that point.
							dailyDoseConfirmed = true;
							addBtn.performClick();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancelling adds nothing and leaves the next press to raise the alert
							// again.
							dailyDoseConfirmed = false;
						}
					});
					maxDoseAlert.show();
				}

				// The alert does not block here; when over the limit, this goes ahead only on the
				// press repeated by the alert's confirm button.
				if (!overDailyDose || dailyDoseConfirmed) {
					dailyDoseConfirmed = false;
					// The failure message depends on the mode: a minimum-gap warning for interval
					// schedules, otherwise a duplicate-time warning.
					if (timesValid) {
						listener.onTimeChosen(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), quantityMin, quantityMax);
						dismiss();
					} else if (minHoursApart > 0) {
						MessageDialog invalidTimes = new MessageDialog(getActivity(), 1, getString(R.string.min_hours_apart_warning, minHoursApart));
						invalidTimes.setCancelable(false);
						invalidTimes.show();
					} else {
						MessageDialog invalidTimes = new MessageDialog(getActivity(), 1, getString(R.string.same_time_chosen_warning));
						invalidTimes.setCancelable(false);
						invalidTimes.show();
					}
				}
			}
		});

		ViewGroup quantityMaxContainer = (ViewGroup) root.findViewById(R.id.schedule_quantity_max_container);
		LinearLayout quantityContainer = (LinearLayout) root.findViewById(R.id.quantity_container);
		// Only when quantities are in use are the edit fields and label bound; otherwise the whole
		// quantity area is hidden.
		if (!byPassQty) {
			quantityMinEdit = (EditText)root.findViewById(R.id.schedule_quantity_min_edit);
			quantityMaxEdit = (EditText)root.findViewById(R.id.schedule_quantity_max_edit);
			if (quantityMin > 0) {
				quantityMinEdit.setText(NumberUtils.formatNumber(quantityMin));
			}
			if (quantityMax > 0) {
				quantityMaxEdit.setText(NumberUtils.formatNumber(quantityMax));
			}
			quantityLabel = ((TextView) root.findViewById(R.id.schedule_quantity_min_label));

			// Fixed doses hide the max field and use one "Quantity" label.
			if (!variableDose) {
				quantityMaxContainer.setVisibility(View.GONE);
				quantityLabel.setText("Quantity");
			}

			// Both watchers re-check isQuantityValid after every edit, so the add button tracks
			// the current text.
			quantityMinEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {
					addBtn.setEnabled(isQuantityValid());
				}
			});
			quantityMaxEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {
					addBtn.setEnabled(isQuantityValid());
				}
			});
		} else {
			quantityContainer.setVisibility(View.GONE);
			addBtn.setEnabled(true);
		}

		// Quantity-only mode hides the picker and forces 00:00, so the listener receives hour 0
		// and minute 0.
		if (quantityOnly) {
			timePicker.setCurrentHour(0);
			timePicker.setCurrentMinute(0);
			timePicker.setVisibility(View.GONE);
			if (editMode) {
				addBtn.setText("Edit");
			} else {
				addBtn.setText("Add");
			}
			title.setText("Set Quantity");
		}

		// Sets the initial enabled state from any prefilled quantities.
		addBtn.setEnabled(isQuantityValid());

		if (editMode) {
			addBtn.setText("Edit");
		}

		// Interval values reuse the min field, limited to xValueMaxChars characters and to the
		// number input class without the decimal flag.
		if (isXValue) {
			title.setText("Set Interval");
			quantityLabel.setText("Interval");
			quantityMinEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(xValueMaxChars)});
			quantityMinEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		}

		return root;
	}

	/**
	 * Variable doses need both fields to hold positive numbers, fixed doses need only the min
	 * field, and byPassQty always passes.
	 */
	private boolean isQuantityValid() {
		boolean valid = true;
		if (!byPassQty) {

			if (variableDose) {
				if (!(NumberUtils.isPositiveNumber(quantityMinEdit.getText().toString()) && NumberUtils.isPositiveNumber(quantityMaxEdit.getText().toString()))) {
					valid = false;
				}
			} else {
				valid = NumberUtils.isPositiveNumber(quantityMinEdit.getText().toString());
			}
		}

		return valid;
	}

}

/*
 * Lets the user pick how often a drug is given (as needed, every few hours, every few days, on
 * chosen weekdays or every few months) and the time and dose for each administration. When the
 * view is built, the fragment reads its arguments, binds every view and listener, then loads any
 * existing schedule from the inherited listener's current repeat medication into the buttons.
 * Selections live in two places that the select methods keep in step: the string fields such as
 * scheduleType, and each view's activated flag. Times and doses come back from ScheduleTimeDialog
 * callbacks and are stored both in fields and as tags on their rows. Pressing Set validates
 * everything, then either stores a new RepeatMedicationSchedule and pops the back stack, or lists
 * what is missing.
 */
package com.dorrevik.pcs.main.resident.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.resident.schedule.ScheduleTimeDialog.TimeChosenListener;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Interval rules depend on intervalUnitIsDays. With a day-based interval, the as-needed and hourly
 * types are refused, and day, weekday and month choices are checked against the interval. With an
 * hour-based interval, only the hourly buttons shorter than the interval are hidden, and weekday
 * spacing is checked in interval/24 days.
 */
public class DrugScheduleFragment extends AddDrugListenerFragment {

    private Button otherDayButton;
    private Button everyXDaysButton;
    private Button every3DaysButton;
    private Button monthlyEveryMonthButton;
    private Button monthlyEveryOtherMonthButton;
    private Button monthlyEveryXMonthButton;
    private Button monthlyEvery3MonthButton;
    private TextView mondayLabel;
    private TextView tuesdayLabel;
    private TextView wednesdayLabel;
    private TextView thursdayLabel;
    private TextView fridayLabel;
    private TextView saturdayLabel;
    private TextView sundayLabel;
    private ViewGroup hourlyTimeRow;
    private ViewGroup weeklyTimeRow;
    private ViewGroup monthlyTimeRow;
    private TextView dailyPrompt;
    /**
     * Holds one of "As needed", "Hourly", "Daily", "Weekly" or "Monthly". It is null until a type
     * box is chosen or loaded, and saveSchedule reports "Select a schedule" in that case.
     */
    private String scheduleType;
    /**
     * Holds the hour count as text, "1", "2", "3", "4", "6" or "8", matching the hourN buttons.
     * saveSchedule turns it back into a number.
     */
    private String hourlyDuration;
    /**
     * Holds "every", "other", "3days" or "xdays". For "xdays", the day count itself is kept in the
     * tag of everyDayXDaysButton, not here.
     */
    private String dailyDuration;
    /**
     * Holds "every", "other", "3months" or "xmonths". For "xmonths", the month count is kept in
     * the tag of monthlyEveryXMonthButton.
     */
    private String monthlyDuration;
    private boolean variableDose;
    /**
     * When true, dose text is never filled in, the hourly add button is hidden, and saveSchedule
     * builds the hourly time itself with zero quantities.
     */
    private boolean byPassQty;
    private float maxDailyDosage;
    /**
     * When true, onCreateView disables every view after the schedule has loaded, so the saved
     * choices stay visible but cannot be changed.
     */
    private boolean readOnly;

    /**
     * Indexed 0 for Monday through 6 for Sunday. toggleWeekday keeps it equal to each label's
     * activated flag, and isDayAvailable reads it to enforce spacing between chosen days.
     */
    private boolean[] dayChecked = new boolean[7];
    /**
     * Uses the same Monday-first index as dayChecked. Each indicator shows a tick or a cross set
     * by toggleWeekday.
     */
    private ImageView[] dayIndicators = new ImageView[7];
    /**
     * Set by every select method and by addTimeRow, including the calls loadSchedule makes.
     * isChanged exposes it.
     */
    private boolean changed;
    private LinearLayout everyDayTimeList;
    private LinearLayout hourlyAddTimeButton;
    private LinearLayout everyDayAddTimeButton;
    private LinearLayout weeklyAddTimeButton;
    private LinearLayout monthlyAddTimeButton;
    private Button hour1Button;
    private Button hour2Button;
    private Button hour3Button;
    private Button hour4Button;
    private Button hour6Button;
    private Button hour8Button;
    private ViewGroup row1Hourly;
    private ViewGroup row2Hourly;
    private ViewGroup row3Hourly;
    private Button everyDayButton;
    /**
     * The minimum spacing between administrations. It is in days when intervalUnitIsDays is true,
     * otherwise in hours.
     */
    private float interval;
    /**
     * True only when the intervalUnit argument was 3.
     */
    private boolean intervalUnitIsDays;

    /**
     * The single time used for an hourly schedule. It is set by the hourly picker, by
     * loadSchedule, or by saveSchedule when byPassQty is set.
     */
    private RepeatMedicationTime hourlyTime;
    /**
     * One entry per row in everyDayTimeList. Each entry is the same object as that row's tag, so
     * editing or removing a row finds its entry by identity.
     */
    private ArrayList<RepeatMedicationTime> dailyTimes = new ArrayList<RepeatMedicationTime>();
    /**
     * The single administration time for a weekly schedule. saveSchedule reports an error while it
     * is null.
     */
    private RepeatMedicationTime weeklyTime;
    /**
     * The single administration time for a monthly schedule. saveSchedule reports an error while
     * it is null.
     */
    private RepeatMedicationTime monthlyTime;
    private LinearLayout monthlyTimeList;
    private LinearLayout weeklyTimeList;
    private RelativeLayout everyDayTimeListBox;
    /**
     * Passed only to the daily time picker, along with the other daily times.
     */
    private int minHoursApart;
    /**
     * Counts the rows added to everyDayTimeList. addTimeRow stops at 10 and hides the add button
     * then. Removing a row lowers the count.
     */
    private int timeRowCount = 0;
    private RelativeLayout neededBox;
    private RelativeLayout hourlyBox;
    private RelativeLayout dailyBox;
    private RelativeLayout weeklyBox;
    private RelativeLayout monthlyBox;
    private RelativeLayout monthlyOptions;
    private RelativeLayout hourlyOptions;
    private RelativeLayout dailyOptions;
    private RelativeLayout weeklyOptions;

    /**
     * Factory method that creates a new DrugScheduleFragment, configured with various
     * flags and settings.
     *
     * @param   minHoursApart       Minimum hours apart, passed on to the daily time picker.
     * @param   variableDose        Whether a minimum and maximum quantity are shown for each time.
     * @param   byPassQty           Whether dose-related fields should be used at all.
     * @param   maxDailyDosage      The maximum dose quantity total, passed on to the time picker.
     * @param   readOnly            Whether all inputs are disabled.
     * @param   interval            Required interval between administrations.
     * @param   intervalUnit        Unit of the "interval" value (2 for hours, 3 for days).
     *
     * @return  DrugScheduleFragment that has been configured as requested.
     */
    public static DrugScheduleFragment newInstance(
            int     minHoursApart,
            boolean variableDose,
            boolean byPassQty,
            float   maxDailyDosage,
            boolean readOnly,
            float   interval,
            int     intervalUnit) {

        // The argument keys written below are read back by the same names in onCreateView. If one
        // side is renamed alone, the value silently falls back to false or 0.
        DrugScheduleFragment frag = new DrugScheduleFragment();
        Bundle bundle = new Bundle();

        // Instances built here always carry arguments, and onCreateView relies on that when it
        // calls getArguments() without a null check.
        bundle.putBoolean   ("variableDose",    variableDose);
        bundle.putInt       ("minHoursApart",   minHoursApart);
        bundle.putBoolean   ("byPassQty",       byPassQty);
        bundle.putFloat     ("maxDailyDosage",  maxDailyDosage);
        bundle.putBoolean   ("readOnly",        readOnly);
        bundle.putFloat     ("interval",        interval);
        bundle.putInt       ("intervalUnit",    intervalUnit);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the help location of this screen.
     */
    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_schedule);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.drug_add_schedule, container, false);

        // Register all the TextViews with custom typefaces.
        FontUtils.applyFonts(getActivity(), view);

        // Make UI settings available to all methods by persisting them to instance variables.
        variableDose            = getArguments().getBoolean    ("variableDose");
        // These fields must be set before any listener or loadSchedule runs, because the interval
        // checks and bindTimeRow read them.
        minHoursApart           = getArguments().getInt        ("minHoursApart");
        byPassQty               = getArguments().getBoolean    ("byPassQty");
        maxDailyDosage          = getArguments().getFloat      ("maxDailyDosage");
        readOnly                = getArguments().getBoolean    ("readOnly");
        interval                = getArguments().getFloat      ("interval");
        // The unit stays local. It is used below only to derive intervalUnitIsDays and to decide
        // whether to hide hourly buttons.
        int intervalUnit        = getArguments().getInt        ("intervalUnit");

        // Unit 3 means days, as documented on newInstance. Unit 2 (hours), or any other value,
        // leaves this false, so none of the day-based rules apply.
        intervalUnitIsDays = intervalUnit == 3;

        neededBox           = (RelativeLayout)view.findViewById(R.id.neededBox);
        hourlyBox           = (RelativeLayout)view.findViewById(R.id.hourlyBox);
        dailyBox            = (RelativeLayout)view.findViewById(R.id.dailyBox);
        weeklyBox           = (RelativeLayout)view.findViewById(R.id.weeklyBox);
        monthlyBox           = (RelativeLayout)view.findViewById(R.id.monthlyBox);

        hourlyOptions       = (RelativeLayout)view.findViewById(R.id.hourlyOptions);
        dailyOptions        = (RelativeLayout)view.findViewById(R.id.dailyOptions);
        weeklyOptions       = (RelativeLayout)view.findViewById(R.id.weeklyOptions);
        monthlyOptions      = (RelativeLayout)view.findViewById(R.id.monthlyOptions);
        everyDayTimeListBox = (RelativeLayout)view.findViewById(R.id.everyDayTimeListBox);

        monthlyTimeList         = (LinearLayout)view.findViewById(R.id.monthlyTimeList);
        weeklyTimeList          = (LinearLayout)view.findViewById(R.id.weeklyTimeList);
        everyDayTimeList        = (LinearLayout)view.findViewById(R.id.everyDayTimeList);
        hourlyAddTimeButton     = (LinearLayout)view.findViewById(R.id.hourlyAddTimeButton);
        everyDayAddTimeButton   = (LinearLayout)view.findViewById(R.id.everyDayAddTimeButton);
        weeklyAddTimeButton     = (LinearLayout)view.findViewById(R.id.weeklyAddTimeButton);
        monthlyAddTimeButton    = (LinearLayout)view.findViewById(R.id.monthlyAddTimeButton);

        hour1Button = (Button)view.findViewById(R.id.hour1Button);
        hour2Button = (Button)view.findViewById(R.id.hour2Button);
        hour3Button = (Button)view.findViewById(R.id.hour3Button);
        hour4Button = (Button)view.findViewById(R.id.hour4Button);
        hour6Button = (Button)view.findViewById(R.id.hour6Button);
        hour8Button = (Button)view.findViewById(R.id.hour8Button);
        row1Hourly = (ViewGroup) view.findViewById(R.id.row1Hourly);
        row2Hourly = (ViewGroup) view.findViewById(R.id.row2Hourly);
        row3Hourly = (ViewGroup) view.findViewById(R.id.row3Hourly);
        everyDayButton      = (Button)view.findViewById(R.id.everyDayButton);
        otherDayButton      = (Button)view.findViewById(R.id.otherDayButton);
        every3DaysButton    = (Button)view.findViewById(R.id.every3days);
        everyXDaysButton    = (Button)view.findViewById(R.id.everyXdays);
        mondayLabel         = (TextView)view.findViewById(R.id.weekly_mo);
        tuesdayLabel        = (TextView)view.findViewById(R.id.weekly_tu);
        wednesdayLabel      = (TextView)view.findViewById(R.id.weekly_we);
        thursdayLabel       = (TextView)view.findViewById(R.id.weekly_th);
        fridayLabel         = (TextView)view.findViewById(R.id.weekly_fr);
        saturdayLabel       = (TextView)view.findViewById(R.id.weekly_sa);
        sundayLabel         = (TextView)view.findViewById(R.id.weekly_su);

        dayIndicators[0] = (ImageView)view.findViewById(R.id.weekly_mo_indicator);
        dayIndicators[1] = (ImageView)view.findViewById(R.id.weekly_tu_indicator);
        dayIndicators[2] = (ImageView)view.findViewById(R.id.weekly_we_indicator);
        dayIndicators[3] = (ImageView)view.findViewById(R.id.weekly_th_indicator);
        dayIndicators[4] = (ImageView)view.findViewById(R.id.weekly_fr_indicator);
        dayIndicators[5] = (ImageView)view.findViewById(R.id.weekly_sa_indicator);
        dayIndicators[6] = (ImageView)view.findViewById(R.id.weekly_su_indicator);

        monthlyEveryMonthButton = (Button)view.findViewById(R.id.monthlyEveryMonth);
        monthlyEveryOtherMonthButton = (Button)view.findViewById(R.id.monthlyEveryOtherMonth);
        monthlyEvery3MonthButton = (Button)view.findViewById(R.id.monthlyEvery3Month);
        monthlyEveryXMonthButton = (Button)view.findViewById(R.id.monthlyEveryXmonth);
        hourlyTimeRow = (ViewGroup)view.findViewById(R.id.hourlyTime);
        // The weekly and monthly time rows already exist inside their own lists, so they are
        // looked up there rather than in the whole view. Daily rows are inflated later by
        // addTimeRow.
        weeklyTimeRow = (ViewGroup) weeklyTimeList.findViewById(R.id.weeklyTime);
        monthlyTimeRow = (ViewGroup) monthlyTimeList.findViewById(R.id.monthlyTime);
        dailyPrompt = (TextView)view.findViewById(R.id.dailyPrompt);

        // Clicking a filled time row reopens the picker. The edit methods read the row's tag to
        // start the picker from the current time and dose.
        hourlyTimeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editHourlyTime();
            }
        });

        weeklyTimeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editWeeklyTime();
            }
        });

        monthlyTimeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editMonthlyTime();
            }
        });

        // Listeners are bound before loadSchedule. loadSchedule calls the select methods directly,
        // so it needs every view field set above but not the listeners.
        bindClickListeners();

        loadSchedule();

        // Set is the only path that writes the schedule back. Leaving the screen any other way
        // discards the choices.
        Button setButton = (Button)view.findViewById(R.id.setButton);
        setButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                saveSchedule();
            }
        });

        // Runs after loadSchedule so the loaded selections are already styled. The root view
        // itself stays enabled; only its descendants are disabled.
        if (readOnly) {
            disableChildren((ViewGroup)view);
        }

        // Hide the hourly options that are shorter than an interval given in hours.
        if (intervalUnit == 2) {
            // Buttons become INVISIBLE and keep their space, while whole rows are removed with
            // GONE. Example: an interval of 5 hours passes the 1, 2, 3 and 4 checks, so those
            // buttons hide and row1Hourly and row2Hourly collapse; 6 and 8 stay visible.
            if (interval > 1) {
                hour1Button.setVisibility(View.INVISIBLE);
            }
            if (interval > 2) {
                hour2Button.setVisibility(View.INVISIBLE);
                row1Hourly.setVisibility(View.GONE);
            }
            if (interval > 3) {
                hour3Button.setVisibility(View.INVISIBLE);
            }
            if (interval > 4) {
                hour4Button.setVisibility(View.INVISIBLE);
                row2Hourly.setVisibility(View.GONE);
            }
            if (interval > 6) {
                hour6Button.setVisibility(View.INVISIBLE);
            }
            if (interval > 8) {
                hour8Button.setVisibility(View.INVISIBLE);
                row3Hourly.setVisibility(View.GONE);
            }
        }

        // With quantities bypassed, the user has no dose to enter. saveSchedule creates the hourly
        // time itself.
        if (byPassQty) {
            hourlyAddTimeButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Recurses through the layout and disables every child view.
     *
     * @param root  The topmost ViewGroup to descend from.
     */
    public void disableChildren(ViewGroup root) {
        // Walks the children from last to first. Because only the enabled flag changes, this order
        // has no effect on the result. A ViewGroup child is disabled and then searched, so both
        // containers and their leaves end up disabled.
        int count = root.getChildCount();
        View curChild;

        for (int i = count - 1; i >= 0; i--) {
            curChild = root.getChildAt(i);

            if (curChild instanceof ViewGroup) {
                // Recurse into this and disable all the inputs in turn.
                curChild.setEnabled(false);
                disableChildren((ViewGroup)curChild);
            }
            else if (curChild != null) {
                curChild.setEnabled(false);
            }
        }
    }

    /**
     * Shows the schedule that has already been set for the drug, if any, in the UI.
     */
    private void loadSchedule() {
        // Only the final schedule is checked for null, and the getters before it are called
        // directly. With no schedule, the screen opens with no type selected.
        RepeatMedicationSchedule schedule = listener.getRepeatMedication().getCurrentRepeatMedTemp().getCurrentRepeatMedicationSchedule();

        if (schedule != null) {
            Collection<RepeatMedicationTime> existingTimes = schedule.getRepeatMedicationTimes();
            // The stored duration is in the schedule's own unit: hours for hourly (type 4), days
            // for daily, and days for monthly, which is stored as 28 per month.
            float days = schedule.getDuration();
            int type = schedule.getDurationTypeId();
            String typeStr = schedule.getDurationUnit();

            // A schedule that is not calculatable is shown as As needed whatever its type id,
            // matching saveSchedule, which clears calculatable only for As needed.
            if (!schedule.isCalculatable()) {
                selectScheduleType(neededBox, "As needed");
            }
            else if (4 == type) {
                selectScheduleType(hourlyBox, "Hourly");
                // A duration other than 1, 2, 3, 4, 6 or 8 selects the Hourly box but no hour
                // button. hourlyDuration then stays null, and saving reports an error until one is
                // picked.
                if (days == 1) {
                    selectHourlyOption(hour1Button, "1");
                } else if (days == 2) {
                    selectHourlyOption(hour2Button, "2");
                } else if (days == 3) {
                    selectHourlyOption(hour3Button, "3");
                } else if (days == 4) {
                    selectHourlyOption(hour4Button, "4");
                } else if (days == 6) {
                    selectHourlyOption(hour6Button, "6");
                } else if (days == 8) {
                    selectHourlyOption(hour8Button, "8");
                }

                // Only the first stored time is used. The row is bound with showTime false, so
                // only the dose is shown, and the add button is hidden.
                if(existingTimes != null && !existingTimes.isEmpty()) {
                    hourlyTime = existingTimes.iterator().next();
                    bindTimeRow(hourlyTimeRow, hourlyAddTimeButton, hourlyTime, false);
                }
            } else if ("Daily".equals(typeStr)) {

                // Under the "Daily" unit, type id 1 is daily, 2 is weekly and 3 is monthly.
                // saveSchedule writes these same pairs.
                switch (type) {
                    case 1:
                        selectScheduleType(dailyBox, "Daily");

                        if (days == 2) {
                            selectDailyOption(otherDayButton, "other");
                        } else if (days == 1) {
                            selectDailyOption(everyDayButton, "every");
                        } else if (days == 3) {
                            selectDailyOption(every3DaysButton, "3days");
                        } else {
                            // A day count with no preset button is shown on the custom button.
                            // Example: 5 days gives "Every 5 days" and a Float tag of 5.0, which
                            // saveSchedule reads back with Float.valueOf(tag.toString()).
                            everyXDaysButton.setText("Every " + Math.round(days) + " days");
                            everyXDaysButton.setTag(days);
                            selectDailyOption(everyXDaysButton, "xdays");
                        }

                        // Times are copied into dailyTimes first. Each one then gets a new row,
                        // and bindTimeRow tags that row with the same object, so later edits and
                        // removals find the entry by identity.
                        if (existingTimes != null) {
                            dailyTimes.addAll(existingTimes);

                            for (RepeatMedicationTime curTime : dailyTimes) {
                                bindTimeRow(addTimeRow(),
                                        null,
                                        curTime,
                                        true);
                            }
                        }

                        // The prompt is shown only when exactly one daily time was loaded.
                        updateDailyPrompt();
                        break;

                    case 2:
                        // Days of the week
                        selectScheduleType(weeklyBox, "Weekly");
                        // The schedule stores exclusions, so each day that is not excluded is
                        // toggled on. This works only because every label starts inactive, since
                        // toggleWeekday flips the current state.
                        if (!schedule.getExcludeMonday()) {
                            toggleWeekday(mondayLabel, 0);
                        }
                        if (!schedule.getExcludeTuesday()) {
                            toggleWeekday(tuesdayLabel, 1);
                        }
                        if (!schedule.getExcludeWednesday()) {
                            toggleWeekday(wednesdayLabel, 2);
                        }
                        if (!schedule.getExcludeThursday()) {
                            toggleWeekday(thursdayLabel, 3);
                        }
                        if (!schedule.getExcludeFriday()) {
                            toggleWeekday(fridayLabel, 4);
                        }
                        if (!schedule.getExcludeSaturday()) {
                            toggleWeekday(saturdayLabel, 5);
                        }
                        if (!schedule.getExcludeSunday()) {
                            toggleWeekday(sundayLabel, 6);
                        }

                        // Times
                        if(existingTimes != null && !existingTimes.isEmpty()) {
                            // Only the first stored time is used. It is shown with its time of
                            // day, and the weekly add button is hidden.
                            weeklyTime = existingTimes.iterator().next();
                            bindTimeRow(weeklyTimeRow, weeklyAddTimeButton, weeklyTime, true);
                        }
                        break;

                    case 3:
                        selectScheduleType(monthlyBox, "Monthly");

                        // All months are counted as 28 days.
                        if (days / 28 == 2) {
                            selectMonthlyOption(monthlyEveryOtherMonthButton, "other");
                        } else if (days / 28 == 1) {
                            selectMonthlyOption(monthlyEveryMonthButton, "every");
                        } else if (days / 28 == 3) {
                            selectMonthlyOption(monthlyEvery3MonthButton, "3months");
                        } else {
                            float months = days / 28;
                            monthlyEveryXMonthButton.setText("Every " + Math.round(months) + " months");
                            monthlyEveryXMonthButton.setTag(months);
                            selectMonthlyOption(monthlyEveryXMonthButton, "xmonths");
                        }

                        // The first stored time fills the monthly row, and the monthly add button
                        // is hidden.
                        if (existingTimes != null && !existingTimes.isEmpty()) {
                            monthlyTime = existingTimes.iterator().next();
                            bindTimeRow(monthlyTimeRow, monthlyAddTimeButton, monthlyTime, true);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Validates the selections and saves the schedule, or lists what is still missing.
     */
    private void saveSchedule() {
        // A new schedule object is built on every press. On success it replaces the stored
        // schedule as a whole instead of editing it.
        RepeatMedicationSchedule schedule = new RepeatMedicationSchedule();
        List<String> errors = new ArrayList<String>();
        List<RepeatMedicationTime> times = new ArrayList<RepeatMedicationTime>();

        // Every type except As needed is calculatable. loadSchedule uses this flag to detect As
        // needed.
        schedule.setCalculatable(true);

        if ("As needed".equals(scheduleType)) {
            schedule.setCalculatable(false);
            // The As needed branch adds no times and no errors, so choosing it always saves.
            schedule.setDurationTypeId(0);
        } else if ("Hourly".equals(scheduleType)) {
            if (hourlyDuration == null) {
                errors.add("Select a duration from 1 to 4 hours");
            } else {
                // These labels are the same strings passed by the hour buttons and by
                // loadSchedule. An unmatched label leaves the duration unset.
                if (hourlyDuration.equals("1")) {
                    schedule.setDuration(1);
                } else if (hourlyDuration.equals("2")) {
                    schedule.setDuration(2);
                } else if (hourlyDuration.equals("3")) {
                    schedule.setDuration(3);
                } else if (hourlyDuration.equals("4")) {
                    schedule.setDuration(4);
                } else if (hourlyDuration.equals("6")) {
                    schedule.setDuration(6);
                } else if (hourlyDuration.equals("8")) {
                    schedule.setDuration(8);
                }

                // With quantities bypassed, the hourly time is created here at 00:00 today with
                // zero quantities, so the saved schedule still carries one time. createTime also
                // tags the hourly row with it.
                if (byPassQty) {
                    hourlyTime = createTime(hourlyTimeRow, 0, 0, 0, 0);
                    times.add(hourlyTime);
                }
                else if (hourlyTime == null) {
                    errors.add("Add an administration quantity");
                } else {
                    times.add(hourlyTime);
                }
            }

            // The unit and type id are set even when errors were added. This does no harm, because
            // the schedule is stored only when the error list is empty.
            schedule.setDurationUnit("Hourly");
            schedule.setDurationTypeId(4);

        } else if ("Daily".equals(scheduleType)) {
            if (dailyDuration == null) {
                errors.add("Select the duration of this drug");
            } else if (dailyDuration.equals("other")) {
                schedule.setDuration(2);
            } else if (dailyDuration.equals("every")) {
                schedule.setDuration(1);
            } else if (dailyDuration.equals("3days")) {
                schedule.setDuration(3);
            } else if (dailyDuration.equals("xdays")) {
                // The tag is an Integer when the picker set it and a Float when loadSchedule set
                // it. Parsing its string form, such as "5" or "5.0", handles both.
                schedule.setDuration(Float.valueOf(everyXDaysButton.getTag().toString()));
            }
            schedule.setDurationUnit("Daily");
            schedule.setDurationTypeId(1);

            // The entries are copied into a new list rather than sharing dailyTimes, so later
            // edits on this screen do not change a saved schedule's list.
            if (dailyTimes.isEmpty()) {
                errors.add("Add one or more administration times");
            } else {
                times.addAll(dailyTimes);
            }
        } else if ("Weekly".equals(scheduleType)) {
            int doses = 0;
            // Weekly uses the "Daily" unit with type id 2. loadSchedule depends on this exact pair
            // to recognise it.
            schedule.setDurationUnit("Daily");
            schedule.setDurationTypeId(2);

            // Each label's activated flag decides the exclusion. A label that is not activated
            // becomes an excluded day.
            if (!mondayLabel.isActivated()) {
                schedule.setExcludeMonday(true);
            } else {
                doses += 1;
            }
            if (!tuesdayLabel.isActivated()) {
                schedule.setExcludeTuesday(true);
            } else {
                doses += 1;
            }

            if (!wednesdayLabel.isActivated()) {
                schedule.setExcludeWednesday(true);
            } else {
                doses += 1;
            }

            if (!thursdayLabel.isActivated()) {
                schedule.setExcludeThursday(true);
            } else {
                doses += 1;
            }

            if (!fridayLabel.isActivated()) {
                schedule.setExcludeFriday(true);
            } else {
                doses += 1;
            }

            if (!saturdayLabel.isActivated()) {
                schedule.setExcludeSaturday(true);
            } else {
                doses += 1;
            }

            if (!sundayLabel.isActivated()) {
                schedule.setExcludeSunday(true);
            } else {
                doses += 1;
            }

            // An error is added only when all seven days are excluded.
            if (schedule.getExcludeMonday() && schedule.getExcludeTuesday()
                    && schedule.getExcludeWednesday()
                    && schedule.getExcludeThursday()
                    && schedule.getExcludeFriday()
                    && schedule.getExcludeSaturday()
                    && schedule.getExcludeSunday()) {
                errors.add("Select one or more days of the week");
            }

            // The time is checked only when there are no earlier errors, so a missing day and a
            // missing time are reported on separate presses. Weekly always saves a duration of 1.
            if (errors.isEmpty()) {
                if (weeklyTime == null) {
                    errors.add("Add an administration time");
                } else {
                    schedule.setDuration(1);
                    times.add(weeklyTime);
                }
            }
        } else if ("Monthly".equals(scheduleType)) {
            if (monthlyDuration == null) {
                errors.add("Select the duration of this drug");
            } else if (monthlyDuration.equals("other")) {
                // Each month counts as 28 days, so every other month is saved as 56 days.
                // loadSchedule divides by 28 to recover the button.
                schedule.setDuration(28 * Math.round(2));
            } else if (monthlyDuration.equals("every")) {
                schedule.setDuration(28 * Math.round(1));
            } else if (monthlyDuration.equals("3months")) {
                schedule.setDuration(28 * Math.round(3));
            } else if (monthlyDuration.equals("xmonths") && monthlyEveryXMonthButton.getTag() == null) {
                // The custom month button is selected as soon as it is clicked, before the picker
                // answers. Its tag can therefore still be null here, which is reported instead of
                // saving. A tag of 1.5 loaded from a 42-day schedule rounds to 2 and saves 56
                // days.
                errors.add("Select the duration of this drug");
            } else if (monthlyDuration.equals("xmonths")) {
                // The tag is an Integer when picked here and a Float when loaded from a schedule.
                schedule.setDuration(28 * Math.round(((Number)monthlyEveryXMonthButton.getTag()).floatValue()));
            }

            // Monthly uses the "Daily" unit with type id 3, the pair loadSchedule checks.
            schedule.setDurationUnit("Daily");
            schedule.setDurationTypeId(3);

            // Only one monthly time is saved, taken from the monthly row.
            if (monthlyTime == null) {
                errors.add("Add an administration time");
            } else {
                times.add(monthlyTime);
            }
        } else {
            errors.add("Select a schedule");
        }

        // Each time gets a reference back to the new schedule before the outcome is known. If
        // there are errors, the schedule and those links are simply discarded.
        if (times != null) {
            for (RepeatMedicationTime curTime : times) {
                curTime.setRepeatMedSchedule(schedule);
            }
        }

        StringBuilder errorString = new StringBuilder();

        // On success the schedule goes into the current repeat medication and the screen closes.
        // On failure the screen stays open so the user can fix every listed item.
        if (errors.isEmpty()) {
            schedule.setRepeatMedicationTimes(times);
            listener.getRepeatMedication().getCurrentRepeatMedTemp().setCurrentRepeatMedicationSchedule(schedule);
            listener.popBackStack();
        } else {
            // Print a simple message with all the errors.
            errorString.append("Please complete the following before saving:\n");

            for (String curError : errors) {
                errorString.append("\n");
                errorString.append("- ");
                errorString.append(curError);
            }

            // The dialog cannot be dismissed by back or by tapping outside, so the user must
            // acknowledge the list.
            DrugErrorDialog errorDialog = new DrugErrorDialog(getActivity(), errorString.toString());
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }

    /**
     * Binds the click listeners of the buttons to their respective methods in the controller.
     */
    public void bindClickListeners() {
        neededBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interval given in days rules out the As needed option.
                if (intervalUnitIsDays) {
                    // The As needed and hourly boxes use different messages. Both refuse selection
                    // whenever the interval is given in days.
                    showError(getString(R.string.drug_scheduled_UAD_interval_error, NumberUtils.formatNumber(interval)));
                } else {
                    selectScheduleType(v, "As needed");
                }
            }
        });
        hourlyBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intervalUnitIsDays) {
                    showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                } else {
                    selectScheduleType(v, "Hourly");
                }
            }
        });
        // The daily, weekly and monthly types can always be chosen. Their own option buttons carry
        // the interval checks.
        dailyBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectScheduleType(v, "Daily");
            }
        });
        weeklyBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectScheduleType(v, "Weekly");
            }
        });
        monthlyBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectScheduleType(v, "Monthly");
            }
        });
        hourlyAddTimeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editHourlyTime();
            }
        });

        everyDayAddTimeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (intervalUnitIsDays && !dailyTimes.isEmpty()) {
                    // With an interval given in days only one daily time is acceptable.
                    showError(getString(R.string.drug_scheduled_daily_times));
                }
                else {
                    // A null row tells editDailyTime to create a new row, but only once the picker
                    // is confirmed.
                    editDailyTime(null);
                }
            }
        });

        weeklyAddTimeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editWeeklyTime();
            }
        });

        monthlyAddTimeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editMonthlyTime();
            }
        });

        hour1Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each hour button passes its own label, which saveSchedule maps back to a
                // duration.
                selectHourlyOption(view, "1");
            }
        });
        hour2Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectHourlyOption(view, "2");
            }
        });
        hour3Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectHourlyOption(view, "3");
            }
        });
        hour4Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectHourlyOption(view, "4");
            }
        });
        hour6Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectHourlyOption(view, "6");
            }
        });
        hour8Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectHourlyOption(view, "8");
            }
        });

        everyDayButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Only activating a preset is checked against a day-based interval; deselecting an
                // active button always goes through. Example: with an interval of 2 days, Every
                // day is refused and Every other day is accepted.
                if (!v.isActivated() && intervalUnitIsDays) {
                    if (interval == 1) {
                        selectDailyOption(v, "every");
                    }
                    else {
                        showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                    }
                }
                else {
                    selectDailyOption(v, "every");
                }
            }
        });
        otherDayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!v.isActivated() && intervalUnitIsDays) {
                    // With a day-based interval, every other day is accepted only when the
                    // interval is exactly 2.
                    if (interval == 2) {
                        selectDailyOption(v, "other");
                    }
                    else {
                        showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                    }
                }
                else {
                    selectDailyOption(v, "other");
                }
            }
        });
        every3DaysButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!v.isActivated() && intervalUnitIsDays) {
                    // With a day-based interval, every 3 days is accepted only when the interval
                    // is exactly 3.
                    if (interval == 3) {
                        selectDailyOption(v, "3days");
                    }
                    else {
                        showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                    }
                }
                else {
                    selectDailyOption(v, "3days");
                }
            }
        });
        everyXDaysButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The custom day count is chosen in a picker. The daily option changes only when
                // the picker is confirmed.
                pickIntervalDays();
            }
        });

        mondayLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deselecting a day is always allowed. Selecting one must keep it at least the
                // interval away from every day already chosen.
                if (isDayAvailable(v, 0)) {
                    toggleWeekday(v, 0);
                }
                else {
                    showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                }
            }
        });
        tuesdayLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDayAvailable(v, 1)) {
                    toggleWeekday(v, 1);
                }
                else {
                    showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                }
            }
        });
        wednesdayLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDayAvailable(v, 2)) {
                    toggleWeekday(v, 2);
                }
                else {
                    showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                }
            }
        });
        thursdayLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDayAvailable(v, 3)) {
                    toggleWeekday(v, 3);
                }
                else {
                    showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                }
            }
        });
        fridayLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDayAvailable(v, 4)) {
                    toggleWeekday(v, 4);
                }
                else {
                    showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                }
            }
        });
        saturdayLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDayAvailable(v, 5)) {
                    toggleWeekday(v, 5);
                }
                else {
                    showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                }
            }
        });
        sundayLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDayAvailable(v, 6)) {
                    toggleWeekday(v, 6);
                }
                else {
                    showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                }
            }
        });

        monthlyEveryMonthButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The preset month buttons have no interval check. Only the custom count is
                // compared with a day-based interval.
                selectMonthlyOption(v, "every");
            }
        });
        monthlyEveryOtherMonthButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectMonthlyOption(v, "other");
            }
        });
        monthlyEvery3MonthButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectMonthlyOption(v, "3months");
            }
        });
        monthlyEveryXMonthButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens and the option is selected at once, without waiting for the
                // dialog. The tag may still hold nothing or an older count when Set is pressed,
                // and saveSchedule checks for a null tag.
                pickIntervalMonths();
                selectMonthlyOption(v, "xmonths");
            }
        });
    }

    /**
     * Checks that no other selected weekday lies within the interval before or after the day.
     */
    private boolean isDayAvailable(View v, int day) {
        int daysPerInterval;
        int index;

        // An already selected day is always available, so it can be deselected.
        if (v.isActivated()) {
            return true;
        }

        // The interval expressed in days. An interval given in hours is converted at 24 per day.
        float intervalDays = intervalUnitIsDays ? interval : interval / 24;

        // Scans the day itself and the following days, wrapping modulo 7, for as many steps as
        // intervalDays rounds up to. Example: interval 3 days on Saturday (5) checks 5, 6 and 0,
        // and the backward scan checks 5, 4 and 3. An interval of 12 hours (0.5 days) checks only
        // the day itself, and an interval of 0 checks nothing.
        for (daysPerInterval = 0; daysPerInterval < intervalDays; daysPerInterval++) {
            index = (day + daysPerInterval) % 7;

            if (dayChecked[index]) {
                return false;
            }
        }

        for (daysPerInterval = 0; daysPerInterval < intervalDays; daysPerInterval++) {
            index = day - daysPerInterval;

            if (index < 0) {
                // Adjusts negative indexes into 0 to 6. Example: day 1 with a step of 3 gives -2,
                // and (-2 % 7 + 7) % 7 = 5, which is Saturday.
                index = (index % 7 + 7) % 7;
            }

            if (dayChecked[index]) {
                return false;
            }
        }

        // If both scans find no chosen day, the day can be added. With an interval of 7 days or
        // more, every index is scanned, so once one day is chosen no other day can be.
        return true;
    }

    private void showError(String message) {
        // Every interval refusal on this screen goes through this non-cancelable message dialog.
        MessageDialog md = new MessageDialog(getActivity(), 1, message);
        md.setCancelable(false);
        md.show();
    }

    private void bindTimeRow (
            ViewGroup       row,
            LinearLayout    addButton,
            RepeatMedicationTime    time,
            boolean         showTime) {

        // Expects the row to contain views with the timeLabel, timePicker and dose ids, as both
        // the fixed rows and the inflated daily rows do.
        TextView label = (TextView) row.findViewById(R.id.timeLabel);
        TextView value = (TextView) row.findViewById(R.id.timePicker);
        TextView dose = (TextView)row.findViewById(R.id.dose);
        row.setVisibility(View.VISIBLE);

        // Uses Calendar in the default time zone. Only the hour and minute of the stored date are
        // shown.
        Calendar c = Calendar.getInstance();
        c.setTime(time.getScheduleTime());

        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // The add button is passed in only for the single-time types, so once their one row is
        // filled it cannot be added again. Daily rows pass null.
        if (addButton != null) {
            addButton.setVisibility(View.GONE);
        }

        // The hourly row hides its time label and value and shows only the dose.
        if (showTime) {
            value.setText(getString(R.string.drug_scheduled_time, hourOfDay, minute));
        } else {
            label.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
        }

        // A variable dose shows both minimum and maximum. A fixed dose shows only the minimum,
        // which createTime also copies into the maximum.
        if (!byPassQty) {
            if (variableDose) {
                dose.setText(
                        getString(  R.string.drug_scheduled_dose_variable,
                                NumberUtils.formatNumber(time.getQuantityMin()),
                                NumberUtils.formatNumber(time.getQuantityMax())));
            } else {
                dose.setText(
                        getString(  R.string.drug_scheduled_dose_single,
                                NumberUtils.formatNumber(time.getQuantityMin())));
            }
        }

        // Save the time for this entry for later access.
        row.setTag(time);
    }

    private void editHourlyTime() {
        // The row tag is null before the first choice, so the picker opens empty. Afterwards it
        // holds the current time and dose.
        RepeatMedicationTime time = (RepeatMedicationTime) hourlyTimeRow.getTag();

        // The time section is hidden and the dialog gets no list of other times. The field flags
        // for dose handling are passed through unchanged.
        showTimePicker(
                true,
                time,
                new TimeChosenListener() {
                    @Override
                    public void onTimeChosen(int hourOfDay, int minute, float quantityMin, float quantityMax) {
                        // createTime also re-tags the hourly row, so the next edit opens with
                        // these values.
                        hourlyTime = createTime(
                                hourlyTimeRow,
                                hourOfDay,
                                minute,
                                quantityMin,
                                quantityMax);

                        bindTimeRow(hourlyTimeRow, hourlyAddTimeButton, hourlyTime, false);
                    }
                },
                null, null, variableDose, byPassQty, maxDailyDosage, false, 0);
    }

    private void pickIntervalDays() {
        // The time dialog serves here as a number picker: the time section is hidden, doses are
        // turned off, and the chosen count arrives as quantityMax. It passes 3, the same value
        // this screen uses for days.
        showTimePicker(
                true,
                null,
                new TimeChosenListener() {
                    @Override
                    public void onTimeChosen(int hourOfDay, int minute, float quantityMin, float quantityMax) {

                        // The count is rounded to a whole number of days. For example, 4.6 becomes
                        // 5.
                        int days = Math.round(quantityMax);
                        if (intervalUnitIsDays) {
                            // The chosen number of days may not be shorter than the interval.
                            if (days >= interval) {
                                selectDailyOption(everyXDaysButton, "xdays");
                                everyXDaysButton.setText("Every " + days + " days");
                                // Stores an Integer tag, which saveSchedule reads through its
                                // string form.
                                everyXDaysButton.setTag(days);
                            }
                            else {
                                showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                            }
                        }
                        else {
                            // No interval in days to respect.
                            selectDailyOption(everyXDaysButton, "xdays");
                            everyXDaysButton.setText("Every "  + days + " days");
                            everyXDaysButton.setTag(days);
                        }
                    }
                }, null, null, false, false, 0, true, 3);
    }

    private void pickIntervalMonths() {
        // The picker is used for a month count in the same way as pickIntervalDays, with the value
        // passed as 2 here. The monthly option itself is selected by the click handler, not in
        // this callback.
        showTimePicker(
                true,
                null,
                new TimeChosenListener() {
                    @Override
                    public void onTimeChosen(int hourOfDay, int minute, float quantityMin, float quantityMax) {
                        // Each month is taken as 28 days, so 2 months gives 56 days.
                        int months = Math.round(quantityMax);
                        int days = months * 28;

                        if (intervalUnitIsDays) {
                            // The chosen months must match the interval in days exactly.
                            if (interval == days) {
                                monthlyEveryXMonthButton.setText("Every " + months + " months");
                                monthlyEveryXMonthButton.setTag(months);
                            }
                            else {
                                showError(getString(R.string.drug_scheduled_interval_error, NumberUtils.formatNumber(interval)));
                            }
                        }
                        else {
                            // No interval in days to respect.
                            monthlyEveryXMonthButton.setText("Every "  + months + " months");
                            // Stores an Integer tag, which saveSchedule converts through Number.
                            monthlyEveryXMonthButton.setTag(months);
                        }
                    }
                }, null, null, false, false, 0, true, 2);
    }

    private void editWeeklyTime() {
        RepeatMedicationTime time = (RepeatMedicationTime) weeklyTimeRow.getTag();

        // Unlike the hourly picker, the time section is shown. The weekly schedule keeps one time
        // for all its chosen days.
        showTimePicker(
                false,
                time,
                new TimeChosenListener() {
                    @Override
                    public void onTimeChosen(int hourOfDay, int minute, float quantityMin, float quantityMax) {
                        weeklyTime = createTime(
                                weeklyTimeRow,
                                hourOfDay,
                                minute,
                                quantityMin,
                                quantityMax);

                        bindTimeRow(weeklyTimeRow, weeklyAddTimeButton, weeklyTime, true);
                    }
                },
                null, null, variableDose, byPassQty, maxDailyDosage, false, 0);
    }

    private void editMonthlyTime() {
        RepeatMedicationTime time = (RepeatMedicationTime) monthlyTimeRow.getTag();

        // Shows the time section for the single monthly time, with the field dose flags passed
        // through.
        showTimePicker(
                false,
                time,
                new TimeChosenListener() {
                    @Override
                    public void onTimeChosen(int hourOfDay, int minute, float quantityMin, float quantityMax) {
                        monthlyTime = createTime(
                                monthlyTimeRow,
                                hourOfDay,
                                minute,
                                quantityMin,
                                quantityMax);

                        bindTimeRow(monthlyTimeRow, monthlyAddTimeButton, monthlyTime, true);
                    }
                },
                null, null, variableDose, byPassQty, maxDailyDosage, false, 0);
    }

    private RepeatMedicationTime createTime (
            View        row,
            int         hourOfDay,
            int         minute,
            float       quantityMin,
            float       quantityMax) {

        // Starts from the current date and time and overwrites only the hour, minute, second and
        // millisecond. The result is therefore today's date at the chosen time of day, to the
        // minute.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // A fixed dose stores the minimum as both bounds. Example: a fixed dose of 2 gives min 2
        // and max 2. A variable dose keeps the maximum the picker returned.
        float quantity = variableDose ? quantityMax : quantityMin;

        RepeatMedicationTime time = new RepeatMedicationTime(c.getTime(), quantityMin, quantity);

        // Tagging the row here lets every caller's row reopen later with this time and dose.
        row.setTag(time);
        return time;
    }

    private void showTimePicker(
            boolean                             hideTimeSection,
            RepeatMedicationTime                time,
            final ScheduleTimeDialog.TimeChosenListener  timeChosenListener,
            ArrayList<RepeatMedicationTime>      times,
            Integer                             minHoursApart,
            boolean                             variableDose,
            boolean                             byPassQty,
            float                               maxDailyDosage,
            boolean                             dailyDoseConfirmed,
            int                                 intervalUnit) {

        // Hour, minute and quantities stay null when there is no existing time, so the dialog
        // opens blank.
        Integer hourOfDay = null;
        Integer minute = null;

        if (time != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(time.getScheduleTime());

            hourOfDay = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }

        Float quantityMin = null;
        Float quantityMax = null;

        if (time != null) {
            quantityMin = time.getQuantityMin();
            quantityMax = time.getQuantityMax();
        }

        // The parameters named variableDose, byPassQty, maxDailyDosage and minHoursApart hide the
        // fields of the same names. Callers pass either the fields or overrides, such as the false
        // and 0 used by the number pickers.
        ScheduleTimeDialog d = ScheduleTimeDialog.newInstance(
                hourOfDay,
                minute,
                variableDose,
                quantityMin,
                quantityMax,
                timeChosenListener,
                hideTimeSection,
                times,
                minHoursApart,
                byPassQty,
                maxDailyDosage,
                dailyDoseConfirmed,
                intervalUnit);

        // Shown without a tag through the fragment manager. The result comes only through
        // timeChosenListener.
        d.show(getFragmentManager(), null);
    }

    private void editDailyTime(final ViewGroup row) {
        // Passes dailyTimes and minHoursApart to the dialog along with the row's current time, or
        // null for a new row.
        showTimePicker(
                false,
                (row == null) ? null : (RepeatMedicationTime)row.getTag(),
                new TimeChosenListener() {
                    @Override
                    public void onTimeChosen(int hourOfDay, int minute, float quantityMin, float quantityMax) {
                        ViewGroup savedRow = row;
                        // The row is created only when the picker is confirmed, so cancelling a
                        // new time adds nothing.
                        if (savedRow == null) {
                            savedRow = addTimeRow();
                        }
                        else {
                            RepeatMedicationTime oldTime = (RepeatMedicationTime)savedRow.getTag();
                            // The old entry is removed by identity before its replacement is
                            // added, so dailyTimes keeps one entry per row.
                            dailyTimes.remove(oldTime);
                        }

                        RepeatMedicationTime time = createTime(
                                savedRow, hourOfDay, minute, quantityMin, quantityMax);
                        dailyTimes.add(time);
                        updateDailyPrompt();
                        // Binds last, which also tags the row. Daily rows always show their time
                        // of day.
                        bindTimeRow(savedRow, null, time, true);
                    }
                }, dailyTimes, minHoursApart, variableDose, byPassQty, maxDailyDosage, false, 0);
    }

    private void updateDailyPrompt() {
        // The prompt is shown only when there is exactly one daily time. Zero or two or more times
        // hide it.
        if (dailyTimes == null || dailyTimes.size() != 1) {
            dailyPrompt.setVisibility(View.GONE);
        }
        else {
            dailyPrompt.setVisibility(View.VISIBLE);
        }
    }

    public ViewGroup addTimeRow() {
        ViewGroup newRow = null;

        // At most 10 rows are created. Past that, no row is added and null is returned.
        if (timeRowCount < 10) {
            newRow = (ViewGroup)getActivity().getLayoutInflater().inflate(
                    R.layout.time_quantity_field, null, false);

            everyDayTimeList.addView(newRow);

            ImageView removeButton = (ImageView)newRow.findViewById(R.id.dayRemoveTime);
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RelativeLayout row;

                    // The remove button's direct parent is the row, inflated from
                    // time_quantity_field.
                    row = (RelativeLayout)v.getParent();
                    everyDayTimeList.removeView(row);
                    timeRowCount--;

                    // The tag links the row to its entry in dailyTimes. That entry is removed by
                    // identity and the prompt is refreshed.
                    RepeatMedicationTime time = (RepeatMedicationTime) row.getTag();
                    if (time != null) {
                        dailyTimes.remove(time);
                        updateDailyPrompt();
                    }
                }
            });

            timeRowCount++;
            // The add button disappears when the tenth row is added.
            if (timeRowCount == 10) {
                everyDayAddTimeButton.setVisibility(View.GONE);
            }

            // Clicking a row opens the daily picker for that row, replacing its time when
            // confirmed.
            newRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    editDailyTime((ViewGroup)view);
                }
            });
        }

        // changed is set even when the cap stopped a row from being added.
        changed = true;
        return newRow;
    }

    public void selectHourlyOption(View v, String option) {
        // Switching to another hour clears the styling of the previously chosen button. Clicking
        // the same button instead toggles it below.
        if (hourlyDuration != null && !hourlyDuration.equals(option)) {
            if (hourlyDuration.equals("1")) {
                setButtonSelected(hour1Button, false);
            }
            if (hourlyDuration.equals("2")) {
                setButtonSelected(hour2Button, false);
            }
            if (hourlyDuration.equals("3")) {
                setButtonSelected(hour3Button, false);
            }
            if (hourlyDuration.equals("4")) {
                setButtonSelected(hour4Button, false);
            }
            if (hourlyDuration.equals("6")) {
                setButtonSelected(hour6Button, false);
            }
            if (hourlyDuration.equals("8")) {
                setButtonSelected(hour8Button, false);
            }
        }

        // Because all buttons start inactive, loadSchedule's call always shows the loaded hour as
        // selected.
        hourlyDuration = option;
        if (!v.isActivated()) {
            setButtonSelected(v, true);
        } else {
            setButtonSelected(v, false);
        }

        changed = true;
    }

    public void selectDailyOption(View v, String option) {
        // Switching to another day option clears the previously chosen button before the new one
        // is toggled.
        if (dailyDuration != null && !dailyDuration.equals(option)) {
            if (dailyDuration.equals("every")) {
                setButtonSelected(everyDayButton, false);
            }
            setOptionsVisible("time", false);
            if (dailyDuration.equals("other")) {
                setButtonSelected(otherDayButton, false);
            }
            setOptionsVisible("time", false);
            if (dailyDuration.equals("3days")) {
                setButtonSelected(every3DaysButton, false);
            }
            setOptionsVisible("time", false);
            if (dailyDuration.equals("xdays")) {
                setButtonSelected(everyXDaysButton, false);
            }
            setOptionsVisible("time", false);
        }

        // Clicking an already active button toggles its styling off.
        dailyDuration = option;
        if (!v.isActivated()) {
            setOptionsVisible("time", true);
            setButtonSelected(v, true);
        } else {
            setOptionsVisible("time", false);
            setButtonSelected(v, false);
        }

        changed = true;
    }

    public void selectMonthlyOption(View v, String option) {
        // Clears the previously chosen month button when a different option is picked. The label
        // strings match those tested in saveSchedule.
        if (monthlyDuration != null && !monthlyDuration.equals(option)) {
            if (monthlyDuration.equals("every")) {
                setButtonSelected(monthlyEveryMonthButton, false);
            }
            setOptionsVisible("time", false);
            if (monthlyDuration.equals("other")) {
                setButtonSelected(monthlyEveryOtherMonthButton, false);
            }
            setOptionsVisible("time", false);
            if (monthlyDuration.equals("3months")) {
                setButtonSelected(monthlyEvery3MonthButton, false);
            }
            setOptionsVisible("time", false);
            if (monthlyDuration.equals("xmonths")) {
                setButtonSelected(monthlyEveryXMonthButton, false);
            }
            setOptionsVisible("time", false);
        }

        // The activated flag of the clicked button decides whether it is styled as selected or
        // cleared.
        monthlyDuration = option;
        if (!v.isActivated()) {
            setOptionsVisible("time", true);
            setButtonSelected(v, true);
        } else {
            setOptionsVisible("time", false);
            setButtonSelected(v, false);
        }

        changed = true;
    }

    public void setButtonSelected(View v, boolean select) {
        // The activated flag set at the end is what the other methods read to tell whether a
        // button is selected. Colors and background only mirror it.
        if (select) {
            ((Button) v).setTextColor(getResources().getColor(R.color.white));
            v.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.positive_button_bg_selector));
        } else {
            ((Button) v).setTextColor(getResources().getColor(R.color.black));
            v.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.negative_button_bg_selector));
        }
        v.setActivated(select);
    }

    public void toggleWeekday(View v, int index) {
        // The label style, dayChecked and the indicator icon all flip together. Changing any one
        // of them elsewhere would let isDayAvailable and saveSchedule disagree about which days
        // are chosen.
        if (!v.isActivated()) {
            ((TextView) v).setTextColor(getResources().getColor(R.color.white));
            v.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.button_circle_select_active));
            v.setActivated(true);
            dayChecked[index] = true;
            dayIndicators[index].setImageDrawable(
                    getResources().getDrawable(R.drawable.tick_mark));
        } else {
            ((TextView) v).setTextColor(getResources().getColor(R.color.red));
            v.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.button_circle_select_red));
            v.setActivated(false);
            dayChecked[index] = false;
            dayIndicators[index].setImageDrawable(
                    getResources().getDrawable(R.drawable.cross_mark));
        }

    }

    public void selectScheduleType(View v, String option) {
        // Clears the previously chosen type box and hides its options panel when a different type
        // is picked.
        if (scheduleType != null && !scheduleType.equals(option)) {
            if (scheduleType.equals("As needed")) {
                setScheduleTypeSelected(neededBox, false, scheduleType);
            }
            if (scheduleType.equals("Hourly")) {
                setScheduleTypeSelected(hourlyBox, false, scheduleType);
            }
            if (scheduleType.equals("Daily")) {
                setScheduleTypeSelected(dailyBox, false, scheduleType);
            }
            if (scheduleType.equals("Weekly")) {
                setScheduleTypeSelected(weeklyBox, false, scheduleType);
            }
            if (scheduleType.equals("Monthly")) {
                setScheduleTypeSelected(monthlyBox, false, scheduleType);
            }
        }

        scheduleType = option;
        // Toggles the clicked box. setScheduleTypeSelected also shows or hides that type's options
        // panel.
        if (!v.isActivated()) {
            setScheduleTypeSelected(v, true, option);
        } else {
            setScheduleTypeSelected(v, false, option);
        }

        changed = true;
    }

    public void setScheduleTypeSelected(View v, boolean select, String option) {
        // Placeholder views are created so the styling below still runs if the box's first two
        // children are not a TextView and an ImageView. Changes made to placeholders are simply
        // not shown.
        TextView title = new TextView(getActivity());
        ImageView selectedIndicator = new ImageView(getActivity());
        if (((ViewGroup)v).getChildAt(0) instanceof TextView) {
            title = (TextView)((ViewGroup)v).getChildAt(0);
        }
        if (((ViewGroup)v).getChildAt(1) instanceof ImageView) {
            selectedIndicator = (ImageView)((ViewGroup)v).getChildAt(1);
        }

        if (select) {
            v.setBackgroundColor(getResources().getColor(R.color.positive_button_default));
            title.setTextColor(getResources().getColor(R.color.white));
            selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            v.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.options_item_container_bg));
            title.setTextColor(getResources().getColor(R.color.darkgrey));
            selectedIndicator.setVisibility(View.INVISIBLE);
        }
        // Only the options panel of the type passed in is shown or hidden. As needed has no panel,
        // so only its box styling changes.
        setOptionsVisible(option, select);
        v.setActivated(select);
    }

    public void setOptionsVisible(String option, boolean select) {
        int visibility;
        // Deselection uses GONE, so a hidden panel takes no space.
        if (select) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        // The names are tested one after another rather than with else, but since they differ, at
        // most one panel changes.
        if (option.equals("Hourly")) {
            hourlyOptions.setVisibility(visibility);
        } if (option.equals("Daily")) {
            dailyOptions.setVisibility(visibility);
        } if (option.equals("Weekly")) {
            weeklyOptions.setVisibility(visibility);
        } if (option.equals("Monthly")) {
            monthlyOptions.setVisibility(visibility);
        }
    }

    public boolean isChanged() {
        // Also true after loadSchedule has filled in an existing schedule, since its select calls
        // set the flag.
        return changed;
    }
}

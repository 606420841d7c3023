package com.dorrevik.pcs.manager.dueNow;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao2.PatientDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao3.MedicationAdministrationDao;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.settings.AppPreferences;
import com.squareup.otto.Bus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Works out which doses are due for each resident's medications: each PatientMedication it hands
 * out carries a DueNowItem with the status, the last given time and the due time.
 */
public class DueNowManager {

    /**
     * A dose counts as due this many minutes before its scheduled time, and a record made from
     * then on covers it.
     */
    private static final int DUE_WINDOW_MINUTES = 60;

    @Inject
    Bus bus;

    private Context context;
    private RepeatMedicationDao repeatMedicationDao;
    private PatientDao patientDao;
    private MedicationAdministrationDao medicationAdministrationDao;

    public DueNowManager(Context context) {
        this.context = context.getApplicationContext();
        PCSApplication.getComponent(context).inject(this);

        repeatMedicationDao = new RepeatMedicationDao(context);
        patientDao = new PatientDao(context);
        medicationAdministrationDao = new MedicationAdministrationDao(context);
    }

    /**
     * Active residents of the current organisation location.
     */
    public List<Patient> getPatients() {
        List<Patient> patients = new ArrayList<Patient>();
        try {
            for (Patient patient : patientDao.findByLocation(AppPreferences.getOrganisationLocation(context))) {
                if (patient.isActive()) {
                    patients.add(patient);
                }
            }
        } catch (SQLException e) {
            // SQL failures surface unchecked, so callers never get a partial list.
            throw new WrappedRuntimeException(e);
        }
        return patients;
    }

    /**
     * Every repeat medication of the resident, stopped ones included, each with its due-now item.
     */
    public List<PatientMedication> getPatientMedications(String patientId) {
        List<PatientMedication> medications = new ArrayList<PatientMedication>();
        try {
            // One moment for every medication, so all of a resident's items are judged against the
            // same now.
            Date now = new Date();
            for (RepeatMedication medication : repeatMedicationDao.getRepeatMedicationsByPatient(patientId)) {
                // The size before adding is the item's position: 0, 1, 2 in the order the DAO
                // returns.
                medications.add(new PatientMedication(medication, buildDueNowItem(medication, now), medications.size()));
            }
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
        return medications;
    }

    /**
     * Only the resident's medications that are active and not stopped.
     */
    public List<PatientMedication> getMedications(String patientId) {
        List<PatientMedication> medications = new ArrayList<PatientMedication>();
        for (PatientMedication medication : getPatientMedications(patientId)) {
            if (medication.getMedication().isActive() && !medication.isStopped()) {
                medications.add(medication);
            }
        }
        return medications;
    }

    /**
     * Null when no repeat medication has this id.
     */
    public PatientMedication getPatientMedication(String repeatMedicationId) {
        RepeatMedication medication = repeatMedicationDao.findById(repeatMedicationId);
        if (medication == null) {
            return null;
        }
        try {
            return new PatientMedication(medication, buildDueNowItem(medication, new Date()), null);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * The dose times of every active resident's active medications, one per time of day, earliest
     * first.
     */
    public List<Date> getAllDoseTimes() {
        List<Date> times = new ArrayList<Date>();
        for (Patient patient : getPatients()) {
            addDistinctTimes(times, getPatientDoseTimes(patient.getId()));
        }
        return sortByTimeOfDay(times);
    }

    /**
     * The dose times of the resident's active medications, one per time of day, earliest first.
     */
    public List<Date> getPatientDoseTimes(String patientId) {
        List<Date> times = new ArrayList<Date>();
        for (PatientMedication medication : getMedications(patientId)) {
            addDistinctTimes(times, getScheduleTimes(medication.getMedication()));
        }
        return sortByTimeOfDay(times);
    }

    /**
     * The dose times of the medication's current schedule, earliest first.
     */
    public List<Date> getMedicationDoseTimes(String repeatMedicationId) {
        List<Date> times = new ArrayList<Date>();
        RepeatMedication medication = repeatMedicationDao.findById(repeatMedicationId);
        if (medication != null) {
            addDistinctTimes(times, getScheduleTimes(medication));
        }
        return sortByTimeOfDay(times);
    }

    /**
     * Status and times of the medication at the given moment: the last given time and the time the
     * next dose is due; active marks a when-required medication. A last record of no dose given,
     * as a refused dose or an adjusted next due is, leaves the last given time to the last dose
     * given.
     */
    private DueNowItem buildDueNowItem(RepeatMedication medication, Date now) throws SQLException {
        String label = medication.getPrescribedItem() != null ? medication.getPrescribedItem().getWrittenAs() : null;
        MedicationAdministration lastAdministration = medication.getLastMedicationAdministration();
        MedicationAdministration lastDose = lastAdministration != null && (lastAdministration.getWasNotGiven() || lastAdministration.getDateGiven() == null)
                ? medicationAdministrationDao.findLastGiven(medication.getId()) : lastAdministration;
        Date lastGiven = lastDose != null && !lastDose.getWasNotGiven() ? lastDose.getDateGiven() : null;
        RepeatMedicationSchedule schedule = getSchedule(medication);

        // Order matters: a stopped medication is reported as such even without a schedule, and a
        // when-required one is MANUAL before its times are checked, so it needs none.
        if (!medication.isActive() || medication.isStopped(now)) {
            return new DueNowItem(DueNowStatus.NO_MEDICATIONS, label, lastGiven, null, false);
        }
        if (schedule == null) {
            return new DueNowItem(DueNowStatus.ERROR, label, lastGiven, null, false);
        }
        if (schedule.getIsPRN()) {
            return new DueNowItem(DueNowStatus.MANUAL, label, lastGiven, null, true);
        }
        // This check also ensures findNextDoseTime below gets a schedule whose list of times is
        // not null.
        if (getScheduleTimes(medication).isEmpty()) {
            return new DueNowItem(DueNowStatus.ERROR, label, lastGiven, null, false);
        }

        // Example: at 07:10 the window ends at 08:10, so an 08:00 dose is already due.
        Date windowEnd = addMinutes(now, DUE_WINDOW_MINUTES);
        Date dueTime = findLastDoseTime(medication, schedule, windowEnd);
        Date recordTime = getRecordTime(lastAdministration);
        // A dose refused ahead, after the window, counts as refused when its time comes.
        boolean refusedAhead = recordTime != null && recordTime.after(windowEnd) && lastAdministration.getWasNotGiven();
        if (dueTime != null) {
            // Only a record made for this dose covers it, the last one or another (a paper MAR
            // row); an earlier missed dose is not carried on.
            MedicationAdministration record = recordTime == null || recordTime.before(addMinutes(dueTime, -DUE_WINDOW_MINUTES)) || refusedAhead
                    ? medicationAdministrationDao.findForDose(medication.getId(), dueTime) : lastAdministration;
            if (record == null) {
                // A missed dose stays DUE_NOW until the next dose's window opens and makes that
                // one the due time.
                return new DueNowItem(DueNowStatus.DUE_NOW, label, lastGiven, dueTime, false);
            } else if (record.getWasNotGiven()) {
                // A given record falls through, so the next dose is scheduled.
                return new DueNowItem(DueNowStatus.ATTEMPTED, label, lastGiven, dueTime, false);
            }
        }
        // A record required after the window, as an adjusted next due is, holds the next dose
        // until then.
        Date nextFrom = recordTime != null && recordTime.after(windowEnd) && !refusedAhead ? recordTime : windowEnd;
        if (medication.getStartDate() != null && medication.getStartDate().after(nextFrom)) {
            // One millisecond back, because the search is strictly after, so a dose at the start
            // time itself is found.
            nextFrom = new Date(medication.getStartDate().getTime() - 1);
        }
        // The due time is null when no dose falls in the searched days, as with every day
        // excluded.
        return new DueNowItem(DueNowStatus.DUE_LATER, label, lastGiven, findNextDoseTime(schedule, nextFrom), false);
    }

    /**
     * The dose the record was made for: its required time, else when it was given or created.
     */
    public Date getRecordTime(MedicationAdministration administration) {
        if (administration == null) {
            return null;
        }
        // The required time comes first, so a record is placed by the dose it was for, not by when
        // it was given.
        if (administration.getDateRequired() != null) {
            return administration.getDateRequired();
        }
        return administration.getDateGiven() != null ? administration.getDateGiven() : administration.getCreatedOn();
    }

    /**
     * The latest scheduled dose at or before the given time, over the last week, not before the
     * medication's start date.
     */
    private Date findLastDoseTime(RepeatMedication medication, RepeatMedicationSchedule schedule, Date latest) {
        Date result = null;
        // Today and the seven days before, latest first; the first day with a dose ends the search
        // and its latest dose wins. Null when the start date is after latest or every such day is
        // excluded.
        for (int day = 0; day >= -7; day--) {
            for (Date time : getScheduleTimes(medication)) {
                Date dose = onDay(latest, day, time);
                if (schedule.isExcludedDay(dose) || dose.after(latest)
                        || (medication.getStartDate() != null && dose.before(medication.getStartDate()))) {
                    continue;
                }
                if (result == null || dose.after(result)) {
                    result = dose;
                }
            }
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * The first scheduled dose after the given time, within the coming week.
     */
    private Date findNextDoseTime(RepeatMedicationSchedule schedule, Date after) {
        Date result = null;
        // Nine days from the given day; the earliest dose of the first day with one wins.
        for (int day = 0; day <= 8 && result == null; day++) {
            for (RepeatMedicationTime time : schedule.getRepeatMedicationTimes()) {
                if (time.getScheduleTime() == null) {
                    continue;
                }
                Date dose = onDay(after, day, time.getScheduleTime());
                // Strictly after, so a dose at the given time itself is skipped.
                if (!schedule.isExcludedDay(dose) && dose.after(after) && (result == null || dose.before(result))) {
                    result = dose;
                }
            }
        }
        return result;
    }

    private RepeatMedicationSchedule getSchedule(RepeatMedication medication) {
        if (medication.getCurrentRepeatMedTemp() == null) {
            // A missing current temp reads as no schedule, which an active medication reports as
            // ERROR.
            return null;
        }
        return medication.getCurrentRepeatMedTemp().getCurrentRepeatMedicationSchedule();
    }

    private List<Date> getScheduleTimes(RepeatMedication medication) {
        List<Date> times = new ArrayList<Date>();
        RepeatMedicationSchedule schedule = getSchedule(medication);
        if (schedule != null && schedule.getRepeatMedicationTimes() != null) {
            for (RepeatMedicationTime time : schedule.getRepeatMedicationTimes()) {
                if (time.getScheduleTime() != null) {
                    times.add(time.getScheduleTime());
                }
            }
        }
        return times;
    }

    /**
     * The date of the given day plus offset, at the time of day of time.
     */
    private static Date onDay(Date day, int offset, Date time) {
        // Works in the default time zone on wall-clock time, so an 08:00 dose stays at 08:00
        // across a daylight-saving change; only hour and minute come from time.
        Calendar timeOfDay = Calendar.getInstance();
        timeOfDay.setTime(time);
        Calendar result = Calendar.getInstance();
        result.setTime(day);
        result.add(Calendar.DAY_OF_MONTH, offset);
        result.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result.getTime();
    }

    private static Date addMinutes(Date date, int minutes) {
        // The long multiplier keeps minutes * 60000 from overflowing int.
        return new Date(date.getTime() + minutes * 60000L);
    }

    /**
     * Two times match when their minute of day matches, whatever the date; the first one seen is
     * kept.
     */
    private static void addDistinctTimes(List<Date> times, List<Date> more) {
        for (Date time : more) {
            boolean found = false;
            for (Date existing : times) {
                if (DateUtils.minuteOfDay(existing) == DateUtils.minuteOfDay(time)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                times.add(time);
            }
        }
    }

    /**
     * Sorts in place and returns the same list; only the time of day counts, the date is ignored.
     */
    private static List<Date> sortByTimeOfDay(List<Date> times) {
        Collections.sort(times, new Comparator<Date>() {
            @Override
            public int compare(Date a, Date b) {
                return DateUtils.minuteOfDay(a) - DateUtils.minuteOfDay(b);
            }
        });
        return times;
    }
}

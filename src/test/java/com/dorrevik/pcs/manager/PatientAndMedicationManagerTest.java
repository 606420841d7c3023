/*
 * Drives PatientManager, MedicationManager and StockManager on a Robolectric application: setUp
 * stores the location preference and prescribed item 101, and each test adds residents and drugs
 * through the helpers before checking what the managers read back. addDrugStarting builds a
 * RepeatMedication with its temp record and a daily schedule and passes it to
 * saveRepeatMedication, whose result arrives through a callback, so save pumps the main looper
 * until that callback fires. Every drug refers to item 101, so setUp must run before any drug is
 * added. The dose tests book stock in, then reload the medication by id before adding to a pot.
 */
package com.dorrevik.pcs.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment.ChangeItem;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.exception.CapacityException;
import com.dorrevik.pcs.manager.exception.StockLevelException;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Residents and their medicines through PatientManager and MedicationManager as the screens call
 * them, on the app's own graph and a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientAndMedicationManagerTest
{
	private static final int LOCATION = 10;
	private static final int NURSE = 1;
	private static final int WITNESS = 2;

	private Application app;
	private PatientManager patientManager;
	private MedicationManager medicationManager;
	private StockManager stockManager;

	@Before
	public void setUp()
	{
		// Any media player the code creates gets a 500 ms clip with no preparation delay; without
		// a provider, Robolectric's shadow rejects a data source it has not been told about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		app = RuntimeEnvironment.getApplication();
		// addResident gives each resident this same LOCATION value.
		AppPreferences.setOrganisationLocation(app, LOCATION);
		// Built as the app's module builds them: each joins the app's graph itself.
		patientManager = new PatientManager(app);
		medicationManager = new MedicationManager(app);
		stockManager = new StockManager(app);
		// The drug the tests prescribe, as the pharmacy's dictionary sync stores it.
		new PrescribedItemDao(app).insert(new PrescribedItem(101, "Paracetamol 500mg tablets", "tablet", 8, 0, false, false, 90332006));
	}

	@Test
	public void addsAResidentWithAnAllergyAndListsIt()
	{
		// The new resident has no drugs, so it should appear under NO_MEDICATIONS.
		String id = addResident("Margaret", "Ellis", "Penicillin");

		Map<DueNowStatus, List<Patient>> residents = patientManager.getPatientsByDueNowStatus();
		// get returns null when no resident has this status, so the map is printed in the message
		// to show where the resident went instead.
		List<Patient> listed = residents.get(DueNowStatus.NO_MEDICATIONS);
		assertNotNull("the new resident is listed as having no medications: " + residents, listed);
		assertEquals(1, listed.size());
		assertEquals("Ellis", listed.get(0).getSurname());
		List<PatientAllergy> allergies = patientManager.getPatientAllergies(id);
		assertEquals(1, allergies.size());
		assertEquals("Penicillin", allergies.get(0).getDescription());
	}

	@Test
	public void addsADrugWithTwoDailyTimesAndReadsItsSchedule()
	{
		String patientId = addResident("Arthur", "Pennington", null);
		String drugId = addDrug(patientId, 1, 8, 18);

		PatientMedication medication = medicationManager.getDueNowManager().getPatientMedication(drugId);
		RepeatMedicationSchedule schedule = medication.getSchedule();
		// Both the stored schedule times and the due-now dose times are reduced to sorted hours,
		// so a drug saved at 8 and 18 must read back as [8, 18] whatever order the times come in.
		assertEquals(Arrays.asList(8, 18), hours(new ArrayList<>(schedule.getRepeatMedicationTimes())));
		assertEquals(Arrays.asList(8, 18), hours(medicationManager.getDueNowManager().getMedicationDoseTimes(drugId)));
	}

	@Test
	public void aDoseAboveTheScheduledAmountNeedsTheCapacityCheckSkipped() throws Exception
	{
		String patientId = addResident("Walter", "Price", null);
		PatientMedication medication = medicationManager.getDueNowManager().getPatientMedication(addDrug(patientId, 1, 8, 18));
		// Twenty-eight tablets are booked in. The medication is then read again by id, so the pot
		// calls below use the record as it stands after the booking.
		stockManager.bookIn(medication, null, 28, NURSE, null, null);
		medication = medicationManager.getDueNowManager().getPatientMedication(medication.getMedication().getId());

		try
		{
			// The drug gives 1 tablet per dose, so a 2-tablet dose exceeds it and must throw
			// CapacityException while all three flags are false. The catch block checks that the
			// failed attempt left no pot administration behind.
			medicationManager.addToNewPot(patientId, NURSE, medication, 2f, null, null, null, false, false, false);
			fail("two tablets where one is due exceed capacity");
		}
		catch (CapacityException expected)
		{
			assertEquals(null, medicationManager.getPotAdministration(medication));
		}

		// The only change from the first call is the ninth argument set to true. With it, the same
		// 2-tablet dose is accepted and stored as 2.
		medicationManager.addToNewPot(patientId, NURSE, medication, 2f, null, null, null, false, true, false);
		assertEquals(2f, medicationManager.getPotAdministration(medication).getDose(), 0f);
	}

	@Test
	public void aDoseAboveTheStockLevelRaisesStockLevelException() throws Exception
	{
		String patientId = addResident("Joan", "Barker", null);
		// This drug gives 2 tablets per dose, so a 2-tablet dose passes the capacity check. With 1
		// tablet booked in, the stock check then fails and the exception reports a level of 1.
		PatientMedication medication = medicationManager.getDueNowManager().getPatientMedication(addDrug(patientId, 2, 8, 18));
		stockManager.bookIn(medication, null, 1, NURSE, null, null);
		medication = medicationManager.getDueNowManager().getPatientMedication(medication.getMedication().getId());

		try
		{
			medicationManager.addToNewPot(patientId, NURSE, medication, 2f, null, null, null, false, false, false);
			fail("two tablets with one in stock");
		}
		catch (StockLevelException expected)
		{
			assertEquals(1f, expected.getStockLevel(), 0f);
			assertEquals(null, medicationManager.getPotAdministration(medication));
		}
	}

	@Test
	public void aNoteAddedThenDeletedLeavesTheListAsBefore()
	{
		String patientId = addResident("Doris", "Lane", null);
		patientManager.addClinicalNote(1, patientId, NURSE, null, ClinicalNote.STATUS_ACTIVE, "Slept well");
		// The list is captured after one note already exists, so the final comparison covers a
		// list that is not empty.
		List<String> before = noteTexts(patientId);

		patientManager.addClinicalNote(1, patientId, NURSE, null, ClinicalNote.STATUS_ACTIVE, "Refused breakfast");
		List<String> added = noteTexts(patientId);
		assertTrue("the new note is listed: " + added, added.contains("Refused breakfast"));
		// noteTexts walks getClinicalNotes in its own order, so the index of the text in that list
		// picks the matching note here, as long as both calls return the notes in the same order.
		String noteId = patientManager.getClinicalNotes(patientId).get(added.indexOf("Refused breakfast")).getId();

		patientManager.deleteClinicalNote(noteId, NURSE);
		assertEquals(before, noteTexts(patientId));
	}

	@Test
	public void aDrugStartingInThreeDaysIsNextDueOnItsStartDay()
	{
		String patientId = addResident("Edith", "Moss", null);
		// The Calendar is moved to midnight three days from now, and the drug's start date is set
		// to that time.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, 3);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		addDrugStarting(start.getTime(), patientId, 1, 8);

		List<Patient> later = patientManager.getPatientsByDueNowStatus().get(DueNowStatus.DUE_LATER);
		assertNotNull("the resident's drug is due later", later);
		// Setting the hour to 8 on the same Calendar gives the expected next dose: 08:00 on the
		// start day. get(0) is safe because this is the only resident.
		start.set(Calendar.HOUR_OF_DAY, 8);
		assertEquals(start.getTime(), later.get(0).getDueNow().getNextDue());
	}

	@Test
	public void aDrugStoppingNextWeekIsStillDueUntilThen()
	{
		String patientId = addResident("Edith", "Moss", null);
		RepeatMedicationDao drugs = new RepeatMedicationDao(app);
		// The saved drug is fetched again by the id addDrugStarting returns, so the stop date is
		// set on the stored entity and written back with update.
		RepeatMedication drug = drugs.findById(addDrugStarting(new Date(), patientId, 1, 0, 12));
		Calendar stop = Calendar.getInstance();
		stop.add(Calendar.DAY_OF_MONTH, 7);
		drug.setStopDate(stop.getTime());
		drugs.update(drug);

		Map<DueNowStatus, List<Patient>> residents = patientManager.getPatientsByDueNowStatus();
		List<Patient> due = new ArrayList<>();
		// Doses at 0 and 12 are counted under either DUE_NOW or DUE_LATER, so the check holds at
		// any time of day the test runs.
		for (DueNowStatus status : Arrays.asList(DueNowStatus.DUE_NOW, DueNowStatus.DUE_LATER))
		{
			if (residents.get(status) != null) due.addAll(residents.get(status));
		}
		assertEquals("the drug is still given today", 1, due.size());
	}

	/** A resident as the add-resident approval screen saves one; allergy may be null. */
	private String addResident(String forename, String surname, String allergy)
	{
		// The id is read from the object after savePatient and returned to the tests as the
		// resident key for allergies, notes and drugs.
		Patient patient = new Patient("1", "Mrs", forename, forename, surname, new Date(0), true, null, false, 4857773456L, LOCATION, "F", 1, 1);
		List<PatientAllergy> allergies = new ArrayList<>();
		if (allergy != null) allergies.add(new PatientAllergy(allergy));
		patientManager.savePatient(patient, allergies, new ArrayList<>(), NURSE);
		return patient.getId();
	}

	/**
	 * A daily drug of quantity tablets at each of the given hours, built as the add-drug screens
	 * build it and saved as the change approval screen saves a new drug.
	 */
	private String addDrug(String patientId, float quantity, int... hours)
	{
		return addDrugStarting(new Date(), patientId, quantity, hours);
	}

	/** As addDrug, for a drug that starts on the given date. */
	private String addDrugStarting(Date start, String patientId, float quantity, int... hours)
	{
		// drug.getId() is read right after construction, so the drug's id already exists before
		// any save. The temp and the drug point at each other by id, and the temp also holds the
		// schedule.
		RepeatMedication drug = new RepeatMedication();
		RepeatMedicationTemp temp = new RepeatMedicationTemp();
		drug.setCurrentRepeatMedTemp(temp);
		drug.setActive(true);
		temp.setDosageText("Take as directed");
		temp.setNew(true);
		temp.setRepeatMedGUID(drug.getId());
		temp.setCurrentRepeatMedicationSchedule(dailySchedule(temp, quantity, hours));
		drug.setPatientGuId(patientId);
		drug.setCurrentRepeatMedTempId(temp.getId());
		drug.setPrescribedItem(new PrescribedItem(101));
		drug.setStartDate(start);
		drug.setNew(true);
		// The empty ChangeItem list goes with the save, and save blocks until the callback reports
		// the outcome.
		save(callback -> patientManager.saveRepeatMedication(drug, NURSE, WITNESS, new ArrayList<ChangeItem>(), callback));
		return drug.getId();
	}

	/** A schedule for every day at the given hours, as the schedule screen's "Daily" choice. */
	private static RepeatMedicationSchedule dailySchedule(RepeatMedicationTemp temp, float quantity, int... hours)
	{
		// Each hour becomes today's date at that hour with zero minutes, seconds and milliseconds.
		// The same quantity is passed as both amounts of every time.
		RepeatMedicationSchedule schedule = new RepeatMedicationSchedule();
		schedule.setCalculatable(true);
		schedule.setDuration(1);
		schedule.setDurationUnit("Daily");
		schedule.setDurationTypeId(1);
		schedule.setRepeatMedicationTemp(temp);
		schedule.setStartDate(new Date());
		schedule.setNew(true);
		List<RepeatMedicationTime> times = new ArrayList<>();
		for (int hour : hours)
		{
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			RepeatMedicationTime time = new RepeatMedicationTime(c.getTime(), quantity, quantity);
			time.setRepeatMedSchedule(schedule);
			time.setNew(true);
			times.add(time);
		}
		schedule.setRepeatMedicationTimes(times);
		// The totals are derived from the list: 1 tablet at 8 and 18 gives 2 times and 2 per day,
		// and 2 tablets at the same hours gives 4 per day.
		schedule.setTimesPerDay(times.size());
		schedule.setQtyPerDay(quantity * times.size());
		return schedule;
	}

	/**
	 * This lets save take a lambda that starts the save with the callback save supplies.
	 */
	private interface Save
	{
		void run(PatientManager.RepeatMedicationCallback callback);
	}

	/** Runs a background save and waits for its callback on the main thread. */
	private static void save(Save save)
	{
		// A one-element array is used so the anonymous callback can write the outcome. null means
		// the save has not finished, TRUE means success, and an Exception means failure.
		final Object[] result = new Object[1];
		save.run(new PatientManager.RepeatMedicationCallback()
		{
			@Override public void onSuccess() { result[0] = Boolean.TRUE; }
			@Override public void onFailure(Exception ex) { result[0] = ex; }
		});
		// The loop waits at most 30 seconds. Each pass idles the main looper so a callback posted
		// to it runs, then sleeps 10 ms so background work can move on.
		long end = System.currentTimeMillis() + 30000;
		while (result[0] == null && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		}
		// A failure is rethrown with its cause. A timeout leaves null, which then fails the
		// assertEquals.
		if (result[0] instanceof Exception) throw new AssertionError("the save failed", (Exception) result[0]);
		assertEquals("the save finished", Boolean.TRUE, result[0]);
	}

	private List<String> noteTexts(String patientId)
	{
		List<String> texts = new ArrayList<>();
		for (ClinicalNote note : patientManager.getClinicalNotes(patientId)) texts.add(note.getText());
		return texts;
	}

	/**
	 * Accepts RepeatMedicationTime objects or plain Dates; any other element type fails the cast.
	 * The hours are sorted so the order of the times does not matter.
	 */
	private static List<Integer> hours(List<?> times)
	{
		List<Integer> hours = new ArrayList<>();
		for (Object time : times)
		{
			Calendar c = Calendar.getInstance();
			c.setTime(time instanceof RepeatMedicationTime ? ((RepeatMedicationTime) time).getScheduleTime() : (Date) time);
			hours.add(c.get(Calendar.HOUR_OF_DAY));
		}
		Collections.sort(hours);
		return hours;
	}
}

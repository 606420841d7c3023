/*
 * Tests the managers behind rounds, stock and orders directly rather than through screens, on a
 * fresh database with two drugs stored as the dictionary sync would. Each test adds a resident and
 * a daily drug through PatientManager, then works through the same calls the screens make. These
 * include due-now grouping, pot confirmation, booking in, stock adjustment, low stock and order
 * creation. Asynchronous results are collected in one of three ways: by callbacks polled with
 * TestHost.waitFor, by Otto subscribers registered around a load, or by listeners after the main
 * looper is idled. The stock, patient and due-now managers are the ones MedicationManager holds,
 * so they share its state.
 */
package com.dorrevik.pcs.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.database.dao2.OrganisationLocationDao;
import com.dorrevik.pcs.database.dao3.MedicationStockDao;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment.ChangeItem;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.manager.pot.ConfirmPotTask;
import com.dorrevik.pcs.model.composite.LowStockItem;
import com.dorrevik.pcs.model.composite.PatientOrder;
import com.dorrevik.pcs.model.composite.PatientOrderDetails;
import com.dorrevik.pcs.model.composite.PatientOrderSummary;
import com.dorrevik.pcs.model.composite.StockTakeSummary;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.dorrevik.pcs.settings.AppPreferences;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Rounds, stock and orders through DueNowManager, MedicationManager, StockManager and OrderManager
 * as the screens call them, on the app's own graph and a fresh database. Dose times are set
 * relative to the time the test runs, so no test depends on the hour of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundsStockOrdersTest
{
	/**
	 * Stored as the app's location in setUp and given to every resident addResident saves.
	 */
	private static final int LOCATION = 10;
	private static final int NURSE = 1;
	/**
	 * Passed as the second signature when a drug is saved.
	 */
	private static final int WITNESS = 2;
	/** A stock-controlled tablet, and a cream whose stock is not counted. */
	private static final int TABLETS = 101;
	private static final int CREAM = 102;

	private Application app;
	private MedicationManager medicationManager;
	private DueNowManager dueNowManager;
	private StockManager stockManager;
	private PatientManager patientManager;
	private OrderManager orderManager;
	/** This round's dose time: twenty minutes ago, to the minute. */
	private Date round;

	@Before
	public void setUp()
	{
		// Gives every media source a 500 ms duration with no preparation delay, so any MediaPlayer
		// created under Robolectric finds media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		app = RuntimeEnvironment.getApplication();
		// Set before any manager is created.
		AppPreferences.setOrganisationLocation(app, LOCATION);
		medicationManager = new MedicationManager(app);
		dueNowManager = medicationManager.getDueNowManager();
		// These three come from medicationManager rather than being built anew, so a change made
		// through one is seen by the others.
		stockManager = medicationManager.stockManager;
		patientManager = medicationManager.patientManager;
		orderManager = new OrderManager(app);
		// The drugs as the pharmacy's dictionary sync receives and stores them (866: a counted product).
		new PrescribedItemDao(app).insertOrUpdateAll(Arrays.asList(
				new Gson().fromJson("{\"PrescribedItemID\":101,\"ProductTypeID\":866,\"WrittenAs\":\"Paracetamol 500mg tablets\","
						+ "\"UnitofAdministration\":\"tablet\",\"MaxSafePerDay\":8}", PrescribedItem.class),
				new Gson().fromJson("{\"PrescribedItemID\":102,\"ProductTypeID\":866,\"WrittenAs\":\"Aqueous cream\","
						+ "\"UnitofAdministration\":\"application\",\"ByPassStockControl\":true}", PrescribedItem.class)));
		round = minutesFromNow(-20);
	}

	@Test
	public void twoTimedDosesAreDueInThisRoundAndOneStopsBeingDueOnceGiven() throws Exception
	{
		String patientId = addResident("Arthur", "Pennington");
		// Six hours after this round, so a dose given now is next due then.
		Date nextRound = plusMinutes(round, 6 * 60);
		String creamId = addDrug(patientId, CREAM, 1, round, nextRound);
		String tabletsId = addDrug(patientId, TABLETS, 1, round, nextRound);

		Map<DueNowStatus, List<PatientMedication>> byStatus = medicationManager.getMedicationsByStatus(patientId);
		assertEquals("both are due now: " + byStatus.keySet(), 2, byStatus.get(DueNowStatus.DUE_NOW).size());
		for (PatientMedication medication : byStatus.get(DueNowStatus.DUE_NOW))
		{
			// The first dose time is twenty minutes past and not yet given, so it is due now
			// rather than at nextRound.
			assertEquals("due in this round, not the next", round, medication.getDueNowItem().getNextDue());
		}

		// Giving the cream only must leave the tablets alone in DUE_NOW and move the cream to
		// DUE_LATER.
		give(patientId, dueNowManager.getPatientMedication(creamId), 1f);

		byStatus = medicationManager.getMedicationsByStatus(patientId);
		assertEquals(tabletsId, only(byStatus.get(DueNowStatus.DUE_NOW)).getMedication().getId());
		DueNowItem given = only(byStatus.get(DueNowStatus.DUE_LATER)).getDueNowItem();
		assertEquals("the given one is next due in the next round", nextRound, given.getNextDue());
		assertNotNull("and shows when it was last given", given.getLastGiven());
	}

	@Test
	public void givingADoseRecordsTheAdministrationAndLowersTheStock() throws Exception
	{
		String patientId = addResident("Walter", "Price");
		String drugId = addDrug(patientId, TABLETS, 2, round);
		// Books in 28 tablets, so the given dose of 2 leaves 26.
		stockManager.bookIn(dueNowManager.getPatientMedication(drugId), null, 28, NURSE, null, null);

		give(patientId, dueNowManager.getPatientMedication(drugId), 2f);

		RepeatMedication drug = dueNowManager.getPatientMedication(drugId).getMedication();
		MedicationAdministration given = drug.getLastMedicationAdministration();
		assertNotNull("the dose is recorded as the drug's last administration", given);
		assertFalse(given.getWasNotGiven());
		assertEquals(patientId, given.getPatient());
		// The administration keeps the time the dose was due, not when it was given.
		assertEquals(round, given.getDateRequired());
		assertEquals(2f, given.getQtyGiven(), 0f);
		assertEquals(26f, stockManager.getRunningStockBalance(drug), 0f);
		MedicationStock taken = drug.getLastMedicationStock();
		assertEquals(MedicationStock.FromWhere.MEDICATION_ADMINISTRATION.getId(), taken.getFromWhere());
		// The stock movement links to the administration by id.
		assertEquals("the stock taken names the administration", given.getId(), taken.getMedicationAdministrationID());
	}

	@Test
	public void aStockTakeThatFindsLessThanWasBookedInRecordsTheDifference() throws Exception
	{
		String patientId = addResident("Edith", "Clarke");
		String drugId = addDrug(patientId, TABLETS, 1, round);
		PatientMedication medication = dueNowManager.getPatientMedication(drugId);
		stockManager.bookIn(medication, null, 28, NURSE, null, null);
		// Passing true flags the drug as needing a stock take, so the stock take list counts one
		// outstanding before the count.
		patientManager.updateRepeatMedication(medication.getMedication(), true, NURSE, new Date());
		assertEquals("the stock take screen counts the drug as outstanding", 1, stockTakeOutstanding(patientId));

		// The count of 25 against the 28 booked in is stored as a manual adjustment.
		MedicationStock count = stockManager.adjustStock(dueNowManager.getPatientMedication(drugId), null, 25, NURSE, null);

		// Reads the stored row back by raw SQL, so the check is on what the database holds and not
		// on the returned object.
		String[] stored = new MedicationStockDao(app).getDao().queryRaw(
				"SELECT FromWhere, RunningTotal, LastStockLevel FROM tblMedicationStock WHERE MedicationStockID = ?", count.getId()).getFirstResult();
		assertEquals(MedicationStock.FromWhere.MANUAL_ADJUSTMENT.getId(), Integer.parseInt(stored[0]));
		// Last stock level less the running total: 28 − 25 = 3.
		assertEquals("three tablets fewer than booked in", 3f, Float.parseFloat(stored[2]) - Float.parseFloat(stored[1]), 0f);
		medication = dueNowManager.getPatientMedication(drugId);
		assertEquals(25f, medication.getStockLevel(), 0f);
		// Adjusting the stock clears the stock take flag, so the list's outstanding count drops
		// back to 0.
		assertFalse(medication.isNeedStockTake());
		assertEquals(0, stockTakeOutstanding(patientId));
	}

	@Test
	public void aMedicineBelowItsLowStockLevelIsDueForOrderAndOrderingItChangesItsStatus() throws Exception
	{
		// The care home as the sync stores it, in its third monthly order cycle.
		new OrganisationLocationDao(app).insert(new Gson().fromJson(
				"{\"OrganisationLocationID\":10,\"OrganisationID\":1,\"LocationName\":\"Ground Floor\",\"CurrentCycleID\":3}", OrganisationLocation.class));
		String patientId = addResident("Joan", "Barker");
		String drugId = addDrug(patientId, TABLETS, 2, round);
		// Two a day from ten tablets last five days, under the nine-day low-stock warning.
		stockManager.bookIn(dueNowManager.getPatientMedication(drugId), null, 10, NURSE, null, null);

		// Ten tablets is the only low stock item across all residents, since the database is
		// fresh.
		assertEquals(1, only(stockManager.getLowStockSummaries(false)).getTotalLowStock());
		assertEquals(LowStockItem.LowStockStatus.NO_ORDERS.getId(), stockManager.getLowStockItem(patientId, drugId, false).getStatusId());
		assertEquals("the orders due list counts it", 1, ordersDue(patientId));
		PatientOrder due = only(residentOrders(patientId));
		assertEquals(drugId, due.getRepeatMedicationId());
		// Background colour 1 stands for due now here; after ordering, the same order shows colour
		// 2.
		assertEquals("shown as due now", 1, due.getBackgroundColour());

		// The monthly order screen orders it.
		PatientOrderDetails details = orderManager.getPatientOrderDetails(patientId, drugId);
		// Creates the monthly order item for 28 with the status objects the monthly order screen
		// would pass.
		orderManager.createOrderItem(details, NURSE, orderManager.getOrderItemStatus(OrderItem.OrderStatus.MONTHLY_REQUIRED.getId()),
				28, OrderItem.PharmacyOrderStatus.ORDER_BEING_PROCESSED.getId());

		assertEquals(0, ordersDue(patientId));
		PatientOrder ordered = only(residentOrders(patientId));
		assertEquals("shown as ordered", 2, ordered.getBackgroundColour());
		assertEquals(OrderItem.OrderStatus.MONTHLY_REQUIRED.getId(), (int) ordered.getMonthlyStatusId());
		assertEquals(28f, ordered.getOrderQuantity(), 0f);
		// Once ordered, the low stock status moves from NO_ORDERS to MONTHLY_OK.
		assertEquals(LowStockItem.LowStockStatus.MONTHLY_OK.getId(), stockManager.getLowStockItem(patientId, drugId, false).getStatusId());
	}

	/** Puts the dose due now in the pot as the add-to-pot screen does, then confirms the pot. */
	private void give(String patientId, PatientMedication medication, float dose) throws Exception
	{
		// The dose is put in the pot for the dose's own next-due time, which is what ties the
		// administration to that round.
		medicationManager.addToNewPot(patientId, NURSE, medication, dose, null, null, medication.getDueNowItem().getNextDue(), false, false, false);
		// A one-slot array lets the anonymous callback hand back success or the failure's
		// exception; the wait polls until it is set.
		final Object[] result = new Object[1];
		medicationManager.confirmPot(NURSE, patientId, true, null, new ConfirmPotTask.Callback()
		{
			@Override public void onPotConfirmed() { result[0] = Boolean.TRUE; }
			@Override public void onPotConfirmFailed(Exception e) { result[0] = e; }
		});
		TestHost.waitFor("the pot is confirmed", () -> result[0] != null);
		// A failure stores the exception, so this assertion shows it instead of passing.
		assertEquals("the pot is confirmed", Boolean.TRUE, result[0]);
	}

	/** The number of the resident's items the orders due list shows as due. */
	private long ordersDue(String patientId)
	{
		final List<PatientOrderSummary> result = new ArrayList<>();
		orderManager.getOrderSummaries(new OrderManager.OrderSummaryListener()
		{
			@Override public void onSummariesLoaded(List<PatientOrderSummary> summaries) { result.addAll(summaries); }
			@Override public void onSummariesFailed(Exception ex) { throw new AssertionError("the orders due list fails", ex); }
		});
		// Runs the tasks posted to the main looper so the listener has been called before the
		// summaries are summed.
		ShadowLooper.idleMainLooper();
		long due = 0;
		for (PatientOrderSummary summary : result)
		{
			// Only this resident's outstanding orders are added, skipping any other rows the list
			// may show.
			if (summary.getPatientId().equals(patientId)) due += summary.getTotalOrdersOutstanding();
		}
		return due;
	}

	/** The resident's orders as the resident's order screen loads them. */
	private List<PatientOrder> residentOrders(String patientId)
	{
		final List<PatientOrder> orders = new ArrayList<>();
		Object subscriber = new Object()
		{
			@Subscribe public void onLoaded(OrderManager.OrdersLoadedEvent event) { orders.addAll(event.getOrders()); }
			@Subscribe public void onFailed(OrderManager.OrdersLoadFailedEvent event) { throw new AssertionError("the orders fail to load", event.getError()); }
		};
		// The subscriber is registered only around this load and unregistered afterwards, so later
		// loads do not add to an old list.
		orderManager.eventBus.register(subscriber);
		orderManager.loadOrders(patientId, 0);
		ShadowLooper.idleMainLooper();
		orderManager.eventBus.unregister(subscriber);
		return orders;
	}

	/** The outstanding count the stock take screen shows for the resident. */
	private long stockTakeOutstanding(String patientId)
	{
		final List<StockManager.StockTakeLoadedEvent> loaded = new ArrayList<>();
		Object subscriber = new Object()
		{
			@Subscribe public void onLoaded(StockManager.StockTakeLoadedEvent event) { loaded.add(event); }
			@Subscribe public void onFailed(StockManager.StockTakeFailedEvent event) { throw new AssertionError("the stock take list fails", event.getError()); }
		};
		stockManager.eventBus.register(subscriber);
		stockManager.fetchStockTakeSummaries(true);
		ShadowLooper.idleMainLooper();
		stockManager.eventBus.unregister(subscriber);
		// Exactly one loaded event must arrive; a failure event throws from the subscriber
		// instead.
		assertEquals("the stock take list loads", 1, loaded.size());
		long outstanding = 0;
		for (StockTakeSummary summary : loaded.get(0).getSummaries())
		{
			// Totals the outstanding counts of every summary for this resident.
			if (summary.getPatientGuId().equals(patientId)) outstanding += summary.getTotalOutstanding();
		}
		return outstanding;
	}

	private String addResident(String forename, String surname)
	{
		Patient patient = new Patient("1", "Mr", forename, forename, surname, new Date(0), true, null, false, 4857773456L, LOCATION, "M", 1, 1);
		patientManager.savePatient(patient, new ArrayList<>(), new ArrayList<>(), NURSE);
		// The id is read back from the patient after saving, as the other helpers use it to find
		// the resident.
		return patient.getId();
	}

	/** A daily drug of quantity at each time, started two days ago, saved as the approval screen saves it. */
	private String addDrug(String patientId, int prescribedItemId, float quantity, Date... times) throws Exception
	{
		// Two days before now, so each dose time given is already inside the schedule.
		Date started = plusMinutes(new Date(), -2 * 24 * 60);
		RepeatMedication drug = new RepeatMedication();
		RepeatMedicationTemp temp = new RepeatMedicationTemp();
		drug.setCurrentRepeatMedTemp(temp);
		drug.setActive(true);
		temp.setDosageText("As directed");
		temp.setRepeatMedGUID(drug.getId());
		RepeatMedicationSchedule schedule = new RepeatMedicationSchedule();
		schedule.setRepeatMedicationTemp(temp);
		schedule.setStartDate(started);
		schedule.setDuration(1);
		schedule.setDurationTypeId(1);
		schedule.setCalculatable(true);
		List<RepeatMedicationTime> doses = new ArrayList<>();
		for (Date time : times)
		{
			// Each time gets the same quantity.
			RepeatMedicationTime dose = new RepeatMedicationTime(time, quantity, quantity);
			dose.setRepeatMedSchedule(schedule);
			doses.add(dose);
		}
		schedule.setRepeatMedicationTimes(doses);
		schedule.setTimesPerDay(times.length);
		// One tablet at two times gives a daily quantity of 2; the low-stock test's two tablets at
		// one time also give 2.
		schedule.setQtyPerDay(quantity * times.length);
		temp.setCurrentRepeatMedicationSchedule(schedule);
		drug.setPatientGuId(patientId);
		drug.setCurrentRepeatMedTempId(temp.getId());
		drug.setPrescribedItem(new PrescribedItem(prescribedItemId));
		drug.setStartDate(started);
		drug.setRptQty(28);
		final Object[] result = new Object[1];
		patientManager.saveRepeatMedication(drug, NURSE, WITNESS, new ArrayList<ChangeItem>(), new PatientManager.RepeatMedicationCallback()
		{
			@Override public void onSuccess() { result[0] = Boolean.TRUE; }
			@Override public void onFailure(Exception ex) { result[0] = ex; }
		});
		// The save reports through a callback, awaited like the pot in give.
		TestHost.waitFor("the drug is saved", () -> result[0] != null);
		assertEquals("the drug is saved", Boolean.TRUE, result[0]);
		// The drug's id is generated on the object and used to look it up after saving.
		return drug.getId();
	}

	private static <T> T only(List<T> items)
	{
		assertNotNull(items);
		// Fails with the list in the message unless there is exactly one item.
		assertEquals("one item: " + items, 1, items.size());
		return items.get(0);
	}

	private static Date minutesFromNow(int minutes)
	{
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, minutes);
		// Zeroing seconds and milliseconds puts the round on a whole minute, so assertEquals on
		// dose times compares exact Date values.
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time.getTime();
	}

	private static Date plusMinutes(Date date, int minutes)
	{
		Calendar time = Calendar.getInstance();
		time.setTime(date);
		// Unlike minutesFromNow, keeps the seconds of the date it is given.
		time.add(Calendar.MINUTE, minutes);
		return time.getTime();
	}
}

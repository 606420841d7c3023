/*
 * Builds a small stock picture in the app database and checks the low-stock and stock-take queries
 * against it. Raw SQL seeds location 10 with a current cycle, one active patient P1, and two
 * repeat medicines through addMedicine. StockManager then records the stock movements behind each
 * medicine's running total. The IgnoredLowStockDao queries must then flag only R1, and the
 * RepeatMedicationDao stock-take queries must list P1 with R2 outstanding.
 */
package com.dorrevik.pcs.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrevik.pcs.database.dao2.PatientDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao3.IgnoredLowStockDao;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.model.composite.LowStockItem;
import com.dorrevik.pcs.model.composite.LowStockSummary;
import com.dorrevik.pcs.model.composite.StockTakeSummary;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.settings.AppPreferences;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/**
 * The stock views over the app's own database: a resident with two stock-controlled medicines,
 * one down to 4 days of stock (8 left at 2 a day) and one with plenty that needs a stock take.
 */
@RunWith(RobolectricTestRunner.class)
public class StockViewsTest
{
	@Test
	public void lowStockAndStockTakeFollowTheRunningTotals() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		// The preference, the location row and patient P1 all use location 10, so the queries
		// scoped to the current location see P1.
		AppPreferences.setOrganisationLocation(app, 10);
		// The patient DAO is used here only for its underlying ORMLite dao, which runs raw SQL on
		// the shared database.
		RuntimeExceptionDao<?, ?> sql = new PatientDao(app).getDao();
		sql.executeRaw("INSERT INTO tblOrganisationLocation (OrganisationLocationID, CurrentCycleID) VALUES (?, ?)", "10", "3");
		sql.executeRaw("INSERT INTO tblPatient (PatientGUID, Surname, Active, OrganisationLocationID) VALUES (?, ?, 1, ?)", "P1", "Smith", "10");
		// R1 uses 2 a day and is not flagged for a stock take; R2 uses 1 a day and is flagged.
		addMedicine(sql, "R1", "101", "Paracetamol", "2", "0");
		addMedicine(sql, "R2", "102", "Aspirin", "1", "1");

		StockManager stockManager = new StockManager(app);
		RepeatMedicationDao repeatMedicationDao = new RepeatMedicationDao(app);
		Date now = new Date();
		// R1 is booked in with 10, and then 2 are given, leaving 8, which is 4 days at 2 a day. R2
		// is booked in with 100, which is 100 days at 1 a day. The ninth argument matches the
		// running total checked further down.
		stockManager.saveMedicationStock(1, null, null, repeatMedicationDao.findById("R1"), null, 10, now, MedicationStock.FromWhere.BOOKING_IN, 10, null, 0, true);
		stockManager.saveMedicationStock(1, null, null, repeatMedicationDao.findById("R1"), null, 2, now, MedicationStock.FromWhere.MEDICATION_ADMINISTRATION, 8, null, 0, true);
		stockManager.saveMedicationStock(1, null, null, repeatMedicationDao.findById("R2"), null, 100, now, MedicationStock.FromWhere.BOOKING_IN, 100, null, 0, true);

		IgnoredLowStockDao lowStockDao = new IgnoredLowStockDao(app);
		List<LowStockItem> low = lowStockDao.findLowStockItems("P1", null, false);
		assertEquals(1, low.size());
		assertEquals("R1", low.get(0).getRepeatMedicationId());
		// R1 has no order against it, and its usage equals its daily quantity of 2.
		assertEquals(LowStockItem.LowStockStatus.NO_ORDERS.getId(), low.get(0).getStatusId());
		assertEquals(2f, low.get(0).getUsage(), 0f);
		assertEquals(1, lowStockDao.countLowStockItems(false));
		List<LowStockSummary> lowSummaries = lowStockDao.findLowStockSummaries(false);
		assertEquals(1, lowSummaries.size());
		assertEquals("P1", lowSummaries.get(0).getPatientId());
		assertEquals(1, lowSummaries.get(0).getTotalLowStock());

		// With true, P1 is listed with both items and one outstanding, R2; with false, the list
		// must be empty.
		List<StockTakeSummary> stockTake = repeatMedicationDao.getStockTakeSummaries(true);
		assertEquals(1, stockTake.size());
		assertEquals("P1", stockTake.get(0).getPatientGuId());
		assertEquals(2, stockTake.get(0).getTotalItems());
		assertEquals(1, stockTake.get(0).getTotalOutstanding());
		assertFalse(stockTake.get(0).getByPassStockControl());
		for (RepeatMedication item : repeatMedicationDao.getStockTakeItems("P1", true))
		{
			// R1 holds the 8 left after the administration and R2 the 100 booked in; only R2
			// carries the NeedStockTake flag seeded by addMedicine.
			assertEquals(item.getId().equals("R1") ? 8f : 100f, item.getRunningTotal(), 0f);
			assertEquals(item.getId().equals("R2"), item.isNeedStockTake());
		}
		assertTrue(repeatMedicationDao.getStockTakeSummaries(false).isEmpty());
	}

	/** A stock-controlled (product type 866) repeat medication of P1 with a daily schedule. */
	private static void addMedicine(RuntimeExceptionDao<?, ?> sql, String id, String itemId, String name, String qtyPerDay, String needStockTake)
	{
		// Ids for the schedule and temp are the medicine id prefixed with S and T, so each call
		// writes its own rows without clashing. Rows are inserted in reference order: schedule,
		// temp, item, then the repeat medication.
		sql.executeRaw("INSERT INTO tblRepeatMedSchedule (RepeatMedScheduleGUID, QtyPerDay, Duration, DurationTypeID, CanCalculate) VALUES (?, ?, 1, 1, 1)", "S" + id, qtyPerDay);
		sql.executeRaw("INSERT INTO tblRepeatMedTemp (RepeatMedTempGUID, CurrentRepeatMedicationScheduleGUID, RepeatMedGUID) VALUES (?, ?, ?)", "T" + id, "S" + id, id);
		sql.executeRaw("INSERT INTO tblPrescribedItem (PrescribedItemID, ProductTypeID, WrittenAs, ByPassQty, ByPassStockControl) VALUES (?, 866, ?, 0, 0)", itemId, name);
		// The patient is always P1; needStockTake goes straight into NeedStockTake.
		sql.executeRaw("INSERT INTO tblRepeatMed (RepeatMedGUID, PatientGUID, CurrentRepeatMedTempGUID, PrescribedItemID, Active, HasUpdate, NeedStockTake, IsNew, LastUpdatedBy, ManagedBy)"
				+ " VALUES (?, 'P1', ?, ?, 1, 0, ?, 0, 1, 1)", id, "T" + id, itemId, needStockTake);
	}
}

/*
 * Exercises the app database through the application's dependency graph. Each test writes rows
 * with the DAOs, then reads them back directly, after a backup round trip, or after forcing an
 * upgrade from schema version 32. setUp fetches the DatabaseHelperManager the DAOs share, so tests
 * can reach the helper, its backup copies and reopenDatabase. storePatient and storeAllergy build
 * the smallest rows the tests need.
 */
package com.dorrevik.pcs.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.database.dao2.PatientAllergyDao;
import com.dorrevik.pcs.database.dao2.PatientDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationScheduleDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationTempDao;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * The app's database as the application opens it: the graph's DatabaseHelperManager, the DAOs on
 * ORMLite and Robolectric's SQLite, the backup copy and the upgrade from schema 32.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest
{
	private Context app;
	private DatabaseHelperManager manager;

	@Before
	public void setUp()
	{
		// Gives every media source a MediaInfo with a 500 ms duration and no preparation delay, so
		// any MediaPlayer used under Robolectric has a known source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		app = RuntimeEnvironment.getApplication();
		// Fails early if the runner did not create the app's own application class and its graph,
		// which the DAOs below rely on.
		assertTrue(app instanceof PCSApplication);
		assertNotNull(PCSApplication.getComponent(app));
		// The graph's single DatabaseHelperManager, as every DAO holds it.
		manager = new PatientDao(app) { DatabaseHelperManager held() { return helperManager; } }.held();
	}

	@Test
	public void storesAPatientWithAllergiesAndAPrescription() throws Exception
	{
		// The patient sits at location 7, so findByLocation(7) finds it; p2 is never stored, so
		// every lookup for it must come back empty.
		storePatient("p1", 7);
		storeAllergy("a1", "p1", "Penicillin");
		storeAllergy("a2", "p1", "Latex");
		// Stored in reference order: the item and the schedule first, then the temp that holds the
		// schedule, and last the prescription that points at the temp and the item.
		PrescribedItem item = new PrescribedItem(11, "Paracetamol 500mg tablets", "tablet", 8, 0, false, false, 0);
		new PrescribedItemDao(app).insert(item);
		RepeatMedicationSchedule schedule = new RepeatMedicationSchedule("s1");
		new RepeatMedicationScheduleDao(app).insert(schedule);
		RepeatMedicationTemp temp = new RepeatMedicationTemp("t1", "Two at night", null, 2, 0, null, "tablet", schedule);
		new RepeatMedicationTempDao(app).insert(temp);
		new RepeatMedicationDao(app).insert(new RepeatMedication("r1", "p1", temp, true, false, item, false, null));

		assertTrue(manager.getDatabaseHelper(app).doesDatabaseExist());
		List<Patient> patients = new PatientDao(app).findByLocation(7);
		assertEquals(1, patients.size());
		assertEquals("Edith", patients.get(0).getForename());
		assertEquals(2, new PatientAllergyDao(app).findActiveByPatient("p1").size());
		assertTrue(new PatientAllergyDao(app).findActiveByPatient("p2").isEmpty());
		List<RepeatMedication> prescriptions = new RepeatMedicationDao(app).getRepeatMedicationsByPatient("p1");
		assertEquals(1, prescriptions.size());
		assertEquals("Paracetamol 500mg tablets", prescriptions.get(0).getPrescribedItem().getWrittenAs());
		assertEquals("Two at night", prescriptions.get(0).getCurrentRepeatMedTemp().getDosageText());
		assertTrue(new RepeatMedicationDao(app).getRepeatMedicationsByPatient("p2").isEmpty());
	}

	@Test
	public void backupCopyBringsBackTheSameRows() throws Exception
	{
		storePatient("p1", 7);
		storeAllergy("a1", "p1", "Penicillin");
		DatabaseHelper helper = manager.getDatabaseHelper(app);
		// The backup holds only p1 and a1; then a1 is deleted and p2 added, so the restore must
		// bring back exactly p1 and a1.
		assertTrue(helper.copyDatabaseToBackup(app));

		new PatientAllergyDao(app).delete(new PatientAllergyDao(app).findById("a1"));
		storePatient("p2", 7);
		assertTrue(helper.copyDatabaseFromBackup(app));
		// The DAOs are read only after reopenDatabase, which follows the file copy.
		manager.reopenDatabase(app);

		List<Patient> patients = new PatientDao(app).findAll();
		assertEquals(1, patients.size());
		assertEquals("p1", patients.get(0).getId());
		assertEquals("Penicillin", new PatientAllergyDao(app).findById("a1").getDescription());
	}

	@Test
	public void upgradeFromVersion32AddsMissingTablesAndKeepsRows() throws Exception
	{
		storePatient("p1", 7);
		SQLiteDatabase db = ((SqliteDatabaseHelper) manager.getDatabaseHelper(app)).getWritableDatabase();
		// Dropping the allergy table and setting the version to 32 makes the reopen go through the
		// upgrade. p1 must survive it, and allergies must be insertable and findable again.
		db.execSQL("DROP TABLE tblPatientAllergy");
		db.setVersion(32);
		manager.reopenDatabase(app);

		assertEquals("p1", new PatientDao(app).findAll().get(0).getId());
		storeAllergy("a1", "p1", "Penicillin");
		assertEquals(1, new PatientAllergyDao(app).findActiveByPatient("p1").size());
	}

	/**
	 * Every patient gets the same names, so tests tell them apart only by id and location.
	 */
	private void storePatient(String id, int locationId)
	{
		Patient patient = new Patient(id);
		patient.setForename("Edith");
		patient.setSurname("Morris");
		patient.setOrganisationLocationId(locationId);
		new PatientDao(app).insert(patient);
	}

	private void storeAllergy(String id, String patientId, String text)
	{
		new PatientAllergyDao(app).insert(new PatientAllergy(id, patientId, 0, text));
	}
}

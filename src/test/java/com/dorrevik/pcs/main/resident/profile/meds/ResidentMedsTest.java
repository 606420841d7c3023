/*
 * Robolectric tests of a resident's medicines as a nurse works through them, against a stub server
 * set before and stopped after every test. enrol also logs in, opens the resident and taps the
 * navigation bar, so each test starts on that resident's medicine list, and main is shared by the
 * tests and the helpers. Each test drives the add to pot, witness, not given, approval or paper
 * MAR dialogs, found by fragment tag through shown, with idle after each click. confirmPot then
 * completes the pot and waits until an administration is stored. The tests read what was recorded
 * from the administrations DAO.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import static com.dorrevik.pcs.main.resident.ResidentScreens.adjustNextDue;
import static com.dorrevik.pcs.main.resident.ResidentScreens.idle;
import static com.dorrevik.pcs.main.resident.ResidentScreens.info;
import static com.dorrevik.pcs.main.resident.ResidentScreens.lastMessage;
import static com.dorrevik.pcs.main.resident.ResidentScreens.menu;
import static com.dorrevik.pcs.main.resident.ResidentScreens.openResident;
import static com.dorrevik.pcs.main.resident.ResidentScreens.row;
import static com.dorrevik.pcs.main.resident.ResidentScreens.shown;
import static com.dorrevik.pcs.main.resident.ResidentScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.database.dao3.MedicationAdministrationDao;
import com.dorrevik.pcs.database.dao3.MedicationStockDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.mar.MedicineRound;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A resident's medicines as a nurse works through them: a dose or a homely remedy goes in the pot
 * (with a witness for a controlled drug) or is recorded as not given, and confirming the pot
 * records it; a next due can be moved to a later day, and the care list shows the resident's
 * soonest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ResidentMedsTest
{
	/** Doris Whitfield's morphine (a witnessed drug, 5 ml) and senna; never given, so both due now. */
	private static final String MORPHINE = "1936a432-3e23-53b4-9c1c-9c7723c1eefa";
	/**
	 * Compared with the repeat medication of the recorded administrations and used to look up a
	 * dose by its due date.
	 */
	private static final String SENNA = "b653335f-1f9e-5f40-9740-b34f44bec6e2";

	private PcsServer server;
	/**
	 * Logged in by enrol and used by every test and both helpers.
	 */
	private MainActivity main;

	@Before
	public void enrol() throws Exception
	{
		server = TestHost.enrolAndSync();
		main = TestHost.logIn("Anna Carter", "123456");
		openResident(main, "Doris Whitfield");
		// The navigation bar moves from the resident's profile to the medicine list, and idle lets
		// the click take effect before the tests read views.
		main.findViewById(R.id.navigation_bar).performClick();
		idle();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void aWitnessedDoseGoesInThePotAndIsRecordedWhenThePotIsConfirmed()
	{
		View morphine = row(main.findViewById(R.id.meds_list_view), "Morphine sulfate");
		// The morphine has never been given, so its row reads as due now.
		assertTrue(TestHost.texts(morphine).contains("Due now"));
		morphine.performClick();
		idle();

		View addToPot = shown(main, "medAddPotFragment");
		// The quantity field starts with the prescribed 5 ml dose.
		assertEquals("the prescribed dose is offered", "5", ((EditText) addToPot.findViewById(R.id.confirm_med_quantity_field)).getText().toString());
		addToPot.findViewById(R.id.addPotButton).performClick();
		idle();

		// A witnessed drug needs a second user and PIN before it goes in the pot.
		View witness = shown(main, "witnessDialogFragment");
		TestHost.pickUser(witness.findViewById(R.id.user_select_spinner), "Ben Hughes");
		((EditText) witness.findViewById(R.id.userPinTextBox)).setText("234567");
		witness.findViewById(R.id.witness_button).performClick();
		idle();

		View pot = confirmPot();

		// The pot summary counts one liquid dose and shows no tablets as 0.0.
		assertEquals("a liquid dose", "1", ((TextView) pot.findViewById(R.id.pot_liquids_field)).getText().toString());
		assertEquals("0.0", ((TextView) pot.findViewById(R.id.pot_tablets_field)).getText().toString());
		MedicationAdministration given = administrations().get(0);
		assertEquals(MORPHINE, given.getRepeatMedication());
		assertFalse(given.getWasNotGiven());
		assertEquals(5f, given.getQtyGiven(), 0f);
		// The seed's user ids: 1 for the logged-in nurse and 2 for the witness.
		assertEquals("the witness", Integer.valueOf(2), given.getProfessionalWitness());
		assertEquals("given by the nurse", Integer.valueOf(1), given.getProfessional());
		// The stock row linked by MedicationAdministrationID records the same nurse as the
		// administration.
		assertEquals("and its stock row", 1, new MedicationStockDao(main).getDao().queryForEq("MedicationAdministrationID", given.getId()).get(0).getProfessional());

		// The resident is opened again so the medicine info reflects the stored administration.
		openResident(main, "Doris Whitfield");
		main.findViewById(R.id.navigation_bar).performClick();
		idle();
		// The last given time and date come from the stored DateGiven.
		assertTrue(info(main, "Morphine sulfate").contains("Last given\n" + DateFormat.format("HH:mm\ndd/MM/yy", given.getDateGiven())));
	}

	@Test
	public void anAdjustedNextDueIsRecordedForTheNurseAndShownAsTheNextDoseAndTheSoonestOnTheCareList()
	{
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		// The adjustment is stored as an administration, read next as the first and only one.
		adjustNextDue(main, "Morphine sulfate", day);

		assertEquals("by the nurse", Integer.valueOf(1), administrations().get(0).getProfessional());
		// The next due keeps its 08:00 time on the adjusted day.
		assertTrue(info(main, "Morphine sulfate").contains("Next due\n08:00\n" + DateFormat.format("dd/MM/yy", day)));
		MedicineRound.click(main.findViewById(R.id.backButton));
		// Senna is moved to one day ahead, a day earlier than the morphine's two.
		day.add(Calendar.DAY_OF_MONTH, -1);
		adjustNextDue(main, "Senna", day);
		while (main.findViewById(R.id.care_list_missing) == null) MedicineRound.click(main.findViewById(R.id.backButton));
		String doris = TestHost.texts(row(main.findViewById(R.id.residentListView), "Doris Whitfield"));
		// Morphine is next due at 08:00 in two days and senna at 22:00 tomorrow, so the resident's
		// row shows senna's date with 22:00.
		assertTrue("the senna, listed second, is due first: " + doris, doris.contains("Next due\n" + DateFormat.format("dd/MM", day) + " 22:00"));
	}

	@Test
	public void aDoseGivenStaysDueLaterAndLastGivenAfterARefusalAheadOrAnAdjustedNextDue()
	{
		// Senna goes in the pot with its offered quantity and the pot is confirmed, so one
		// administration is stored.
		row(main.findViewById(R.id.meds_list_view), "Senna").performClick();
		idle();
		shown(main, "medAddPotFragment").findViewById(R.id.addPotButton).performClick();
		idle();
		confirmPot();
		MedicationAdministration dose = administrations().get(0);
		Date given = dose.getDateGiven();
		// A round then refuses senna ahead of its next dose.
		MedicineRound refused = new MedicineRound(main, "Doris Whitfield");
		refused.refuse("Senna 7.5mg tablets", "R");
		refused.complete();

		// The next dose's due date is one day after the given dose's DateRequired.
		Calendar next = Calendar.getInstance();
		next.setTime(dose.getDateRequired());
		next.add(Calendar.DAY_OF_MONTH, 1);
		// The refusal is stored against that next dose, not the one already given.
		assertTrue("the refusal is for the next dose", new MedicationAdministrationDao(main).findForDose(SENNA, next.getTime()).getWasNotGiven());
		new MedicineRound(main, "Doris Whitfield");
		assertTrue(TestHost.texts(row(main.findViewById(R.id.meds_list_view), "Senna")).contains("Due later"));
		String info = info(main, "Senna");
		assertTrue(info.contains("Last given\n" + DateFormat.format("HH:mm\ndd/MM/yy", given)));
		// A refusal recorded ahead does not move the next due past that dose.
		assertTrue("the refused dose is still the next one", info.contains("Next due\n" + DateFormat.format("HH:mm\ndd/MM/yy", next)));
		MedicineRound.click(main.findViewById(R.id.backButton));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		// Adjusting the next due to tomorrow must leave the last given at the real dose.
		adjustNextDue(main, "Senna", day);
		assertTrue(info(main, "Senna").contains("Last given\n" + DateFormat.format("HH:mm\ndd/MM/yy", given)));
	}

	@Test
	public void aDoseNotGivenIsRecordedWithItsReason()
	{
		View senna = row(main.findViewById(R.id.meds_list_view), "Senna");
		senna.findViewById(R.id.meds_list_not_given).performClick();
		idle();

		View reasons = shown(main, "medicationNotGivenFragment");
		// tapRow picks the reason by its label in the reasons grid.
		tapRow(reasons.findViewById(R.id.med_not_added_gridview), "Refused");
		reasons.findViewById(R.id.continueButton).performClick();
		idle();

		confirmPot();

		MedicationAdministration notGiven = administrations().get(0);
		assertEquals(SENNA, notGiven.getRepeatMedication());
		assertTrue(notGiven.getWasNotGiven());
		// Refused is stored as reason 1.
		assertEquals("refused", Integer.valueOf(1), notGiven.getNotGivenReason());
	}

	@Test
	public void aDoseNotGivenAsDiscontinuedGoesInThePotOnceTheStopIsApproved()
	{
		row(main.findViewById(R.id.meds_list_view), "Senna").findViewById(R.id.meds_list_not_given).performClick();
		idle();
		View reasons = shown(main, "medicationNotGivenFragment");
		tapRow(reasons.findViewById(R.id.med_not_added_gridview), "Discontinued");
		reasons.findViewById(R.id.continueButton).performClick();
		idle();
		// Choosing discontinued asks for confirmation, then opens the change approval dialog for a
		// second user.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idle();
		View approval = shown(main, "changeApproval");
		TestHost.pickUser(approval.findViewById(R.id.user_select_spinner), "Ben Hughes");
		((EditText) approval.findViewById(R.id.userPinTextBox)).setText("234567");
		approval.findViewById(R.id.witness_button).performClick();
		// Waits until the pot menu reads as holding one item before completing it.
		TestHost.waitFor("the pot holds the dose not given", () -> TestHost.texts(main.findViewById(R.id.main_actions_layout)).contains("Complete pot (1)"));

		confirmPot();

		MedicationAdministration notGiven = administrations().get(0);
		assertEquals(SENNA, notGiven.getRepeatMedication());
		assertTrue(notGiven.getWasNotGiven());
		// Discontinued is stored as reason 8.
		assertEquals("discontinued", Integer.valueOf(8), notGiven.getNotGivenReason());
	}

	@Test
	public void aHomelyRemedyGoesInThePotAndIsRecorded()
	{
		// The server gets a homely remedy, which reaches the device only through the sync that
		// follows.
		server.put("HomelyRemedies", JsonParser.parseString("{'HomelyRemedyID':1,'PrescribedItemID':101,'FormulationID':1,'Interval':4,'IntervalUnit':2}").getAsJsonObject());
		assertNull(TestHost.sync(main));
		main.findViewById(R.id.tab_home_remedy).performClick();
		idle();
		// The homely remedies tab has its own meds_list_view, so it is looked up through its
		// fragment's tag.
		row(main.getSupportFragmentManager().findFragmentByTag("ResidentMedsHomelyFragment").getView().findViewById(R.id.meds_list_view), "Paracetamol").performClick();
		idle();
		View addToPot = shown(main, "medAddPotFragment");
		((EditText) addToPot.findViewById(R.id.confirm_med_quantity_field)).setText("2");
		addToPot.findViewById(R.id.addPotButton).performClick();
		idle();

		confirmPot();

		MedicationAdministration given = administrations().get(0);
		// The administration records the homely remedy id and the quantity typed, 2.
		assertEquals(Integer.valueOf(1), given.getHomelyRemedy());
		assertEquals(2f, given.getQtyGiven(), 0f);
	}

	@Test
	public void aDoseOnThePaperMarIsRecordedWithTheQuantityGiven()
	{
		row(main.findViewById(R.id.meds_list_view), "Senna").findViewById(R.id.meds_list_not_given).performClick();
		idle();
		View reasons = shown(main, "medicationNotGivenFragment");
		tapRow(reasons.findViewById(R.id.med_not_added_gridview), "Paper MAR");
		reasons.findViewById(R.id.continueButton).performClick();
		idle();
		// Choosing paper MAR opens a quantity dialog before the dose goes in the pot.
		View quantity = shown(main, "paperMarQuantityDialogFragment");
		((EditText) quantity.findViewById(R.id.confirm_med_quantity_field)).setText("2");
		quantity.findViewById(R.id.continue_button).performClick();
		idle();

		confirmPot();

		MedicationAdministration onPaper = administrations().get(0);
		// Paper MAR is stored as reason 7, with the quantity typed.
		assertEquals("the paper MAR reason", Integer.valueOf(7), onPaper.getNotGivenReason());
		assertEquals(2f, onPaper.getQtyGiven(), 0f);
	}

	/**
	 * Completes the pot of one dose; the resident's other due medicine is left out of it, which
	 * the nurse is asked to accept first. Returns the pot's summary.
	 */
	private View confirmPot()
	{
		// The menu item is found by its label, which names the one dose in the pot.
		menu(main, "Complete pot (1)");
		// The other due medicine left out of the pot brings up the unaccounted items warning,
		// which is accepted by its positive button.
		assertEquals(main.getString(R.string.unaccounted_items_in_pot), lastMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idle();
		// The pot summary is looked up through shown with an empty tag.
		View pot = shown(main, "");
		pot.findViewById(R.id.confirm_button).performClick();
		// Waits until an administration is stored and the resident list is back, since completing
		// the pot does not finish within one click.
		TestHost.waitFor("the pot is recorded and the residents listed again",
				() -> !administrations().isEmpty() && main.findViewById(R.id.residentListView) != null);
		return pot;
	}

	private List<MedicationAdministration> administrations()
	{
		// Reads every stored administration from a new DAO on each call.
		return new MedicationAdministrationDao(main).findAll();
	}
}

/*
 * Tests the device sync against a local PcsServer HTTP server seeded from a JSON file. Before each
 * test, enrol has TestHost enrol the device and run a first sync; after it, stopServer shuts the
 * server down. The tests log in through TestHost, change records through the managers, call
 * TestHost.sync, and then either count what the server recorded per table through uploads or read
 * the text of the dialog that sync returns, which is null when the sync succeeded.
 * restartServerWithSeed and saveWhenTheNextUploadArrives replace the server's data or its request
 * handler on the same port, so the app still reaches it at the address it enrolled with.
 */
package com.dorrevik.pcs.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.ResidentScreens;
import com.dorrevik.pcs.manager.FaxBackManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.sentry.Sentry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The sync with the pharmacy server stand-in: the first download, uploads of the device's own
 * records, and syncs that fail, as the sync dialog tells the nurse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SyncTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private PcsServer server;

	@Before
	public void enrol() throws Exception
	{
		server = TestHost.enrolAndSync();
	}

	@After
	public void stopServer()
	{
		// Tests may replace the server field with a new instance, so this stops whichever one is
		// current.
		server.stop();
	}

	@Test
	public void initialSyncFillsResidentsAndStaff()
	{
		List<String> residents = new ArrayList<>();
		for (Patient patient : new PatientManager(app).getResidents()) residents.add(patient.getForename());
		// Forenames are sorted before comparing, so only the set of residents matters, not the
		// order getResidents returns them in.
		residents.sort(null);
		assertEquals("[Arthur, Doris, Harold, Margaret]", residents.toString());

		List<String> staff = new ArrayList<>();
		for (Professional professional : new ProfessionalManager(app).getProfessionals()) staff.add(professional.getForename());
		// The staff list is not sorted here, so this check also relies on getProfessionals
		// returning users in forename order.
		assertEquals("the device users, sorted", "[Anna, Ben, Chloe]", staff.toString());
	}

	@Test
	public void localChangeIsUploadedOnceAndNotAgain()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		String margaret = residentGuid("Margaret");
		// The observation is written on the device only. The sync below must carry it up once,
		// together with the audit row written at login.
		new PatientManager(app).addPatientObservation(margaret, 1, 2, 72f, 0f, "");

		assertNull("the sync succeeds", TestHost.sync(main));
		assertEquals(1, server.uploads("Observations").size());
		assertEquals(margaret, server.uploads("Observations").get(0).get("PatientGUID").getAsString());
		assertEquals("the login is audited and sent", 1, server.uploads("ProfessionalAudits").size());

		// A second sync with nothing new must leave both upload counts at 1.
		assertNull(TestHost.sync(main));
		assertEquals("nothing is sent twice", 1, server.uploads("Observations").size());
		assertEquals(1, server.uploads("ProfessionalAudits").size());
	}

	@Test
	public void recordsSavedWhileTheUploadIsOnItsWayGoUpWithTheNextSync() throws Exception
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		String harold = residentGuid("Harold");
		PatientManager patients = new PatientManager(app);
		ProfessionalManager professionals = new ProfessionalManager(app);
		FaxBackManager reports = new FaxBackManager(app);
		// The saves run when the first PUT reaches the server, after the app has read the records
		// it is sending. Those rows are therefore missing from this sync and must go up with the
		// next one.
		saveWhenTheNextUploadArrives(() -> {
			patients.addPatientObservation(harold, 1, 3, 37.2f, 0f, "");
			professionals.changePin(2, "345678");
			reports.saveFaxBack(harold, 1, 1);
			professionals.endAllSessions();
		});

		assertNull("the sync succeeds", TestHost.sync(main));
		assertEquals("the reading came after the upload was read", 0, server.uploads("Observations").size());
		assertEquals(0, server.uploads("FaxBacks").size());
		assertEquals(0, server.uploads("ProfessionalSessions").size());

		assertNull(TestHost.sync(main));
		assertEquals("it goes up with the next sync", 1, server.uploads("Observations").size());
		assertEquals("so does the report asked for", 1, server.uploads("FaxBacks").size());
		assertEquals("and the session ended", 1, server.uploads("ProfessionalSessions").size());
		List<JsonObject> pins = server.uploads("UserProfessionals");
		// The last UserProfessionals row is checked because earlier syncs may also have sent rows
		// for that table; the newest must carry the changed PIN.
		assertEquals("and Ben's new PIN", "345678", pins.get(pins.size() - 1).get("PIN").getAsString());

		assertNull(TestHost.sync(main));
		assertEquals("nothing goes up twice", 1, server.uploads("FaxBacks").size());
		assertEquals(1, server.uploads("Observations").size());
	}

	@Test
	public void syncWithTheServerDownShowsWhyAndKeepsTheChangeForLater() throws Exception
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		new PatientManager(app).addPatientObservation(residentGuid("Harold"), 1, 3, 37.2f, 0f, "");
		// The port is kept so the new server can listen where the app already sends its requests.
		int port = server.getPort();
		server.stop();

		View dialog = TestHost.sync(main);
		assertShown(app.getString(R.string.sync_failed_due_to_wildcard, app.getString(R.string.sync_error_server_unavailable)), dialog);

		// A new server starts with no recorded uploads, so the count of 1 below can only come from
		// the retry.
		server = new PcsServer();
		server.start(port);
		// The positive button retries the sync. The test then waits until the sync fragment is
		// removed before counting uploads.
		dialog.findViewById(R.id.sync_button_positive).performClick();
		TestHost.waitFor("the second sync ends", () -> main.getSupportFragmentManager().findFragmentByTag("syncFragment") == null);
		assertEquals("the change waited for the next sync", 1, server.uploads("Observations").size());
	}

	@Test
	public void deviceTheServerNoLongerKnowsGetsTheAuthorisationMessage() throws Exception
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		// Replacing the device serial in the seed means the restarted server no longer recognises
		// this device, so the sync should fail with the authorisation text.
		restartServerWithSeed(TestHost.DEVICE_SERIAL, "LARK-TAB-0002");

		View dialog = TestHost.sync(main);
		assertShown(app.getString(R.string.sync_failed_due_to_wildcard, app.getString(R.string.sync_error_auth)), dialog);
	}

	@Test
	public void unexpectedFailureIsShownAndReported() throws Exception
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		List<String> reported = new ArrayList<>();
		// ArrayList.add returns true, so the callback always returns false: each event is recorded
		// in reported and none is sent.
		Sentry.getStoredClient().addShouldSendEventCallback(event -> !reported.add(event.getMessage()));
		// The replacement adds a Photo field whose value is not a photo to the staff record, so
		// the download fails in a way the dialog can only show as an unknown error.
		restartServerWithSeed("\"Email\": \"anna.carter", "\"Photo\": \"not a photo!\", \"Email\": \"anna.carter");

		View dialog = TestHost.sync(main);
		assertShown(app.getString(R.string.sync_failed_due_to_wildcard, app.getString(R.string.unknown_error)), dialog);
		assertEquals("reported, and nothing sent without a DSN", 1, reported.size());
	}

	@Test
	public void drugRenamedOnTheServerIsSuggestedOnceUnderItsNewName()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		JsonObject paracetamol = server.rows("PrescribedItems").get(0);
		assertEquals("Paracetamol 500mg tablets", paracetamol.get("WrittenAs").getAsString());
		// The first PrescribedItems row is renamed and given a new LastUpdatedOn before it is put
		// back on the server.
		paracetamol.addProperty("WrittenAs", "Paracetamol 500mg caplets");
		paracetamol.addProperty("LastUpdatedOn", "2024-02-01T09:00:00");
		server.put("PrescribedItems", paracetamol);
		assertNull("the sync succeeds", TestHost.sync(main));

		ResidentScreens.openResident(main, "Harold Briggs");
		main.findViewById(R.id.navigation_bar).performClick();
		ResidentScreens.idle();
		ResidentScreens.menu(main, "Add drug");
		AutoCompleteTextView drugName = (AutoCompleteTextView) main.findViewById(R.id.drugNameTextBox);
		drugName.requestFocus();
		drugName.setText("Paracetamol");
		// Suggestions are filled after the text changes, so the test waits until the adapter has
		// items.
		TestHost.waitFor("the drug is suggested", () -> drugName.getAdapter().getCount() > 0);
		List<Object> suggested = new ArrayList<>();
		for (int i = 0; i < drugName.getAdapter().getCount(); i++) suggested.add(drugName.getAdapter().getItem(i));
		// Exactly one suggestion, under the new name, shows that the renamed row replaced the old
		// one rather than being added beside it.
		assertEquals("[Paracetamol 500mg caplets]", suggested.toString());
	}

	/** Starts the server again on its port from the seed with one text replaced. */
	private void restartServerWithSeed(String text, String replacement) throws Exception
	{
		int port = server.getPort();
		server.stop();
		// String.replace changes every occurrence of the text. The edited seed goes to a temporary
		// file, deleted when the JVM exits, and the server starts again on the old port.
		File seed = File.createTempFile("seed", ".json");
		seed.deleteOnExit();
		String json = new String(Files.readAllBytes(new File(PcsServer.DEFAULT_SEED).toPath()), StandardCharsets.UTF_8);
		Files.write(seed.toPath(), json.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
		server = new PcsServer(seed);
		server.start(port);
	}

	/** The server stand-in runs the saves when the next upload reaches it, before it answers. */
	private void saveWhenTheNextUploadArrives(Runnable saves) throws Exception
	{
		// The server's private HttpServer and its handle method are reached by reflection, and the
		// root context is swapped for a wrapper that forwards each request to handle.
		Field field = PcsServer.class.getDeclaredField("server");
		field.setAccessible(true);
		HttpServer http = (HttpServer) field.get(server);
		Method handle = PcsServer.class.getDeclaredMethod("handle", HttpExchange.class);
		handle.setAccessible(true);
		AtomicBoolean saved = new AtomicBoolean();
		http.removeContext("/");
		http.createContext("/", exchange -> {
			// getAndSet makes the saves run only for the first PUT; later requests are only
			// forwarded.
			if (exchange.getRequestMethod().equals("PUT") && !saved.getAndSet(true)) saves.run();
			try
			{
				handle.invoke(server, exchange);
			}
			catch (ReflectiveOperationException e)
			{
				// The handler may only throw IOException, so reflection failures are wrapped in
				// one.
				throw new IOException(e);
			}
		});
	}

	/** The nurse reads the text in the dialog. */
	private static void assertShown(String text, View dialog)
	{
		// The message includes every text in the dialog, so a failure shows what was actually
		// displayed.
		assertTrue(text + " is not shown in:\n" + TestHost.texts(dialog), TestHost.texts(dialog).contains(text));
	}

	private String residentGuid(String forename)
	{
		// Returns the first resident whose forename matches, and fails the test if there is none.
		for (Patient patient : new PatientManager(app).getResidents())
		{
			if (patient.getForename().equals(forename)) return patient.getId();
		}
		throw new AssertionError(forename + " is not a resident");
	}
}

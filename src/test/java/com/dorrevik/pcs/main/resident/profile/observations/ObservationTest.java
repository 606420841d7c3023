/*
 * Records observation readings for a resident through the observations tab and checks that each
 * new reading appears in the readings list. A pulse goes into the single input and is listed with
 * its bpm unit and the recording user's name. A blood pressure goes into the low and high inputs
 * and is listed as a pair with mmHg units, low value first. addReading opens the resident, the
 * tab, the chosen kind's row and its add screen, idling after each click.
 */
package com.dorrevik.pcs.main.resident.profile.observations;

import static com.dorrevik.pcs.main.resident.ResidentScreens.idle;
import static com.dorrevik.pcs.main.resident.ResidentScreens.openResident;
import static com.dorrevik.pcs.main.resident.ResidentScreens.row;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A reading taken on a resident's observations tab is listed under its kind of observation; a
 * blood pressure is taken as two values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ObservationTest
{
	private PcsServer server;
	private MainActivity main;

	@Before
	public void enrol() throws Exception
	{
		server = TestHost.enrolAndSync();
		main = TestHost.logIn("Anna Carter", "123456");
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void aReadingIsListedUnderItsObservation()
	{
		addReading("Pulse");
		((EditText) main.findViewById(R.id.single_input)).setText("72");
		main.findViewById(R.id.positive_button).performClick();
		idle();

		// The row is found by its formatted text, so the 72 typed in must be listed as 72 bpm.
		String reading = TestHost.texts(row(main.findViewById(R.id.residentObservationsReadingsListView), "72 bpm"));
		assertTrue(reading, reading.contains("Anna Carter"));
	}

	@Test
	public void aBloodPressureIsTakenInTwoBoxes()
	{
		addReading("Blood pressure");
		((EditText) main.findViewById(R.id.double_input_low)).setText("88");
		((EditText) main.findViewById(R.id.double_input_high)).setText("138");
		main.findViewById(R.id.positive_button).performClick();
		idle();

		// No assertion follows; the test relies on row finding an entry with the formatted pair,
		// low value first.
		row(main.findViewById(R.id.residentObservationsReadingsListView), "88 mmHg - 138 mmHg");
	}

	/** Opens Doris Whitfield's observation of the kind and its add screen. */
	private void addReading(String kind)
	{
		openResident(main, "Doris Whitfield");
		main.findViewById(R.id.tab_observations).performClick();
		idle();
		// The click goes to the row's note container, not to the row itself, to open that kind of
		// observation.
		row(main.findViewById(R.id.residentObservationsListView), kind).findViewById(R.id.resident_note_container).performClick();
		idle();
		main.findViewById(R.id.addObservationButton).performClick();
		idle();
	}
}

/*
 * Adds clinical notes from a resident profile's menu. A log note must show up on the notes tab
 * with the author's name. Only a pop-up note may make the profile show ClinicalNoteDialog when it
 * is opened again. Each test enrols against a fresh stub server, which stopServer shuts down.
 * addNoteAndReopen adds a note of the given kind, goes back and reopens the profile so that the
 * pop-up check runs on a fresh open. notesPopUp then looks through the activity's fragments for
 * that dialog.
 */
package com.dorrevik.pcs.main.resident.notes;

import static com.dorrevik.pcs.main.resident.ResidentScreens.idle;
import static com.dorrevik.pcs.main.resident.ResidentScreens.menu;
import static com.dorrevik.pcs.main.resident.ResidentScreens.openResident;
import static com.dorrevik.pcs.main.resident.ResidentScreens.row;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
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
 * A clinical note written on a resident's profile is listed under their notes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AddNoteTest
{
	private PcsServer server;

	@Before
	public void enrol() throws Exception
	{
		server = TestHost.enrolAndSync();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void aNoteAddedOnTheProfileIsListedUnderTheResidentsNotes()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		openResident(main, "Arthur Pennington");
		menu(main, "Add note");
		// The log option makes this an ordinary note, which is listed under the notes tab.
		main.findViewById(R.id.radio_notes_option_log).performClick();
		((EditText) main.findViewById(R.id.add_note_input_field)).setText("Prefers his tablets with yoghurt");
		main.findViewById(R.id.completeButton).performClick();
		idle();

		main.findViewById(R.id.tab_note).performClick();
		idle();
		// The row is found by the note text, and its collected text is searched for the author's
		// name; on failure the assertion message shows that text.
		String note = TestHost.texts(row(main.findViewById(R.id.residentNotesListView), "Prefers his tablets with yoghurt"));
		assertTrue(note, note.contains("Anna Carter"));
	}

	@Test
	public void theNotesPopUpOpensOnAProfileOnlyWithAPopUpNoteToShow()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		openResident(main, "Margaret Ellis");
		addNoteAndReopen(main, R.id.radio_notes_option_log, "Likes her tea before her tablets");
		// After a log note alone, the reopened profile must show no pop-up.
		assertNull(notesPopUp(main));

		// The second note is of the pop-up kind, so the next reopen is expected to show it.
		addNoteAndReopen(main, R.id.radio_notes_option_popup, "Crush her tablets into jam");
		String popUp = TestHost.texts(notesPopUp(main));
		assertTrue(popUp, popUp.contains("Crush her tablets into jam"));
	}

	/** Adds a note on Margaret's open profile, then goes back to the main screen and opens it again. */
	private static void addNoteAndReopen(MainActivity main, int kind, String text)
	{
		menu(main, "Add note");
		main.findViewById(kind).performClick();
		((EditText) main.findViewById(R.id.add_note_input_field)).setText(text);
		main.findViewById(R.id.completeButton).performClick();
		idle();
		// Going back and opening the profile again makes it decide afresh whether to show the
		// pop-up.
		main.findViewById(R.id.backButton).performClick();
		idle();
		openResident(main, "Margaret Ellis");
	}

	/** The notes pop-up the profile opened, or null. */
	private static View notesPopUp(MainActivity main)
	{
		// Returns the view of the first ClinicalNoteDialog among the attached fragments, or null
		// when there is none.
		for (Fragment shown : main.getSupportFragmentManager().getFragments())
		{
			if (shown instanceof ClinicalNoteDialog) return shown.getView();
		}
		return null;
	}
}

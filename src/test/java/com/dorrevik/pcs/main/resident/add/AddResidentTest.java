/*
 * Logs in against a stub server before each test and drives the add-resident form and a resident's
 * profile through ResidentScreens helpers, idling the main looper after each tap. fillForm opens
 * the form from the menu and sets title, names, gender, room and birth date through the date
 * picker. Tests then add an allergy, submit, approve with a PIN and read the new profile, or
 * submit without a forename and read the message. Others edit an existing resident across pages
 * and check the approval list, read the profile's allergy line, or take a photo and wait until the
 * stored bitmap and the profile's image agree on width.
 */
package com.dorrevik.pcs.main.resident.add;

import static com.dorrevik.pcs.main.resident.ResidentScreens.idle;
import static com.dorrevik.pcs.main.resident.ResidentScreens.lastMessage;
import static com.dorrevik.pcs.main.resident.ResidentScreens.menu;
import static com.dorrevik.pcs.main.resident.ResidentScreens.openResident;
import static com.dorrevik.pcs.main.resident.ResidentScreens.pick;
import static com.dorrevik.pcs.main.resident.ResidentScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/**
 * Adding a resident from the resident list and editing one from their profile: the form, its
 * allergy list and the approval with a PIN; the profile's allergy line and photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AddResidentTest
{
	/**
	 * The id of the resident opened by name below, used to read back the stored photo.
	 */
	private static final String ARTHUR = "c7160f75-9831-5877-89f4-99fd1a5676e9";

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
	public void aNewResidentWithAnAllergyIsListedOnceApproved()
	{
		fillForm("Edith", "Crawley");
		// Opens the allergy page, then adds a drug allergy typed as text. setButton returns to the
		// form, whose summary then reads "1 item(s)".
		main.findViewById(R.id.allergiesBox).performClick();
		idle();
		main.findViewById(R.id.allergyAddButton).performClick();
		idle();
		Dialog allergy = ShadowDialog.getLatestDialog();
		allergy.findViewById(R.id.drug_text_radio).performClick();
		((EditText) allergy.findViewById(R.id.allergy_text)).setText("Penicillin");
		allergy.findViewById(R.id.allergy_add_button).performClick();
		idle();
		main.findViewById(R.id.setButton).performClick();
		idle();
		assertEquals("1 item(s)", ((TextView) main.findViewById(R.id.allergiesBoxText)).getText().toString());

		main.findViewById(R.id.submitButton).performClick();
		idle();
		// Approval after submit needs a user picked in the spinner and that user's PIN before the
		// witness button is pressed.
		TestHost.pickUser(main.findViewById(R.id.user_select_spinner), "Anna Carter");
		((EditText) main.findViewById(R.id.userPinTextBox)).setText("123456");
		main.findViewById(R.id.witness_button).performClick();
		idle();

		openResident(main, "Edith Crawley");
		String profile = TestHost.texts(main.findViewById(R.id.content_frame));
		assertTrue(profile, profile.contains("Room: 5"));
		// The birth date chosen in fillForm, before the allergy page was visited, must survive
		// that page.
		assertTrue("the birth date set before the allergies", profile.contains("02/05/1936"));
		assertTrue(profile, profile.contains("Penicillin"));
	}

	@Test
	public void aResidentWithoutAForenameIsRefusedWithItsMessage()
	{
		fillForm("", "Crawley");
		main.findViewById(R.id.submitButton).performClick();
		idle();

		// The message text includes its trailing newline, exactly as the dialog shows it.
		assertEquals("Missing Forename\n", lastMessage());
		// A null witness button means the approval view was never shown.
		assertNull("no approval is asked", main.findViewById(R.id.witness_button));
	}

	@Test
	public void anEditKeepsWhatWasTypedAcrossItsPagesAndListsOnlyThat()
	{
		openResident(main, "Margaret Ellis");
		// The room is typed and the status picked on one page, then the conditions page is opened
		// and left; the typed values must survive the page change.
		main.findViewById(R.id.statusButton).performClick();
		idle();
		((EditText) main.findViewById(R.id.roomNumberTextBox)).setText("14");
		pick(main.findViewById(R.id.statusSpinner), "Hospital");
		main.findViewById(R.id.conditionsBox).performClick();
		idle();
		main.findViewById(R.id.backButton).performClick();
		idle();
		main.findViewById(R.id.submitButton).performClick();
		idle();

		// Only changed fields are listed, each as From/To: status Present to Hospital and room 1
		// to 14. Conditions were opened but not changed, so they do not appear.
		assertEquals("Status\nFrom\nPresent\nTo\nHospital\nRoomNo\nFrom\n1\nTo\n14\n", TestHost.texts(main.findViewById(R.id.change_approval_list)));
	}

	@Test
	public void theProfileShowsTheResidentsAllergy()
	{
		openResident(main, "Arthur Pennington");
		assertEquals("Penicillin - rash", ((TextView) main.findViewById(R.id.resident_summary_allergies_field)).getText().toString());
	}

	@Test
	public void aPhotoTakenOnTheProfileIsStoredAndShownAtOnce()
	{
		openResident(main, "Arthur Pennington");
		main.findViewById(R.id.photoButton).performClick();
		idle();
		View camera = shown(main, "residentCameraFragment");
		camera.findViewById(R.id.camera_button_capture).performClick();
		idle();
		camera.findViewById(R.id.camera_button_save).performClick();
		// The photo is saved in the background, so this polls until the stored bitmap exists. Its
		// width becomes the reference, because the shown image is matched by width rather than by
		// object identity.
		TestHost.waitFor("the photo is stored", () -> new PatientManager(main).getPatientByGuid(ARTHUR).getPhotoBitmap() != null);
		int width = new PatientManager(main).getPatientByGuid(ARTHUR).getPhotoBitmap().getWidth();
		// The profile that is already open must update without being reopened.
		waitForPhoto("the open profile shows the photo", width);

		main.findViewById(R.id.backButton).performClick();
		idle();
		openResident(main, "Arthur Pennington");
		// The profile, opened again from the list, must load the stored photo.
		waitForPhoto("the profile opened again shows it", width);
	}

	/** Waits for the shown profile's picture to be a photo of the width (loaded in the background). */
	private void waitForPhoto(String what, int width)
	{
		// The view is looked up once, and that same view is polled until the photo lands.
		ImageView photo = (ImageView) shown(main, "residentProfileFragment").findViewById(R.id.residentImageView);
		TestHost.waitFor(what, () ->
		{
			// Advances the main looper's clock by 250 ms on each poll, so delayed work posted by
			// the background load can run before the check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == width;
		});
	}

	private void fillForm(String forename, String surname)
	{
		menu(main, "Add resident");
		pick(main.findViewById(R.id.titleSpinner), "Mrs");
		((EditText) main.findViewById(R.id.forenameTextBox)).setText(forename);
		((EditText) main.findViewById(R.id.surnameTextBox)).setText(surname);
		pick(main.findViewById(R.id.genderSpinner), "Female");
		((EditText) main.findViewById(R.id.roomNumberTextBox)).setText("5");
		// Tapping the birth-date box opens a DatePickerDialog; the date is set on it and committed
		// with the positive button.
		main.findViewById(R.id.dobTextBox).performClick();
		DatePickerDialog birthDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
		birthDate.updateDate(1936, Calendar.MAY, 2);
		birthDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}

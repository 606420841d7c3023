package com.dorrevik.pcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.login.LoginFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.settings.DeviceSettingsFragment;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.stub.PcsServer;
import com.pellavio.service.remote.BcrReaderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app's tests, as a tablet and a person would: the device's sound
 * player and granted permissions, the pharmacy server stand-in on a free loopback port named in
 * Config.txt, the enrolment barcode read by the device's scanner, the first sync and the care home
 * chosen on the app's own screens, and a PIN typed on the login screen. Background work of the app
 * is waited for by idling the main looper until the screen it leads to is shown.
 */
public class TestHost
{
	public static final String DEVICE_SERIAL = "LARK-TAB-0001";
	public static final String DEVICE_KEY = "5d41c7e2a9f04b8e";
	/**
	 * Compared with OrganisationLocation.getId when the location is chosen in the device settings.
	 */
	public static final int CARE_HOME = 10;

	/**
	 * Sounds play for half a second, the permissions the launcher asks for are granted, the
	 * tablet's barcode reader service answers the main screen's binding and the tablet stands
	 * docked on its charger.
	 */
	public static void setUpDevice()
	{
		Application app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
		// Binding to this component name is answered with the given BcrReaderService.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.mitac.bcr.service", "com.mitac.bcr.service.BcrService"), new BcrReaderService(app));
		// Sticky, so a receiver registered later still gets a charging state at 80 of 100, that is
		// 80%.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	/** Starts the server stand-in and names it in Config.txt as server.url. */
	public static PcsServer startServer() throws Exception
	{
		PcsServer server = new PcsServer();
		// Port 0 leaves the choice of port to the system; getBaseUrl then reports the port taken.
		server.start(0);
		Application app = RuntimeEnvironment.getApplication();
		// Written before any activity is built, so the app finds the URL when it starts; any
		// earlier file is overwritten.
		try (FileWriter out = new FileWriter(new File(app.getExternalFilesDir(null), "Config.txt")))
		{
			out.write("server.url=" + server.getBaseUrl() + "\n");
		}
		return server;
	}

	/** The device's scanner reads a barcode: the app hears it as the hardware reader's broadcast. */
	public static void scan(String barcode)
	{
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("oem.android.bcr.ACTION_FEEDBACK").putExtra(Intent.EXTRA_TEXT, barcode));
		// Idling runs the receivers before scan returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The enrolment barcode's content for a device. */
	public static String enrolmentBarcode(String serial, String key)
	{
		// serial and key go in unescaped, so they must hold no quote or backslash for the content
		// to stay valid JSON.
		return "{\"deviceSerial\":\"" + serial + "\",\"deviceKey\":\"" + key + "\"}";
	}

	/**
	 * Sets up the device, starts the server, enrols this tablet from its barcode on the login
	 * screen, waits for the first sync and picks care home 10 in the device settings it leads to.
	 */
	public static PcsServer enrolAndSync() throws Exception
	{
		// Order matters: the server must be running and the login screen built before the scan,
		// because the scan starts the enrolment and its first sync.
		setUpDevice();
		PcsServer server = startServer();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		scan(enrolmentBarcode(DEVICE_SERIAL, DEVICE_KEY));
		waitFor("the first sync leads to the device settings", () -> rootFragment(login) instanceof DeviceSettingsFragment);

		View settings = rootFragment(login).getView();
		// Child 0 of a CustomSpinnerView is its Spinner.
		Spinner locations = (Spinner) ((ViewGroup) settings.findViewById(R.id.organisation_location)).getChildAt(0);
		for (int i = 0; i < locations.getCount(); i++)
		{
			// There is no break: with several matches the last one wins, and with none the
			// selection stays as it was.
			if (((OrganisationLocation) locations.getItemAtPosition(i)).getId() == CARE_HOME) locations.setSelection(i);
		}
		settings.findViewById(R.id.updateButton).performClick();
		waitFor("the care home choice leads to the PIN login", () -> rootFragment(login) instanceof LoginFragment);
		return server;
	}

	/** Opens the login screen of an enrolled device at the PIN login. */
	public static LoginActivity openLogin()
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	/** Picks the user by the name shown ("Anna Carter"), types the PIN and presses login. */
	public static void enterPin(LoginActivity login, String name, String pin)
	{
		View page = rootFragment(login).getView();
		pickUser(page.findViewById(R.id.user_select_spinner), name);
		((EditText) page.findViewById(R.id.userPinTextBox)).setText(pin);
		page.findViewById(R.id.loginButton).performClick();
		// Idling lets the login run, so the next started activity can be read right after this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a user by the name shown in a user list (a CustomSpinnerView); fails if not listed. */
	public static void pickUser(View userList, String name)
	{
		// The same index works on the spinner, since userNames walks its items in order.
		int position = userNames(userList).indexOf(name);
		if (position < 0) fail(name + " is not listed");
		((Spinner) ((ViewGroup) userList).getChildAt(0)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The names a user list (a CustomSpinnerView) offers, in its order. */
	public static List<String> userNames(View userList)
	{
		Spinner users = (Spinner) ((ViewGroup) userList).getChildAt(0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < users.getCount(); i++)
		{
			Professional professional = (Professional) users.getItemAtPosition(i);
			names.add(professional.getForename() + " " + professional.getSurname());
		}
		return names;
	}

	/** Logs in on the login screen and builds the main screen it opens. */
	public static MainActivity logIn(String name, String pin)
	{
		// Needs a device enrolled beforehand, as by enrolAndSync.
		LoginActivity login = openLogin();
		enterPin(login, name, pin);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertNotNull("the right PIN opens the main screen", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Presses the main screen's sync button and the dialog's sync, and waits for the outcome:
	 * null once the dialog has closed after a sync, else the dialog's view once it stops showing
	 * progress (read what it shows with texts()).
	 */
	public static View sync(MainActivity main)
	{
		main.findViewById(R.id.main_sync_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("syncFragment");
		dialog.getView().findViewById(R.id.sync_button_positive).performClick();
		// isAdded is tested first, so getView is not read after the dialog has closed.
		waitFor("the sync ends", () -> !dialog.isAdded()
				|| dialog.getView().findViewById(R.id.sync_progress_container).getVisibility() != View.VISIBLE);
		return dialog.isAdded() ? dialog.getView() : null;
	}

	/** The texts a person sees in a view, e.g. a dialog's decor view, joined by new lines. */
	public static String texts(View view)
	{
		if (view.getVisibility() != View.VISIBLE) return "";
		// Unlike collectTexts, an empty TextView here still adds a blank line.
		StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	/** The screen shown in the login screen's content frame. */
	public static Fragment rootFragment(LoginActivity login)
	{
		// Null until the tagged fragment is added, so an instanceof test on it stays false until
		// then.
		return login.getSupportFragmentManager().findFragmentByTag("loginRootFragment");
	}

	/** Runs the main looper until the condition holds, while the app works in the background. */
	public static void waitFor(String what, BooleanSupplier condition)
	{
		// Gives up after 30 seconds of wall time, checking every 20 ms; a condition that already
		// holds returns after one idle.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// Parking gives background threads time to post their results to the main looper.
			LockSupport.parkNanos(20_000_000);
		}
		fail("timed out waiting: " + what);
	}
}

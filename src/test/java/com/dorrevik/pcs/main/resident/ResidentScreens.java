package com.dorrevik.pcs.main.resident;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * What a nurse does on the main screen's resident screens: taps a row or menu button by what it
 * shows, reads the dialog that opened.
 */
public class ResidentScreens
{
	/** Lets the screens settle after a tap. */
	public static void idle()
	{
		// Runs every task posted to the main looper, so fragments and dialogs started by the last
		// tap exist before the next lookup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first row of a list (RecyclerView, ListView, LinearLayout) that shows the text. */
	public static void tapRow(View list, String text)
	{
		View row = row(list, text);
		// An AdapterView sends taps to its item click listener rather than the row's own click, so
		// the item click is made with the row's position and id.
		if (list instanceof AdapterView)
		{
			AdapterView<?> items = (AdapterView<?>) list;
			int position = items.getPositionForView(row);
			items.performItemClick(row, position, items.getItemIdAtPosition(position));
		}
		else
		{
			row.performClick();
		}
		idle();
	}

	/** The first row of a list that shows the text; fails if none does. */
	public static View row(View list, String text)
	{
		ViewGroup rows = (ViewGroup) list;
		// Only direct children are searched; in an AdapterView these are the rows laid out now, so
		// a row scrolled out of view is not found.
		for (int i = 0; i < rows.getChildCount(); i++)
		{
			if (TestHost.texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
		}
		fail("no row shows " + text + " in:\n" + TestHost.texts(list));
		// fail throws, so this return is never reached; the compiler needs it.
		return null;
	}

	/** Opens a resident's profile from the main screen's resident list. */
	public static void openResident(MainActivity main, String name)
	{
		tapRow(main.findViewById(R.id.residentListView), name);
	}

	/** Taps the main screen's menu button whose label starts with the text. */
	public static void menu(MainActivity main, String label)
	{
		ViewGroup actions = (ViewGroup) main.findViewById(R.id.main_actions_layout);
		for (int i = 0; i < actions.getChildCount(); i++)
		{
			// The match is a case-insensitive prefix, so a label that carries a count after it is
			// still matched; the first matching button wins.
			if (TestHost.texts(actions.getChildAt(i)).toLowerCase().startsWith(label.toLowerCase()))
			{
				actions.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		fail("no menu button " + label + " in:\n" + TestHost.texts(actions));
	}

	/** The screen or dialog shown under the tag by the main screen. */
	public static View shown(MainActivity main, String tag)
	{
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		// fail throws, so getView is reached only when the fragment has a view.
		if (fragment == null || fragment.getView() == null) fail("nothing shown as " + tag);
		return fragment.getView();
	}

	/** The message of the message box shown last (a MessageDialog); empty when another kind is. */
	public static String lastMessage()
	{
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageText);
		// Returns an empty string when the latest dialog has no messageText view.
		return message != null ? message.getText().toString() : "";
	}

	/** Picks the row of a spinner (or a CustomSpinnerView holding one) whose item reads as text. */
	public static void pick(View spinner, String text)
	{
		// A CustomSpinnerView is taken to hold its Spinner as its first child.
		AdapterView<?> list = spinner instanceof Spinner ? (Spinner) spinner : (Spinner) ((ViewGroup) spinner).getChildAt(0);
		for (int i = 0; i < list.getCount(); i++)
		{
			View item = list.getAdapter().getView(i, null, (ViewGroup) list);
			if (TestHost.texts(item).trim().equals(text))
			{
				// idle lets the selection listener run before the caller goes on.
				list.setSelection(i);
				idle();
				return;
			}
		}
		fail(text + " is not offered");
	}

	/** Moves the medicine's next due to the day, from its info. */
	public static void adjustNextDue(MainActivity main, String medicine, Calendar day)
	{
		info(main, medicine);
		menu(main, "Adjust next due");
		View adjust = shown(main, "adjustNextDueFragment");
		((MaterialCalendarView) adjust.findViewById(R.id.adjust_next_due_calendar)).setSelectedDate(day);
		adjust.findViewById(R.id.btn_confirm_read).performClick();
		// The adjustment finishes after the tap; the fragment leaving the manager is the sign it
		// has been recorded.
		TestHost.waitFor("the adjustment is recorded", () -> main.getSupportFragmentManager().findFragmentByTag("adjustNextDueFragment") == null);
		idle();
	}

	/** Opens the medicine's info from the resident's medicines: the texts it shows. */
	public static String info(MainActivity main, String medicine)
	{
		row(main.findViewById(R.id.meds_list_view), medicine).findViewById(R.id.meds_list_info).performClick();
		idle();
		return TestHost.texts(shown(main, "medInfoFragment"));
	}
}

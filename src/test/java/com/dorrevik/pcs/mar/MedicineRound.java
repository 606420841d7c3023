package com.dorrevik.pcs.mar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.profile.meds.ConfirmPotDialog;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.ui.MessageDialog;

import org.robolectric.shadows.ShadowDialog;

/**
 * A nurse's round on one resident's medicines screen, as a nurse takes it from the main screen's
 * resident list: doses put in the pot, refusals with their code, and the pot completed.
 */
public class MedicineRound
{
	private final MainActivity main;
	/**
	 * Counts doses and refusals alike. complete() finds its button by this number.
	 */
	private int potItems;

	/** Opens the resident from the care list, then their medicines. */
	public MedicineRound(MainActivity main, String residentName)
	{
		this.main = main;
		// The name is a label; click() walks up to the tappable list row around it.
		click(find(main.findViewById(R.id.content_frame), residentName));
		// The navigation bar opens the resident's medicines.
		click(main.findViewById(R.id.navigation_bar));
	}

	/** Taps the medicine and puts the quantity in the pot. */
	public void give(String medicine, String quantity)
	{
		click(row(medicine));
		View dialog = main.getSupportFragmentManager().findFragmentByTag("medAddPotFragment").getView();
		((EditText) dialog.findViewById(R.id.confirm_med_quantity_field)).setText(quantity);
		click(dialog.findViewById(R.id.addPotButton));
		// The pot has one more item.
		potItems++;
	}

	/** Records the medicine as not given, for the reason with this code. */
	public void refuse(String medicine, String code)
	{
		click(row(medicine).findViewById(R.id.meds_list_not_given));
		View page = main.getSupportFragmentManager().findFragmentByTag("medicationNotGivenFragment").getView();
		GridView reasons = (GridView) page.findViewById(R.id.med_not_added_gridview);
		// Every reason with a matching code is clicked. If none matches, none is picked and
		// Continue is still tapped.
		for (int i = 0; i < reasons.getCount(); i++)
		{
			if (code.equals(((NotGivenReason) reasons.getItemAtPosition(i)).getCode())) reasons.performItemClick(null, i, i);
		}
		click(page.findViewById(R.id.continueButton));
		potItems++;
	}

	/**
	 * Completes the pot, carrying on past the warning about due medicines left out, and waits
	 * until the pot is recorded and the care list is back.
	 */
	public void complete()
	{
		// The button's text includes the item count. A wrong count finds no view, and click()
		// fails its not-null assertion.
		click(find(main.findViewById(R.id.main_actions_layout), main.getString(R.string.complete_wildcard, String.valueOf(potItems))));
		// The warning appears only when due medicines are left out of the pot. Its positive button
		// carries on.
		if (ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing())
		{
			click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		}
		ConfirmPotDialog confirm = null;
		// Found by type, not by tag. If there are several, the last one listed wins.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments())
		{
			if (fragment instanceof ConfirmPotDialog) confirm = (ConfirmPotDialog) fragment;
		}
		assertNotNull("the pot is shown for confirming", confirm);
		click(confirm.getView().findViewById(R.id.confirm_button));
		// The medicines fragment goes once the pot is recorded and the care list is back.
		TestHost.waitFor("the pot is recorded", () -> main.getSupportFragmentManager().findFragmentByTag("residentMedsFragment") == null);
	}

	/** The medicine's row on the scheduled medicines tab. */
	private View row(String medicine)
	{
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("ResidentMedsPcsFragment");
		ListView list = (ListView) tab.getView().findViewById(R.id.meds_list_view);
		for (int i = 0; i < list.getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, medicine) != null) return row;
		}
		throw new AssertionError(medicine + " is not listed");
	}

	/** The first view under root showing exactly this text, or null. */
	public static View find(View root, String text)
	{
		// Depth-first, parent before children, with an exact, case-sensitive match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Taps the view (a compound control: the part inside it that takes taps; a label: the part of
	 * the screen around it that does) and lets the app settle.
	 */
	public static void click(View view)
	{
		assertNotNull("the view to tap is shown", view);
		View target = tappable(view);
		// Walks up to the nearest clickable ancestor. If no ancestor is clickable, the walk ends
		// in an exception rather than a silent no-op.
		while (target == null)
		{
			view = (View) view.getParent();
			target = view.isClickable() ? view : null;
		}
		target.performClick();
		// Runs the work the tap posted, so dialogs and fragments it opens exist before the next
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View tappable(View view)
	{
		// The view itself if clickable, otherwise the first clickable descendant, depth-first.
		if (view.isClickable()) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View inner = tappable(((ViewGroup) view).getChildAt(i));
			if (inner != null) return inner;
		}
		return null;
	}
}

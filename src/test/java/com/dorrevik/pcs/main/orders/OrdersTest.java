/*
 * Robolectric tests of ordering: from the low stock list, from the monthly auto order and from a
 * manual interim order, each against a stub server set before and stopped after every test. The
 * tests go from the care list to a tab, act through the rows and dialogs, then check the rows
 * found by row or rowOrNull and the PcsOrderItems the sync uploads. The order helper runs the two
 * dialogs of an order from a low stock row in turn, and list reads its list from the fragment in
 * the tab frame, found again on each call.
 */
package com.dorrevik.pcs.main.orders;

import static com.dorrevik.pcs.main.resident.ResidentScreens.pick;
import static com.dorrevik.pcs.mar.MedicineRound.click;
import static com.dorrevik.pcs.mar.MedicineRound.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ordering from the low stock list, the monthly orders and the interim orders: in the seed
 * Margaret's paracetamol (56 tablets, 8 a day) lasts 7 days, under the 9-day low stock warning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class OrdersTest
{
	/**
	 * Label used to find the medicine's row in the item, interim order and book-in lists.
	 */
	private static final String PARACETAMOL = "Paracetamol 500mg tablets";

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
	public void aMedicineUnderItsLevelIsLowStockAndOrderingItOnceMovesItToTheOrdersWithItsStatus()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		click(main.findViewById(R.id.care_list_stock));
		// find locates the name's view in the resident's low stock row, and clicking it opens that
		// resident's items.
		click(find(row(list(main, R.id.low_stock_listview), "Margaret Ellis"), "Margaret Ellis"));
		View low = row(list(main, R.id.itemsList), PARACETAMOL);
		// In the seed, 56 tablets at 8 a day give 56 / 8 = 7 days left, under the 9-day warning,
		// so the medicine is listed.
		assertEquals(main.getString(R.string.days_left) + " 7", text(low, R.id.days_left));
		assertEquals(main.getString(R.string.in_stock) + " 56", text(low, R.id.current_stock));
		// The order button is found by its text, which shows that it carries the orders action
		// label.
		assertNotNull("its action reads as a label", find(low.findViewById(R.id.btn_add_order_item), main.getString(R.string.orders_action)));

		order(main, low, "56");
		// rowOrNull is used because row would throw when the medicine has left the list.
		assertNull("ordered, it leaves the low stock list", rowOrNull(list(main, R.id.itemsList), PARACETAMOL));

		click(main.findViewById(R.id.backButton));
		click(main.findViewById(R.id.care_list_orders));
		click(main.findViewById(R.id.tab_interim_orders));
		// The interim order row shows the resident and the processing status.
		View ordered = row(list(main, R.id.interim_order_listview), PARACETAMOL);
		assertEquals("Margaret Ellis", text(ordered, R.id.resident_name));
		assertEquals("Order being processed", text(ordered, R.id.status));

		click(main.findViewById(R.id.backButton));
		click(main.findViewById(R.id.care_list_stock));
		click(find(row(list(main, R.id.low_stock_listview), "Margaret Ellis"), "Margaret Ellis"));
		// A second order, of 28, placed while the first is still being processed.
		order(main, row(list(main, R.id.itemsList), PARACETAMOL), "28");
		// The duplicate message is looked for in the latest dialog's view tree.
		assertNotNull("while ordered it is not ordered again",
				find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.interim_orders_duplicate)));
	}

	@Test
	public void autoOrderListsTheResidentsAgainWithWhatItOrdered()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		// The care list's orders entry shows its label followed by a count of two items.
		assertEquals("the care list counts the items due to order", "Orders\n2\n", TestHost.texts(main.findViewById(R.id.care_list_orders)));
		click(main.findViewById(R.id.care_list_orders));
		click(shown(main).getView().findViewById(R.id.auto_order));
		// The auto order asks for confirmation in a dialog; its positive button places the orders.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));

		click(find(row(list(main, R.id.stock_book_in_listview), "Margaret Ellis"), "Margaret Ellis"));
		// find returns the view showing the medicine's label; two steps up reach the view that
		// also holds medication_info and the added label.
		View ordered = (View) find(shown(main).getView().findViewById(R.id.itemsList), PARACETAMOL).getParent().getParent();
		assertEquals("Required 56", text(ordered, R.id.medication_info));
		assertNotNull(find(ordered, main.getString(R.string.orders_added)));
		assertNull("the sync succeeds", TestHost.sync(main));
		// The first PcsOrderItems upload carries the monthly auto order status id.
		assertEquals(OrderItem.OrderStatus.MONTHLY_AUTO_ORDER.getId(), server.uploads("PcsOrderItems").get(0).get("OrderStatusID").getAsInt());
	}

	@Test
	public void aFaxedInterimOrderEditedBeforeTheSyncStaysFaxedWithItsNewAmount()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		click(main.findViewById(R.id.care_list_orders));
		click(main.findViewById(R.id.tab_interim_orders));
		// The interim tab's positive button opens the manual order dialog, tagged dialog.
		click(shown(main).getView().findViewById(R.id.positive_button));
		View order = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		pick(order.findViewById(R.id.resident_custom_spinner), "Arthur Pennington");
		pick(order.findViewById(R.id.medication_custom_spinner), "Simvastatin 40mg tablets");
		// Turning on the fax switch is what makes this an order printed at the home.
		click(order.findViewById(R.id.switch_fax_home));
		((EditText) order.findViewById(R.id.amount_input)).setText("28");
		click(order.findViewById(R.id.btn_add_item_manually));

		// The details button opens the order for editing in a dialog tagged
		// stockLowDialogFragment, the same tag as the low stock dialog.
		click(row(list(main, R.id.interim_order_listview), "Simvastatin 40mg tablets").findViewById(R.id.btn_details));
		View edit = main.getSupportFragmentManager().findFragmentByTag("stockLowDialogFragment").getView();
		((EditText) edit.findViewById(R.id.amount_input)).setText("56");
		click(edit.findViewById(R.id.btn_add_item_manually));
		assertNull("the sync succeeds", TestHost.sync(main));
		JsonObject sent = server.uploads("PcsOrderItems").get(0);
		// After the edit the upload keeps the home printed status and carries the new amount, 56
		// rather than 28.
		assertEquals(OrderItem.OrderStatus.INTERIM_ORDER_HOME_PRINTED.getId(), sent.get("OrderStatusID").getAsInt());
		assertEquals(56f, sent.get("OrderQty").getAsFloat(), 0f);
	}

	/** Orders the low stock row's medicine: the row's action, then the order dialog. */
	private static void order(MainActivity main, View lowStockRow, String quantity)
	{
		click(lowStockRow.findViewById(R.id.btn_add_order_item));
		// The low stock dialog's order button opens the quantity dialog, tagged dialog, used
		// below.
		click(main.getSupportFragmentManager().findFragmentByTag("stockLowDialogFragment").getView().findViewById(R.id.btn_order));
		View order = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		((EditText) order.findViewById(R.id.amount_input)).setText(quantity);
		click(order.findViewById(R.id.btn_add_item_manually));
	}

	/** The screen shown in the tabs. */
	private static Fragment shown(MainActivity main)
	{
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_content_frame);
	}

	private static ListView list(MainActivity main, int id)
	{
		return (ListView) shown(main).getView().findViewById(id);
	}

	private static View row(ListView list, String text)
	{
		// Fails the test with the missing text rather than returning null.
		View row = rowOrNull(list, text);
		if (row == null) throw new AssertionError(text + " is not listed");
		return row;
	}

	private static View rowOrNull(ListView list, String text)
	{
		// Builds each row fresh from the adapter and returns the first that shows the text
		// anywhere in its view tree; returns null when no row matches or the list is empty.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, text) != null) return row;
		}
		return null;
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

/*
 * Opens orders from their status tab in `OrdersActivity` and checks the detail screen's fields,
 * its item list, which status moves it offers, and assigning a delivery boy. The `open` helper
 * taps the row whose sale id matches, follows the launch to `OrderDetailActivity`, and waits until
 * the order id is shown. `choose` picks a spinner entry as a user would. `opensOrders` then checks
 * that the screen closes, returns to the order list and shows the expected toast. Several tests
 * change an order's status, so later steps in the same test see the new state.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OrderDetailActivityTest extends AppTestBase {

    /** The detail screen of the order, opened by tapping its row in its status tab. */
    private static OrderDetailActivity open(int tab, String saleId) {
        OrdersActivity orders = start(OrdersActivity.class);
        // `indexOf` returns -1 when the sale id is not in the tab, and `row` then finds no view
        // holder at that position.
        List<String> ids = OrdersActivityTest.rows(orders, tab);
        OrdersActivityTest.row(orders, tab, ids.indexOf(saleId)).performClick();
        // Tapping a row finishes the order list, so the detail screen replaces it rather than
        // stacking on top.
        assertTrue(orders.isFinishing());
        OrderDetailActivity detail = follow(orders);
        // The detail loads asynchronously, so the screen counts as ready only once it shows the
        // requested id.
        waitFor(() -> text(detail, R.id.txt_order_id).equals(saleId));
        return detail;
    }

    /**
     * A spinner without an adapter yields an empty list, which the closed-order checks rely on.
     */
    private static List<String> choices(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /**
     * The choice must be one of the spinner's entries, because a missing one gives index -1.
     */
    private static void choose(OrderDetailActivity detail, int spinnerId, String choice) {
        Spinner spinner = detail.findViewById(spinnerId);
        // The one-argument setSelection of Robolectric's spinner shadow also calls the listener
        // itself, besides the framework's own call after layout: a user's pick calls it once.
        spinner.setSelection(choices(spinner).indexOf(choice), false);
        // Runs the work that the selection listener posted to the main looper before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen to close and open the order list, and returns what it opened. */
    private static Intent opensOrders(OrderDetailActivity detail, String message) {
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrdersActivity.class, shadowOf(next).getIntentClass());
        assertTrue(detail.isFinishing());
        // The toast is read only after the next screen was launched, so it is the message of this
        // status change.
        assertEquals(message, toast());
        return next;
    }

    @Test
    public void orderRowShowsItsDetailsAndItemsAndItCanBeConfirmed() {
        session("shop", "1", "1");
        OrderDetailActivity detail = open(0, "1");
        assertEquals("320", text(detail, R.id.txt_order_amount));
        assertEquals("Pending", text(detail, R.id.txt_order_status));
        assertEquals("COD", text(detail, R.id.txt_order_payment_mode));
        assertEquals("20", text(detail, R.id.delivery_charge_tv));
        assertEquals("Meera Shah", text(detail, R.id.txt_order_user_name));
        assertEquals("9822000101", text(detail, R.id.txt_order_user_mobile));
        assertEquals("meera@example.com", text(detail, R.id.txt_order_user_email));
        assertEquals("A-12, Hill View Society, Pune", text(detail, R.id.txt_address));

        RecyclerView items = detail.findViewById(R.id.product_details_rv);
        waitFor(() -> items.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, items.getAdapter().getItemCount());
        View first = items.findViewHolderForAdapterPosition(0).itemView;
        View second = items.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Basmati Rice", ((TextView) first.findViewById(R.id.txt_product_name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.txt_qty)).getText().toString());
        assertEquals("240", ((TextView) first.findViewById(R.id.txt_sub_total)).getText().toString());
        assertEquals("Potato Chips", ((TextView) second.findViewById(R.id.txt_product_name)).getText().toString());

        // Entry 0 is the "Change Status" prompt. A Pending order then offers Confirm, In Progress,
        // Cancel and Delivered.
        assertEquals(Arrays.asList("Change Status", "Confirm", "In Progress", "Cancel", "Delivered"),
                choices(detail.findViewById(R.id.sp_status)));
        choose(detail, R.id.sp_status, "Confirm");
        // Starts `OrdersActivity` with the exact intent the detail screen sent, then lists tab 1.
        // The confirmed order 1 now appears after order 2 there.
        OrdersActivity orders = start(OrdersActivity.class, opensOrders(detail, "Order 1 is now Confirm"));
        assertEquals(Arrays.asList("2", "1"), OrdersActivityTest.rows(orders, 1));
    }

    @Test
    public void eachStatusOffersOnlyItsNextMoves() {
        session("shop", "1", "1");
        // Order 2 starts in tab 1 (Confirmed), whose spinner no longer offers Confirm.
        OrderDetailActivity confirmed = open(1, "2");
        assertEquals(Arrays.asList("Change Status", "In Progress", "Cancel", "Delivered"),
                choices(confirmed.findViewById(R.id.sp_status)));
        assertEquals(View.GONE, confirmed.findViewById(R.id.con_assign_delivery_boy).getVisibility());
        choose(confirmed, R.id.sp_status, "In Progress");
        opensOrders(confirmed, "Order 2 is now In Progress");

        // After the move, order 2 is found in tab 2 (In Progress), whose spinner drops In Progress
        // as well.
        OrderDetailActivity inProgress = open(2, "2");
        assertEquals(Arrays.asList("Change Status", "Cancel", "Delivered"),
                choices(inProgress.findViewById(R.id.sp_status)));
        choose(inProgress, R.id.sp_status, "Delivered");
        opensOrders(inProgress, "Order 2 is now Delivered");

        OrderDetailActivity other = open(2, "3");
        choose(other, R.id.sp_status, "Cancel");
        opensOrders(other, "Order 3 is now Cancel");

        // Each entry is the tab index, the sale id and the expected status. Tab 3 holds cancelled
        // and tab 4 delivered orders, and both hide the status and assignment controls and have no
        // spinner entries.
        for (String[] closed : new String[][]{{"3", "3", "Cancel"}, {"4", "2", "Delivered"}}) {
            OrderDetailActivity done = open(Integer.parseInt(closed[0]), closed[1]);
            assertEquals(closed[2], text(done, R.id.txt_order_status));
            assertEquals(View.GONE, done.findViewById(R.id.con_status_change).getVisibility());
            assertEquals(View.GONE, done.findViewById(R.id.con_assign_delivery_boy).getVisibility());
            assertEquals(new ArrayList<String>(), choices(done.findViewById(R.id.sp_status)));
        }
    }

    @Test
    public void inProgressOrderIsAssignedToTheChosenDeliveryBoy() {
        // A store session is used here, and the assignment area is expected to be visible for this
        // in-progress order.
        session("store", "1", "1");
        OrderDetailActivity detail = open(2, "3");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.con_assign_delivery_boy).getVisibility());
        Spinner boys = detail.findViewById(R.id.sp_delivery_boy);
        // The delivery boys are loaded asynchronously, so the test waits for the spinner's adapter
        // before reading its names.
        waitFor(() -> boys.getAdapter() != null);
        assertEquals(Arrays.asList("Kiran Jadhav", "Sunil More"), choices(boys));
        choose(detail, R.id.sp_delivery_boy, "Sunil More");
        click(detail, R.id.update_d_boy_tv);
        opensOrders(detail, "Order 3 assigned to Sunil More");
        // Reads order 3 back from the API rather than the screen, and checks that its stored
        // assignee changed to "2".
        assertEquals("2", RetroClient.getApiService().orderDetails("3").blockingFirst().getData().get(0).getAssignTo());
    }

    @Test
    public void moveThatIsNoLongerOfferedIsRefusedWithTheServersMessage() {
        session("shop", "1", "1");
        OrderDetailActivity detail = open(0, "1");
        // Meanwhile the order is cancelled elsewhere, through the backend's API.
        assertTrue(RetroClient.getApiService().orderCancel("1", "101").blockingFirst().isResponse());

        choose(detail, R.id.sp_status, "Confirm");
        waitFor(() -> toast() != null);
        // The status change fails because of the server, so the toast carries its text and the
        // screen stays open with no new launch.
        assertEquals("An order that is Cancel cannot be moved to Confirm", toast());
        assertFalse(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}

/*
 * Covers the delivery boy list as seen from a shop owner's home and from a store account, and the
 * single form used both to add and to update a delivery boy. boys() turns each bound row into one
 * pipe-separated line so whole lists compare as strings. The store test keeps the list's
 * controller and pauses and resumes it to make the list load again after each change. Once the
 * server table is cleared, that reload shows the empty-list toast. The form test feeds three
 * inputs, each breaking one rule, and expects the matching toast with the form left open.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.Store.StoreHomeActivity;
import com.evvarix.grocmartshop.activity.Store.StoreViewDeliveryBoyLstActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DeliveryBoyTest extends AppTestBase {

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.delivery_boy_lst_rv);
    }

    /** "name | mobile | address | badge" of every row shown. */
    private static List<String> boys(Activity screen) {
        // Idles so rows are bound; with no adapter set the loop does not run and an empty list
        // comes back.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; list(screen).getAdapter() != null && i < list(screen).getAdapter().getItemCount(); i++) {
            // Assumes every row up to the count is bound; a row not laid out would give a null
            // holder and throw here.
            View row = list(screen).findViewHolderForAdapterPosition(i).itemView;
            shown.add(((TextView) row.findViewById(R.id.txt_delivery_name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txt_delivery_mobile)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.address_val_tv)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.status_tv)).getText());
        }
        return shown;
    }

    /**
     * Expected lines for the two seeded delivery boys; the badge reads Active or Not in Active.
     */
    private static final String KIRAN = "Kiran Jadhav | 9876500011 | Lane 4, Kothrud, Pune | Active";
    private static final String SUNIL = "Sunil More | 9876500012 | Lane 9, Aundh, Pune | Not in Active";

    private static void fill(Activity form, String name, String mobile, String address) {
        type(form, R.id.name_et, name);
        type(form, R.id.mobile_et, mobile);
        type(form, R.id.address_et, address);
    }

    private static String send(Activity form) {
        // Resets toasts first so the wait sees only the toast from this submit, not an earlier
        // one.
        ShadowToast.reset();
        click(form, R.id.update_d_boy_tv);
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void ownerSeesTheDeliveryBoysOfTheBranch() {
        session("shop", "1", "1");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.delivery_boy_lay);
        DeliveryBoyLstActivity boys = follow(home);
        waitFor(() -> boys(boys).size() == 2);
        assertEquals(List.of(KIRAN, SUNIL), boys(boys));
    }

    @Test
    public void storeAccountAddsAndUpdatesDeliveryBoys() throws ReflectiveOperationException {
        session("store", "1", "1");
        // A store account also needs the store id and email in the profile.
        profile().edit().putString("store_id", "1").putString("user_email", "store@demo.shop").commit();
        StoreHomeActivity home = start(StoreHomeActivity.class);
        click(home, R.id.delivery_boy_lay);
        // The list is built by hand from the intent the store home started, keeping its controller
        // for the pause and resume below.
        Intent toList = shadowOf(home).getNextStartedActivity();
        ActivityController<StoreViewDeliveryBoyLstActivity> controller =
                Robolectric.buildActivity(StoreViewDeliveryBoyLstActivity.class, toList).setup();
        StoreViewDeliveryBoyLstActivity boys = controller.get();
        waitFor(() -> boys(boys).size() == 2);
        assertEquals(List.of(KIRAN, SUNIL), boys(boys));

        click(boys, R.id.add_d_boy_fab);
        SingleDeliveryBoyDetailsActivity add = follow(boys);
        assertEquals("Add", text(add, R.id.update_d_boy_tv));
        fill(add, "Amit Pawar", "9876500013", "Lane 2, Baner, Pune");
        // Toggling the switch is what makes the new entry show as Active.
        click(add, R.id.status_switch);
        // Adding shows the same "updated" toast that updates do.
        assertEquals("Delivery boy updated Successfully", send(add));
        assertTrue(add.isFinishing());
        // Pausing and resuming the list makes it load again; the new entry appears last, at index
        // 2.
        controller.pause().resume();
        waitFor(() -> boys(boys).size() == 3);
        assertEquals("Amit Pawar | 9876500013 | Lane 2, Baner, Pune | Active", boys(boys).get(2));

        list(boys).findViewHolderForAdapterPosition(1).itemView.performClick();
        SingleDeliveryBoyDetailsActivity update = follow(boys);
        assertEquals("Update", text(update, R.id.update_d_boy_tv));
        // The form's status label uses its own wording for an inactive delivery boy, not the
        // list's badge text.
        assertEquals("Not Activated", text(update, R.id.status_tv));
        assertEquals("Sunil More", text(update, R.id.name_et));
        type(update, R.id.mobile_et, "9123456780");
        click(update, R.id.status_switch);
        assertEquals("Delivery boy updated Successfully", send(update));
        controller.pause().resume();
        waitFor(() -> boys(boys).get(1).equals("Sunil More | 9123456780 | Lane 9, Aundh, Pune | Active"));
        assertEquals(3, boys(boys).size());

        // With every delivery boy removed on the server, the list shows none on return.
        table("delivery_boys").clear();
        // Reset so the wait below catches only the toast from this reload.
        ShadowToast.reset();
        controller.pause().resume();
        waitFor(() -> toast() != null);
        assertEquals("No delivery boy is available", toast());
        assertTrue(boys(boys).isEmpty());
    }

    @Test
    public void formRefusesEachMistake() {
        session("store", "1", "1");
        SingleDeliveryBoyDetailsActivity add = start(SingleDeliveryBoyDetailsActivity.class);
        // Each row is name, mobile, address and expected toast: a 2-letter name, a 9-digit mobile,
        // and "Lane 2 B", which has 8 characters and fails, so the address must be longer than 8.
        String[][] mistakes = {
                {"Am", "9876500013", "Lane 2, Baner", "Name Filed required minimum 3 letters"},
                {"Amit", "987650001", "Lane 2, Baner", "Enter 10 digit mobile number"},
                {"Amit", "9876500013", "Lane 2 B", "Need Address above 8 letters"},
        };
        for (String[] m : mistakes) {
            fill(add, m[0], m[1], m[2]);
            assertEquals(m[3], send(add));
            assertFalse(add.isFinishing());
        }
    }
}

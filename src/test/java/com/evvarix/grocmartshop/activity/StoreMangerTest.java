/*
 * Robolectric tests of the shop owner's store manager screens: the list opened from HomeActivity,
 * the add form, the details screen and the edit form. Before each test, shopOwner sets a shop
 * owner session and the owner's full name. The list is read through its RecyclerView adapter and
 * view holders. Forms are sent through send, which clears old toasts, so each answer is read
 * fresh. The list's controller is kept, so pausing and resuming it shows what an add or an edit
 * saved.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StoreMangerTest extends AppTestBase {

    @Before
    public void shopOwner() {
        session("shop", "1", "1");
        profile().edit().putString("user_fullname", "Demo Grocery").commit();
    }

    /**
     * The view holder exists only once the RecyclerView has laid out that row. Call this after
     * rows() shows the row is loaded; otherwise the holder is null and the call throws.
     */
    private static String row(Activity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.store_manger_lst_rv);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Gives zero until the list has an adapter, so waitFor can poll before the managers arrive.
     */
    private static int rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.store_manger_lst_rv);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void fill(Activity form, String name, String mobile, String email, String address, String pwd) {
        type(form, R.id.name_et, name);
        type(form, R.id.mobile_et, mobile);
        type(form, R.id.email_et, email);
        type(form, R.id.address_et, address);
        type(form, R.id.pwd_et, pwd);
    }

    /** Sends the form and waits for the toast that answers it. */
    private static String send(Activity form) {
        // Without this reset, waitFor would return at once on the toast of an earlier send; the
        // mistakes loop sends five times on one form.
        ShadowToast.reset();
        click(form, R.id.add_store_manager_tv);
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void ownerListsAddsOpensAndEditsAStoreManager() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.store_manager_lay);
        Intent toList = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreMangerLstActivity.class.getName(), toList.getComponent().getClassName());
        ActivityController<StoreMangerLstActivity> controller =
                Robolectric.buildActivity(StoreMangerLstActivity.class, toList).setup();
        StoreMangerLstActivity list = controller.get();
        // One manager is expected before the add. The new one comes after it, so it is read at
        // position 1 below.
        waitFor(() -> rows(list) == 1);
        assertEquals("Ravi Kumar", row(list, 0, R.id.manager_name_tv));
        assertEquals("9876500003", row(list, 0, R.id.manager_mobile_tv));

        click(list, R.id.flbtn_add_store_manager);
        StoreMangerAddActivity add = follow(list);
        // add_store_manager_tv is the submit button on both the add form and the edit form, which
        // is why send serves both.
        fill(add, "Priya Nair", "9876500099", "priya@demo.shop", "Baner Road, Pune", "secret123");
        assertEquals("Store Manager Successfully", send(add));
        assertTrue(add.isFinishing());

        // Resuming the list stands for coming back from the finished form; two rows appear only if
        // the list reloads.
        controller.pause().resume();
        waitFor(() -> rows(list) == 2);
        assertEquals("Priya Nair", row(list, 1, R.id.manager_name_tv));
        assertEquals("Baner Road, Pune", row(list, 1, R.id.manager_store_tv));

        // Tapping the row's view opens the details of that manager.
        list.<RecyclerView>findViewById(R.id.store_manger_lst_rv).findViewHolderForAdapterPosition(1).itemView.performClick();
        SingleManagerActivity details = follow(list);
        assertEquals("Priya Nair", text(details, R.id.store_manger_name_tv));
        assertEquals("priya@demo.shop", text(details, R.id.email_tv));
        assertEquals("9876500099", text(details, R.id.mobile_tv));
        assertEquals("Activated", text(details, R.id.status_tv));

        click(details, R.id.profile_edit_fab);
        StoreMangerEditActivity edit = follow(details);
        assertEquals("Priya Nair", text(edit, R.id.name_et));
        // The edit form comes filled with the manager's saved data, password included.
        assertEquals("secret123", text(edit, R.id.pwd_et));
        type(edit, R.id.mobile_et, "9123456780");
        type(edit, R.id.address_et, "Aundh Road, Pune");
        assertEquals("Store Manager update Successfully", send(edit));
        assertTrue(edit.isFinishing());

        controller.pause().resume();
        // Both conditions are polled together, because the row count is already 2 while the old
        // mobile number may still be showing.
        waitFor(() -> rows(list) == 2 && row(list, 1, R.id.manager_mobile_tv).equals("9123456780"));
        assertEquals("Aundh Road, Pune", row(list, 1, R.id.manager_store_tv));
    }

    @Test
    public void addFormRefusesEachMistakeAndATakenEmail() {
        StoreMangerAddActivity add = start(StoreMangerAddActivity.class);
        // Each row is a whole form with one bad field and the toast expected for it, in the order
        // name, mobile, email, address, password. For example, "secret1" has seven letters against
        // the eight the password needs.
        String[][] mistakes = {
                {"Pr", "9876500099", "priya@demo.shop", "Baner Road", "secret123", "Name Filed required minimum 3 letters"},
                {"Priya", "987650009", "priya@demo.shop", "Baner Road", "secret123", "Enter 10 digit mobile number"},
                {"Priya", "9876500099", "priya@demo", "Baner Road", "secret123", "Email Id Not Valid"},
                {"Priya", "9876500099", "priya@demo.shop", "Pune", "secret123", "Enter minimum 4 letters in address field"},
                {"Priya", "9876500099", "priya@demo.shop", "Baner Road", "secret1", "Minimum password requires 8 letters"},
        };
        for (String[] m : mistakes) {
            fill(add, m[0], m[1], m[2], m[3], m[4]);
            assertEquals(m[5], send(add));
            assertFalse(add.isFinishing());
        }

        // The form is otherwise valid, and its email is expected to be registered already. The
        // refusal names the email as typed, capitals included, and the form stays open with it.
        fill(add, "Priya", "9876500099", "STORE@demo.shop", "Baner Road", "secret123");
        assertEquals("The email STORE@demo.shop is already registered", send(add));
        assertFalse(add.isFinishing());
        assertEquals("STORE@demo.shop", text(add, R.id.email_et));
    }
}

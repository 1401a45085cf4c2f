/*
 * Runs the store dashboard under a store session with store_id "1", set before each test. It
 * checks the order chart and the screens each card opens, logout through its confirm dialog, and
 * the update prompts driven by ForceUpdateChecker's system properties. The shared helpers slices,
 * opened, dialog, press and title come from HomeActivityTest. The properties are cleared after
 * each test so a forced update set in one test does not reach the next.
 */
package com.evvarix.grocmartshop.activity.Store;

import static com.evvarix.grocmartshop.activity.HomeActivityTest.dialog;
import static com.evvarix.grocmartshop.activity.HomeActivityTest.opened;
import static com.evvarix.grocmartshop.activity.HomeActivityTest.press;
import static com.evvarix.grocmartshop.activity.HomeActivityTest.slices;
import static com.evvarix.grocmartshop.activity.HomeActivityTest.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.LoginActivity;
import com.evvarix.grocmartshop.activity.OrdersActivity;
import com.evvarix.grocmartshop.activity.StockActivity;
import com.evvarix.grocmartshop.activity.StoreMangerLstActivity;
import com.evvarix.grocmartshop.activity.TransactionDetailsActivity;
import com.evvarix.grocmartshop.helper.ForceUpdateChecker;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StoreHomeActivityTest extends AppTestBase {

    @Before
    public void storeSession() {
        session("store", "1", "1");
        profile().edit().putString("store_id", "1").commit();
    }

    @After
    public void clearRemoteConfig() {
        System.clearProperty(ForceUpdateChecker.KEY_CURRENT_VERSION_CODE);
        // Both keys are cleared because the update test sets them one after the other and either
        // could otherwise stay set for later tests.
        System.clearProperty(ForceUpdateChecker.KEY_UPDATE_REQUIRED);
    }

    @Test
    public void dashboardChartsTodaysOrdersAndOpensItsScreens() {
        // Today the seed has one order of each status; moving order 2 (Confirm) on makes the counts differ.
        RetroClient.getApiService().inProgressOrder("2", "102").blockingFirst();
        StoreHomeActivity home = start(StoreHomeActivity.class);

        // The chart's five slice values are compared exactly (delta 0) after the order move made
        // just before the dashboard started.
        assertArrayEquals(new float[]{0, 2, 1, 1, 1}, slices(home), 0f);
        assertEquals(View.GONE, home.findViewById(R.id.txt_no_orders_today).getVisibility());

        // opened clicks each card in turn and returns the class started by each, in the same order
        // as the ids passed.
        assertEquals(Arrays.asList(OrdersActivity.class, TransactionDetailsActivity.class, StoreProfileActivity.class,
                        StoreMangerLstActivity.class, StockActivity.class, StoreViewDeliveryBoyLstActivity.class),
                opened(home, R.id.order_lay, R.id.transaction_lay, R.id.profile_lay, R.id.store_manager_lay,
                        R.id.stock_lay, R.id.delivery_boy_lay));
    }

    @Test
    public void logoutClearsTheSessionAndGoesToLogin() {
        StoreHomeActivity home = start(StoreHomeActivity.class);
        click(home, R.id.logout_cv);
        // Logout only acts after the confirm dialog's positive button; then the preferences are
        // emptied, login starts and the dashboard finishes.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(profile().getAll().isEmpty());
        assertEquals(LoginActivity.class, shadowOf(shadowOf(home).getNextStartedActivity()).getIntentClass());
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionalUpdateIsSnoozedAndForcedUpdateExits() {
        // With only the version code set and no forced update, the dashboard offers an optional
        // update.
        System.setProperty(ForceUpdateChecker.KEY_CURRENT_VERSION_CODE, "4");
        start(StoreHomeActivity.class);
        AlertDialog offer = dialog();
        assertEquals("New version available", title(offer));
        press(offer, DialogInterface.BUTTON_NEGATIVE);
        // Declining stores an expiry time in the future, which snoozes the offer.
        assertTrue(profile().getLong("updateDialogShowTimeExpiry", -1) > System.currentTimeMillis());
        start(StoreHomeActivity.class);
        // A new dashboard within the snooze shows no new dialog, so the latest dialog is still the
        // old offer.
        assertSame(offer, dialog());

        // Requiring the update bypasses the snooze and turns the negative button into Exit, which
        // finishes the dashboard.
        System.setProperty(ForceUpdateChecker.KEY_UPDATE_REQUIRED, "true");
        StoreHomeActivity home = start(StoreHomeActivity.class);
        assertEquals("Update needed", title(dialog()));
        assertEquals("Exit", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());

        // Update opens the store and leaves the dashboard too, so coming back asks again.
        StoreHomeActivity updating = start(StoreHomeActivity.class);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.evvarix.grocmartshop",
                shadowOf(updating).getNextStartedActivity().getDataString());
        assertTrue(updating.isFinishing());
    }
}

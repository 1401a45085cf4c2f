/*
 * Tests the home dashboard: the pie chart of today's order statuses, the cards that open each
 * screen, the change-branch and logout flows, and the update prompt. The update prompt is driven
 * by system properties set under the ForceUpdateChecker keys. The static helpers read the chart's
 * values and capture what it draws, click cards and collect the screens they start, and read or
 * press the latest AlertDialog. Update tests set their properties before starting the screen, and
 * the @After method clears all four keys. A declined optional update is snoozed through an expiry
 * time kept in the profile.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.helper.ForceUpdateChecker;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends AppTestBase {

    @After
    public void clearRemoteConfig() {
        // Clears every update key a test may set, so neither an optional nor a forced prompt
        // carries over into the next test.
        for (String key : new String[]{ForceUpdateChecker.KEY_CURRENT_VERSION_CODE, ForceUpdateChecker.KEY_UPDATE_REQUIRED,
                ForceUpdateChecker.KEY_UPDATE_URL, ForceUpdateChecker.KEY_CURRENT_VERSION}) {
            System.clearProperty(key);
        }
    }

    /** The slice values in the chart's order: Confirm, In Progress, Delivered, Cancel, Pending. */
    public static float[] slices(Activity screen) {
        PieChart chart = screen.findViewById(R.id.pie_chart);
        // Waits for chart data, then copies the data set's values in entry order.
        waitFor(() -> chart.getData() != null);
        PieDataSet set = chart.getData().getDataSet();
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = set.getEntryForIndex(i).getValue();
        }
        return values;
    }

    /** What the chart draws as text: each legend label after its square's colour, then the slice values. */
    public static List<String> drawnText(Activity screen) {
        PieChart chart = screen.findViewById(R.id.pie_chart);
        List<String> drawn = new ArrayList<>();
        // Draws the chart onto a throwaway bitmap through a Canvas that records instead of
        // painting. Each drawRect remembers its colour and the next drawText takes it as a prefix,
        // so legend entries read as colour then label, while text with no square before it gets no
        // prefix.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            String square = "";

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // Masks off alpha and formats the rest as six hex digits, so 0xFFF06292 becomes
                // "#F06292 ".
                square = String.format("#%06X ", paint.getColor() & 0xFFFFFF);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(square + text);
                // Cleared so a square's colour goes only on the text drawn right after it.
                square = "";
            }
        });
        return drawn;
    }

    /** Clicks each card and returns the screens they started, in click order. */
    public static List<Class<?>> opened(Activity screen, int... cards) {
        List<Class<?>> screens = new ArrayList<>();
        for (int card : cards) {
            click(screen, card);
            // Takes the next started intent after each click, so each card must start exactly one
            // screen or later entries shift out of step.
            screens.add(shadowOf(shadowOf(screen).getNextStartedActivity()).getIntentClass());
        }
        return screens;
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String title(AlertDialog dialog) {
        // Reads the title through AppCompat's alertTitle id, since the dialogs here are AppCompat
        // AlertDialogs.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so work the button posts, such as finishing or starting a screen, has run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardChartsTodaysOrdersAndOpensEveryScreen() {
        // Today the seed has one order of each status; confirming pending order 1 makes the counts differ.
        RetroClient.getApiService().confirmOrder("1", "101").blockingFirst();
        session("shop", "1", "1");
        HomeActivity home = start(HomeActivity.class);

        // In chart order: with one order of each status seeded and order 1 moved from pending to
        // confirm, Confirm is 2 and Pending is 0.
        assertArrayEquals(new float[]{2, 1, 1, 1, 0}, slices(home), 0f);
        // Advances the main looper 500 ms so delayed work has run before visibility and drawing
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pie_chart).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_no_orders_today).getVisibility());
        // The Pending slice of 0 draws no value text, so four numbers follow the five legend
        // labels.
        assertEquals(Arrays.asList("#F06292 Confirm", "#7C4DFF In Progress", "#F9A825 Delivered", "#43A047 Cancel",
                "#E53935 Pending", "2", "1", "1", "1"), drawnText(home));

        // Cards are clicked in the order listed below, and each one's screen sits at the same
        // position in this list.
        assertEquals(Arrays.asList(OrdersActivity.class, TransactionDetailsActivity.class, ProfileActivity.class,
                        StoreMangerLstActivity.class, StockActivity.class, DeliveryBoyLstActivity.class,
                        CategoryActivity.class, CouponsActivity.class, LocationsActivity.class),
                opened(home, R.id.order_lay, R.id.transaction_lay, R.id.profile_lay, R.id.store_manager_lay,
                        R.id.stock_lay, R.id.delivery_boy_lay, R.id.products_cv_lay, R.id.coupon_lay, R.id.cv_location));
    }

    @Test
    public void branchWithNoOrdersTodayShowsTheNoOrdersText() {
        // Adds a second branch through the API so that branch "2" exists with no orders; the
        // password goes as a text/plain body and the image as a multipart part.
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", "b2.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}));
        RetroClient.getApiService().addNewBranch("1", "Demo Grocery", "b2@demo.shop", "Station Road", "Pune",
                "9876500009", RequestBody.create(MediaType.parse("text/plain"), "demo1234"), image).blockingFirst();
        session("shop", "1", "2");
        HomeActivity home = start(HomeActivity.class);

        // With no orders today, the no-orders text shows and the chart is hidden.
        waitFor(() -> home.findViewById(R.id.txt_no_orders_today).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.pie_chart).getVisibility());
    }

    @Test
    public void changeBranchIsForShopOwnersAndNeededWithoutABranch() {
        session("shop", "1", "1");
        HomeActivity home = start(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_change_branch).getVisibility());
        // Changing branch opens shop selection and finishes home.
        click(home, R.id.txt_change_branch);
        assertEquals(ShopSelectionActivity.class, shadowOf(shadowOf(home).getNextStartedActivity()).getIntentClass());
        assertTrue(home.isFinishing());

        // A branch login gets no change-branch option.
        session("branch", "1", "1");
        assertEquals(View.GONE, start(HomeActivity.class).findViewById(R.id.txt_change_branch).getVisibility());

        // A shop session with an empty branch value does not stay on home; it finishes at once and
        // opens shop selection.
        session("shop", "1", "");
        HomeActivity noBranch = start(HomeActivity.class);
        assertTrue(noBranch.isFinishing());
        assertEquals(ShopSelectionActivity.class, shadowOf(shadowOf(noBranch).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void logoutAsksFirstThenClearsTheSession() {
        session("shop", "1", "1");
        HomeActivity home = start(HomeActivity.class);

        click(home, R.id.logout_cv);
        assertEquals("Are you sure want to Log Out?",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the session: vendor_id is still "1" and nothing is started.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", profile().getString("vendor_id", ""));
        assertNull(shadowOf(home).getNextStartedActivity());

        click(home, R.id.logout_cv);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive button empties the whole profile, opens login and finishes home.
        assertTrue(profile().getAll().isEmpty());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class, shadowOf(next).getIntentClass());
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionalUpdateIsOfferedAndSnoozed() {
        // Version code 4 differs from the app's own, which the next test shows is 3, and no
        // required flag is set, so the update is only offered.
        System.setProperty(ForceUpdateChecker.KEY_CURRENT_VERSION_CODE, "4");
        System.setProperty(ForceUpdateChecker.KEY_UPDATE_URL, "https://store.example/app");
        session("shop", "1", "1");
        start(HomeActivity.class);
        AlertDialog offer = dialog();
        assertTrue(offer.isShowing());
        assertEquals("New version available", title(offer));
        assertEquals("No, Thanks", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(offer, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(offer.isShowing());
        // Declining stores an expiry more than 39 hours ahead in the profile.
        long expiry = profile().getLong("updateDialogShowTimeExpiry", -1);
        assertTrue(expiry > System.currentTimeMillis() + Duration.ofHours(39).toMillis());

        start(HomeActivity.class);
        // The latest dialog is still the declined one, so the second start built no new offer
        // while the snooze held.
        assertSame(offer, dialog());

        // Moving the expiry into the past makes the next start offer the update again with a fresh
        // dialog.
        profile().edit().putLong("updateDialogShowTimeExpiry", System.currentTimeMillis() - 1).commit();
        HomeActivity later = start(HomeActivity.class);
        assertNotSame(offer, dialog());
        assertTrue(dialog().isShowing());
        // Accepting opens a market URI for the app's package.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(later).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.evvarix.grocmartshop", store.getDataString());
    }

    @Test
    public void sameVersionAsksNothingAndForcedUpdateIgnoresTheSnooze() {
        System.setProperty(ForceUpdateChecker.KEY_CURRENT_VERSION_CODE, "3");
        session("shop", "1", "1");
        // Version code 3 matches the app's own, so no dialog is built at all.
        start(HomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        System.setProperty(ForceUpdateChecker.KEY_CURRENT_VERSION_CODE, "4");
        System.setProperty(ForceUpdateChecker.KEY_UPDATE_REQUIRED, "true");
        // A snooze that is still running is set so the forced prompt can be shown to ignore it.
        profile().edit().putLong("updateDialogShowTimeExpiry", System.currentTimeMillis() + 60_000).commit();
        HomeActivity home = start(HomeActivity.class);
        AlertDialog forced = dialog();
        assertTrue(forced.isShowing());
        assertEquals("Update needed", title(forced));
        assertEquals("Please, update app to new version to continue.",
                ((TextView) forced.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Exit", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Exit finishes home.
        press(forced, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());

        HomeActivity updating = start(HomeActivity.class);
        // Pressing update finishes the screen too, so it does not stay open after either choice.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(updating.isFinishing());
    }
}

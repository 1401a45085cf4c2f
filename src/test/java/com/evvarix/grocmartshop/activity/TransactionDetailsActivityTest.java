/*
 * Robolectric tests of the transaction screen opened from HomeActivity's transaction card. They
 * cover month totals, chosen from a year and month grid, and date-range totals, chosen with two
 * date pickers. shown joins orders, amount and customers into one "orders / amount / customers"
 * string, so a single waitFor compares all three. Expected figures are worked out from today's
 * date, since the test orders are placed relative to today.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TransactionDetailsActivityTest extends AppTestBase {

    /**
     * Month labels in grid order; tapMonth indexes this with a 1-based month, so 1 gives "Jan".
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
            "Nov", "Dec"};

    /** Orders, amount and customers as the screen shows them. */
    private static String shown(TransactionDetailsActivity screen) {
        return text(screen, R.id.txt_orders) + " / " + text(screen, R.id.txt_amount) + " / "
                + text(screen, R.id.txt_members);
    }

    /**
     * Clicks the first grid view showing that month's text; with no match, get(0) throws.
     */
    private static void tapMonth(TransactionDetailsActivity screen, int month) {
        ArrayList<View> labels = new ArrayList<>();
        ((ViewGroup) screen.findViewById(R.id.month_grid_lay)).findViewsWithText(labels, MONTHS[month - 1],
                View.FIND_VIEWS_WITH_TEXT);
        labels.get(0).performClick();
    }

    private static void pickDate(TransactionDetailsActivity screen, int field, LocalDate date) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11, hence the minus one: a March date is set as month 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted to the main thread, so its effects are in place before the
        // caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TransactionDetailsActivity openFromHome() {
        session("shop", "1", "1");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.transaction_lay);
        return follow(home);
    }

    @Test
    public void monthShowsItsOrdersWithoutTheCancelledOnes() {
        TransactionDetailsActivity screen = openFromHome();
        LocalDate today = LocalDate.now();
        assertEquals(String.valueOf(today.getYear()), text(screen, R.id.yearTextView));

        tapMonth(screen, today.getMonthValue());
        // Seed orders not cancelled: today 320 + 115 + 210 + 120 (customers 101, 102, 103); 3 days ago 210 (103).
        String expected = today.minusDays(3).getMonth() == today.getMonth() ? "5 / 975 / 3" : "4 / 765 / 3";
        waitFor(() -> shown(screen).equals(expected));

        // The right arrow goes back one year; the same month that year is expected to have no
        // orders.
        click(screen, R.id.rightArrowImageView);
        assertEquals(String.valueOf(today.getYear() - 1), text(screen, R.id.yearTextView));
        tapMonth(screen, today.getMonthValue());
        waitFor(() -> shown(screen).equals("0 / 0 / 0"));

        // Two left taps from last year end on the current year, so the second tap is expected to
        // leave the year unchanged.
        click(screen, R.id.leftArrowImageView);
        click(screen, R.id.leftArrowImageView);
        assertEquals(String.valueOf(today.getYear()), text(screen, R.id.yearTextView));
    }

    @Test
    public void dateRangeShowsItsOrdersWithoutTheCancelledOnes() {
        TransactionDetailsActivity screen = openFromHome();
        click(screen, R.id.date_wise_tv);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.date_wise_lay).getVisibility());

        LocalDate today = LocalDate.now();
        pickDate(screen, R.id.txt_from_date, today.minusDays(35));
        pickDate(screen, R.id.txt_to_date, today.minusDays(3));
        assertEquals(today.minusDays(35).toString(), text(screen, R.id.txt_from_date));
        // Seed orders 35 to 3 days ago: 380 (customer 101) and 210 (103); the cancelled one is left out.
        waitFor(() -> shown(screen).equals("2 / 590 / 2"));
    }
}

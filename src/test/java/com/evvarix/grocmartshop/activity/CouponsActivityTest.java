/*
 * Tests the coupons screen: the list, the shared add and edit dialog with its date pickers and
 * coupon type radio buttons, and the toolbar's edit and delete actions that appear with a row
 * selection. Row helpers come from CategoryTest; the local helpers fill the six dialog fields in
 * FIELDS order and read back what the dialog shows. Selecting a row shows edit and delete
 * together, and finishing an edit or delete clears the selection and hides them again. The rules
 * test blanks each field in turn, then leaves only the coupon type unchosen.
 */
package com.evvarix.grocmartshop.activity;

import static com.evvarix.grocmartshop.activity.CategoryTest.row;
import static com.evvarix.grocmartshop.activity.CategoryTest.rowText;
import static com.evvarix.grocmartshop.activity.CategoryTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CouponsActivityTest extends AppTestBase {

    /**
     * The six dialog inputs in the order fill assigns its values and the rules test blanks them;
     * value arrays must follow the same order.
     */
    private static final int[] FIELDS = {R.id.edt_coupon_name, R.id.edt_coupon_code, R.id.edt_from_date,
            R.id.edt_to_date, R.id.edt_user_restriction, R.id.edt_coupon_value};

    @Before
    public void logIn() {
        session("shop", "1", "1");
    }

    private static boolean menuShown(CouponsActivity screen) {
        // Idles the main looper first so a pending menu refresh has run before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        boolean edit = toolbar.getMenu().findItem(R.id.action_edit).isVisible();
        // Fails if edit and delete ever differ, so one boolean describes both.
        assertEquals(edit, toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        return edit;
    }

    /**
     * Fires the toolbar item as if it were tapped, without opening any overflow menu.
     */
    private static void menu(CouponsActivity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private static String field(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void fill(Dialog dialog, String... values) {
        // values must hold at least FIELDS.length entries; any extra entries are ignored.
        for (int i = 0; i < FIELDS.length; i++) {
            ((TextView) dialog.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /** Taps the date field and sets the date in the picker it opens. */
    private static void pickDate(Dialog dialog, int id, int year, int month, int day) {
        // Clicking the date field opens the picker, which is then the latest dialog.
        dialog.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 0 shows as 1 in the field and the row
        // text.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Flushes the main looper so the picker's dismissal and any posted work are done before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsACouponWithDatePickersAndDeletesTheSelectedOnesToAnEmptyList() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.coupon_lay);
        CouponsActivity coupons = follow(home);
        // One seeded coupon.
        RecyclerView rows = rows(coupons, R.id.rv_coupons, 1);
        assertEquals("WELCOME10", rowText(rows, 0, R.id.txt_coupon_code));

        click(coupons, R.id.fbtn_add_coupon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title is what tells add mode from edit mode.
        assertEquals("Add Coupon", field(dialog, R.id.txt));
        ((TextView) dialog.findViewById(R.id.edt_coupon_name)).setText("Festive offer");
        ((TextView) dialog.findViewById(R.id.edt_coupon_code)).setText("FEST50");
        pickDate(dialog, R.id.edt_from_date, 2025, 0, 5);
        pickDate(dialog, R.id.edt_to_date, 2025, 1, 10);
        ((TextView) dialog.findViewById(R.id.edt_user_restriction)).setText("500");
        // Choosing the amount type makes the row's cost text use the Rs wording below.
        dialog.findViewById(R.id.rbtn_amount).performClick();
        ((TextView) dialog.findViewById(R.id.edt_coupon_value)).setText("50");
        dialog.findViewById(R.id.btn_add_coupon).performClick();
        waitFor(() -> "Coupon added".equals(toast()));
        assertFalse(dialog.isShowing());

        rows = rows(coupons, R.id.rv_coupons, 2);
        assertEquals("Festive offer", rowText(rows, 1, R.id.txt_coupon_name));
        assertEquals("FEST50", rowText(rows, 1, R.id.txt_coupon_code));
        // Dates come back as year-month-day without zero padding, with the month one-based.
        assertEquals("This offer is going to start on 2025-1-5, and available until 2025-2-10.",
                rowText(rows, 1, R.id.txt_date));
        // The cost text is built from the value 50 and the user restriction 500.
        assertEquals("This coupon will reduce the amount of 50Rs, who purchased above 500Rs.",
                rowText(rows, 1, R.id.txt_cost));

        // With no row selected the menu is hidden; tapping a row selects it.
        assertFalse(menuShown(coupons));
        row(rows, 0).performClick();
        assertTrue(menuShown(coupons));
        menu(coupons, R.id.action_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Coupon deleted".equals(toast()));
        // Only the new coupon remains, now at position 0, and it must be bound before its text is
        // read.
        RecyclerView left = rows(coupons, R.id.rv_coupons, 1);
        waitFor(() -> left.findViewHolderForAdapterPosition(0) != null);
        assertEquals("FEST50", rowText(left, 0, R.id.txt_coupon_code));
        // A delete clears the selection, so the menu hides again.
        assertFalse(menuShown(coupons));

        row(left, 0).performClick();
        menu(coupons, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the last coupon leaves an empty adapter while the menu stays hidden.
        rows(coupons, R.id.rv_coupons, 0);
        assertFalse(menuShown(coupons));
    }

    @Test
    public void selectsAndEditsACoupon() {
        CouponsActivity coupons = start(CouponsActivity.class);
        RecyclerView rows = rows(coupons, R.id.rv_coupons, 1);
        row(rows, 0).performClick();
        assertTrue(menuShown(coupons));
        menu(coupons, R.id.action_edit);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Edit Coupon", field(dialog, R.id.txt));
        assertEquals("Welcome offer", field(dialog, R.id.edt_coupon_name));
        assertEquals("2024-1-1", field(dialog, R.id.edt_from_date));
        assertEquals("2030-12-31", field(dialog, R.id.edt_to_date));
        assertEquals("10", field(dialog, R.id.edt_coupon_value));
        // The seeded coupon is a percentage coupon, so its radio is checked when the dialog opens
        // for editing.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbtn_percentage)).isChecked());
        assertEquals("Update", field(dialog, R.id.btn_add_coupon));

        ((TextView) dialog.findViewById(R.id.edt_coupon_value)).setText("15");
        dialog.findViewById(R.id.btn_add_coupon).performClick();
        waitFor(() -> "Coupon updated".equals(toast()));
        assertFalse(dialog.isShowing());
        // Waits for the row to redraw with the new value in its percentage wording.
        waitFor(() -> rowText(rows, 0, R.id.txt_cost).contains("15%"));
        assertEquals("WELCOME10", rowText(rows, 0, R.id.txt_coupon_code));
        // An update also clears the selection.
        assertFalse(menuShown(coupons));

        // A new coupon after that selection shows its value row only once its own type is chosen.
        click(coupons, R.id.fbtn_add_coupon);
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, add.findViewById(R.id.ln_coupon_value).getVisibility());
        // Only choosing a type reveals the value row.
        add.findViewById(R.id.rbtn_amount).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.ln_coupon_value).getVisibility());
    }

    @Test
    public void formRules() {
        CouponsActivity coupons = start(CouponsActivity.class);
        rows(coupons, R.id.rv_coupons, 1);
        click(coupons, R.id.fbtn_add_coupon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Valid values in FIELDS order.
        String[] valid = {"Festive offer", "FEST50", "2025-1-5", "2025-2-10", "500", "50"};
        // Each pass refills every field and blanks just one, so the required error must land on
        // that field.
        for (int i = 0; i < FIELDS.length; i++) {
            fill(dialog, valid);
            ((TextView) dialog.findViewById(FIELDS[i])).setText("");
            dialog.findViewById(R.id.btn_add_coupon).performClick();
            assertEquals("Required", ((EditText) dialog.findViewById(FIELDS[i])).getError().toString());
        }
        fill(dialog, valid);
        dialog.findViewById(R.id.btn_add_coupon).performClick();
        // With every field filled but no type chosen, the dialog refuses, stays open and adds
        // nothing to the list.
        assertEquals("Please select coupon type", toast());
        assertTrue(dialog.isShowing());
        assertEquals(1, ((RecyclerView) coupons.findViewById(R.id.rv_coupons)).getAdapter().getItemCount());
    }
}

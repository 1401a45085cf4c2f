/*
 * Drives the delivery-locations screen through Robolectric to check listing, adding, editing,
 * deleting and form validation against the backend's seeded data. Each test runs after `logIn` has
 * set up a shop session, and then opens `LocationsActivity` either directly or from the home card.
 * Rows are read through `CategoryTest`'s static row helpers. Dialogs are reached with
 * `ShadowDialog.getLatestDialog()`, so each step must act on the dialog the previous click just
 * opened.
 */
package com.evvarix.grocmartshop.activity;

import static com.evvarix.grocmartshop.activity.CategoryTest.row;
import static com.evvarix.grocmartshop.activity.CategoryTest.rowText;
import static com.evvarix.grocmartshop.activity.CategoryTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LocationsActivityTest extends AppTestBase {

    /**
     * The order here is the order of the values passed to `fill`: location name, pin code, then
     * delivery charge.
     */
    private static final int[] FIELDS = {R.id.edt_location, R.id.edt_pin_code, R.id.edt_delivery_charge};

    @Before
    public void logIn() {
        session("shop", "1", "1");
    }

    /**
     * Reads any `TextView` in the dialog, including the title `R.id.txt` and the button label, as
     * a plain string.
     */
    private static String field(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Sets the fields by index, so `values` needs at least `FIELDS.length` entries or the loop
     * throws `ArrayIndexOutOfBoundsException`.
     */
    private static void fill(Dialog dialog, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((TextView) dialog.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    @Test
    public void addsALocationAndDeletesThemToAnEmptyList() {
        // Starts from the home screen so that the location card's click is what opens the list.
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.cv_location);
        LocationsActivity locations = follow(home);
        RecyclerView rows = rows(locations, R.id.rv_locations, 1);
        assertEquals("Hill View Society", rowText(rows, 0, R.id.location_name_tv));
        assertEquals("20", rowText(rows, 0, R.id.txt_delivery_charge));

        click(locations, R.id.fbtn_add_location);
        // The add button is expected to have opened a dialog, which is then the latest one
        // Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Add Location", field(dialog, R.id.txt));
        fill(dialog, "Lake Town", "411001", "35");
        dialog.findViewById(R.id.btn_add_location).performClick();
        // Saving runs asynchronously, so the test polls until the success toast appears before
        // checking that the dialog closed.
        waitFor(() -> "Location added".equals(toast()));
        assertFalse(dialog.isShowing());
        RecyclerView added = rows(locations, R.id.rv_locations, 2);
        // The list can report two items before the new row is laid out, so the test waits for
        // position 1 to get a view holder before reading it.
        waitFor(() -> added.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Lake Town", rowText(added, 1, R.id.location_name_tv));
        assertEquals("35", rowText(added, 1, R.id.txt_delivery_charge));

        // Deletes the seeded row at position 0 and confirms with the alert's positive button. Only
        // the added "Lake Town" row should then remain, at position 0.
        row(added, 0).findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView left = rows(locations, R.id.rv_locations, 1);
        waitFor(() -> left.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Lake Town", rowText(left, 0, R.id.location_name_tv));

        row(left, 0).findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A count of 0 checks that deleting the last row leaves an empty list rather than a stale
        // row.
        rows(locations, R.id.rv_locations, 0);
    }

    @Test
    public void editsALocation() {
        LocationsActivity locations = start(LocationsActivity.class);
        RecyclerView rows = rows(locations, R.id.rv_locations, 1);
        // Tapping a row opens the same dialog as the add button, but filled with that row's values
        // and titled for editing.
        row(rows, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Edit Location", field(dialog, R.id.txt));
        assertEquals("Hill View Society", field(dialog, R.id.edt_location));
        assertEquals("411038", field(dialog, R.id.edt_pin_code));
        assertEquals("20", field(dialog, R.id.edt_delivery_charge));
        assertEquals("Update", field(dialog, R.id.btn_add_location));

        // The pin code is kept as it was, so only the name and the charge change.
        fill(dialog, "Hill View Phase 2", "411038", "25");
        dialog.findViewById(R.id.btn_add_location).performClick();
        waitFor(() -> "Location updated".equals(toast()));
        assertFalse(dialog.isShowing());
        // The update lands asynchronously, so the test polls the same `RecyclerView` until row 0
        // shows the new name.
        waitFor(() -> rowText(rows, 0, R.id.location_name_tv).equals("Hill View Phase 2"));
        assertEquals("25", rowText(rows, 0, R.id.txt_delivery_charge));
    }

    @Test
    public void formRules() {
        LocationsActivity locations = start(LocationsActivity.class);
        rows(locations, R.id.rv_locations, 1);
        click(locations, R.id.fbtn_add_location);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] valid = {"Lake Town", "411001", "35"};
        // Each pass refills every field with valid values and then blanks only field `i`. The
        // "Required" error can therefore come only from that one empty field.
        for (int i = 0; i < FIELDS.length; i++) {
            fill(dialog, valid);
            ((TextView) dialog.findViewById(FIELDS[i])).setText("");
            dialog.findViewById(R.id.btn_add_location).performClick();
            assertEquals("Required", ((EditText) dialog.findViewById(FIELDS[i])).getError().toString());
        }
        // After all three rejected saves the dialog is still open and the list still holds only
        // the seeded location, so nothing was added.
        assertTrue(dialog.isShowing());
        assertEquals(1, ((RecyclerView) locations.findViewById(R.id.rv_locations)).getAdapter().getItemCount());
    }
}

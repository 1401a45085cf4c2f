/*
 * Exercises the category list and the add and edit category form end to end against the fake
 * server. The tests add a subcategory with a parent chosen from a dialog and a picked image, edit
 * a category, and delete one after a confirmation dialog. Each result is checked on the refreshed
 * list and also through the record that getCatIndividual returns, so the stored image name, status
 * and parent are verified, not just the shown text. The static helpers for waiting on rows,
 * reading row text and answering the file picker are shared with other tests in the package.
 * Storage permission is granted before each test so the image button opens the picker directly.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.GetCategoriesBean;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CategoryTest extends AppTestBase {

    /**
     * Runs before every test, so no test meets the permission prompt.
     */
    @Before
    public void logIn() {
        session("shop", "1", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The list's row views once the list has the given number of rows. */
    static RecyclerView rows(Activity screen, int id, int count) {
        // Waits for exactly count rows, not at least count, so callers can also wait for a list to
        // shrink, as after a delete.
        RecyclerView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound view, which
        // makes this throw; callers wait for the rows first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Answers the screen's file picker with a real small file. */
    static void pickImage(Activity screen, String name) throws IOException {
        // Takes the intent the screen started for a result, so the image button must have been
        // clicked just before this call.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file name is what the tests later expect back as the category's stored image name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static GetCategoriesBean stored(String id) {
        // Asks the server for one category by id with the same "1" values the session uses, and
        // takes the first record of the response's data.
        return RetroClient.getApiService().getCatIndividual(id, "1", "1").blockingFirst().getData().get(0);
    }

    private static AddCategory openRow(CategoryActivity list, int position) {
        // Waits for the adapter before touching a row, since the list loads from the server after
        // the screen opens.
        RecyclerView rows = list.findViewById(R.id.rv_category);
        waitFor(() -> rows.getAdapter() != null);
        row(rows, position).performClick();
        AddCategory edit = follow(list);
        // The edit form fills its fields after it opens, so the title being non-empty shows the
        // category has loaded.
        waitFor(() -> !text(edit, R.id.edt_category_title).isEmpty());
        return edit;
    }

    @Test
    public void addsASubcategoryWithAPickedImageAndDeletesIt() throws IOException {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.products_cv_lay);
        CategoryActivity list = follow(home);
        // Four seeded categories; the products label is hidden on row 0 and shown on row 1.
        RecyclerView rows = rows(list, R.id.rv_category, 4);
        assertEquals("Grains", rowText(rows, 0, R.id.txt_category_name));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.txt_products).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.txt_products).getVisibility());

        click(list, R.id.fbtn_add_category);
        AddCategory add = follow(list);
        // The form loads two parent choices; waiting for them means the parent dialog below has
        // its rows to show.
        waitFor(() -> add.categoriesBeans.size() == 2);
        type(add, R.id.edt_category_title, "Nuts");
        type(add, R.id.edt_order_display, "3");
        click(add, R.id.txt_parent);
        Dialog parents = ShadowDialog.getLatestDialog();
        RecyclerView parentRows = parents.findViewById(R.id.rv_parent);
        // The dialog's rows bind asynchronously, so the test waits until the second one exists
        // before reading it.
        waitFor(() -> parentRows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Snacks", rowText(parentRows, 1, R.id.txt_parent_name));
        row(parentRows, 1).performClick();
        // Picking a parent closes the dialog and writes the parent's name into the parent field.
        assertFalse(parents.isShowing());
        assertEquals("Snacks", text(add, R.id.txt_parent));
        // Toggling the status switch is what makes the stored status read "1" below.
        click(add, R.id.sw_set_status);
        click(add, R.id.btn_get_category_image);
        pickImage(add, "nuts.png");
        click(add, R.id.btn_add_category);
        waitFor(() -> add.isFinishing());
        assertEquals("Category added", toast());

        CategoryActivity after = follow(add);
        // The new category is appended as the fifth row, at index 4.
        rows = rows(after, R.id.rv_category, 5);
        assertEquals("Nuts", rowText(rows, 4, R.id.txt_category_name));
        assertEquals(View.VISIBLE, row(rows, 4).findViewById(R.id.txt_products).getVisibility());
        GetCategoriesBean nuts = stored(after.categoriesBeans.get(4).getId());
        assertEquals("nuts.png", nuts.getImage());
        assertEquals("1", nuts.getStatus());
        // The parent is stored as id "3", the category shown as Snacks.
        assertEquals("3", nuts.getParent());

        AddCategory edit = openRow(after, 4);
        assertEquals("Snacks", text(edit, R.id.txt_parent));
        // On an existing category the form shows a delete button.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_delete_cat).getVisibility());
        click(edit, R.id.btn_delete_cat);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to delete?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> edit.isFinishing());
        assertEquals("Category deleted", toast());
        // After the delete the list is back to its four seeded rows.
        rows(follow(edit), R.id.rv_category, 4);
    }

    @Test
    public void editsACategory() throws IOException {
        CategoryActivity list = start(CategoryActivity.class);
        // Row 3 is the seeded category whose id is "4", read back later through stored("4").
        AddCategory edit = openRow(list, 3);
        assertEquals("Chips", text(edit, R.id.edt_category_title));
        assertEquals("1", text(edit, R.id.edt_order_display));
        assertEquals("Snacks", text(edit, R.id.txt_parent));
        assertEquals("Update", text(edit, R.id.btn_add_category));

        type(edit, R.id.edt_category_title, "Crisps");
        click(edit, R.id.btn_get_category_image);
        pickImage(edit, "crisps.png");
        click(edit, R.id.btn_add_category);
        waitFor(() -> edit.isFinishing());
        assertEquals("Category updated", toast());

        CategoryActivity after = follow(edit);
        RecyclerView rows = rows(after, R.id.rv_category, 4);
        assertEquals("Crisps", rowText(rows, 3, R.id.txt_category_name));
        GetCategoriesBean crisps = stored("4");
        // The picked file's name replaced the stored image.
        assertEquals("crisps.png", crisps.getImage());
        assertEquals("3", crisps.getParent());

        // An edit without picking an image keeps the stored one.
        AddCategory again = openRow(after, 3);
        type(again, R.id.edt_category_title, "Chips");
        click(again, R.id.btn_add_category);
        waitFor(again::isFinishing);
        assertEquals("Chips", rowText(rows(follow(again), R.id.rv_category, 4), 3, R.id.txt_category_name));
        assertEquals("crisps.png", stored("4").getImage());
    }

    @Test
    public void formRulesAndRefusals() {
        AddCategory add = start(AddCategory.class);
        // The form checks title, then display order, then image, one per submit, so fixing each
        // field reveals the next rule.
        click(add, R.id.btn_add_category);
        assertEquals("Required", ((EditText) add.findViewById(R.id.edt_category_title)).getError().toString());
        type(add, R.id.edt_category_title, "Nuts");
        click(add, R.id.btn_add_category);
        assertEquals("Required", ((EditText) add.findViewById(R.id.edt_order_display)).getError().toString());
        type(add, R.id.edt_order_display, "3");
        click(add, R.id.btn_add_category);
        assertEquals("Please upload image for this category", toast());
        // A refused form stays open.
        assertFalse(add.isFinishing());

        // A category that still has subcategories is not deleted.
        AddCategory grains = openRow(start(CategoryActivity.class), 0);
        click(grains, R.id.btn_delete_cat);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the server's refusal text specifically, since an earlier toast may still be
        // the latest.
        waitFor(() -> "Delete the subcategories of Grains first".equals(toast()));
        assertFalse(grains.isFinishing());
        assertNull(shadowOf(grains).getNextStartedActivity());
    }
}

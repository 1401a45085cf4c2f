/*
 * Drives the branch form through the running app against the fake server. The first test reaches
 * the form from shop selection and answers the storage permission prompt and the image picker. It
 * then fills the fields, submits, and checks the success toast, that the password stays out of the
 * request's query string, and that the new email and password log in. It also checks that the add
 * card hides once the list reaches the profile's branchCount, and that a second form opened after
 * that gets the server's refusal. The second test walks the form's checks in the order it applies
 * them.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test sets its own session through the base helpers before starting any screen.
 */
public class AddNewBranchTest extends AppTestBase {

    /** Taps the picture and answers the file picker with a small image file. */
    private static void pickImage(AddNewBranch form) throws IOException {
        // Assumes read permission is already granted; without it the same click asks for
        // permission instead of opening the picker, as the first test shows.
        click(form, R.id.branch_pic);
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Writes real bytes so the file URI handed back to the form points at something it can
        // read.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "station.jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The result is delivered against the very intent the form started, so the form's result
        // handler sees the request it made.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /**
     * Every field but the email gets a fixed valid value; callers pick the email, and an empty one
     * trips the required check.
     */
    private static void fill(AddNewBranch form, String email) {
        type(form, R.id.edt_branch_username, email);
        type(form, R.id.edt_branch_password, "branch12");
        type(form, R.id.edt_branch_location, "Station Road");
        type(form, R.id.edt_branch_city, "Nashik");
        type(form, R.id.edt_branch_mobile, "9876512399");
    }

    @Test
    public void addsABranchUpToTheShopsLimit() throws Exception {
        // The query strings the server's access log would record.
        List<String> queries = new ArrayList<>();
        // Records the raw query of each request to the branch endpoint before the fake server
        // answers, so the test sees the address exactly as sent.
        beforeAnswer("/index.php/Shop_Api/new_branch", request -> queries.add(request.getRequestURI().getRawQuery()));
        // A shop session whose third value is empty, the no-branch case that HomeActivityTest
        // shows is sent to shop selection.
        session("shop", "1", "");
        // branchCount "2" is what the selection list is compared with; one branch exists before,
        // so after this add the list holds 2 and the add card hides.
        profile().edit().putString("branchCount", "2").putString("user_fullname", "Asha Demo").commit();
        ShopSelectionActivity selection = start(ShopSelectionActivity.class);
        click(selection, R.id.con_new);
        AddNewBranch form = follow(selection);

        // First use: the app asks for storage access, and opens the picker once it is granted.
        click(form, R.id.branch_pic);
        // Without the permission the click requests it with code 3, which Robolectric records as a
        // started permission activity rather than the picker.
        assertEquals(3, shadowOf(form).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(form).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting on the application shadow does not call the activity back, so the test delivers
        // the result by hand with the same code 3.
        form.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(form).getNextStartedActivity().getAction());

        pickImage(form);
        fill(form, "station@demo.shop");
        click(form, R.id.txt_add_branch);
        // Submission is asynchronous; the form starts the next screen only after the server has
        // answered.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("Branch added", toast());
        // The password goes in the request's body, not in its address, and logs the branch in.
        assertFalse(queries.get(0).contains("user_password"));
        assertTrue(RetroClient.getApiService().login("station@demo.shop", "branch12").blockingFirst().isResponse());
        ShopSelectionActivity again = follow(form);
        RecyclerView list = again.findViewById(R.id.shops_details_rv);
        // Two rows: the branch that existed before plus the new one, equal to branchCount.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, again.findViewById(R.id.con_new).getVisibility());

        // A form left open past the limit is refused by the server and stays filled.
        AddNewBranch late = start(AddNewBranch.class);
        // This form is started directly because the list no longer offers the add card; only the
        // server's check can stop it now.
        pickImage(late);
        fill(late, "late@demo.shop");
        click(late, R.id.txt_add_branch);
        // The earlier success toast stays the latest until the refusal arrives, so any other text
        // marks the server's answer.
        waitFor(() -> !"Branch added".equals(toast()));
        assertEquals("This shop already has its 2 branches; no more can be added", toast());
        // A refused form neither finishes nor starts a screen, so the typed values stay for
        // another try.
        assertFalse(late.isFinishing());
        assertNull(shadowOf(late).getNextStartedActivity());
    }

    @Test
    public void fieldsAndImageAreRequired() throws IOException {
        session("shop", "1", "");
        AddNewBranch form = start(AddNewBranch.class);
        // An empty email with every other field valid puts the error on the email field.
        fill(form, "");
        click(form, R.id.txt_add_branch);
        assertEquals("Required", String.valueOf(((EditText) form.findViewById(R.id.edt_branch_username)).getError()));

        fill(form, "station@demo.shop");
        // Now only the mobile field is blank, so the error moves there.
        type(form, R.id.edt_branch_mobile, "");
        click(form, R.id.txt_add_branch);
        assertEquals("Required", String.valueOf(((EditText) form.findViewById(R.id.edt_branch_mobile)).getError()));

        fill(form, "station@demo.shop");
        // All fields are valid but no picture was picked, so the form stops at the image check and
        // starts nothing.
        click(form, R.id.txt_add_branch);
        assertEquals("Please Upload branch image", toast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}

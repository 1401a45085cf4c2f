/*
 * Robolectric tests of the store manager's profile screen and its update form, reached the way the
 * app reaches them: StoreHomeActivity's profile card starts the profile, and the profile's edit
 * button starts the editor. openProfile sets the session and the store_id preference before any
 * screen starts. It returns the controller, so a test can pause and resume the profile to check
 * that it shows what the editor saved. Image picking, stored-image and permission checks come from
 * ProfileActivityTest's shared helpers.
 */
package com.evvarix.grocmartshop.activity.Store;

import static com.evvarix.grocmartshop.activity.ProfileActivityTest.deny;
import static com.evvarix.grocmartshop.activity.ProfileActivityTest.leaveBeforeTheAnswer;
import static com.evvarix.grocmartshop.activity.ProfileActivityTest.pickImage;
import static com.evvarix.grocmartshop.activity.ProfileActivityTest.storedImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StoreProfileActivityTest extends AppTestBase {

    /** Opens the profile as a store manager does: StoreHome, then the "profile" card. */
    private static ActivityController<StoreProfileActivity> openProfile() {
        session("store", "1", "1");
        // The preference is written before the home screen starts, so it is in place for every
        // screen this helper opens.
        profile().edit().putString("store_id", "1").commit();
        StoreHomeActivity home = start(StoreHomeActivity.class);
        click(home, R.id.profile_lay);
        // The intent the card fired is taken from the home screen and built by hand; setup() runs
        // the profile through create, start and resume.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(StoreProfileActivity.class, intent).setup();
    }

    /**
     * Waits until the name field is filled, so the form holds the loaded profile before a test
     * types over it.
     */
    private static StoreProfileUpdateActivity openEditor(StoreProfileActivity profile) {
        click(profile, R.id.profile_edit_fab);
        StoreProfileUpdateActivity editor = follow(profile);
        waitFor(() -> text(editor, R.id.name_et).length() > 0);
        return editor;
    }

    @Test
    public void updatedProfileShowsOnReturn() throws IOException {
        ActivityController<StoreProfileActivity> controller = openProfile();
        StoreProfileActivity profile = controller.get();
        // The profile loads after setup returns, so the test waits for a name before checking the
        // fields.
        waitFor(() -> text(profile, R.id.name_tv).length() > 0);
        assertEquals("Market Road", text(profile, R.id.name_tv));
        assertEquals("9876500002", text(profile, R.id.mobile_tv));
        assertEquals("branch@demo.shop", text(profile, R.id.email_tv));
        assertEquals("Pune", text(profile, R.id.address_tv));

        StoreProfileUpdateActivity editor = openEditor(profile);
        assertEquals("Pune", text(editor, R.id.address_et));
        pickImage(editor);
        type(editor, R.id.name_et, "Camp Road");
        type(editor, R.id.address_et, "Pune East");
        // update_d_boy_tv is the editor's submit button; the editor finishing is the sign that the
        // update was accepted.
        click(editor, R.id.update_d_boy_tv);
        waitFor(editor::isFinishing);
        assertEquals("Profile Updated Successfully", toast());

        // Pausing and resuming stands for coming back from the finished editor; the new name
        // appears only if the profile reloads on resume.
        controller.pause().resume();
        waitFor(() -> text(profile, R.id.name_tv).equals("Camp Road"));
        assertEquals("Pune East", text(profile, R.id.address_tv));

        // Another update without picking an image keeps the stored one.
        String image = storedImage();
        assertTrue(image.startsWith("image_"));
        // No pickImage call this time: only the name is changed before sending.
        StoreProfileUpdateActivity again = openEditor(profile);
        type(again, R.id.name_et, "Camp Road West");
        click(again, R.id.update_d_boy_tv);
        waitFor(again::isFinishing);
        controller.pause().resume();
        waitFor(() -> text(profile, R.id.name_tv).equals("Camp Road West"));
        assertEquals(image, storedImage());
    }

    @Test
    public void profileLeftBeforeItsAnswerStaysUntouched() throws ReflectiveOperationException {
        leaveBeforeTheAnswer(this, StoreProfileActivityTest::openProfile);
    }

    @Test
    public void deniedPermissionsOpenNoPicker() {
        deny(openEditor(openProfile().get()));
    }

    @Test
    public void formMistakesAreShownOneAtATime() {
        StoreProfileUpdateActivity editor = openEditor(openProfile().get());
        // Each row is a whole form with one bad field, plus the toast expected for it. A row's
        // mistake is fixed in the next row, so each toast shows that one check alone: "ab" has two
        // letters against three, and "987650000" has nine digits against ten.
        String[][] mistakes = {
                {"ab", "9876500002", "branch@demo.shop", "Pune East", "Name Filed required minimum 3 letters"},
                {"Camp Road", "987650000", "branch@demo.shop", "Pune East", "Enter 10 digit mobile number"},
                {"Camp Road", "9876500002", "branch@demo", "Pune East", "Email Id Not Valid"},
                {"Camp Road", "9876500002", "branch@demo.shop", "Pune", "Enter minimum 4 letters in address field"}};
        for (String[] m : mistakes) {
            type(editor, R.id.name_et, m[0]);
            type(editor, R.id.mobile_et, m[1]);
            type(editor, R.id.email_et, m[2]);
            type(editor, R.id.address_et, m[3]);
            click(editor, R.id.update_d_boy_tv);
            assertEquals(m[4], toast());
        }
        assertFalse(editor.isFinishing());
    }

    @Test
    public void takenEmailIsRefusedWithTheServersMessage() throws IOException {
        // "Pune", the loaded address, is refused in formMistakesAreShownOneAtATime, so it is
        // changed here and only the email is left to be refused.
        StoreProfileUpdateActivity editor = openEditor(openProfile().get());
        pickImage(editor);
        type(editor, R.id.email_et, "owner@demo.shop");
        type(editor, R.id.address_et, "Pune East");
        click(editor, R.id.update_d_boy_tv);
        waitFor(() -> toast() != null);
        assertEquals("The email owner@demo.shop is already registered", toast());
        assertFalse(editor.isFinishing());
        // The refusal leaves the typed email in the field.
        assertEquals("owner@demo.shop", text(editor, R.id.email_et));
    }
}

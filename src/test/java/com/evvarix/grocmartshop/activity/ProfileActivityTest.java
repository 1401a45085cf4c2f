/*
 * Drives the shop profile screen and its editor through Robolectric against the test base's
 * backend: a branch session opens Home, the profile card starts ProfileActivity, and its edit
 * button starts ShopProfileUpdateActivity. The public static helpers pickImage, storedImage,
 * leaveBeforeTheAnswer and deny take the screen or opener as a parameter, so they can be run
 * against other screens too. The tests check that a saved edit appears on the profile once it
 * pauses and resumes, and that a second save without a new image keeps the stored image name. They
 * also check that an answer arriving after the screen is destroyed binds nothing, and that form
 * and server errors show as toasts while the editor stays open.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ProfileActivityTest extends AppTestBase {

    /** Opens the profile as the owner does: Home, then the "profile" card. */
    private static ActivityController<ProfileActivity> openProfile() {
        // The session is set before Home starts because Home is built from it; the branch values
        // match the getProfile("1", "1") lookup in storedImage.
        session("shop", "1", "1");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.profile_lay);
        // Builds the profile from the intent Home actually fired, so whatever extras Home puts in
        // reach the profile. setup() runs create, start and resume, and the controller is returned
        // so tests can pause and resume the same instance later.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup();
    }

    private static ShopProfileUpdateActivity openEditor(ProfileActivity profile) {
        click(profile, R.id.profile_edit_fab);
        ShopProfileUpdateActivity editor = follow(profile);
        // A non-empty name means the loaded profile has been bound, so text typed afterwards is
        // not replaced by a late load.
        waitFor(() -> text(editor, R.id.name_et).length() > 0);
        return editor;
    }

    /** Taps the camera icon, chooses "Choose from Library" and picks a small image file. */
    public static void pickImage(Activity editor) throws IOException {
        // Granting all three permissions up front lets the camera icon go straight to the chooser
        // dialog instead of the permission request that deny exercises.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(editor, R.id.image_et_iv);
        // Polls until the latest dialog is an AlertDialog, because any dialog shown earlier would
        // otherwise be taken for the chooser.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 is the second list entry, the library choice; the view argument may be null
        // since only the position and id are used here.
        items.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Delivers the file's Uri to the editor as a RESULT_OK answer to the exact gallery intent
        // it started, which is how the editor learns of the picked image.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** The image name the backend holds for the branch's profile. */
    public static String storedImage() {
        // Reads straight from the API service and blocks on the first emission, so the value is
        // what the backend holds, not what any screen shows.
        return RetroClient.getApiService().getProfile("1", "1").blockingFirst().getProfileBean().getUserImage();
    }

    @Test
    public void updatedProfileShowsOnReturn() throws IOException {
        ActivityController<ProfileActivity> controller = openProfile();
        ProfileActivity profile = controller.get();
        // The profile loads asynchronously, so the fields are only checked once the name has
        // arrived.
        waitFor(() -> text(profile, R.id.name_tv).length() > 0);
        assertEquals("Market Road", text(profile, R.id.name_tv));
        assertEquals("9876500002", text(profile, R.id.mobile_tv));
        assertEquals("branch@demo.shop", text(profile, R.id.email_tv));
        assertEquals("Pune", text(profile, R.id.address_tv));

        ShopProfileUpdateActivity editor = openEditor(profile);
        assertEquals("Pune", text(editor, R.id.address_et));
        pickImage(editor);
        type(editor, R.id.name_et, "Camp Road");
        type(editor, R.id.address_et, "Pune East");
        click(editor, R.id.update_d_boy_tv);
        // The editor finishes itself only after a successful save, so waiting for isFinishing also
        // waits for the server's answer.
        waitFor(editor::isFinishing);
        assertEquals("Profile Updated Successfully", toast());

        // Pausing and resuming the same profile instance is what triggers the reload; without it
        // the old name would stay on screen.
        controller.pause().resume();
        waitFor(() -> text(profile, R.id.name_tv).equals("Camp Road"));
        assertEquals("Pune East", text(profile, R.id.address_tv));

        // Another update without picking an image keeps the stored one.
        String image = storedImage();
        // The first save uploaded an image, so the stored name now carries the backend's "image_"
        // prefix; it is captured here to compare after a save that sends no image.
        assertTrue(image.startsWith("image_"));
        ShopProfileUpdateActivity again = openEditor(profile);
        type(again, R.id.name_et, "Camp Road West");
        click(again, R.id.update_d_boy_tv);
        waitFor(again::isFinishing);
        controller.pause().resume();
        waitFor(() -> text(profile, R.id.name_tv).equals("Camp Road West"));
        assertEquals(image, storedImage());
    }

    @Test
    public void profileLeftBeforeItsAnswerStaysUntouched() throws ReflectiveOperationException {
        // Passes openProfile as the opener so the shared helper can run the same check on this
        // screen.
        leaveBeforeTheAnswer(this, ProfileActivityTest::openProfile);
    }

    /** Leaves the profile that open shows before the backend answers it: the late answer binds nothing. */
    public static void leaveBeforeTheAnswer(AppTestBase test, Supplier<ActivityController<? extends Activity>> open)
            throws ReflectiveOperationException {
        // Starts with zero permits, so every profile request reaching the hook blocks until the
        // test releases it.
        Semaphore answers = new Semaphore(0);
        test.beforeAnswer("/index.php/Shop_Api/profile", request -> answers.acquireUninterruptibly());
        ActivityController<? extends Activity> controller = open.get();
        // The whole lifecycle ends while the request is still held, so any answer can only arrive
        // after destroy.
        controller.pause().stop().destroy();
        // Two permits free up to two held profile requests; permits nobody takes stay unused.
        answers.release(2);
        settle();
        // An empty name shows the late answer wrote nothing into the destroyed screen's views.
        assertEquals("", text(controller.get(), R.id.name_tv));
    }

    @Test
    public void deniedPermissionsOpenNoPicker() {
        ShopProfileUpdateActivity editor = openEditor(openProfile().get());
        deny(editor);
    }

    /** Taps the camera icon and denies the permissions asked for: no picker opens. */
    public static void deny(Activity editor) {
        // Kept so the check at the end can tell whether any new dialog appeared after the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        click(editor, R.id.image_et_iv);
        // Without granted permissions the tap starts Dexter's own activity; building it from that
        // intent is what makes it issue the permission request.
        Activity asking = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // One denied result per requested permission keeps the result array the same length as the
        // request, as onRequestPermissionsResult expects.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        settle();
        // The latest dialog is still the one from before the tap, so no chooser opened; the editor
        // also stays open.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void formMistakesAreShownOneAtATime() {
        ShopProfileUpdateActivity editor = openEditor(openProfile().get());
        // Each row is name, mobile, email, address, then the expected toast; only one field in a
        // row is wrong, so each toast names one check. For example the first row's name "ab" has
        // only two letters, and the second row's mobile has nine digits.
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
        ShopProfileUpdateActivity editor = openEditor(openProfile().get());
        pickImage(editor);
        type(editor, R.id.email_et, "owner@demo.shop");
        type(editor, R.id.address_et, "Pune East");
        click(editor, R.id.update_d_boy_tv);
        waitFor(() -> toast() != null);
        assertEquals("The email owner@demo.shop is already registered", toast());
        assertFalse(editor.isFinishing());
        // The typed email is left in the field after the refusal, so the user can correct it.
        assertEquals("owner@demo.shop", text(editor, R.id.email_et));
    }
}

/*
 * Walks the login screen's two-step email-then-password flow for shop, branch and store accounts,
 * and checks which screen opens and what ends up in the saved profile. The `logIn` helper types
 * the email, advances past the email step, types the password and submits. `opened` then waits for
 * and consumes the launched intent. The remember-me checks start `LoginActivity` a second time and
 * expect it to forward at once, based on the profile the first login stored. Further tests cover
 * the server's error message, required-field errors, the hidden admin entry and the registration
 * link.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.Store.StoreHomeActivity;
import com.evvarix.grocmartshop.admin.AdminLogin;

import java.time.Duration;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    /** Types the email, goes on to the password step, types the password and logs in. */
    private static LoginActivity logIn(boolean store, String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        // Selecting the store-admin radio button before typing switches the login to the store
        // account type.
        if (store) {
            click(login, R.id.store_admin_r_btn);
        }
        type(login, R.id.email_et, email);
        click(login, R.id.next_cv);
        // Advances the main looper's clock by one second so that anything the email step posted
        // with a delay has run before the password is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(login, R.id.pwd_et, password);
        click(login, R.id.next_cv);
        return login;
    }

    private static Class<?> opened(LoginActivity login) {
        // `peekNextStartedActivity` leaves the intent in place while polling.
        // `getNextStartedActivity` then removes it, so a later check sees only newer launches.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return shadowOf(next).getIntentClass();
    }

    @Test
    public void shopOwnerLogsInAndIsRemembered() {
        LoginActivity login = logIn(false, "owner@demo.shop", "demo1234");
        assertEquals(HomeActivity.class, opened(login));
        assertTrue(login.isFinishing());
        // `profile()` reads the stored preferences, and the "" default makes a missing key fail
        // the comparison.
        assertEquals("1", profile().getString("vendor_id", ""));
        assertEquals("shop", profile().getString("user_type", ""));
        assertEquals("2", profile().getString("branchCount", ""));

        // A fresh `LoginActivity` with a stored shop profile launches `HomeActivity` straight away
        // without any typing.
        LoginActivity again = start(LoginActivity.class);
        assertEquals(HomeActivity.class, shadowOf(shadowOf(again).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void branchAccountLogsInThroughTheSecondCall() {
        // The branch account uses the same form and password as the owner, but ends up stored as
        // user type "branch" with its own branch id.
        LoginActivity login = logIn(false, "branch@demo.shop", "demo1234");
        assertEquals(HomeActivity.class, opened(login));
        assertEquals("branch", profile().getString("user_type", ""));
        assertEquals("1", profile().getString("branchId", ""));
    }

    @Test
    public void storeManagerLogsInAndIsRemembered() {
        LoginActivity login = logIn(true, "store@demo.shop", "demo1234");
        assertEquals(StoreHomeActivity.class, opened(login));
        assertEquals("store", profile().getString("user_type", ""));
        assertEquals("1", profile().getString("store_id", ""));

        LoginActivity again = start(LoginActivity.class);
        assertEquals(StoreHomeActivity.class, shadowOf(shadowOf(again).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // With a wrong password no screen opens, and the test checks that no vendor id was written
        // to the profile.
        LoginActivity login = logIn(false, "owner@demo.shop", "wrong");
        waitFor(() -> toast() != null);
        assertEquals("Wrong password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The empty default comes back, so the failed login stored no vendor id.
        assertEquals("", profile().getString("vendor_id", ""));
    }

    @Test
    public void emptyFieldsAreRequired() {
        LoginActivity login = start(LoginActivity.class);
        // Submitting an empty email flags the email field and keeps the form on the email step.
        click(login, R.id.next_cv);
        assertEquals("Required", ((android.widget.EditText) login.findViewById(R.id.email_et)).getError().toString());
        type(login, R.id.email_et, "owner@demo.shop");
        click(login, R.id.next_cv);
        // After a valid email the test lets the delayed step run. Submitting with an empty
        // password then flags the password field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(login, R.id.next_cv);
        assertEquals("Required", ((android.widget.EditText) login.findViewById(R.id.pwd_et)).getError().toString());
    }

    @Test
    public void doubleTapOnTheLogoOpensAdminLogin() {
        LoginActivity login = start(LoginActivity.class);
        // Two clicks on the logo in a row open the admin login.
        click(login, R.id.logo);
        click(login, R.id.logo);
        assertEquals(AdminLogin.class, shadowOf(shadowOf(login).getNextStartedActivity()).getIntentClass());
        // Starting `AdminLogin` carries no assertion, so this line only checks that the screen
        // launches without throwing.
        start(AdminLogin.class);
    }

    @Test
    public void registerLinkOpensRegistration() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_register);
        assertEquals(RegisterActivity.class, shadowOf(shadowOf(login).getNextStartedActivity()).getIntentClass());
    }
}

/*
 * Covers shop registration, opened from the login screen's register link. fill types one valid
 * value into each field in FIELDS order, so a test only chooses the email. One test registers and
 * then logs in with the new email and password through login's two steps, checking Home opens and
 * the branch count typed at registration is saved. Another presses register with the fields filled
 * one at a time and expects a "Required" error on each empty field in turn. A third expects a
 * taken email to be refused with the server's message and the form kept open.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;

import java.time.Duration;

import org.junit.Test;

public class RegisterActivityTest extends AppTestBase {

    /** The form's fields in the order the screen checks them. */
    private static final int[] FIELDS = {R.id.txt_store_name, R.id.name_et, R.id.email_et, R.id.mobile_et,
            R.id.pwd_et, R.id.edt_no_of_branches, R.id.txt_address};

    private static RegisterActivity openForm() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_register);
        return follow(login);
    }

    private static void fill(RegisterActivity form, String email) {
        // Values line up with FIELDS by index, so "3" is the branch count that the login check
        // later finds saved as branchCount.
        String[] values = {"Green Basket", "Meena Rao", email, "9876512345", "secret12", "3", "4 Hill Road, Pune"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], values[i]);
        }
    }

    @Test
    public void registeredShopCanLogIn() {
        RegisterActivity form = openForm();
        fill(form, "new@shop.test");
        click(form, R.id.txt_register);
        // The form starts login and finishes once the server accepts, so waiting for a started
        // activity waits for that answer.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("Registered successfully, please log in", toast());
        assertTrue(form.isFinishing());

        LoginActivity login = follow(form);
        type(login, R.id.email_et, "new@shop.test");
        click(login, R.id.next_cv);
        // Login asks for the email first; advancing the main looper a second lets what that step
        // posted run before the password is typed into the same field flow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(login, R.id.pwd_et, "secret12");
        click(login, R.id.next_cv);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class, shadowOf(home).getIntentClass());
        assertEquals("3", profile().getString("branchCount", ""));
    }

    @Test
    public void eachEmptyFieldIsRequiredInTurn() {
        RegisterActivity form = openForm();
        // On pass i every earlier field already holds "x" and field i is empty, so pressing
        // register must stop at field i and mark it "Required".
        for (int i = 0; i < FIELDS.length; i++) {
            click(form, R.id.txt_register);
            assertEquals("Required", String.valueOf(((EditText) form.findViewById(FIELDS[i])).getError()));
            type(form, FIELDS[i], "x");
        }
        // No toast appeared, since every press stopped at a field check before any request went
        // out.
        assertNull(toast());
    }

    @Test
    public void takenEmailIsRefusedWithTheServersMessage() {
        RegisterActivity form = openForm();
        fill(form, "owner@demo.shop");
        click(form, R.id.txt_register);
        waitFor(() -> toast() != null);
        assertEquals("The email owner@demo.shop is already registered", toast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }
}

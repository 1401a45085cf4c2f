/*
 * Covers the branch choice an owner makes when no branchId is stored: Home finishes and hands off
 * to ShopSelectionActivity, which lists the branches from the server. Continue is refused until a
 * row is tapped; then the branchId is saved and Home reopens and stays open. ownerWithLimit sets
 * the branchCount limit; with one branch on the server the "new branch" section shows under a
 * limit of 2 and is hidden at 1. The tests also cover logging out from this screen, which clears
 * the preferences and restarts login in a fresh task, and the server's refusal for an unknown
 * shop.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;

import org.junit.Test;

public class ShopSelectionActivityTest extends AppTestBase {

    private static RecyclerView branches(ShopSelectionActivity screen) {
        RecyclerView list = screen.findViewById(R.id.shops_details_rv);
        // The list fills asynchronously; both the adapter and a bound first row are needed before
        // rows can be read or clicked.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static void ownerWithLimit(String branchCount) {
        session("shop", "1", "");
        // commit() writes at once, so the limit is stored before the screen starts and reads it.
        profile().edit().putString("branchCount", branchCount).commit();
    }

    @Test
    public void ownerChoosesABranchAndHomeOpensOnIt() {
        ownerWithLimit("2");
        HomeActivity home = start(HomeActivity.class);
        // With no branchId stored, Home finishes straight away and starts the selection screen.
        assertTrue(home.isFinishing());
        ShopSelectionActivity screen = follow(home);
        RecyclerView list = branches(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Market Road", ((TextView) row.findViewById(R.id.shop_name_tv)).getText().toString());
        // One branch is below the limit of 2, so the section for adding a branch is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.con_new).getVisibility());

        click(screen, R.id.continue_btn);
        assertEquals("Please, select branch", toast());
        // The refused Continue starts nothing, so the screen stays until a branch is chosen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        row.performClick();
        click(screen, R.id.continue_btn);
        assertEquals("1", profile().getString("branchId", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class, shadowOf(next).getIntentClass());
        assertTrue(screen.isFinishing());
        // Started from the intent the selection screen sent, Home now finds the saved branchId and
        // stays open.
        HomeActivity chosen = start(HomeActivity.class, next);
        assertFalse(chosen.isFinishing());
    }

    @Test
    public void changeBranchThenLogOut() {
        ownerWithLimit("2");
        profile().edit().putString("branchId", "1").commit();
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.txt_change_branch);
        ShopSelectionActivity screen = follow(home);
        branches(screen);
        click(screen, R.id.btn_logout);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class, shadowOf(login).getIntentClass());
        // The screens of the session are cleared: login starts a task of its own.
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags ignores any other flags on the intent and requires both of
        // these.
        assertEquals(fresh, login.getFlags() & fresh);
        assertTrue(profile().getAll().isEmpty());
    }

    @Test
    public void newBranchIsHiddenOnceTheLimitIsReached() {
        ownerWithLimit("1");
        ShopSelectionActivity screen = start(ShopSelectionActivity.class);
        branches(screen);
        // One branch already reaches the limit of 1, so the section is removed entirely (GONE, not
        // just hidden).
        assertEquals(View.GONE, screen.findViewById(R.id.con_new).getVisibility());
    }

    @Test
    public void refusedListShowsTheServersMessage() {
        // Shop "7" is unknown to the backend, so the list request fails and the server's message
        // is shown both as a toast and on the screen.
        session("shop", "7", "");
        ShopSelectionActivity screen = start(ShopSelectionActivity.class);
        waitFor(() -> toast() != null);
        assertEquals("Unknown shop 7", toast());
        assertEquals("Unknown shop 7", text(screen, R.id.txt_message));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_message).getVisibility());
    }
}

package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OrdersActivityTest extends AppTestBase {

    /** The page of the tab (0 Pending ... 4 Delivered), after the user selected that tab. */
    static View tab(OrdersActivity orders, int position) {
        ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
            if (String.valueOf(position).equals(page.getArguments().getString("statusType"))) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The sale ids the tab's list shows, once it shows any. */
    static List<String> rows(OrdersActivity orders, int position) {
        RecyclerView list = tab(orders, position).findViewById(R.id.order_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ids.add(((TextView) row(orders, position, i).findViewById(R.id.txt_trans_no)).getText().toString());
        }
        return ids;
    }

    /** The tab's row at the position, scrolled into view. */
    static View row(OrdersActivity orders, int position, int row) {
        RecyclerView list = tab(orders, position).findViewById(R.id.order_rv);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Pulls the tab's list down with a finger, as a user asks for a refresh. */
    private static SwipeRefreshLayout pullDown(View page) {
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_refresh_lay);
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1200, 0));
        // Robolectric draws nothing, so the spinner's animation never reports its end, which is
        // where the layout calls its refresh listener: report it as a drawn frame would.
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (!(swipe.getChildAt(i) instanceof RecyclerView)) {
                    end.invoke(swipe.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return swipe;
    }

    @Test
    public void ordersCardListsEachStatusAndSearchNarrowsTheList() {
        session("shop", "1", "1");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.order_lay);
        OrdersActivity orders = follow(home);

        assertEquals(Arrays.asList("1"), rows(orders, 0));
        assertEquals(Arrays.asList("2"), rows(orders, 1));
        assertEquals(Arrays.asList("3"), rows(orders, 2));
        assertEquals(Arrays.asList("5", "8"), rows(orders, 3));
        assertEquals(Arrays.asList("4", "6", "7", "9"), rows(orders, 4));

        SearchView search = orders.findViewById(R.id.search_view);
        search.setQuery("online", false);
        waitFor(() -> rows(orders, 4).size() == 1);
        assertEquals(Arrays.asList("7"), rows(orders, 4));
        assertEquals(Arrays.asList("5"), rows(orders, 3));
        search.setQuery("", false);
        waitFor(() -> rows(orders, 4).size() == 4);
    }

    @Test
    public void pullToRefreshShowsExactlyWhatChangedMeanwhile() {
        // Order 3 is delivered before the screen opens, so the In Progress tab starts empty.
        assertTrue(RetroClient.getApiService().deliverdOrder("3", "103").blockingFirst().isResponse());
        session("store", "1", "1");
        OrdersActivity orders = start(OrdersActivity.class);
        assertEquals(Arrays.asList("1"), rows(orders, 0));
        assertEquals(Arrays.asList("2"), rows(orders, 1));
        assertEquals("No In Progress orders", message(orders, 2));

        // Meanwhile order 1 is confirmed and order 2 taken in progress, through the backend's API.
        assertTrue(RetroClient.getApiService().confirmOrder("1", "101").blockingFirst().isResponse());
        assertTrue(RetroClient.getApiService().inProgressOrder("2", "102").blockingFirst().isResponse());

        SwipeRefreshLayout swipe = pullDown(tab(orders, 1));
        waitFor(() -> rows(orders, 1).equals(Arrays.asList("1")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(swipe.isRefreshing());

        // The Pending tab drops its row for the server's message, the In Progress tab the reverse.
        pullDown(tab(orders, 0));
        assertEquals("No Pending orders", message(orders, 0));
        pullDown(tab(orders, 2));
        assertEquals(Arrays.asList("2"), rows(orders, 2));
        assertEquals(View.GONE, tab(orders, 2).findViewById(R.id.txt_message).getVisibility());
    }

    /** The tab's message, once it shows one; it then shows no rows. */
    static String message(OrdersActivity orders, int position) {
        View page = tab(orders, position);
        TextView message = page.findViewById(R.id.txt_message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        RecyclerView list = page.findViewById(R.id.order_rv);
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
        return message.getText().toString();
    }
}

/*
 * Exercises the stock screen for a shop owner and for a store account, opened from each
 * dashboard's stock card over a backend seeded with four products. The helpers read the list as
 * "name stock" strings, drive the filter dialog's category and level spinners, and open a row's
 * update dialog. The owner sees no update buttons and narrows the list by search and filters. The
 * store account adds stock twice, the screen restarts after each save, and the history lists the
 * additions newest first. A further test removes products on the server after loading and checks
 * the empty state appears and then clears when a later filter finds stock.
 */
package com.evvarix.grocmartshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.Store.StoreHomeActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StockActivityTest extends AppTestBase {

    private static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static int rows(Activity screen, int id) {
        RecyclerView list = list(screen, id);
        // Returns 0 before the adapter is set, so waitFor can poll the count from the moment the
        // screen starts.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(Activity screen, int id, int position) {
        // Idling the main looper first lets pending layout bind the view holders; an unbound
        // position would give null here.
        shadowOf(Looper.getMainLooper()).idle();
        return list(screen, id).findViewHolderForAdapterPosition(position).itemView;
    }

    /** "name stock" of every row shown. */
    private static List<String> stock(Activity screen) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows(screen, R.id.product_stock_rv); i++) {
            View row = row(screen, R.id.product_stock_rv, i);
            shown.add(((TextView) row.findViewById(R.id.txt_product_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_stock_count)).getText());
        }
        return shown;
    }

    /** Opens the screen from the dashboard's "stock" card and waits for the stock list. */
    private static StockActivity openStock(Activity dashboard) {
        click(dashboard, R.id.stock_lay);
        StockActivity stock = follow(dashboard);
        // Four rows are the seeded products, so the screen is only returned once its first load
        // has bound.
        waitFor(() -> rows(stock, R.id.product_stock_rv) == 4);
        return stock;
    }

    /** Picks the category and the stock level in the filter dialog and presses Filter. */
    private static void filter(StockActivity stock, int category, int level, List<String> expected) {
        stock.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner categories = dialog.findViewById(R.id.cat_spin);
        // Three entries are the placeholder plus the two categories the server sends, so selecting
        // before they load would pick the wrong entry.
        waitFor(() -> categories.getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        categories.setSelection(category);
        ((Spinner) dialog.findViewById(R.id.stock_count_spinner)).setSelection(level);
        // Idles again so the spinners' selection callbacks run before Filter reads the choices.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.filter_btn).performClick();
        // A null expectation skips the wait, for filters whose list ends up empty and is checked
        // by the caller instead.
        if (expected != null) {
            waitFor(() -> stock(stock).equals(expected));
        }
    }

    @Test
    public void ownerSeesStockSearchesAndFiltersIt() {
        session("shop", "1", "1");
        StockActivity stock = openStock(start(HomeActivity.class));
        assertEquals(List.of("Basmati Rice 25", "Brown Rice 4", "Potato Chips 40", "Banana Chips 8"), stock(stock));
        // Only a store account sees the update button, so for the owner it is removed (GONE).
        assertEquals(View.GONE, row(stock, R.id.product_stock_rv, 0).findViewById(R.id.update_tv).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = stock.searchView;
        search.setIconified(false);
        search.setQuery("CHIPS", false);
        // The search matches regardless of case: "CHIPS" keeps both chips products and drops both
        // rice ones.
        waitFor(() -> rows(stock, R.id.product_stock_rv) == 2);
        assertEquals(List.of("Potato Chips 40", "Banana Chips 8"), stock(stock));
        search.setQuery("", false);
        waitFor(() -> rows(stock, R.id.product_stock_rv) == 4);

        // spinner entries: categories "Select Category", "Rice", "Chips"; levels any, 5, 10, 20
        filter(stock, 1, 0, List.of("Basmati Rice 25", "Brown Rice 4"));
        assertEquals("Category Name is: Rice", text(stock, R.id.from_title_tv));

        ShadowToast.reset();
        // Level 2 is 10 and no category is chosen, so every product under 10 stays: Brown Rice at
        // 4 and Banana Chips at 8. No toast should appear for this filter.
        filter(stock, 0, 2, List.of("Brown Rice 4", "Banana Chips 8"));
        assertEquals("Less than  10", text(stock, R.id.from_stock_count));
        assertEquals(0, ShadowToast.shownToastCount());

        // Both filters together: the chips category with stock under 10 leaves only Banana Chips
        // at 8.
        filter(stock, 2, 2, List.of("Banana Chips 8"));

        click(stock, R.id.clear_tv);
        waitFor(() -> rows(stock, R.id.product_stock_rv) == 4);
    }

    @Test
    public void storeAccountAddsStockAndSeesTheHistoryNewestFirst() {
        session("store", "1", "1");
        profile().edit().putString("store_id", "1").commit();
        StockActivity stock = openStock(start(StoreHomeActivity.class));

        Dialog dialog = update(stock, 1);
        assertEquals("Brown Rice", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        TextView qty = dialog.findViewById(R.id.edt_stock);
        TextView unit = dialog.findViewById(R.id.edt_unit);
        // Pressing with both fields empty flags the quantity first; the unit is only checked once
        // the quantity is filled.
        dialog.findViewById(R.id.bt_follow).performClick();
        assertEquals("Required", qty.getError().toString());
        qty.setText("6");
        dialog.findViewById(R.id.bt_follow).performClick();
        assertEquals("Required", unit.getError().toString());
        unit.setText("kg");
        ShadowToast.reset();
        dialog.findViewById(R.id.bt_follow).performClick();
        waitFor(() -> toast() != null);
        // The server adds the quantity to the current stock: Brown Rice goes from 4 to 4 + 6 = 10,
        // and the screen then finishes and starts itself again.
        assertEquals("Stock updated: Brown Rice now 10", toast());
        assertTrue(stock.isFinishing());
        StockActivity again = follow(stock);
        waitFor(() -> rows(again, R.id.product_stock_rv) == 4);
        assertEquals("Brown Rice 10", stock(again).get(1));

        dialog = update(again, 1);
        ((TextView) dialog.findViewById(R.id.edt_stock)).setText("3");
        ((TextView) dialog.findViewById(R.id.edt_unit)).setText("kg");
        ShadowToast.reset();
        dialog.findViewById(R.id.bt_follow).performClick();
        waitFor(() -> toast() != null);
        StockActivity third = follow(again);
        waitFor(() -> rows(third, R.id.product_stock_rv) == 4);
        // The second addition goes on top of the first: 10 + 3 = 13.
        assertEquals("Brown Rice 13", stock(third).get(1));

        row(third, R.id.product_stock_rv, 1).performClick();
        StockUpdatesHistory history = follow(third);
        // Two rows, one for each addition made in this test.
        waitFor(() -> rows(history, R.id.rv_stock_update) == 2);
        View newest = row(history, R.id.rv_stock_update, 0);
        // The newest addition, 3, comes first, dated today; the earlier 6 follows.
        assertEquals("3", ((TextView) newest.findViewById(R.id.txt_stock_count)).getText().toString());
        assertEquals("Brown Rice", ((TextView) newest.findViewById(R.id.txt_product_name)).getText().toString());
        assertEquals(LocalDate.now().toString(), ((TextView) newest.findViewById(R.id.txt_date)).getText().toString());
        View older = row(history, R.id.rv_stock_update, 1);
        assertEquals("6", ((TextView) older.findViewById(R.id.txt_stock_count)).getText().toString());
    }

    @Test
    public void noItemsImageGoesWhenALaterFilterFindsStock() throws ReflectiveOperationException {
        session("shop", "1", "1");
        StockActivity stock = openStock(start(HomeActivity.class));
        // Meanwhile the chips are taken off the catalogue on the server.
        table("products").removeIf(product -> product.get("product_name").endsWith("Chips"));
        View noItems = stock.findViewById(R.id.img_no_items);
        filter(stock, 2, 0, null);
        // The chips category now matches nothing, so the no-items image appears along with the
        // server's message.
        waitFor(() -> noItems.getVisibility() == View.VISIBLE);
        assertEquals("No product found", text(stock, R.id.message));

        filter(stock, 1, 0, List.of("Basmati Rice 25", "Brown Rice 4"));
        // A later filter that finds products hides the image again and empties the message, not
        // just refills the list.
        assertEquals(View.GONE, noItems.getVisibility());
        assertEquals("", text(stock, R.id.message));
    }

    /** Presses the row's update button, which only a store account sees, and returns its dialog. */
    private static Dialog update(StockActivity stock, int position) {
        View button = row(stock, R.id.product_stock_rv, position).findViewById(R.id.update_tv);
        // Checking visibility first makes the test fail clearly when the account cannot see the
        // button, instead of clicking a hidden view.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return ShadowDialog.getLatestDialog();
    }
}

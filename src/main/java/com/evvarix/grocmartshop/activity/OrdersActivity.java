/*
 * Shows the branch's orders in five swipeable tabs that share one search box. Each tab is a
 * PendingFragment created for one status from STATUSES and titled by the matching entry of TITLES.
 * Typed text is kept in query and passed to every registered OrderLstSearch in registration order.
 * A listener that registers later receives the current text straight away.
 */
package com.evvarix.grocmartshop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.fragment.PendingFragment;
import com.evvarix.grocmartshop.helper.Constant;
import com.evvarix.grocmartshop.helper.OrderLstSearch;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The branch's orders, one tab per status, each tab a PendingFragment. Every tab registers its
 * list's search through setSearchListener once loaded; the toolbar search text goes to all of them.
 */
public class OrdersActivity extends AppCompatActivity {

    /**
     * TITLES and STATUSES are read by the same index, so they must keep the same length and order;
     * for example, tab 2 is titled "In Progress" and loads Constant.IN_PROCESS_STR.
     */
    static final String[] TITLES = {"Pending", "Confirm", "In Progress", "Cancel", "Delivered"};
    static final String[] STATUSES = {Constant.PENDING_STR, Constant.CONFIRM_STR,
            Constant.IN_PROCESS_STR, Constant.CANCEL_STR, Constant.DELIVERED_STR};

    /**
     * Filled only through setSearchListener, in registration order; entries are never removed.
     */
    ArrayList<OrderLstSearch> searchListeners = new ArrayList<>();
    /**
     * Holds the last search text and is empty until something is typed.
     */
    String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            getSupportActionBar().setTitle("Orders");
        }

        ViewPager viewPager = findViewById(R.id.view_pager);
        // All five tabs stay loaded, so a search filters every tab's list alike.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        // Only the visible tab is resumed; the other loaded tabs stay started but not resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each call creates a new fragment, and the second argument is passed as an empty
                // string.
                return PendingFragment.newInstance(STATUSES[position], "");
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        SearchView searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                search(text);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Filtering runs on every change, so a submit only repeats the text already
                // applied.
                search(text);
                return false;
            }
        });
    }

    /**
     * Stores the text first, so listeners that register later can catch up, then forwards it to
     * each listener, empty text included.
     */
    private void search(String text) {
        query = text;
        for (OrderLstSearch listener : searchListeners) {
            listener.searchText(text);
        }
    }

    /**
     * Called by each PendingFragment when its list is shown. A list loaded after text was typed
     * is filtered at once.
     */
    public void setSearchListener(OrderLstSearch orderLstSearch) {
        searchListeners.add(orderLstSearch);
        // Nothing is sent to a new listener while the query is empty.
        if (!query.equalsIgnoreCase("")) {
            orderLstSearch.searchText(query);
        }
    }
}

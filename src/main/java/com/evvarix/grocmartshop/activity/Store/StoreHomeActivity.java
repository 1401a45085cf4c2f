/*
 * Shows the store's home dashboard: it reads vendor_id and branchId from the "profile"
 * preferences, wires six cards to other screens and, when a branch id is stored, fetches today's
 * order counts and draws them as a five-slice pie chart. The response arrives on the main thread
 * and is kept in getTodayOrdersBeans, and setToPichartValues reads only its first element. At the
 * end of onCreate a version check may call onUpdateNeeded, which shows either a blocking dialog or
 * a dismissable one whose reappearance is delayed by an expiry time kept in the same preferences.
 * Logging out clears those preferences and restarts at the login screen.
 */
package com.evvarix.grocmartshop.activity.Store;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.LoginActivity;
import com.evvarix.grocmartshop.activity.OrdersActivity;
import com.evvarix.grocmartshop.activity.StockActivity;
import com.evvarix.grocmartshop.activity.StoreMangerLstActivity;
import com.evvarix.grocmartshop.activity.TransactionDetailsActivity;
import com.evvarix.grocmartshop.helper.Constant;
import com.evvarix.grocmartshop.helper.ForceUpdateChecker;
import com.evvarix.grocmartshop.model.GetTodayOrdersBean;
import com.evvarix.grocmartshop.model.GetTodayOrdersResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the update listener so the checker started at the end of onCreate can call
 * onUpdateNeeded on this activity.
 */
public class StoreHomeActivity extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    CardView cardLogout;
    CardView ordersLay, transactionLay, profileLay, storeManagerLay, stockLay, deliveryBoyLay;
    PieChart pieChart;
    /**
     * An empty string means no value was stored; for branchId it also means the orders request is
     * skipped.
     */
    String vendorId = "";
    String branchId = "";
    /**
     * Replaced as a whole by the response list; only index 0 is ever read when charting.
     */
    ArrayList<GetTodayOrdersBean> getTodayOrdersBeans = new ArrayList<>();

    TextView txtNoOrdersToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_home);

        pieChart = findViewById(R.id.pie_chart);
        // The same preferences file also holds the update-dialog expiry, and log out clears all of
        // it.
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id", "");
        branchId = preferences.getString("branchId", "");
        cardLogout = findViewById(R.id.logout_cv);
        ordersLay = findViewById(R.id.order_lay);
        transactionLay = findViewById(R.id.transaction_lay);
        profileLay = findViewById(R.id.profile_lay);
        storeManagerLay = findViewById(R.id.store_manager_lay);
        stockLay = findViewById(R.id.stock_lay);
        deliveryBoyLay = findViewById(R.id.delivery_boy_lay);
        txtNoOrdersToday = findViewById(R.id.txt_no_orders_today);

        // Each card starts one screen without extras, and this screen stays beneath it on the back
        // stack.
        ordersLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreHomeActivity.this, OrdersActivity.class);
                startActivity(intent);
            }
        });
        transactionLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreHomeActivity.this, TransactionDetailsActivity.class);
                startActivity(intent);
            }
        });
        profileLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreHomeActivity.this, StoreProfileActivity.class);
                startActivity(intent);
            }
        });
        storeManagerLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreHomeActivity.this, StoreMangerLstActivity.class);
                startActivity(intent);
            }
        });
        stockLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreHomeActivity.this, StockActivity.class);
                startActivity(intent);
            }
        });
        deliveryBoyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreHomeActivity.this, StoreViewDeliveryBoyLstActivity.class);
                startActivity(intent);
            }
        });
        Log.e("BranchId", "=========== " + branchId);
            // Without a branch id no request is sent, so the chart and the no-orders text keep the
            // state the layout gives them.
            if(!branchId.equalsIgnoreCase("")) {
                getTodayOrders();
            }
        cardLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();
            }
        });

        // Runs after all listeners are set; if an update is needed, the checker calls back
        // onUpdateNeeded below.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
    }

    private void getTodayOrders() {
        // The request runs on a new thread and the callbacks run on the main thread, so onNext and
        // onError can change views and show toasts directly.
        RetroClient.getApiService().getTodayOrders(vendorId, branchId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetTodayOrdersResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(GetTodayOrdersResponse value) {
                Log.e("result", "---" + value.isResponse());
                Log.e("msg", "---" + value.getMessage());
                if (value.isResponse()) {
                    // The cast requires getData to return an ArrayList; any other List type would
                    // throw ClassCastException here.
                    getTodayOrdersBeans = (ArrayList<GetTodayOrdersBean>) value.getData();
                    // An empty list only shows a toast and leaves the chart as it was; a non-empty
                    // list is charted from its first element.
                    if (getTodayOrdersBeans.size() != 0) {
                            setToPichartValues();
                    } else {
                        Toast.makeText(StoreHomeActivity.this, "No delivery boy is available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // When the response flag is false, the server's message is shown unchanged.
                    makeToast(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "--" + e.getMessage());
                // Network or parsing failures show a generic retry prompt and leave the chart
                // untouched.
                makeToast("Please try again");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    //For pie chart  //
    String[] labels = {"Confirm", "In Progress", "Delivered", "Cancel", "Pending"};

    /**
     * Charts only if at least one of the five counts is positive. For example, confirm 2,
     * delivered 3 and the rest 0 draws two visible slices, while all five at 0 hides the chart and
     * shows the no-orders text instead.
     */
    private void setToPichartValues() {
        if ((getTodayOrdersBeans.get(0).getConfirm() > 0) || (getTodayOrdersBeans.get(0).getPending() > 0) || (getTodayOrdersBeans.get(0).getInProgress() > 0) || (getTodayOrdersBeans.get(0).getCancel() > 0) || (getTodayOrdersBeans.get(0).getDelivered() > 0)) {
            txtNoOrdersToday.setVisibility(View.GONE);
            // Builds the legend from labels and CUSTOM_COLOR rather than from the entries, so all
            // five statuses are listed even when a count is zero.
            List<LegendEntry> legendEntries = new ArrayList<>();
            for (int i = 0; i < labels.length; i++) {
                LegendEntry legendEntry = new LegendEntry();
                legendEntry.formColor = CUSTOM_COLOR[i];
                legendEntry.label = labels[i];
                legendEntries.add(legendEntry);
            }
            Legend legend = pieChart.getLegend();
            legend.setEnabled(true);
            legend.setCustom(legendEntries);
            legend.setCustom(legendEntries);
            ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();

            // Entries are added in labels order: confirm, in progress, delivered, cancel, pending.
            // Index i must match labels[i] and CUSTOM_COLOR[i], or slices get the wrong color and
            // name. The second argument is stored as the entry's data object, not as a label.
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getConfirm(), 0));
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getInProgress(), 1));
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getDelivered(), 2));
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getCancel(), 3));
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getPending(), 4));

            PieDataSet dataSet = new PieDataSet(yvalues, "Today Orders");
            // Colors are applied by entry index, so entry i gets CUSTOM_COLOR[i], matching the
            // legend.
            dataSet.setColors(CUSTOM_COLOR);
            dataSet.setValueTextSize(14f);
            dataSet.setValueTextColor(Color.WHITE);

            PieData data = new PieData(dataSet);
            pieChart.setData(data);
            pieChart.getDescription().setEnabled(true);
        } else {
            // Reached when every count is zero or less.
            pieChart.setVisibility(View.GONE);
            txtNoOrdersToday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One color per status in labels order. The legend loop indexes this array up to
     * labels.length, so it must have at least as many elements as labels.
     */
    public static final int[] CUSTOM_COLOR = new int[]{
            Color.rgb(240, 98, 146),
            Color.rgb(124, 77, 255),
            Color.rgb(249, 168, 37),
            Color.rgb(67, 160, 71),
            Color.rgb(229, 57, 53)
    };

    private void makeToast(String s) {
        Toast.makeText(StoreHomeActivity.this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateNeeded(final String updateUrl, final boolean remote) {
        Log.e("remote", "---" + remote);
        AlertDialog dialog;
        final String message, button, title;

        message = remote ? "Please, update app to new version to continue." : "Download Latest version from play store.";
        title = remote ? "Update needed" : "New version available";
        button = remote ? "Exit" : "No, Thanks";

        dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                                // A required update leaves this screen, as Exit does.
                                if (remote) finish();
                            }
                        }).setNegativeButton(button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (remote) {
                                    finish();
                                } else {
                                    dialog.dismiss();
                                    // Delays the next optional prompt until the stored expiry time
                                    // has passed.
                                    addUpdateDialogShowTimeExpiry();
                                }
                            }
                        }).create();
        if (remote) {
            dialog.show();
        } else if (showDialog()) {
            dialog.show();
        }
    }

    /**
     * Tries the store app's URI first; if no activity can handle it, the ActivityNotFoundException
     * falls back to opening the store's web page.
     */
    private void redirectStore(String updateUrl) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evvarix.grocmartshop")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evvarix.grocmartshop")));
        }
    }

    /**
     * Called when the update dialog is cancelled, saves information for re-show
     * dialog to user in future if deemed necessary
     */
    public void addUpdateDialogShowTimeExpiry() {
        editor =  getSharedPreferences("profile", MODE_PRIVATE).edit();
        // Expiry is the current time plus the configured minutes in milliseconds; for example, a
        // 30-minute setting stores now plus 1,800,000 ms.
        editor.putLong("updateDialogShowTimeExpiry", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(Constant.UPDATE_DIALOG_SHOW_MINUTE));
        editor.apply();
    }

    /**
     * Checks if it is time to re-show the cancelled dialog.
     *
     * @return true if it is time and false otherwise.
     */
    public boolean showDialog() {
        long updateDialogShowTimeExpiry =
                getSharedPreferences("profile", MODE_PRIVATE).getLong("updateDialogShowTimeExpiry", -1);
        // -1 means no dismissal has been recorded, so the dialog shows; otherwise it shows once
        // the current time reaches the expiry. Log out clears the key, so the next check returns
        // -1.
        return updateDialogShowTimeExpiry == -1 || updateDialogShowTimeExpiry <= System.currentTimeMillis();
    }



    public void setImage(int resId) {

    }


    /**
     * Asks for confirmation before logging out; Cancel only closes the dialog.
     */
    public void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to Log Out?");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Log Out", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePreference();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Clearing removes every key in "profile", including vendor_id, branchId and the update
     * expiry. apply updates the in-memory values at once and writes to disk in the background.
     */
    public void deletePreference() {
        editor =  getSharedPreferences("profile", MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        Intent intent=new Intent(StoreHomeActivity.this,LoginActivity.class);
        // These flags clear the task, so Back from the login screen cannot return to this screen
        // or to any screen that was under it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

}

/*
 * Shows the shop's home dashboard: it reads the vendor id, branch id and user type from the
 * "profile" preferences, sends the user to shop selection when no branch is stored, and wires each
 * card to the screen it opens. When both ids are present it fetches today's order counts through
 * an RxJava call, and the main-thread callback fills a five-slice pie chart whose visibility is
 * set half a second later by a posted Runnable. The force-update checker calls back into
 * onUpdateNeeded, which shows either a blocking dialog or one the user can snooze. The snooze
 * expiry lives in the same preferences file that logout clears.
 */
package com.evvarix.grocmartshop.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.evvarix.grocmartshop.R;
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

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the checker's listener so that onUpdateNeeded receives the update URL and whether the
 * update is forced.
 */
public class HomeActivity extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener{

    /**
     * Each card gets a click listener in onCreate that opens one screen; cardLogout opens the
     * confirm-logout dialog instead.
     */
    CardView ordersLay,transactionLay,profileLay,storeManagerLay,stockLay,deliveryBoyLay,
            productsLay,couponsLay,cardLogout,locatinLay;

    CircleImageView imgShopPic;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView txtChangeBranch,txtNoOrdersToday;
    PieChart pieChart;
    /**
     * The handler and r are paired: r only calls showChart, and it is posted 500 ms after chart
     * data is set.
     */
    Handler handler;
    Runnable r;

    /**
     * An empty string means the key was not stored; both ids must be non-empty before today's
     * orders are requested.
     */
    String vendorId="",branchId="";

    /**
     * labels and CUSTOM_COLOR are parallel by index, and the pie entries are added in the same
     * order, so each slice's color matches its legend entry. The legend loop indexes CUSTOM_COLOR
     * by labels.length, so a label added without a color throws ArrayIndexOutOfBoundsException.
     */
    String []labels = {"Confirm", "In Progress", "Delivered", "Cancel", "Pending"};
    public static final int[] CUSTOM_COLOR = {
            Color.rgb(240,98,146), Color.rgb(124,77,255), Color.rgb(249,168,37), Color.rgb(67,160,71), Color.rgb(229,57,53)
    };
    /**
     * Replaced by the response's data list; only element 0 is ever read, and it holds all five
     * counts.
     */
    ArrayList<GetTodayOrdersBean> getTodayOrdersBeans = new ArrayList<>();
    String userType="";
    /**
     * Becomes true only after chart data has been set, so showChart hides the chart until then.
     */
    boolean isShow=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        pieChart=findViewById(R.id.pie_chart);
        // The "profile" file also holds the update-dialog snooze expiry, and logout clears all of
        // it.
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        vendorId=preferences.getString("vendor_id","");
        branchId=preferences.getString("branchId","");
        txtChangeBranch=findViewById(R.id.txt_change_branch);
        locatinLay=findViewById(R.id.cv_location);
        userType=preferences.getString("user_type","");
        // finish() only schedules the close, so the rest of onCreate still runs and binds the
        // views. The order fetch further down is skipped here because branchId is empty.
        if(branchId.equalsIgnoreCase("")){
            finish();
            Intent i=new Intent(HomeActivity.this,ShopSelectionActivity.class);
            startActivity(i);
        }
        cardLogout = findViewById(R.id.logout_cv);
        txtNoOrdersToday=findViewById(R.id.txt_no_orders_today);

        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so r can touch views.
        handler = new Handler();
        r = new Runnable() {
            @Override
            public void run() {
                showChart();
            }
        };

        //orders layout
        ordersLay = findViewById(R.id.order_lay);
        //shop image
        imgShopPic = findViewById(R.id.img_shop_pic);
        //transaction
        transactionLay=findViewById(R.id.transaction_lay);
        //profile
        profileLay=findViewById(R.id.profile_lay);
        //store manager
        storeManagerLay=findViewById(R.id.store_manager_lay);
        //stock
        stockLay=findViewById(R.id.stock_lay);
        //delivery boy
        deliveryBoyLay=findViewById(R.id.delivery_boy_lay);
        //products lay
        productsLay=findViewById(R.id.products_cv_lay);
        //coupons lay
        couponsLay=findViewById(R.id.coupon_lay);

        // Only a user type equal to "branch", ignoring case, hides the change-branch link; an
        // empty or any other type leaves it visible.
        if(!userType.equalsIgnoreCase("")) {
            if (userType.equalsIgnoreCase("branch")) {
                txtChangeBranch.setVisibility(View.GONE);
            }
        }

        ordersLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, OrdersActivity.class);
                startActivity(i);
            }
        });
        transactionLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, TransactionDetailsActivity.class);
                startActivity(i);
            }
        });
        profileLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(i);
            }
        });
        storeManagerLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, StoreMangerLstActivity.class);
                startActivity(i);
            }
        });
        stockLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, StockActivity.class);
                startActivity(i);
            }
        });
        deliveryBoyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, DeliveryBoyLstActivity.class);
                startActivity(i);
            }
        });
        productsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, CategoryActivity.class);
                startActivity(i);
            }
        });
        couponsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, CouponsActivity.class);
                startActivity(i);
            }
        });
        cardLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();
            }
        });
        // Registers this activity as the listener; onUpdateNeeded runs only when the checker
        // reports an update.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        // The API call takes both ids, so it is made only when both are stored.
        if (!vendorId.equalsIgnoreCase("") && !branchId.equalsIgnoreCase("")) {
            getTodayOrders();
        }

        txtChangeBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first removes the home screen from the back stack, so Back from shop
                // selection does not return to the old branch's dashboard.
                finish();
                Intent i=new Intent(HomeActivity.this,ShopSelectionActivity.class);
                startActivity(i);
            }
        });
        locatinLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this,LocationsActivity.class);
                startActivity(i);
            }
        });
    }
    /**
     * Runs the request on a new thread and delivers the result on the main thread, so onNext and
     * onError can update views and show toasts directly.
     */
    private void getTodayOrders() {

            RetroClient.getApiService()
                    .getTodayOrders(vendorId,branchId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GetTodayOrdersResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.e("error","--subscribed");
                        }

                        @Override
                        public void onNext(GetTodayOrdersResponse value) {
                            Log.e("result","---"+value.isResponse());
                            Log.e("msg","---"+value.getMessage());
                            if(value.isResponse()){
                                // The cast requires getData to return an ArrayList; any other List
                                // implementation throws ClassCastException here.
                                getTodayOrdersBeans =(ArrayList<GetTodayOrdersBean>)value.getData();
                                // An empty list shows a toast and sets no chart data, so the chart
                                // keeps the visibility the layout gives it.
                                if(getTodayOrdersBeans.size()!=0){
                                    setToPichartValues();

                                }else{
                                    Toast.makeText(HomeActivity.this, "No delivery boy is available", Toast.LENGTH_LONG).show();
                                }

                            }else {
                                // When the server reports failure, its own message is shown to the
                                // user.
                                makeToast(value.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("error","--"+e.getMessage());
                            // Every failure, whether network or parsing, shows the same generic
                            // retry message.
                            makeToast("Please try again");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }
    /**
     * Reads only the first bean. When all five counts are zero or below, the chart is hidden and
     * the no-orders text is shown; otherwise the legend and slices are built. For example, Confirm
     * 3, In Progress 0, Delivered 2, Cancel 0, Pending 1 takes the chart branch.
     */
    private void  setToPichartValues() {

        // One positive count is enough to draw the chart; a negative count is treated the same as
        // zero.
        if(getTodayOrdersBeans.get(0).getConfirm() <= 0 &&
                getTodayOrdersBeans.get(0).getPending()<=0 &&
                getTodayOrdersBeans.get(0).getInProgress()<=0 &&
                getTodayOrdersBeans.get(0).getCancel() <=0 &&
                getTodayOrdersBeans.get(0).getDelivered()<=0){

            pieChart.setVisibility(View.GONE);
            txtNoOrdersToday.setVisibility(View.VISIBLE);
        }else{
            txtNoOrdersToday.setVisibility(View.GONE);
            List<LegendEntry> entries = new ArrayList<>();

            //The color and label for every value
            for (int i = 0; i < labels.length; i++) {
                LegendEntry entry = new LegendEntry();
                entry.formColor = CUSTOM_COLOR[i];
                entry.label = labels[i];
                entries.add(entry);
            }

            Legend l = pieChart.getLegend();
            l.setEnabled(true);

            // setCustom replaces the legend the library would build from the data with these fixed
            // label and color pairs, so all five statuses appear even when a slice is zero.
            l.setCustom(entries);
            l.setCustom(entries);

            ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
            // The second PieEntry argument is only the data object attached to the entry; the
            // slice order comes from the order of these adds. With the counts 3, 0, 2, 0, 1 the
            // total is 6, so Confirm fills half the circle, Delivered a third and Pending a sixth,
            // and zero counts take no angle.
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getConfirm(),0));
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getInProgress(),1));
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getDelivered(),2));
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getCancel(),3));
            yvalues.add(new PieEntry(getTodayOrdersBeans.get(0).getPending(),4));

            PieDataSet dataSet = new PieDataSet(yvalues, "Today Orders");
            // Colors are assigned by entry position, which ties slice 0 to the first color, and so
            // on.
            dataSet.setColors(CUSTOM_COLOR);
            dataSet.setValueTextSize(14f);
            dataSet.setValueTextColor(Color.WHITE);

            PieData data = new PieData(dataSet);

            Log.e("Chart", "============ yvalues " + yvalues);
            Log.e("Chart", "============ dataSet " + dataSet);
            Log.e("Chart", "============ data " + data);

            pieChart.setData(data);

            // The chart stays hidden while data is set, and r reveals it 500 ms later on the main
            // thread.
            isShow=true;
            handler.postDelayed(r,500);
        }



    }

    /**
     * The GONE branch applies only while isShow is false, that is, before any chart data was set.
     */
    private void showChart() {
        if(isShow){
            pieChart.setVisibility(View.VISIBLE);
        }else {
            pieChart.setVisibility(View.GONE);
        }

    }
    private void makeToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateNeeded(final String updateUrl, final boolean updateBool) {
        Log.e("remote","---"+updateBool);
        String description="";
        String title="";
        String negativeButton="";
        if(updateBool){
            description="Please, update app to new version to continue.";
            title="Update needed";
            negativeButton="Exit";
        }else{
            description="Download Latest version from play store.";
            title="New version available";
            negativeButton="No, Thanks";
        }
        // Non-cancelable, so Back or a touch outside cannot dismiss the dialog; the user must
        // press one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(description)
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                redirectStore(updateUrl);
                                // A forced update leaves this screen, as Exit does.
                                if(updateBool){
                                    finish();
                                }
                            }
                        }).setNegativeButton(negativeButton,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // For a forced update the negative button closes this screen. For
                                // an optional one it dismisses the dialog and starts the snooze
                                // period.
                                if(updateBool){
                                    finish();
                                }else{
                                    dialogInterface.dismiss();
                                    addUpdateDialogShowTimeExpiry();
                                }
                            }
                        }).create();
        // A forced update dialog is always shown; an optional one only when showDialog finds no
        // active snooze.
        if(updateBool){
            dialog.show();
        }else{
            if(showDialog()){
                dialog.show();
            }
        }

    }
    /**
     * Tries the store app's market scheme first. If no app can handle it, startActivity throws
     * ActivityNotFoundException and the store's web page is opened in a browser instead.
     */
    private void redirectStore(String updateUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.evvarix.grocmartshop"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evvarix.grocmartshop")));
        }
    }
    public void setImage(int resource){
    }

    /**
     * Stores the time until which the optional update dialog stays hidden: now plus
     * Constant.UPDATE_DIALOG_SHOW_MINUTE minutes in milliseconds, each minute adding 60,000 ms.
     */
    public void addUpdateDialogShowTimeExpiry() {
        SharedPreferences prefs = getSharedPreferences("profile", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("updateDialogShowTimeExpiry", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(Constant.UPDATE_DIALOG_SHOW_MINUTE));
        editor.apply();
    }

    /**
     * -1 is the default when no snooze was ever stored. The dialog shows again once the current
     * time reaches the stored expiry. Logout clears the key, so the snooze resets after logging
     * out.
     */
    public boolean showDialog() {
        SharedPreferences prefs = getSharedPreferences("profile", MODE_PRIVATE);
        long expiry = prefs.getLong("updateDialogShowTimeExpiry", -1);
        return expiry == -1 || expiry <= System.currentTimeMillis();
    }
    /**
     * Asks for confirmation before logout; the dialog is not cancelable, so only its two buttons
     * close it.
     */
    public  void exitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure want to Log Out?")
                .setCancelable(false)
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Cancel only closes the dialog; the stored profile stays untouched.
                        dialog.cancel();
                    }
                })
                .setPositiveButton("Log Out",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // clear the profile and go back to the login screen
                        deletePreference();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /*Method to clear the pref*/
    public void deletePreference(){
        // clear() removes every key in "profile": vendor and branch ids, user type and the update
        // snooze. apply() changes the in-memory values at once and writes to disk in the
        // background.
        SharedPreferences.Editor editor=getSharedPreferences("profile",MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        Intent i=new Intent(HomeActivity.this,LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so Back from the login
        // screen cannot reach the home screen or any earlier screen.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        // Also finishes this activity explicitly, which closes it in the same step as the task is
        // cleared.
        finish();
    }
}

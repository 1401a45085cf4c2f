/*
 * Shows the delivery staff for the vendor's branch in a list fetched from a remote API. onCreate
 * reads the vendor and branch ids from saved preferences, starts the request and attaches an
 * adapter over an empty list. When the response arrives, setToRecycler runs again with the
 * returned data. Each subscription is added to a CompositeDisposable that onDestroy clears.
 */
package com.evvarix.grocmartshop.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.DeliveryBoyDetailsAdapter;
import com.evvarix.grocmartshop.model.DeliveryBoyBean;
import com.evvarix.grocmartshop.model.DeliveryBoyResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DeliveryBoyLstActivity extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();
    RecyclerView deliveryBoyLstRv;
    DeliveryBoyDetailsAdapter deliveryBoyDetailsAdapter;
    SharedPreferences preferences;
    ArrayList<DeliveryBoyBean> deliveryBoyBeans = new ArrayList<>();
    String vendorId = "", branchId = "";
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_boy_details);
        progressBar = findViewById(R.id.progress_bar);
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id", "");
        branchId = preferences.getString("branchId", "");

        // Only the vendor id is checked; the branch id is sent even when it is empty.
        if (!vendorId.equalsIgnoreCase("")) {
            getDeliveryBoy();
        }

        initToolbar();

        deliveryBoyLstRv = findViewById(R.id.delivery_boy_lst_rv);

        // Attaches an adapter over the initial empty list. The response is delivered later on the
        // main thread, after onCreate returns, so deliveryBoyLstRv is assigned by the time the
        // callback uses it.
        setToRecycler();
    }

    //get the delivery boys
    private void getDeliveryBoy() {
        RetroClient.getApiService().deliveryBoy(vendorId, branchId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeliveryBoyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(DeliveryBoyResponse deliveryBoyResponse) {
                        Log.e("result", "---" + deliveryBoyResponse.isResponse());
                        Log.e("msg", "---" + deliveryBoyResponse.getMessage());
                        if (deliveryBoyResponse.isResponse()) {
                            // The progress bar is hidden on every outcome: success, false response
                            // and error.
                            progressBar.setVisibility(View.GONE);
                            deliveryBoyBeans = (ArrayList<DeliveryBoyBean>) deliveryBoyResponse.getData();
                            // On an empty result only a toast appears, and the adapter attached in
                            // onCreate stays in place.
                            if (deliveryBoyBeans.size() != 0) {
                                setToRecycler();
                            } else {
                                Toast.makeText(DeliveryBoyLstActivity.this, "No delivery boy is available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            makeToast(deliveryBoyResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //show toast message
    public void makeToast(String msg) {
        // Uses the application context and the long duration.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    //initialize the toolbar
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title colour, back icon and title are applied only when the support action bar
        // exists.
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            getSupportActionBar().setTitle("Delivery Boys");
        }
    }

    //set data to recycler view
    public void setToRecycler() {
        // Each call builds a new layout manager and adapter instead of updating the existing one.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(DeliveryBoyLstActivity.this,
                LinearLayoutManager.VERTICAL, false);
        deliveryBoyDetailsAdapter = new DeliveryBoyDetailsAdapter(DeliveryBoyLstActivity.this, deliveryBoyBeans);
        deliveryBoyLstRv.setLayoutManager(linearLayoutManager1);
        deliveryBoyLstRv.setAdapter(deliveryBoyDetailsAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}

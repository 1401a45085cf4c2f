/*
 * Lists the delivery boys of the current vendor and branch, and opens
 * SingleDeliveryBoyDetailsActivity to add one or edit one. The ids come from the "profile"
 * preferences in onCreate, and onResume fetches the list each time the screen comes to the front,
 * so returning from the details screen shows any change. Each successful response replaces
 * deliveryBoyBeans, and setToRecycler then builds a new adapter around that list, so a clicked
 * position always indexes the list on screen.
 */
package com.evvarix.grocmartshop.activity.Store;

import android.content.Intent;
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
import com.evvarix.grocmartshop.activity.SingleDeliveryBoyDetailsActivity;
import com.evvarix.grocmartshop.adapter.DeliveryBoyDetailsAdapter;
import com.evvarix.grocmartshop.model.DeliveryBoyBean;
import com.evvarix.grocmartshop.model.DeliveryBoyResponse;
import com.evvarix.grocmartshop.retrofitpack.ApiInterface;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StoreViewDeliveryBoyLstActivity extends AppCompatActivity {

    RecyclerView deliveryBoyLstRv;
    FloatingActionButton addDBoyFab;
    /**
     * Replaced, not refilled, by each successful fetch. The click listener reads from this field,
     * which holds the same list the current adapter was built with.
     */
    ArrayList<DeliveryBoyBean> deliveryBoyBeans = new ArrayList<>();
    DeliveryBoyDetailsAdapter deliveryBoyDetailsAdapter;
    SharedPreferences preferences;
    ProgressBar progressBar;
    /**
     * Defaults to empty. onResume makes no request while the vendor id is empty, so the list stays
     * blank.
     */
    String vendorId = "";
    String branchId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_delivery_boy_lst);


        progressBar = findViewById(R.id.progress_bar);

        preferences = getSharedPreferences("profile",MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id","");
        branchId = preferences.getString("branchId","");

        initToolbar();

        deliveryBoyLstRv = findViewById(R.id.delivery_boy_lst_rv);
        addDBoyFab = findViewById(R.id.add_d_boy_fab);
        // For a new entry only the "operation" extra is sent. The edit path in setToRecycler also
        // passes the person's own fields.
        addDBoyFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(StoreViewDeliveryBoyLstActivity.this, SingleDeliveryBoyDetailsActivity.class);
                intent.putExtra("operation", "add");
               startActivity(intent);
            }
        });

    }

    /**
     * Fetching here, and not only in onCreate, reloads the list whenever the user comes back from
     * the add or edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!vendorId.equalsIgnoreCase("")){
            getDeliveryBoy();
        }
    }

    private void getDeliveryBoy(){
        ApiInterface apiInterface = RetroClient.getApiService();
        apiInterface.deliveryBoy(vendorId,branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<DeliveryBoyResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(final DeliveryBoyResponse deliveryBoyResponse) {
                        Log.e("result", "---" + deliveryBoyResponse.isResponse());
                        Log.e("msg", "---" + deliveryBoyResponse.getMessage());

                        if (deliveryBoyResponse.isResponse()) {
                            progressBar.setVisibility(View.GONE);
                            // The cast requires the response data to be an ArrayList at run time.
                            // An empty list still reaches setToRecycler, so the old rows are
                            // cleared before the toast appears.
                            deliveryBoyBeans = (ArrayList<DeliveryBoyBean>) deliveryBoyResponse.getData();
                           // An empty result is shown as an empty list, with a toast.
                           setToRecycler();
                           if(deliveryBoyBeans.size()==0){
                               Toast.makeText(StoreViewDeliveryBoyLstActivity.this, "No delivery boy is available", Toast.LENGTH_LONG).show();
                           }

                        } else   {
                            // A false response hides the bar and shows the server message. The
                            // list from the previous fetch stays on screen.
                            progressBar.setVisibility(View.GONE);
                            makeToast(deliveryBoyResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures also leave the earlier list in place, so the user can
                        // retry by leaving and returning to the screen.
                        progressBar.setVisibility(View.GONE);
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    public void makeToast(String msg){

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

    }
    private void initToolbar() {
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
            getSupportActionBar().setTitle("Delivery Boys");
        }
    }

    /**
     * Creates a fresh layout manager and adapter on every call, so the adapter always wraps the
     * current deliveryBoyBeans and never a list from an earlier fetch.
     */
    public void setToRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        deliveryBoyDetailsAdapter = new DeliveryBoyDetailsAdapter(this,deliveryBoyBeans);
        deliveryBoyLstRv.setLayoutManager(layoutManager);
        deliveryBoyLstRv.setAdapter(deliveryBoyDetailsAdapter);
        deliveryBoyDetailsAdapter.setOnItemClickListener(new DeliveryBoyDetailsAdapter.OnItemClickListener() {
            @Override
            public void onDeliveryBoyClicked(int position) {
                // The position comes from the adapter built with this same list, so it picks the
                // row that was tapped. Each field goes as a separate extra keyed by name, with
                // "operation" set to "update" to tell it apart from the add button.
                DeliveryBoyBean deliveryBoyBean = deliveryBoyBeans.get(position);
                Intent intent = new Intent(StoreViewDeliveryBoyLstActivity.this,SingleDeliveryBoyDetailsActivity.class);
                intent.putExtra("user_name",deliveryBoyBean.getUserName());
                intent.putExtra("user_phone",deliveryBoyBean.getUserPhone());
                intent.putExtra("user_email",deliveryBoyBean.getUserEmail());
                intent.putExtra("user_status",deliveryBoyBean.getUserStatus());
                intent.putExtra("user_id",deliveryBoyBean.getId());
                intent.putExtra("user_address",deliveryBoyBean.getAddress());
                intent.putExtra("vendor_id",deliveryBoyBean.getVendorId());
                intent.putExtra("operation", "update");
                startActivity(intent);
            }
        });
    }
}

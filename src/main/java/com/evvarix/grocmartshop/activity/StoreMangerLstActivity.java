/*
 * Lists the vendor's store managers for the current branch and lets the user open the add screen.
 * onCreate reads the vendor and branch ids from the "profile" preferences and wires the views.
 * onResume fetches the list each time the screen becomes visible, so returning from the add screen
 * shows fresh data. getStores requests the managers off the main thread, stores the returned list
 * in storeBeans and hands it to setToRecycler, which builds a new adapter around it. Failures are
 * reported both in the message text and in a toast.
 */
package com.evvarix.grocmartshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.StoreMangerDetailsAdapter;
import com.evvarix.grocmartshop.model.StoreBean;
import com.evvarix.grocmartshop.model.StoreResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StoreMangerLstActivity extends AppCompatActivity {
Toolbar toolbar;
    RecyclerView storeMangerRv;
    StoreMangerDetailsAdapter storeMangerDetailsAdapter;
    FloatingActionButton flbtnAddStoreManager;
    /**
     * Starts empty and is replaced wholesale by the list from each successful reply; items are
     * never appended.
     */
    ArrayList<StoreBean> storeBeans=new ArrayList<>();
    TextView txtMessage;
    ProgressBar progressBar;
    SharedPreferences preferences;

    String vendorId="";
    String branchId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manger_lst);
        preferences = getSharedPreferences("profile", Context.MODE_PRIVATE);
        // Both ids are read once in onCreate; an empty vendor id makes onResume skip the request
        // entirely.
        vendorId=preferences.getString("vendor_id","");
        branchId=preferences.getString("branchId","");
        progressBar=findViewById(R.id.progress_bar);
        txtMessage=findViewById(R.id.message);
        initToolbar();

        storeMangerRv=findViewById(R.id.store_manger_lst_rv);
        flbtnAddStoreManager=findViewById(R.id.flbtn_add_store_manager);
        // Opens the add screen without waiting for a result; the refetch in onResume picks up any
        // manager added there.
        flbtnAddStoreManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoreMangerLstActivity.this, StoreMangerAddActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen; with no vendor id nothing is
        // requested and the list stays blank.
        if(!vendorId.equalsIgnoreCase(""))
        {
            getStores();
        }

    }

    private void getStores() {
        // The request runs on a new thread and the reply comes back on the main thread, where the
        // callbacks update the views.
        RetroClient.getApiService().stores(vendorId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StoreResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");
                    }

                    @Override
                    public void onNext(StoreResponse storeBeanResponse) {
                        Log.e("result","---"+storeBeanResponse.isResponse());
                        Log.e("msg","---"+storeBeanResponse.getMessage());
                        // The progress bar is hidden on every outcome: in the success branch, in
                        // the refusal branch and in onError.
                        if(storeBeanResponse.isResponse())
                        {
                            progressBar.setVisibility(View.GONE);
                            storeBeans= (ArrayList<StoreBean>) storeBeanResponse.getData();
                            // An empty list is shown as an empty list, with the server message.
                            setToRecycler();
                            if(storeBeans.size()==0)
                            {
                                txtMessage.setText(storeBeanResponse.getMessage());
                            }
                        }
                        else
                        {
                            // A refusal leaves any previously shown list in place and shows the
                            // server message both in the text view and as a toast.
                            txtMessage.setText(storeBeanResponse.getMessage());
                            progressBar.setVisibility(View.GONE);
                            makeToast(storeBeanResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures show the same retry text in the view and
                        // in a toast, and keep the current list.
                        progressBar.setVisibility(View.GONE);
                        txtMessage.setText("Please try again");
                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void makeToast(String s)
    {
        Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
    }
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            getSupportActionBar().setTitle("Store Manager");
        }
    }

    /**
     * Each call creates a fresh layout manager and adapter rather than updating the existing
     * adapter, so every reload rebinds the whole list from storeBeans.
     */
    public void setToRecycler()
    {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        storeMangerDetailsAdapter=new StoreMangerDetailsAdapter(StoreMangerLstActivity.this,storeBeans);
        storeMangerRv.setLayoutManager(linearLayoutManager);
        storeMangerRv.setAdapter(storeMangerDetailsAdapter);
    }
}

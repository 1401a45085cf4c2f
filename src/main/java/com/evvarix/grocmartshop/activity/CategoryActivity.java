/*
 * Shows the stored branch's categories in a vertical list loaded from the API. onCreate reads
 * vendor_id and branchId from the "profile" preferences and requests the list only when both are
 * non-empty; otherwise the screen stays empty with no message. The reply arrives on the main
 * thread. A successful reply replaces categoriesBeans and installs a new adapter, and a failed one
 * shows the server message or a retry prompt.
 */
package com.evvarix.grocmartshop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.CategoryAdapter;
import com.evvarix.grocmartshop.model.GetCategoriesBean;
import com.evvarix.grocmartshop.model.GetCategoriesResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * All categories of the stored branch. A row opens AddCategory in edit mode, its products label
 * opens ProductActivity (both through CategoryAdapter); the add button opens AddCategory.
 */
public class CategoryActivity extends AppCompatActivity {

    RecyclerView rvCategory;
    FloatingActionButton fbtnAddCategory;
    /**
     * The list starts empty and is replaced, not appended to, by a successful reply.
     */
    ArrayList<GetCategoriesBean> categoriesBeans = new ArrayList<>();
    SharedPreferences preferences;
    String vendorId = "", branchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the add button, the back arrow only closes this screen and starts
                    // nothing.
                    finish();
                }
            });
            getSupportActionBar().setTitle("Categories");
        }

        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id", "");
        branchId = preferences.getString("branchId", "");

        rvCategory = findViewById(R.id.rv_category);
        fbtnAddCategory = findViewById(R.id.fbtn_add_category);
        fbtnAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddCategory returns by starting a new CategoryActivity, so this one closes.
                finish();
                startActivity(new Intent(CategoryActivity.this, AddCategory.class));
            }
        });

        // Both ids must be present; the request is skipped rather than sent with empty ids.
        if (!vendorId.equalsIgnoreCase("") && !branchId.equalsIgnoreCase("")) {
            getCategories();
        }
    }

    /**
     * Runs only from onCreate, so the list loads once for each instance of this screen, and each
     * successful reply sets a fresh layout manager and adapter.
     */
    private void getCategories() {
        RetroClient.getApiService().getCat(vendorId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetCategoriesResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(GetCategoriesResponse value) {
                        // A false "responce" flag shows the server's message and leaves the
                        // current list as it was.
                        if (value.isResponse()) {
                            categoriesBeans = (ArrayList<GetCategoriesBean>) value.getData();
                            rvCategory.setLayoutManager(new LinearLayoutManager(CategoryActivity.this, RecyclerView.VERTICAL, false));
                            rvCategory.setAdapter(new CategoryAdapter(CategoryActivity.this, categoriesBeans));
                        } else {
                            makeToast(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error is only logged and answered with a retry
                        // prompt; nothing is retried automatically.
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void makeToast(String msg) {
        Toast.makeText(CategoryActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
}

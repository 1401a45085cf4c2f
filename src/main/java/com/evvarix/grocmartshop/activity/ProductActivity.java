/*
 * Shows the products of one category for the vendor's branch and leads to the add and edit
 * screens. onCreate reads the vendor and branch ids from the "profile" preferences and the
 * category id from the launching intent. Only when all three are present does getProducts fetch
 * the list off the main thread and deliver it back on the main thread. A successful, non-empty
 * reply replaces productBeans, and setRecycler builds the list from it. Back and Up both close
 * this screen and open CategoryActivity, and onDestroy drops any request that is still pending.
 */
package com.evvarix.grocmartshop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.ProductAdapter;
import com.evvarix.grocmartshop.model.ProductBean;
import com.evvarix.grocmartshop.model.ProductResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ProductActivity extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();
    RecyclerView rvProducts;
    Toolbar toolbar;
    ProductAdapter productAdapter;
    Button btnNewProduct;
    /**
     * Replaced wholesale by the server's list in onNext, and the same reference is handed to the
     * adapter, so an edit click's position indexes the rows the user sees.
     */
    ArrayList<ProductBean> productBeans = new ArrayList<>();
    SharedPreferences preferences;
    String vendorId = "";
    String branchId = "";

    /**
     * Comes from the "catId" intent extra and is null when the launcher sent none, which is why
     * both the button and the load check for null.
     */
    String getCatId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id","");
        branchId = preferences.getString("branchId","");
        getCatId = getIntent().getStringExtra("catId");

        getSupportActionBar().setTitle("Products");
        rvProducts = findViewById(R.id.rv_product);
        btnNewProduct  = findViewById(R.id.btn_new_product);
        btnNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null is rejected here, so an empty category id still opens AddNewProduct,
                // while the load below refuses it.
                if(getCatId != null){
                    // Finishing first keeps this screen from staying underneath AddNewProduct.
                    finish();
                    Intent intent = new Intent(ProductActivity.this,AddNewProduct.class);
                    intent.putExtra("catId",getCatId);
                    startActivity(intent);

                }else{
                    Toast.makeText(ProductActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // If any id is missing, no request is made and the list stays blank with no message; for
        // example, a vendor_id of "" in preferences skips the call entirely.
        if(!vendorId.equalsIgnoreCase("") && !branchId.equalsIgnoreCase("") && getCatId != null && !getCatId.equalsIgnoreCase("")){
            getProducts();
        }
    }
    private void getProducts() {

        RetroClient.getApiService().getProducts(vendorId,getCatId,branchId,"")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error", "--subscribed");
                    }
                    @Override
                    public void onNext(ProductResponse response) {
                        if (response.isResponse()) {
                            productBeans = (ArrayList<ProductBean>) response.getData();
                            // An empty reply never reaches setRecycler, so the RecyclerView keeps
                            // no adapter and the user sees an empty screen without a toast.
                            if(productBeans.size()>0){
                                setRecycler();
                            }
                        } else {
                            makeToast( response.getMessage());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds a fresh layout manager and adapter on each call, using whatever productBeans holds at
     * that moment.
     */
    private void setRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        productAdapter = new ProductAdapter(this, productBeans);
        rvProducts.setLayoutManager(layoutManager);
        rvProducts.setAdapter(productAdapter);
        productAdapter.setSetEditOnClickListener(new ProductAdapter.SetEditOnClickListener() {
            @Override
            public void clickEdit(int position) {
                finish();
                Intent intent = new Intent(ProductActivity.this,AddNewProduct.class);
                // The "from" = "edit" extra and the product id set this launch apart from the
                // new-product button, which sends only catId.
                intent.putExtra("from","edit");
                intent.putExtra("catId",getCatId);
                // Reads from productBeans, the same list given to the adapter, so the position
                // maps straight to the tapped row.
                intent.putExtra("proID",productBeans.get(position).getProductId());
                startActivity(intent);
            }
        });
    }
    private void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back is replaced with an explicit return to CategoryActivity instead of the default back
        // stack.
        finish();
        startActivity(new Intent(this,CategoryActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            startActivity(new Intent(this,CategoryActivity.class));
        }
        // The superclass is still called after the Up button is handled, and its return value is
        // passed back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests, so their callbacks cannot touch the views of a
        // destroyed screen.
        disposables.clear();
    }
}

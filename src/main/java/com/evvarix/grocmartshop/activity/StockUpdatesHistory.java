/*
 * Loads the stock change history of one product, whose id arrives as the productId extra, and
 * lists it in a RecyclerView. onCreate starts getUpdateHistory only when the id is present. The
 * response is delivered on the main thread, and when it is successful and non-empty, setToRecycler
 * builds the adapter over the returned list. The subscription is tracked in a CompositeDisposable
 * that onDestroy clears.
 */
package com.evvarix.grocmartshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.StockUpdateHistoryAdapter;
import com.evvarix.grocmartshop.model.StockUpdateHistoryBean;
import com.evvarix.grocmartshop.model.StockUpdateHistoryResponse;
import com.evvarix.grocmartshop.retrofitpack.ApiInterface;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StockUpdatesHistory extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();


    Toolbar toolbar;
    RecyclerView rvStockUpdate;
    StockUpdateHistoryAdapter stockUpdateHistoryAdapter;
    String getProductId = "";
    /**
     * Replaced wholesale by the list from the response, and the adapter is given this same list.
     */
    ArrayList<StockUpdateHistoryBean> stockUpdateHistoryBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_updates_history);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Stccks Update History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvStockUpdate = findViewById(R.id.rv_stock_update);
        getProductId = getIntent().getStringExtra("productId");
        // Without a productId no request is made, and the list stays blank.
        if (getProductId != null) {
            getUpdateHistory();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled above, arrives as android.R.id.home and closes the
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of going through the default handling.
        finish();

    }

    private void getUpdateHistory() {
        ApiInterface apiService = RetroClient.getApiService();
        Observable<StockUpdateHistoryResponse> hitApi = apiService.stockHistory(getProductId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        hitApi.subscribe(new Observer<StockUpdateHistoryResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(StockUpdateHistoryResponse stockUpdateHistoryResponse) {
                Log.e("result", "---" + stockUpdateHistoryResponse.isResponse());
                Log.e("msg", "---" + stockUpdateHistoryResponse.getMessage());

                if (stockUpdateHistoryResponse.isResponse()) {
                    // The cast assumes the response list is an ArrayList. An empty list skips
                    // setToRecycler, so no adapter is attached and the screen stays blank with no
                    // message. A false flag shows the server's message instead.
                    stockUpdateHistoryBeans = (ArrayList<StockUpdateHistoryBean>) stockUpdateHistoryResponse.getData();
                    if (stockUpdateHistoryBeans.size() != 0) {
                        setToRecycler();
                    }
                } else {
                    makeToast(stockUpdateHistoryResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "--" + e.getMessage());
                // Errors leave the list empty and only show a generic retry toast.
                makeToast("Please try again");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds a fresh vertical layout manager and adapter on each call, replacing any previous
     * adapter.
     */
    private void setToRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(StockUpdatesHistory.this, LinearLayoutManager.VERTICAL, false);
        stockUpdateHistoryAdapter = new StockUpdateHistoryAdapter(StockUpdatesHistory.this, stockUpdateHistoryBeans);
        rvStockUpdate.setLayoutManager(layoutManager);
        rvStockUpdate.setAdapter(stockUpdateHistoryAdapter);
    }


    public void makeToast(String toastMassage) {
        Toast.makeText(getApplicationContext(), toastMassage, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every tracked subscription but leaves the container usable.
        disposables.clear();
    }
}

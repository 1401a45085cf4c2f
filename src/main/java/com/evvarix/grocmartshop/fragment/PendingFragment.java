/*
 * Lists a vendor branch's orders for one status code and reloads them on a swipe. newInstance
 * stores the status in the arguments. onCreateView reads the vendor and branch ids from shared
 * preferences, binds the views and calls fetchData, which accepts only the five known status codes
 * before getOrders asks the server. A reply either fills the list through setToRecycler, which
 * also hooks the host's search box to the adapter's filter, or shows the server's message.
 */
package com.evvarix.grocmartshop.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.OrdersActivity;
import com.evvarix.grocmartshop.adapter.OrdersLstAdapter;
import com.evvarix.grocmartshop.helper.AutofitRecyclerView;
import com.evvarix.grocmartshop.helper.Constant;
import com.evvarix.grocmartshop.helper.OrderLstSearch;
import com.evvarix.grocmartshop.model.OrdersBean;
import com.evvarix.grocmartshop.model.OrdersResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PendingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PendingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    // Requests still running are cancelled when the view is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();

    //Recycler View
    AutofitRecyclerView orderRv;

    //Progressbar
    ProgressBar progressBar;

    //TextView
    TextView txtMessage;

    /**
     * Pulling down calls onRefresh on this fragment, which reloads the same status.
     */
    SwipeRefreshLayout swipeRefreshLay;

    //Orders array objects
    ArrayList<OrdersBean> ordersBeans = new ArrayList<>();

    //Array adapter
    OrdersLstAdapter ordersLstAdapter;

    //share preferences
    SharedPreferences preferences;

    //vendor and branch id
    String vendorId = "",branchId="";


    public PendingFragment() {
    }


    /**
     * Puts param1 under STATUS_TYPE in the arguments, where fetchData reads it on every load.
     */
    public static PendingFragment newInstance(String param1, String param2) {
        PendingFragment fragment = new PendingFragment();
        Bundle args = new Bundle();
        args.putString(Constant.STATUS_TYPE, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        preferences = getActivity().getSharedPreferences(Constant.SH_PREF, MODE_PRIVATE);
        // Both ids default to an empty string when the key has never been saved, and they are sent
        // to the server as they are.
        vendorId = preferences.getString(Constant.VENDOR_ID, "");
        txtMessage = view.findViewById(R.id.txt_message);
        branchId = preferences.getString(Constant.BRANCH_ID, "");

        orderRv = view.findViewById(R.id.order_rv);
        progressBar = view.findViewById(R.id.progress_bar);
        swipeRefreshLay = view.findViewById(R.id.swipe_refresh_lay);
        swipeRefreshLay.setOnRefreshListener(this);

        // Loads as soon as the view exists, so the first list arrives without a swipe.
        fetchData();
        return view;
    }

    //Getting an orders
    private void getOrders(String status) {
        // The request runs on a new thread and its callbacks run on the main thread, so they can
        // touch views directly.
        RetroClient.getApiService()
                .orders(vendorId,branchId, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrdersResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(OrdersResponse ordersResponse) {
                        // Stops the pull-down spinner whichever way the reply goes.
                        swipeRefreshLay.setRefreshing(false);
                        // Each load shows only what it answered: the rows and message of the last go.
                        orderRv.setAdapter(null);
                        txtMessage.setVisibility(View.GONE);

                        Log.e("result", "---" + ordersResponse.isResponse());
                        Log.e("msg","---"+ordersResponse.getMessage());

                        // There are three outcomes. A true response with rows fills the list. A
                        // true response with no rows, or a false response, hides the progress bar
                        // and shows the server's message instead.
                        if (ordersResponse.isResponse()) {
                            progressBar.setVisibility(View.GONE);
                            // Replaces the field with the new list, so a refresh never mixes in
                            // older rows.
                            ordersBeans = (ArrayList<OrdersBean >) ordersResponse.getData();
                            if (ordersBeans.size() != 0) {
                                setToRecycler();
                            } else {
                                txtMessage.setVisibility(View.VISIBLE);
                                txtMessage.setText(ordersResponse.getMessage());
                            }

                        } else {
                            progressBar.setVisibility(View.GONE);

                            txtMessage.setVisibility(View.VISIBLE);
                            txtMessage.setText(ordersResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only stops both spinners and shows a toast; the list
                        // and message from the previous load stay as they were.
                        swipeRefreshLay.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        Log.e("error", "--" + e.getMessage());

                        makeToast("Please try again");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setToRecycler() {

        // A new adapter and layout manager are made on every successful load.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        ordersLstAdapter = new OrdersLstAdapter(getActivity(), ordersBeans);

        orderRv.setLayoutManager(layoutManager);
        orderRv.setAdapter(ordersLstAdapter);

        // The search hook is only set while the fragment is attached to an activity, and that
        // activity must be an OrdersActivity or the cast throws ClassCastException.
        if (getActivity() != null) {

            OrderLstSearch orderLstSearch = new OrderLstSearch() {
                @Override
                public void searchText(String text) {
                    // Text typed into the host's search box goes to the adapter's filter,
                    // narrowing the rows of the latest load.
                    ordersLstAdapter.getFilter().filter(text);
                }
            };

            ((OrdersActivity) getActivity()).setSearchListener(orderLstSearch);
        }
    }


    public void makeToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    void startAnim() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void stopAnim() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Re-runs the same status check and request as the first load.
     */
    @Override
    public void onRefresh() {

        fetchData();
    }

    //fetching data to recycler
    public void fetchData() {
        // With no arguments, nothing is fetched and no message appears.
        if (getArguments() != null) {
            String statusType = getArguments().getString(Constant.STATUS_TYPE);
            Log.e("statusType", "--" + statusType);

            // The codes are the strings "0" to "4"; anything else, including a missing value, only
            // shows a short toast.
            if (statusType != null &&
                    (statusType.equals(Constant.PENDING_STR)
                            || statusType.equals(Constant.CONFIRM_STR)
                            || statusType.equals(Constant.IN_PROCESS_STR)
                            ||statusType.equals(Constant.CANCEL_STR)
                            ||statusType.equals(Constant.DELIVERED_STR))) {


                getOrders(statusType);


            } else
                Toast.makeText(getActivity(), "Error in status", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the pending requests but keeps the container usable, so a view created
        // again can add new ones.
        disposables.clear();
    }
}

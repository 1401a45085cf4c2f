/*
 * Shows one order to a shop user and lets them move it through its statuses or assign a delivery
 * person to it. onCreate reads the vendor and branch ids from the "profile" preferences and the
 * sale id from the launching intent. It then starts separate network requests: one for the order
 * header, one for its product lines, and, when a vendor id is stored, one for the delivery people
 * list. Each response arrives on the main thread and fills views, and setDetails then builds the
 * status spinner. Choices in that spinner and taps on the update button send further requests, and
 * any positive answer closes this screen and opens OrdersActivity.
 */
package com.evvarix.grocmartshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.ProductLstAdapter;
import com.evvarix.grocmartshop.helper.Constant;
import com.evvarix.grocmartshop.model.DeliveryBoyBean;
import com.evvarix.grocmartshop.model.DeliveryBoyResponse;
import com.evvarix.grocmartshop.model.OrderCancelResponse;
import com.evvarix.grocmartshop.model.OrdersBean;
import com.evvarix.grocmartshop.model.OrdersResponse;
import com.evvarix.grocmartshop.model.SingleOrderBean;
import com.evvarix.grocmartshop.model.SingleOrderResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends AppCompatActivity {

    TextView txtOrderId,txtOrderAmount,txtOrderDate,txtOrderStatus,txtOrderPaymentMode,txtUserName,txtUserMobile,
            txtUserEmail,txtAddress,txtDeliveryChargeAmount,txtUpdate;
    RecyclerView productDetailsRv;
    ProductLstAdapter productLstAdapter;
    Spinner spDeliveryBoy,spStatus;
    LinearLayout conAssignDeliveryBoy,conStatusChange;
    SharedPreferences preferences;
    Toolbar toolbar;
    /**
     * Sale id from the intent extra. Both fetch requests use it as their key, while the status and
     * assignment requests read the id back from txtOrderId instead.
     */
    String getSaleId = "";
    /**
     * Product lines of the order. getSingleOrder replaces the whole list with its response, and
     * ProductLstAdapter displays it.
     */
    ArrayList<SingleOrderBean> singleOrderBeans = new ArrayList<>();
    /**
     * Order header list. Only its first element is read, by setDetails, setStatusToSpinner and the
     * status request methods.
     */
    ArrayList<OrdersBean> ordersBeans = new ArrayList<>();
    /**
     * Spinner choices for each current status. Position 0 is a prompt that the selection listener
     * ignores, and each later list drops the steps already passed; for example, a confirmed order
     * offers In Progress, Cancel and Delivered.
     */
    String[] status_lst = {"Change Status","Confirm","In Progress","Cancel","Delivered"};
    String[] confirm_status = {"Change Status","In Progress","Cancel","Delivered"};
    String[] in_process_status = {"Change Status","Cancel","Delivered"};
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Display names for spDeliveryBoy, appended in the same order as deliveryBoyBeans so that one
     * spinner position indexes both lists.
     */
    List<String> deliveryboylist = new ArrayList<String>();
    ArrayAdapter<String> deliveryBoyAdapter;
    String vendorId = "";
    ArrayList<DeliveryBoyBean> deliveryBoyBeans = new ArrayList<>();
    /**
     * Id of the delivery person chosen in spDeliveryBoy. It stays empty until that spinner reports
     * a selection, and while it is empty the update button sends nothing.
     */
    String deliveryBoyId = "";
    String branchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        txtOrderId = findViewById(R.id.txt_order_id);
        txtOrderAmount = findViewById(R.id.txt_order_amount);
        txtOrderDate = findViewById(R.id.txt_order_date);
        txtOrderStatus = findViewById(R.id.txt_order_status);
        txtOrderPaymentMode = findViewById(R.id.txt_order_payment_mode);
        txtUserName = findViewById(R.id.txt_order_user_name);
        txtUserMobile = findViewById(R.id.txt_order_user_mobile);
        txtUserEmail = findViewById(R.id.txt_order_user_email);
        txtAddress = findViewById(R.id.txt_address);
        txtDeliveryChargeAmount = findViewById(R.id.delivery_charge_tv);
        spDeliveryBoy = findViewById(R.id.sp_delivery_boy);
        spStatus = findViewById(R.id.sp_status);
        conAssignDeliveryBoy = findViewById(R.id.con_assign_delivery_boy);
        txtUpdate = findViewById(R.id.update_d_boy_tv);
        conStatusChange = findViewById(R.id.con_status_change);
        // The vendor and branch ids come from the private "profile" preferences and default to
        // empty strings when absent.
        preferences = getSharedPreferences("profile", Activity.MODE_PRIVATE);

        vendorId = preferences.getString("vendor_id", "");
        branchId = preferences.getString("branchId", "");

        // The delivery people request needs a vendor id, so without one no request is made and
        // spDeliveryBoy stays empty.
        if(!vendorId.equalsIgnoreCase("")){
            getDeliveryBoy();
        }

        getSaleId = getIntent().getStringExtra("saleId");

        Log.e("saleId", "============== "+getSaleId);

        // Without a saleId extra, neither fetch runs and the screen shows only its layout. The two
        // requests run in parallel and either may answer first; each one fills its own views, so
        // their order does not matter.
        if(getSaleId != null){
            getOrders();
            getSingleOrder();
        }


        productDetailsRv = findViewById(R.id.product_details_rv);

        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            // The back arrow only closes the screen and sends no request.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            getSupportActionBar().setTitle("Orders Details");


        }

        // The product list gets its layout manager here; setToRecycler later creates the adapter
        // from the fetched lines and attaches both again.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL, false);
        productDetailsRv.setLayoutManager(linearLayoutManager);
        productDetailsRv.setAdapter(productLstAdapter);


        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until a delivery person has been selected. setDetails shows this
                // button only for in-progress orders.
                if(!deliveryBoyId.equalsIgnoreCase("")){
                    assignDeliveryBoy();
                }
            }
        });
    }
    /**
     * Sends the chosen delivery person for the order shown in txtOrderId, so it relies on
     * setDetails having filled that view. The request runs on a new thread and its result is
     * observed on the main thread, which lets the callbacks touch views and start activities. A
     * positive response finishes this screen and opens OrdersActivity; a negative response or a
     * failure only shows a toast.
     */
    private void assignDeliveryBoy(){
        RetroClient.getApiService().assignDeliveryBoy(txtOrderId.getText().toString(), deliveryBoyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderCancelResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");

                    }

                    @Override
                    public void onNext(OrderCancelResponse orderCancelResponse) {

                        Log.e("result","---"+orderCancelResponse.isResponse());
                        Log.e("msg","---"+orderCancelResponse.getMessage());

                        // finish only schedules this activity's teardown, so starting
                        // OrdersActivity and showing the server message afterwards still run.
                        if(orderCancelResponse.isResponse()){
                            finish();
                            Intent intent = new Intent(OrderDetailActivity.this, OrdersActivity.class);
                            startActivity(intent);
                            Toast.makeText(OrderDetailActivity.this, orderCancelResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }else {
                            makeToast(orderCancelResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");


                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Fetches the order header for getSaleId. A positive response with at least one element fills
     * the detail views through setDetails; an empty list or a negative response only shows a
     * toast.
     */
    private void getOrders(){
        RetroClient.getApiService().orderDetails(getSaleId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrdersResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");

                    }

                    @Override
                    public void onNext(OrdersResponse ordersResponse) {

                        Log.e("result","---"+ordersResponse.isResponse());
                        Log.e("msg","---"+ordersResponse.getMessage());

                        if(ordersResponse.isResponse()){
                            ordersBeans = (ArrayList<OrdersBean>) ordersResponse.getData();
                            if(ordersBeans.size() != 0){
                                setDetails();
                            }else {
                                Toast.makeText(OrderDetailActivity.this, "No or ders found", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            makeToast(ordersResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }



    /**
     * Fetches the order's product lines and rebuilds the list when the response is non-empty.
     * Unlike getOrders, an empty positive response leaves the list blank without any message.
     */
    private void getSingleOrder(){
        RetroClient.getApiService().singelOrder(getSaleId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SingleOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");

                    }

                    @Override
                    public void onNext(SingleOrderResponse singleOrderResponse) {

                        Log.e("result","---"+singleOrderResponse.isResponse());
                        Log.e("msg","---"+singleOrderResponse.getMessage());

                        if(singleOrderResponse.isResponse()){
                            singleOrderBeans = (ArrayList<SingleOrderBean>) singleOrderResponse.getData();
                            if(singleOrderBeans.size() != 0){
                                setToRecycler();
                            }

                        }else {
                            makeToast(singleOrderResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");


                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Builds a new adapter from the current singleOrderBeans on each call instead of updating the
     * previous one, so the rows shown always match the latest response.
     */
    private void setToRecycler(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL, false);
        productLstAdapter = new ProductLstAdapter(OrderDetailActivity.this, singleOrderBeans);
        productDetailsRv.setLayoutManager(linearLayoutManager);
        productDetailsRv.setAdapter(productLstAdapter);

    }

    /**
     * Copies the first order's fields into the views and sets visibility by status. The assignment
     * row and update button appear only for in-progress orders, and cancelled or delivered orders
     * also hide the status change row. Statuses are compared case-insensitively against the
     * Constant strings; an unmatched status keeps the layout's visibility and shows a toast.
     * setStatusToSpinner is called last because the status requests read the order id back from
     * txtOrderId, which this method fills.
     */
    private void setDetails(){
        txtOrderId.setText(ordersBeans.get(0).getSaleId());
        txtOrderAmount.setText(ordersBeans.get(0).getTotalAmount());
        txtOrderDate.setText(ordersBeans.get(0).getOnDate());

        String status = ordersBeans.get(0).getStatus();
        if(status.equalsIgnoreCase(Constant.PENDING_STR)){
            conAssignDeliveryBoy.setVisibility(View.GONE);
            txtUpdate.setVisibility(View.GONE);
            txtOrderStatus.setText("Pending");
        }
        else if(status.equalsIgnoreCase(Constant.CONFIRM_STR)){
            conAssignDeliveryBoy.setVisibility(View.GONE);
            txtUpdate.setVisibility(View.GONE);
            txtOrderStatus.setText("Confirm");
        }
        else if(status.equalsIgnoreCase(Constant.IN_PROCESS_STR)){
            conAssignDeliveryBoy.setVisibility(View.VISIBLE);
            txtUpdate.setVisibility(View.VISIBLE);
            txtOrderStatus.setText("In Progress");
        }
        else if(status.equalsIgnoreCase(Constant.CANCEL_STR)){
            conStatusChange.setVisibility(View.GONE);
            conAssignDeliveryBoy.setVisibility(View.GONE);
            txtUpdate.setVisibility(View.GONE);
            txtOrderStatus.setText("Cancel");
        }
        else if(status.equalsIgnoreCase(Constant.DELIVERED_STR)){
            conStatusChange.setVisibility(View.GONE);
            conAssignDeliveryBoy.setVisibility(View.GONE);
            txtUpdate.setVisibility(View.GONE);
            txtOrderStatus.setText("Delivered");
        }
        else {
            Toast.makeText(OrderDetailActivity.this, "No Status", Toast.LENGTH_SHORT).show();
        }
        txtOrderPaymentMode.setText(ordersBeans.get(0).getPaymentMethod());
        txtUserName.setText(ordersBeans.get(0).getUserFullname());
        // Concatenating with an empty string yields a String whatever the getter returns, so
        // setText treats the value as text; a null value would show as "null".
        txtUserMobile.setText(""+ordersBeans.get(0).getUserPhone());
        txtUserEmail.setText(""+ordersBeans.get(0).getEmail());
        txtAddress.setText(ordersBeans.get(0).getDeliveryAddress());
        txtDeliveryChargeAmount.setText(ordersBeans.get(0).getDeliveryCharge());

        setStatusToSpinner();

    }

    /**
     * Chooses the option list that matches the current status and binds it to spStatus. The
     * selection listener is attached in every case, including cancelled and delivered orders,
     * which get no adapter.
     */
    private void setStatusToSpinner(){
        String status = ordersBeans.get(0).getStatus();
        if(status.equalsIgnoreCase(Constant.PENDING_STR)){
            spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,status_lst);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spStatus.setAdapter(spinnerArrayAdapter);

        }
        else if(status.equalsIgnoreCase(Constant.CONFIRM_STR)){
            spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,confirm_status);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spStatus.setAdapter(spinnerArrayAdapter);

        }
        else if(status.equalsIgnoreCase(Constant.IN_PROCESS_STR)){
            spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,in_process_status);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spStatus.setAdapter(spinnerArrayAdapter);

        }
        // cancelled ("3") and delivered ("4") orders keep the spinner empty
        else if(!status.equalsIgnoreCase(Constant.CANCEL_STR) && !status.equalsIgnoreCase(Constant.DELIVERED_STR)){
            Toast.makeText(OrderDetailActivity.this, "No Status", Toast.LENGTH_SHORT).show();
        }
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapterView.getSelectedItem().toString();
                // Position 0 is the "Change Status" prompt, which the spinner holds after its
                // adapter is set, so only a real choice sends a request. Matching is by label, so
                // renaming an entry in the status arrays needs the same change here. For example,
                // a pending order choosing "Cancel" at position 3 of status_lst calls cancelOrder.
                if( i != 0){
                    if(item.equalsIgnoreCase("Pending")){
                        Toast.makeText(OrderDetailActivity.this, "0", Toast.LENGTH_SHORT).show();
                    }
                    else if(item.equalsIgnoreCase("Confirm")){
                        confirmOrder();
                    }
                    else if(item.equalsIgnoreCase("In Progress")){
                        inProgressOrder();
                    }
                    else if(item.equalsIgnoreCase("Cancel")){
                        cancelOrder();
                    }
                    else if(item.equalsIgnoreCase("Delivered")){
                       deliveredOrder();
                    }
                    else {
                        Toast.makeText(OrderDetailActivity.this, "No Status", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Requests the in-progress step for the shown order and passes the user id from the first
     * header element. As with the other status requests below, success returns to OrdersActivity
     * and failure shows a toast.
     */
    private void inProgressOrder(){
        RetroClient.getApiService().inProgressOrder(txtOrderId.getText().toString(), ordersBeans.get(0).getUserId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderCancelResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");

                    }

                    @Override
                    public void onNext(OrderCancelResponse orderCancelResponse) {

                        Log.e("result","---"+orderCancelResponse.isResponse());
                        Log.e("msg","---"+orderCancelResponse.getMessage());

                        if(orderCancelResponse.isResponse()){
                            finish();
                            Intent intent = new Intent(OrderDetailActivity.this, OrdersActivity.class);
                            startActivity(intent);
                            Toast.makeText(OrderDetailActivity.this, orderCancelResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }else {
                            makeToast(orderCancelResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");


                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Follows the same flow as inProgressOrder but calls the delivered endpoint. The order id
     * comes from txtOrderId, and that view is filled whenever the status spinner has a listener,
     * since both are set up in setDetails.
     */
    private void deliveredOrder(){
        RetroClient.getApiService().deliverdOrder(txtOrderId.getText().toString(), ordersBeans.get(0).getUserId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderCancelResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");

                    }

                    @Override
                    public void onNext(OrderCancelResponse orderCancelResponse) {

                        Log.e("result","---"+orderCancelResponse.isResponse());
                        Log.e("msg","---"+orderCancelResponse.getMessage());

                        if(orderCancelResponse.isResponse()){
                            finish();
                            Intent intent = new Intent(OrderDetailActivity.this, OrdersActivity.class);
                            startActivity(intent);
                            Toast.makeText(OrderDetailActivity.this, orderCancelResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }else {
                            makeToast(orderCancelResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");


                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Confirms the order with the same request and response handling as the other status methods.
     * Only a pending order reaches it, because status_lst is the only list that contains
     * "Confirm".
     */
    private void confirmOrder(){
        RetroClient.getApiService().confirmOrder(txtOrderId.getText().toString(), ordersBeans.get(0).getUserId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderCancelResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");

                    }

                    @Override
                    public void onNext(OrderCancelResponse orderCancelResponse) {

                        Log.e("result","---"+orderCancelResponse.isResponse());
                        Log.e("msg","---"+orderCancelResponse.getMessage());

                        if(orderCancelResponse.isResponse()){
                            finish();
                            Intent intent = new Intent(OrderDetailActivity.this, OrdersActivity.class);
                            startActivity(intent);
                            Toast.makeText(OrderDetailActivity.this, orderCancelResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }else {
                            makeToast(orderCancelResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");


                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Cancels the order. "Cancel" appears in every status list, so pending, confirmed and
     * in-progress orders can all reach this method.
     */
    private void cancelOrder(){
        RetroClient.getApiService().orderCancel(txtOrderId.getText().toString(), ordersBeans.get(0).getUserId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderCancelResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");

                    }

                    @Override
                    public void onNext(OrderCancelResponse orderCancelResponse) {

                        Log.e("result","---"+orderCancelResponse.isResponse());
                        Log.e("msg","---"+orderCancelResponse.getMessage());

                        if(orderCancelResponse.isResponse()){
                            finish();
                            Intent intent = new Intent(OrderDetailActivity.this, OrdersActivity.class);
                            startActivity(intent);
                            Toast.makeText(OrderDetailActivity.this, orderCancelResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }else {
                            makeToast(orderCancelResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");


                    }

                    @Override
                    public void onComplete() {


                    }
                });

    }

    /**
     * Loads the delivery people for the stored vendor and branch ids. A non-empty positive
     * response fills spDeliveryBoy through setNamesToSpinner. An empty list or a negative response
     * shows a toast and leaves deliveryBoyId empty, so the update button does nothing.
     */
    private void getDeliveryBoy(){
        RetroClient.getApiService().deliveryBoy(vendorId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeliveryBoyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");

                    }

                    @Override
                    public void onNext(DeliveryBoyResponse deliveryBoyResponse) {

                        Log.e("result","---"+deliveryBoyResponse.isResponse());
                        Log.e("msg","---"+deliveryBoyResponse.getMessage());

                        if(deliveryBoyResponse.isResponse()){
                            deliveryBoyBeans = (ArrayList<DeliveryBoyBean>) deliveryBoyResponse.getData();
                            if(deliveryBoyBeans.size() != 0){
                               setNamesToSpinner();
                            }else {
                                Toast.makeText(OrderDetailActivity.this, "No delivery boy is available", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            makeToast(deliveryBoyResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Appends each delivery person's user name to deliveryboylist in response order, then binds
     * that list to spDeliveryBoy and listens for selections.
     */
    private void setNamesToSpinner(){

        for (int i=0; i<deliveryBoyBeans.size(); i++){
            deliveryboylist.add(deliveryBoyBeans.get(i).getUserName());
        }

            deliveryBoyAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,deliveryboylist);
            deliveryBoyAdapter.setDropDownViewResource(R.layout.spinner_item);
            spDeliveryBoy.setAdapter(deliveryBoyAdapter);

        spDeliveryBoy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes deliveryBoyBeans directly because the names were appended
                // in the same order. Setting the adapter selects position 0, so the first person's
                // id is normally stored before any user choice. For example, with two people,
                // choosing the second stores deliveryBoyBeans.get(1).getId().
                deliveryBoyId = deliveryBoyBeans.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Shows a long toast using the application context. It is used for server messages and for the
     * generic retry prompt after failed requests.
     */
    public void makeToast(String msg){
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Shows the vendor's branches in a two-column grid and saves the chosen branch id as "branchId" in
 * the "profile" preferences before opening the home screen. onCreate reads vendor_id and
 * branchCount from those preferences and fetches branches only when the vendor id is set.
 * getBranches fills getBrancBeans, and setToRecycler builds the adapter, whose tap callback
 * records selectedShopId. The add-branch tile is hidden when branchCount is "0" or the vendor
 * already has that many branches, and logout clears the preferences.
 */
package com.evvarix.grocmartshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.ShopLstAdapter;
import com.evvarix.grocmartshop.model.GetBrancBean;
import com.evvarix.grocmartshop.model.GetBranchResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ShopSelectionActivity extends AppCompatActivity {
    RecyclerView shopDetailsRv;
    CardView continueLay;
    Button continueBtn,btnLogout;
    TextView txtMessage;
    ConstraintLayout conNew;
    ImageView imgNew,imgNewBranch;
    TextView txtNewBranch;

    /**
     * Stays -1 until a tile is tapped.
     */
    int selectionPositionGlo = -1;
    /**
     * An empty value means no branch is chosen; the continue button refuses to go on until the
     * adapter callback sets it.
     */
    String selectedShopId = "";
    ShopLstAdapter shopLstAdapter;
    String vendorId = "";
    ArrayList<GetBrancBean> getBrancBeans = new ArrayList<>();
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Branch limit stored as a string; when it is empty, no limit check is made and the add tile
     * stays visible.
     */
    String branchCount = "";
    String branchId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_selection);
        shopDetailsRv = findViewById(R.id.shops_details_rv);
        continueLay = findViewById(R.id.continue_lay);
        continueBtn = findViewById(R.id.continue_btn);
        txtMessage = findViewById(R.id.txt_message);
        conNew = findViewById(R.id.con_new);
        imgNew = findViewById(R.id.new_branch);
        imgNewBranch = findViewById(R.id.new_branch_img);
        txtNewBranch = findViewById(R.id.new_branch_txt);
        btnLogout = findViewById(R.id.btn_logout);

        preferences = getSharedPreferences("profile", MODE_PRIVATE);

        vendorId = preferences.getString("vendor_id", "");
        branchCount = preferences.getString("branchCount", "");

        Log.e("VendorId", "========== " + vendorId);
        // Without a vendor id no request is sent, so the grid stays empty.
        if (!vendorId.equalsIgnoreCase("")) {
            getBranches();
        }

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!selectedShopId.equalsIgnoreCase("")) {

                    editor = getSharedPreferences("profile", Context.MODE_PRIVATE).edit();
                    // The chosen id is saved before the home screen starts, because the profile
                    // screen reads "branchId" from these preferences.
                    editor.putString("branchId", selectedShopId);
                    editor.apply();
                    finish();
                    Intent intent = new Intent(ShopSelectionActivity.this, HomeActivity.class);
                    // The flags clear the task, so the home screen becomes its only activity and
                    // back does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);


                }
                else {
                 Toast.makeText(ShopSelectionActivity.this,"Please, select branch",Toast.LENGTH_SHORT).show();
                }
            }
        });

        conNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tile turns green as feedback just before this screen closes and the
                // add-branch screen opens.
                imgNewBranch.setBackgroundResource(R.drawable.rect_green_round);
                txtNewBranch.setBackgroundColor(Color.parseColor("#4CAF50"));
                txtNewBranch.setTextColor(Color.WHITE);

                finish();
                Intent intent = new Intent(ShopSelectionActivity.this, AddNewBranch.class);
                startActivity(intent);


            }
        });


        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("profile", MODE_PRIVATE).edit();
                // Removes every key in "profile", including vendor_id and branchId, so screens
                // that read them find empty values until the next login.
                editor.clear();
                editor.apply();

                Intent intent = new Intent(ShopSelectionActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();


            }
        });
    }

    private void getBranches() {

        // The request runs on a new thread and its callbacks run on the main thread, so they can
        // update the grid and message views.
        Observable<GetBranchResponse> call = RetroClient.getApiService().getBranches(vendorId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        call.subscribe(new Observer<GetBranchResponse>() {

            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(GetBranchResponse response) {
                Log.e("result", "---" + response.isResponse());
                Log.e("msg", "---" + response.getMessage());

                if (response.isResponse()) {
                    getBrancBeans = (ArrayList<GetBrancBean>) response.getData();
                    Log.e("size", "======== " + getBrancBeans.size() + " " + branchCount);

                    // The tile is hidden when branchCount is "0", or once the list size reaches
                    // the limit. With branchCount "3", three branches hide it and two leave it
                    // visible.
                    if (!(branchCount.equalsIgnoreCase(""))) {

                        if (branchCount.equalsIgnoreCase("0")) {
                            conNew.setVisibility(View.GONE);
                        } else if (getBrancBeans.size() >= Integer.parseInt(branchCount)) {
                            conNew.setVisibility(View.GONE);
                        }

                    }

                    // An empty list builds no grid and shows no message.
                    if (getBrancBeans.size() != 0) {
                        setToRecycler();
                    }

                } else {

                    // When the server reports failure and the limit is "0", the server message and
                    // a contact-admin toast are shown and the add tile is hidden. With any other
                    // limit only the server message is shown.
                    if (branchCount.equalsIgnoreCase("0")) {
                        txtMessage.setText(response.getMessage());
                        txtMessage.setVisibility(View.VISIBLE);
                        Toast.makeText(ShopSelectionActivity.this,"Please contact admin",Toast.LENGTH_SHORT).show();
                        conNew.setVisibility(View.GONE);
                    } else {
                        txtMessage.setText(response.getMessage());
                        txtMessage.setVisibility(View.VISIBLE);
                        makeToast(response.getMessage());
                    }

                }

            }

            @Override
            public void onError(Throwable e) {
                // A network or parse error shows the retry message both inline and as a toast.
                txtMessage.setText("Please try again");
                txtMessage.setVisibility(View.VISIBLE);
                Log.e("error", "--" + e.getMessage());
                makeToast("Please try again");

            }

            @Override
            public void onComplete() {

            }


        });
    }

    /**
     * Builds a new adapter over getBrancBeans and sets it on the grid each time it is called, and
     * registers the tap listener.
     */
    public void setToRecycler() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(ShopSelectionActivity.this, 2);
        shopLstAdapter = new ShopLstAdapter(this, getBrancBeans);
        shopDetailsRv.setLayoutManager(gridLayoutManager);
        shopDetailsRv.setAdapter(shopLstAdapter);

        shopLstAdapter.setOnItemClickListener(new ShopLstAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                selectedShopId = id;
                selectionPositionGlo = position;
                // The tapped position is passed to the adapter, and both the position and the id
                // are saved here first.
                shopLstAdapter.manualChanges(position);

                // The continue card turns green and its text white once a branch is chosen,
                // marking that continue will now proceed.
                continueLay.setCardBackgroundColor(getResources().getColor(R.color.green_600));
                continueBtn.setTextColor(Color.WHITE);


            }
        });

    }

    public void makeToast(String data) {
        // Uses the application context, so the long toast does not depend on this activity.
        Toast.makeText(getApplicationContext(), data, Toast.LENGTH_LONG).show();
    }

}

/*
 * Shows one store manager's details read-only from intent extras, with an edit button that hands
 * the same extras to StoreMangerEditActivity. bindValues fills the text views once in onCreate.
 * The status switch only mirrors the stored status, because it is disabled after binding.
 */
package com.evvarix.grocmartshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evvarix.grocmartshop.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SingleManagerActivity extends AppCompatActivity {

    FloatingActionButton profileEditFab;
    TextView storeManagerNameTv;
    TextView emailTv;
    TextView mobileTv;
    TextView addressTv;
    TextView statusTv;
    Switch statusSwitch;


    /**
     * Each of these holds the matching extra, or stays "" when that extra is absent.
     */
    String getName = "";
    String getMobile = "";
    String getEmail = "";
    String getAddress = "";
    String getPassword = "";
    String getUserId = "";
    String getVendorId = "";
    String getStatus = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_manager);
        initToolbar();
        profileEditFab = findViewById(R.id.profile_edit_fab);
        storeManagerNameTv = findViewById(R.id.store_manger_name_tv);
        emailTv = findViewById(R.id.email_tv);
        mobileTv = findViewById(R.id.mobile_tv);
        addressTv = findViewById(R.id.address_tv);
        statusTv = findViewById(R.id.status_tv);
        statusSwitch = findViewById(R.id.status_switch);
       profileEditFab = findViewById(R.id.profile_edit_fab);




        bindValues();

        // finish() runs first, so this screen is gone once the editor opens, and going back from
        // the editor does not return here. The extras are copied from this activity's own intent
        // rather than from the fields, so absent values are forwarded as null.
        profileEditFab.setOnClickListener(view -> {
            finish();
            Intent intent = new Intent(SingleManagerActivity.this,StoreMangerEditActivity.class);
            intent.putExtra("user_fullname",getIntent().getStringExtra("user_fullname"));
            intent.putExtra("user_email",getIntent().getStringExtra("user_email"));
            intent.putExtra("user_phone",getIntent().getStringExtra("user_phone"));
            intent.putExtra("user_status",getIntent().getStringExtra("user_status"));
            intent.putExtra("user_address",getIntent().getStringExtra("user_address"));
            intent.putExtra("managerId", getIntent().getStringExtra("managerId"));
            intent.putExtra("UserPassword",getIntent().getStringExtra("UserPassword"));
            intent.putExtra("vendor_id",getIntent().getStringExtra("vendor_id"));
            startActivity(intent);
        });

        // Disabled after bindValues has set its checked state, so the user can see the status but
        // not toggle it on this screen.
        statusSwitch.setEnabled(false);
    }

    /**
     * Each extra is applied only when present, so a missing one leaves the layout's default text
     * in place.
     */
    public void bindValues(){

        if (getIntent().getStringExtra("user_fullname") != null) {
            getName = getIntent().getStringExtra("user_fullname");
            storeManagerNameTv.setText(getName);
        }
         if (getIntent().getStringExtra("user_email") != null) {
             getEmail = getIntent().getStringExtra("user_email");
             emailTv.setText(getEmail);
         }

        if (getIntent().getStringExtra("user_phone") != null) {
            getMobile = getIntent().getStringExtra("user_phone");
            mobileTv.setText(getMobile);
        }

        if (getIntent().getStringExtra("user_address") != null) {
            getAddress = getIntent().getStringExtra("user_address");
            addressTv.setText(getAddress);
        }

        if (getIntent().getStringExtra("user_status") != null) {
            getStatus = getIntent().getStringExtra("user_status");
            // "on" in any case reads as Activated; any other value, such as "off" or "", reads as
            // Not Activated. A missing status leaves both the label and the switch untouched.
            if (getStatus.equalsIgnoreCase("on")){
                statusTv.setText("Activated");
                statusSwitch.setChecked(true);
            }else {
                statusTv.setText("Not Activated");
                statusSwitch.setChecked(false);
            }
        }

        // managerId and vendor_id are kept only in fields here; nothing on this screen displays
        // them.
        if (getIntent().getStringExtra("managerId") != null) {
            getUserId = getIntent().getStringExtra("managerId");
        }

        if (getIntent().getStringExtra("vendor_id") != null) {
            getVendorId = getIntent().getStringExtra("vendor_id");
        }
    }



    /**
     * Sets the toolbar text colors to white and adds a back arrow that closes the screen.
     */
    private void initToolbar() {
        Toolbar toolbar;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setSubtitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();

                }
            });
            getSupportActionBar().setTitle("Manger Details");
        }

    }
}

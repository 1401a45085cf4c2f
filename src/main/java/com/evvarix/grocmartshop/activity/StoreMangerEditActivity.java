/*
 * Edits an existing store manager. onCreate wires the form, then bindValues copies the manager's
 * current details and both ids from the launching intent into fields and inputs. The button's
 * handler re-reads the inputs and applies the same ordered checks as the add screen. It passes
 * valid values to updateStoreManager, which sends them together with the ids taken from the
 * intent. The reply is handled on the main thread: on success the screen closes, otherwise the
 * server message is shown.
 */
package com.evvarix.grocmartshop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.StoreManagerAddResponse;
import com.evvarix.grocmartshop.retrofitpack.ApiInterface;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class StoreMangerEditActivity extends AppCompatActivity {
    Toolbar toolbar;
    EditText nameEt;
    EditText mobileEt;
    EditText emailEt;
    EditText addressEt;
    EditText passwordEt;
    TextView addStoreManagerTv;
    ProgressBar progressBar;
    /**
     * These five fields only feed the inputs in bindValues; the click handler declares locals with
     * the same names and reads the current input text instead.
     */
    String getName="";
    String getMobile="";
    String getEmail="";
    String getAddress="";
    String getPassword="";
    /**
     * Set from the "managerId" extra and sent as the second argument of the update; stays empty
     * when the extra is absent.
     */
    String getUserId="";
    /**
     * Set from the "vendor_id" extra, not from preferences, and sent as the first argument of the
     * update; empty when the extra is missing.
     */
    String getVendorId="";
    String getStatus="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manager_edit);
        initToolbar();
        nameEt=findViewById(R.id.name_et);
        mobileEt=findViewById(R.id.mobile_et);
        emailEt=findViewById(R.id.email_et);
        addressEt=findViewById(R.id.address_et);
        passwordEt=findViewById(R.id.pwd_et);
        addStoreManagerTv=findViewById(R.id.add_store_manager_tv);
        progressBar=findViewById(R.id.progress_bar);
        initToolbar();
        // Must come after the findViewById calls above, since bindValues writes into those
        // EditTexts.
        bindValues();
        addStoreManagerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, email and address are trimmed, but mobile and password are not, so a
                // trailing space makes "9876543210 " 11 characters and fails the mobile check.
                String getName=nameEt.getText().toString().trim();
                String getMobile=mobileEt.getText().toString();
                String getEmail=emailEt.getText().toString().trim();
                String getAddress=addressEt.getText().toString().trim();
                String getPassword=passwordEt.getText().toString();

                // Checks run in order and only the first failure is reported: name at least 3
                // characters, mobile exactly 10, a pattern-valid email, address at least 5,
                // password at least 8.
                if(getName.length()>2)
                {
                    if(getMobile.length()==10)
                    {
                        if(isValidEmail(getEmail))
                        {
                            if(getAddress.length()>4)
                            {
                                if(getPassword.length()>7)
                                {
                                    updateStoreManager(getName,getMobile,getEmail,getAddress,getPassword);
                                }
                                else
                                {
                                    makeToast("Minimum password requires 8 letters");
                                }

                            }
                            else
                            {
                                makeToast("Enter minimum 4 letters in address field");
                            }

                        }
                        else
                        {
                            makeToast("Email Id Not Valid");
                        }
                    }
                    else
                    {
                        makeToast("Enter 10 digit mobile number");
                    }
                }
                else
                {
                    makeToast("Name Filed required minimum 3 letters");
                }

            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, so the request carries the edited input
     * values, not the ones loaded from the intent.
     */
    private void updateStoreManager(String getName, String getMobile, String getEmail, String getAddress, String getPassword) {
        ApiInterface apiService = RetroClient.getApiService();
        // The spinner is shown here and hidden again in onNext and in onError.
        progressBar.setVisibility(View.VISIBLE);
        // The ids come first and the fixed "on" comes last; the call runs on a new thread and
        // delivers to the main thread, so the callbacks may touch views.
        apiService.updateStoreManager(getVendorId,getUserId,getEmail,getPassword,getMobile,getName,getAddress,"on")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StoreManagerAddResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error","--subscribed");
                    }

                    @Override
                    public void onNext(StoreManagerAddResponse storeManagerAddResponse) {
                        Log.e("result","---"+storeManagerAddResponse.isResponse());
                        Log.e("msg","---"+storeManagerAddResponse.getMessage());
                        // Only a true response flag closes the screen; a refusal keeps the edited
                        // values in the form and shows the server's message.
                        if(storeManagerAddResponse.isResponse())
                        {
                            makeToast("Store Manager update Successfully");
                            finish();
                        }
                        else
                        {
                            makeToast(storeManagerAddResponse.getMessage());
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public boolean isValidEmail(CharSequence target) {
        // Returns false for empty or null text before the pattern runs; otherwise the whole string
        // must match Android's EMAIL_ADDRESS pattern.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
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

            getSupportActionBar().setTitle("Update");
        }
    }

    /**
     * Each extra is copied only when present. A missing one leaves its field as "" and its input
     * blank, so a missing name or phone fails validation until the user types one.
     */
    public void bindValues()
    {
        if (getIntent().getStringExtra("user_fullname") != null) {

            getName = getIntent().getStringExtra("user_fullname");

            nameEt.setText(getName);
        }

        if (getIntent().getStringExtra("user_email") != null) {

            getEmail = getIntent().getStringExtra("user_email");

            emailEt.setText(getEmail);
        }

        if (getIntent().getStringExtra("user_phone") != null) {

            getMobile = getIntent().getStringExtra("user_phone");

            mobileEt.setText(getMobile);
        }

        if (getIntent().getStringExtra("user_address") != null) {

            getAddress = getIntent().getStringExtra("user_address");
            addressEt.setText(getAddress);
        }
        // The current password is placed in the input, so the 8-character rule passes unchanged
        // when the user does not retype it.
        if (getIntent().getStringExtra("UserPassword") != null) {

            getPassword = getIntent().getStringExtra("UserPassword");
            passwordEt.setText(getPassword);
        }

        // The two ids are never shown in an input; they are kept only so updateStoreManager can
        // name the record and vendor.
        if (getIntent().getStringExtra("managerId") != null) {
            getUserId = getIntent().getStringExtra("managerId");
        }

        if (getIntent().getStringExtra("vendor_id") != null) {
            getVendorId = getIntent().getStringExtra("vendor_id");
        }
    }

    public void makeToast(String s)
    {
        // Uses the application context, so the success toast shown just before finish() does not
        // depend on this activity's window.
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }
}

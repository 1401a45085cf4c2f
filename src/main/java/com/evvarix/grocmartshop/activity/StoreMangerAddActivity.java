/*
 * Lets a vendor create a store manager account. onCreate wires the form and reads the vendor id,
 * display name and branch id from the "profile" preferences. The button's click handler checks the
 * five inputs in a fixed order, and only a fully valid form reaches addStoreManagerCall. That
 * method sends the values together with the stored ids on a background thread and handles the
 * reply on the main thread. On success it closes the screen; otherwise it keeps the form open and
 * shows a toast.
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

public class StoreMangerAddActivity extends AppCompatActivity {
    Toolbar toolbar;
    EditText nameEt;
    EditText mobileEt;
    EditText emailEt;
    EditText addressEt;
    EditText passwordEt;
    TextView addStoreManagerTv;
    ProgressBar progressBar;
    /**
     * Filled from the "vendor_id" preference in onCreate and sent as the first argument of the add
     * request; stays empty when the key is missing.
     */
    String getUserId="";
    /**
     * Holds the "user_fullname" preference and is sent as the shop name argument of the add
     * request.
     */
    String shopName="";

    String branchId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manager_add);
        initToolbar();
        nameEt=findViewById(R.id.name_et);
        mobileEt=findViewById(R.id.mobile_et);
        emailEt=findViewById(R.id.email_et);
        addressEt=findViewById(R.id.address_et);
        passwordEt=findViewById(R.id.pwd_et);
        addStoreManagerTv=findViewById(R.id.add_store_manager_tv);
        progressBar=findViewById(R.id.progress_bar);
        // All three preference reads happen once, before any click, so a value changed elsewhere
        // while this screen is open is not seen until the activity is recreated.
        getUserId=getSharedPreferences("profile",MODE_PRIVATE).getString("vendor_id","");
        shopName=getSharedPreferences("profile",MODE_PRIVATE).getString("user_fullname","");

        branchId=getSharedPreferences("profile",MODE_PRIVATE).getString("branchId","");
        addStoreManagerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, email and address are trimmed before checking, but mobile and password are
                // not, so spaces count toward their lengths: "9876543210 " with a trailing space
                // has 11 characters and fails the 10-character rule.
                String getName=nameEt.getText().toString().trim();
                String getMobile=mobileEt.getText().toString();
                String getEmail=emailEt.getText().toString().trim();
                String getAddress=addressEt.getText().toString().trim();
                String getPassword=passwordEt.getText().toString();

                // Checks run in this order and only the first failure is reported: name needs at
                // least 3 characters, mobile exactly 10, email must match the platform pattern,
                // address at least 5 and password at least 8. For example, a 4-character address
                // stops at the address toast even when the password is also too short.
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
                                    addStoreManagerCall(getName,getMobile,getEmail,getAddress,getPassword);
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
     * Empty or null input returns false before the pattern runs; otherwise Android's EMAIL_ADDRESS
     * pattern must match the whole text, not just a part of it.
     */
    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Colour, back arrow and title are applied only when setSupportActionBar produced an
        // action bar; the back arrow just finishes this activity.
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            getSupportActionBar().setTitle("Add");
        }
    }

    public void makeToast(String s)
    {
        // Uses the application context, so the toast shown just before finish() on success is not
        // tied to this activity's window.
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }

    public void addStoreManagerCall(String name,String mobile,String email,String address,String password)
    {
        ApiInterface apiService = RetroClient.getApiService();
        // The spinner is shown before the request and hidden in both onNext and onError, so each
        // reply path clears it.
        progressBar.setVisibility(View.VISIBLE);
        // The request runs on a new thread and results are delivered on the main thread, which the
        // toast, finish() and progress bar calls in the callbacks need.
        apiService.addStoreManager(getUserId,branchId,shopName,email,password,mobile,name,address,"on")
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
                        // A false response flag is a refusal from the server: its message is shown
                        // and the form stays filled so the user can correct it and resubmit.
                        if(storeManagerAddResponse.isResponse())
                        {
                            makeToast("Store Manager Successfully");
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
}

/*
 * Collects a store's registration details, checks that no field is empty, and sends them to the
 * server. A click on the register text validates the fields in a fixed order and marks the first
 * empty one as "Required". When all fields are filled, it copies the values into fields and calls
 * register. On success, the server's message is shown, this screen closes and LoginActivity opens.
 * On failure, the server's message or a retry prompt appears and the form stays as entered.
 */
package com.evvarix.grocmartshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.RegisterResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterActivity extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();
    EditText edtStoreName, edtFullName, edtEmail, edtMobile, edtPassword, edtAddress,edtNoOfBranche;
    TextView txtRegister;

    /**
     * A snapshot of the form taken at click time; register reads these, so they must be set before
     * it runs.
     */
    String storeName,email,password,fullName,mobile,address,noOfBranchs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        edtStoreName = findViewById(R.id.txt_store_name);//txt_store_name
        edtFullName = findViewById(R.id.name_et);//name_et
        edtEmail = findViewById(R.id.email_et);//email_et
        edtMobile = findViewById(R.id.mobile_et);//mobile_et
        edtPassword = findViewById(R.id.pwd_et);//pwd_et
        edtAddress = findViewById(R.id.txt_address);//txt_address
        txtRegister = findViewById(R.id.txt_register);
        edtNoOfBranche = findViewById(R.id.edt_no_of_branches);

        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first empty field in this order gets an error per click. Text made only
                // of spaces counts as filled, so a store name of "  " passes.
                if(edtStoreName.getText().toString().equalsIgnoreCase("")){
                    edtStoreName.setError("Required");
                }else if(edtFullName.getText().toString().equalsIgnoreCase("")){
                    edtFullName.setError("Required");
                }else if(edtEmail.getText().toString().equalsIgnoreCase("")){
                    edtEmail.setError("Required");
                }else if(edtMobile.getText().toString().equalsIgnoreCase("")){
                    edtMobile.setError("Required");
                }else if(edtPassword.getText().toString().equalsIgnoreCase("")){
                    edtPassword.setError("Required");
                }else if(edtNoOfBranche.getText().toString().equalsIgnoreCase("")){
                    edtNoOfBranche.setError("Required");
                }else if(edtAddress.getText().toString().equalsIgnoreCase("")){
                    edtAddress.setError("Required");
                }else {

                    storeName = edtStoreName.getText().toString();
                    fullName = edtFullName.getText().toString();
                    email = edtEmail.getText().toString();
                    password = edtPassword.getText().toString();
                    mobile = edtMobile.getText().toString();
                    address = edtAddress.getText().toString();
                    // The branch count is sent as raw text; the field itself is not checked to be
                    // a number here.
                    noOfBranchs = edtNoOfBranche.getText().toString();

                    register();
                }
            }
        });
    }

    private void register() {

            // The arguments go in the API's order (store, email, password, name, mobile, branches,
            // address), not the order of the form, so swapping two would send values under the
            // wrong keys.
            RetroClient.getApiService()
                    .register(storeName,email,password,fullName,mobile,noOfBranchs,address)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RegisterResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                            Log.e("error", "--subscribed");
                        }

                        @Override
                        public void onNext(RegisterResponse response) {
                            Log.e("result", "---" + response.isResponse());
                            Log.e("msg", "---" + response.getMessage());
                            if (response.isResponse()) {
                                // The toast uses the application context, so the success message
                                // stays visible after this screen finishes.
                                makeToast(response.getMessage());
                                finish();
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);

                                startActivity(intent);

                            } else {
                                // On rejection the form keeps its contents, so the user can
                                // correct it and submit again.
                                makeToast(response.getMessage());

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

    public void makeToast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBackPressed() {
        // Back just closes the screen without opening another.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing a pending request keeps a late reply from finishing this screen or starting
        // LoginActivity after it is destroyed.
        disposables.clear();
    }
}

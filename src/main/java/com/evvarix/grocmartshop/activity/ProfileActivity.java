/*
 * Shows the branch profile: name, phone, email, address and a picture. onCreate finds the views,
 * sets up the toolbar and reads branchId from the "profile" preferences. getProfile reads
 * vendor_id, requests the profile for that vendor and branch, and shows the progress bar until a
 * reply or error arrives. bindValues then fills the text views and loads the image. Because
 * onResume runs after onCreate and again on every return to this screen, the profile is fetched on
 * first launch by both and refreshed after coming back, for example from
 * ShopProfileUpdateActivity.
 */
package com.evvarix.grocmartshop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.GetProfileResponse;
import com.evvarix.grocmartshop.model.ProfileBean;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ProfileActivity extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();

    FloatingActionButton profileEditFab;
    TextView nameTv, mobileTv, emailTv, addressTv;
    ImageView profileIv, profileImageBgIv;

    SharedPreferences preferences;
    ProgressBar progressBar;
    Toolbar toolbar;

    /**
     * An empty value stops onCreate from loading, but onResume calls getProfile without checking
     * it, and only vendor_id is checked there.
     */
    String branchId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        profileEditFab = findViewById(R.id.profile_edit_fab);
        progressBar = findViewById(R.id.progress_bar);
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        branchId = preferences.getString("branchId","");

        nameTv = findViewById(R.id.name_tv);
        mobileTv = findViewById(R.id.mobile_tv);
        emailTv = findViewById(R.id.email_tv);
        addressTv = findViewById(R.id.address_tv);

        profileIv = findViewById(R.id.profile_iv);
        profileImageBgIv = findViewById(R.id.profile_iv_bg);

        profileEditFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, ShopProfileUpdateActivity.class);
                startActivity(intent);
            }
        });

        initToolbar();

        if(!branchId.equalsIgnoreCase("")){
            getProfile();
        }

    }
    /**
     * Sets a white title and a back arrow whose click simply finishes this screen, so it returns
     * to whatever opened it.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar can be null, so the navigation setup and the title are applied only when
        // one exists.
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            getSupportActionBar().setTitle("Profile");
        }
    }
    public void getProfile() {
        // Preferences are read again on each call, so a vendor_id saved after onCreate is picked
        // up on the next resume.
        SharedPreferences preferences = getSharedPreferences("profile", MODE_PRIVATE);
        String vendorId = preferences.getString("vendor_id", "");
        // With no vendor_id, no request is made and the progress bar is left untouched.
        if (!vendorId.equalsIgnoreCase("")) {
            progressBar.setVisibility(View.VISIBLE);
            RetroClient.getApiService().getProfile(vendorId,branchId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GetProfileResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                            Log.e("error", "--subscribed");
                        }

                        @Override
                        public void onNext(GetProfileResponse getProfileResponse) {
                            Log.e("result", "---" + getProfileResponse.isResponse());
                            Log.e("msg", "---" + getProfileResponse.getMessage());
                            if (getProfileResponse.isResponse()) {
                                ProfileBean profileBean = getProfileResponse.getProfileBean();
                                // A successful reply with no profile object leaves the views with
                                // their previous values; the progress bar is still hidden below.
                                if(profileBean != null){
                                    bindValues(profileBean);
                                }
                            } else {
                                makeToast(getProfileResponse.getMessage());
                            }
                            // Hidden after both success and server-side failure, and also in
                            // onError, so every finished request clears it.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("error", "--" + e.getMessage());
                            makeToast("Please try again");
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public void bindValues(ProfileBean data) {
        // The name view shows the branch location and the address view shows the branch city, not
        // user fields.
        String name = data.getBranchLocation();
        String mobile = data.getUserPhone();
        String email = data.getUserEmail();
        String address = data.getBranchCity();
        nameTv.setText(name);
        mobileTv.setText(mobile);
        emailTv.setText(email);
        addressTv.setText(address);

        // A null, blank or one-character image name is skipped, so the image views keep what they
        // already show; for example, "a" has length 1 and loads nothing.
        if(data.getUserImage() != null && !data.getUserImage().trim().equalsIgnoreCase("") &&
                data.getUserImage().length()>1){
            // The server gives only a file name, which is appended to a fixed upload path.
            String imagePath = "https://shop.example/uploads/store/"+data.getUserImage();
            // If the load fails, the app logo is shown instead, and ALL caches both the original
            // and the resized image on disk.
            RequestOptions options = new RequestOptions().centerCrop().error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            // The same image goes into the foreground and the background views, each with its own
            // Glide request.
            Glide.with(this).load(imagePath).apply(options).fitCenter().into(profileIv);
            Glide.with(this).load(imagePath).apply(options).fitCenter().into(profileImageBgIv);

        }
    }

    public void makeToast(String s) {
        // The application context lets the toast outlive this activity.
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests keeps late replies from updating the views or progress bar of
        // a destroyed screen.
        disposables.clear();
    }
}

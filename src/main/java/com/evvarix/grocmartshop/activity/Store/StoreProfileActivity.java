/*
 * Shows the store profile. On creation and on each resume it reads vendor_id from the "profile"
 * preferences and, together with branchId, requests the profile, showing a progress bar until a
 * response or an error arrives. A successful response that contains a profile fills four text
 * views and, when an image name is present, loads the same image URL into a foreground and a
 * background image view. Subscriptions are collected in disposables and cleared in onDestroy. The
 * floating button opens the update screen, and coming back from it triggers onResume and a fresh
 * fetch.
 */
package com.evvarix.grocmartshop.activity.Store;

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

public class StoreProfileActivity extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();
    SharedPreferences preferences;
    ProgressBar progressBar;
    Toolbar toolbar;
    TextView nameTv, mobileTv, emailTv, addressTv;
    FloatingActionButton profileEditFab;
    ImageView profileIv, profileImageBgIv;
    String branchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_profile);

        profileEditFab = findViewById(R.id.profile_edit_fab);
        progressBar = findViewById(R.id.progress_bar);
        nameTv = findViewById(R.id.name_tv);
        mobileTv = findViewById(R.id.mobile_tv);
        emailTv = findViewById(R.id.email_tv);
        addressTv = findViewById(R.id.address_tv);
        profileIv = findViewById(R.id.profile_iv);
        profileImageBgIv = findViewById(R.id.profile_iv_bg);
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        // Read once here and used by every later getProfile call, including those from onResume.
        branchId = preferences.getString("branchId", "");

        //add fab onclick listener
        profileEditFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreProfileActivity.this, StoreProfileUpdateActivity.class);
                startActivity(intent);
            }
        });
        initToolbar();

        if(!branchId.equalsIgnoreCase("")) {
            getProfile();
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow and title are set only when an action bar was installed; the arrow
        // finishes this screen.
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


    /**
     * Reads vendor_id again on each call; an empty id sends no request and leaves the progress bar
     * as it was.
     */
    public void getProfile() {
        SharedPreferences preferences = getSharedPreferences("profile", MODE_PRIVATE);
        String id = preferences.getString("vendor_id", "");

        if (!id.equalsIgnoreCase("")) {
            progressBar.setVisibility(View.VISIBLE);
            RetroClient.getApiService().getProfile(id, branchId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetProfileResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Collecting the disposable lets onDestroy cancel a request that is still
                    // running.
                    disposables.add(d);
                    Log.e("error", "--subscribed");
                }

                @Override
                public void onNext(GetProfileResponse getProfileResponse) {
                    Log.e("result", "---" + getProfileResponse.isResponse());
                    Log.e("msg", "---" + getProfileResponse.getMessage());
                    // Both outcomes hide the progress bar; a missing profile leaves the views
                    // unchanged.
                    if (getProfileResponse.isResponse()) {
                        ProfileBean profileBean = getProfileResponse.getProfileBean();
                        if (profileBean != null) {
                            bindValues(profileBean);
                        }
                    } else {
                        makeToast(getProfileResponse.getMessage());
                    }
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

    public void bindValues(ProfileBean pb) {
        // The name field shows the branch location, and the address field shows the branch city.
        String name = pb.getBranchLocation();
        String mobile = pb.getUserPhone();
        String email = pb.getUserEmail();
        String address = pb.getBranchCity();
        nameTv.setText(name);
        mobileTv.setText(mobile);
        emailTv.setText(email);
        addressTv.setText(address);
        if (pb.getUserImage() != null) {
            // Skips names that are blank after trimming and names of one character; for example,
            // "a" loads nothing and the image views keep their current content.
            if (!pb.getUserImage().trim().equalsIgnoreCase("") && pb.getUserImage().length() > 1) {
                String imageUrl = "https://shop.example/uploads/store/" + pb.getUserImage();

                // On a load failure the logo drawable is shown, and both the source and the
                // transformed images are cached on disk.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.logo1)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);

                // fitCenter, called after apply, replaces the centerCrop set in options.
                Glide.with(this)
                        .load(imageUrl)
                        .apply(options)
                        .fitCenter()
                        .into(profileIv);
                Glide.with(this).load(imageUrl).apply(options).fitCenter().into(profileImageBgIv);
            }
        }
    }

    public void makeToast(String s) {
        // Uses the application context, so the toast still shows if this screen finishes.
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first start sends a second request.
        getProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every collected subscription, so late responses do not touch the views of a
        // destroyed screen.
        disposables.clear();
    }
}

/*
 * Reads the vendor and branch ids in onCreate, loads the profile with getProfile and lets
 * bindValues copy the result into the form. The edit icon asks for storage and camera permissions,
 * then selectImage opens the camera or gallery through EasyImage. onActivityResult keeps the
 * picked file in selectedImageFile only if it is under 7 MB. The update button runs
 * checkValidation, which calls updateProfileApiCall only when every field passes, and a successful
 * update closes the screen. Both network calls put their subscriptions in the shared
 * CompositeDisposable so that onDestroy can cancel them.
 */
package com.evvarix.grocmartshop.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.GetProfileResponse;
import com.evvarix.grocmartshop.model.ProfileBean;
import com.evvarix.grocmartshop.model.ProfileUpdateResponse;
import com.evvarix.grocmartshop.retrofitpack.ApiInterface;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * Edits the store profile for the vendor and branch held in the "profile" preferences. Fields are
 * filled from the server and sent back after validation, together with a picked image if any.
 */
public class ShopProfileUpdateActivity extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();

    EditText nameEt, mobileEt, emailEt, addressEt;
    private EasyImage easyImage;
    ImageView profileIv, imageEditIv;
    TextView updateProfileTv;
    String userChoosenTask = "";

    /**
     * Stays null until an image under 7 MB is picked; while null the update sends the store_img
     * field with no file.
     */
    File selectedImageFile = null;
    /**
     * Vendor id from preferences; when empty, getProfile makes no request and the form stays
     * blank.
     */
    String  getUserId = "";

    ProgressBar progressBar;
    Toolbar toolbar;
    String branchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_profile_update);
        progressBar=findViewById(R.id.progress_bar);
        nameEt = findViewById(R.id.name_et);
        mobileEt = findViewById(R.id.mobile_et);
        emailEt = findViewById(R.id.email_et);
        addressEt = findViewById(R.id.address_et);
        profileIv = findViewById(R.id.profile_iv);
        updateProfileTv = findViewById(R.id.update_d_boy_tv);
        imageEditIv = findViewById(R.id.image_et_iv);
        updateProfileTv = findViewById(R.id.update_d_boy_tv);
        // Both ids come from the "profile" preferences; branchId is written by the shop selection
        // screen when a branch is chosen.
        getUserId = getSharedPreferences("profile", Context.MODE_PRIVATE).getString("vendor_id", "");
        branchId = getSharedPreferences("profile", Context.MODE_PRIVATE).getString("branchId", "");
        initToolbar();

        // Runs after the views are found and the ids are read, because the request needs both ids
        // and the callbacks use progressBar and the fields.
        getProfile();

        updateProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();
            }
        });

        imageEditIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for all three permissions at once; the picker opens only when every one of
                // them is granted.
                Dexter.withActivity(ShopProfileUpdateActivity.this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                        // When a rationale should be shown, the token is never continued; the user
                        // gets a toast and the whole screen closes.
                        makeToast("can't able to choose image");
                        finish();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // If any permission is denied, nothing else happens and the current image
                        // stays.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) selectImage();
                    }


                }).check();


            }
        });

        // Built in onCreate so it exists before any tap can open the picker or any result reaches
        // onActivityResult; picked images are not copied into the public gallery.
        easyImage = new EasyImage.Builder(this)
                .setChooserTitle("Pick media")
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("GrocMartShop")
                .build();

    }

    /**
     * Shows a three-item dialog and picks the action by comparing the tapped label's text, so the
     * labels in items and in the checks must match.
     */
    public void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    easyImage.openCameraForImage(ShopProfileUpdateActivity.this);
                } else if (items[which].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    easyImage.openGallery(ShopProfileUpdateActivity.this);
                } else if (items[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Checks run in order (name, mobile, email, address), and the first one that fails shows its
     * toast and stops. Name and address are trimmed; name needs at least 3 characters and address
     * at least 5. For example, "  Ab " trims to "Ab", which has length 2, so it is rejected.
     * Mobile is not trimmed and must be exactly 10 characters, with no check that they are digits.
     */
    public void checkValidation() {
        String name = nameEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString();
        String email = emailEt.getText().toString().trim();
        String address = addressEt.getText().toString().trim();


        if (name.length() > 2) {
            if (mobile.length() == 10) {
                if (isValidEmail(email)) {
                    if (address.length() > 4) {

                        // The progress bar shown here is hidden again by the onNext and onError
                        // callbacks of updateProfileApiCall.
                        progressBar.setVisibility(View.VISIBLE);
                        updateProfileApiCall(name, address, mobile, email);


                    } else {
                        makeToast("Enter minimum 4 letters in address field");
                    }
                } else {
                    makeToast("Email Id Not Valid");
                }
            } else {
                makeToast("Enter 10 digit mobile number");
            }


        } else {
            makeToast("Name Filed required minimum 3 letters");
        }

    }

    public void updateProfileApiCall(String name, String address, String mobile, String email) {

        // A picked image is sent with a wildcard media type under the form field name "store_img";
        // without one the field goes empty, with no file, and the server keeps the stored image.
        MultipartBody.Part body = MultipartBody.Part.createFormData("store_img", "");
        if (selectedImageFile != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), selectedImageFile);
            body = MultipartBody.Part.createFormData("store_img", selectedImageFile.getName(), requestFile);
        }


        // The request runs on a new thread and its callbacks run on the main thread, so they can
        // touch the views. The ids from preferences go first, followed by the form values and the
        // image part.
        RetroClient.getApiService().updateProfile(getUserId, branchId, mobile, email, address, name, body).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProfileUpdateResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription lets disposables.clear() in onDestroy drop the
                // result if the screen goes away first.
                disposables.add(d);
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(ProfileUpdateResponse profileUpdateResponse) {

                Log.e("result", "---" + profileUpdateResponse.isResponse());
                Log.e("msg", "---" + profileUpdateResponse.getMessage());

                // On success the screen closes; the progress bar line below still runs after
                // finish().
                if (profileUpdateResponse.isResponse()) {
                    makeToast("Profile Updated Successfully");
                    finish();

                } else {
                    // On failure the server's message is shown and the form stays open so the user
                    // can correct it.
                    makeToast(profileUpdateResponse.getMessage());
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

    public boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before the pattern is tried; otherwise the whole
        // string must match Android's email pattern.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * The back arrow finishes the screen; the title and arrow are set only when the support action
     * bar exists after setSupportActionBar.
     */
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
            getSupportActionBar().setTitle("Store Update");
        }
    }

    public void getProfile() {
        // An empty vendor id skips the request completely, and the progress bar is never shown.
        if (!(getUserId.equalsIgnoreCase(""))) {
            ApiInterface apiService = RetroClient.getApiService();
            progressBar.setVisibility(View.VISIBLE);

            Observable<GetProfileResponse> call = apiService.getProfile(getUserId, branchId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            call.subscribe(new Observer<GetProfileResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);

                    Log.e("error", "--subscribed");
                }

                @Override
                public void onNext(GetProfileResponse response) {
                    Log.e("result", "---" + response.isResponse());
                    Log.e("msg", "---" + response.getMessage());

                    if (response.isResponse()) {
                        ProfileBean profileBean = response.getProfileBean();
                        // A successful response with no profile leaves the fields as they are.
                        if (profileBean != null) {
                            bindValues(profileBean);
                        }

                    } else {
                        makeToast(response.getMessage());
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

    /**
     * The name field is filled from the branch location and the address field from the branch
     * city. These are the same fields that checkValidation sends back as name and address.
     */
    public void bindValues(ProfileBean profileBean) {


        String branchLocation=profileBean.getBranchLocation();
        String mobile=profileBean.getUserPhone();
         String email=  profileBean.getUserEmail();
         String locationTxt=profileBean.getBranchCity();

         nameEt.setText(branchLocation);
         mobileEt.setText(mobile);
         emailEt.setText(email);
         addressEt.setText(locationTxt);


        // The image loads only when the stored name is non-null, not blank and longer than one
        // character. The name is appended to the store upload base path, and the logo drawable is
        // shown if loading fails.
        if (profileBean.getUserImage() != null && !(profileBean.getUserImage().trim().equalsIgnoreCase("")) && profileBean.getUserImage().length() > 1) {
            String imageUrl = "https://shop.example/uploads/store/"+ profileBean.getUserImage();

            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(this)
                    .load(imageUrl)
                    .apply(myOptions)
                    .fitCenter()
                    .into(profileIv);

        }




    }

    public void makeToast(String data) {
        Toast.makeText(getApplicationContext(), data, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage reads the request code and sends only its own picker results to this callback.
        easyImage.handleActivityResult(requestCode, resultCode, data, ShopProfileUpdateActivity.this, new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {

                // Only the first picked file is used. Its byte length is divided by 1,048,576 to
                // get megabytes: 5,242,880 bytes gives 5.0 and is accepted, while 7,340,032 bytes
                // gives 7.0 and is rejected.
                double fileSize = imageFiles[0].getFile().length();
                fileSize = fileSize / (1024 * 1024);
                Log.e("filesize", "--" + fileSize);
                if (fileSize < 7) {
                    // The file is kept for the next update and shown at once with Picasso from
                    // local storage.
                    selectedImageFile = imageFiles[0].getFile();
                    Picasso.get()
                            .load(selectedImageFile)
                            .into(profileIv);
                } else {
                    // A file that is too large leaves any earlier selection and preview unchanged.
                    Toast.makeText(ShopProfileUpdateActivity.this, "select file lesser than 7MB", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                // A picker error leaves the earlier selection unchanged and shows a toast.
                error.printStackTrace();
                makeToast("can't able to choose image");
            }

            @Override
            public void onCanceled(MediaSource source) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still running so that their callbacks do not update views on a
        // destroyed screen.
        disposables.clear();
    }
}

/*
 * Lets a store edit its profile. onCreate reads the vendor and branch ids from the "profile"
 * preferences, fills the form through getProfile and bindValues, and wires two buttons. The update
 * button runs checkValidation, which on success calls updateProfileApiCall. The image button asks
 * for storage and camera permissions before selectImage hands off to EasyImage, and
 * onActivityResult stores the picked file in selectedImageFile, which the next upload sends as a
 * multipart part. Both network calls subscribe on a new thread and deliver results on the main
 * thread, where they hide progressBar and show toasts.
 */
package com.evvarix.grocmartshop.activity.Store;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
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
 * Edits the store profile: loads the current values from the server, checks the form, then uploads
 * the fields together with a picked store image if any.
 */
public class StoreProfileUpdateActivity extends AppCompatActivity {
    EditText nameEt,addressEt,mobileEt,emailEt;
    ImageView imageEditIv;
    TextView updateProfileTv;
    ImageView profileIv;
    Toolbar toolbar;
    ProgressBar progressBar;
    /**
     * Built at the end of onCreate and shared by selectImage, which opens the camera or gallery
     * through it, and onActivityResult, which reads the picked media through it.
     */
    private EasyImage easyImage;
    String userChoosenTask = "";
    /**
     * Null until a picked image passes the 7 MB check in onActivityResult. A later pick replaces
     * it, and updateProfileApiCall uploads whatever it holds when the user submits.
     */
    File selectedImageFile = null;
    /**
     * Vendor id read from the "profile" preferences, defaulting to empty. getProfile makes no
     * request while it is empty, but updateProfileApiCall sends it and branchId as they are.
     */
    String getUserId = "";
    String branchId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_profile_update);

        progressBar = findViewById(R.id.progress_bar);

        nameEt = findViewById(R.id.name_et);
        mobileEt = findViewById(R.id.mobile_et);
        emailEt = findViewById(R.id.email_et);
        addressEt = findViewById(R.id.address_et);
        profileIv = findViewById(R.id.profile_iv);
        updateProfileTv = findViewById(R.id.update_d_boy_tv);
        imageEditIv = findViewById(R.id.image_et_iv);
        updateProfileTv = findViewById(R.id.update_d_boy_tv);

        // These ids must be read before getProfile runs below, since that request sends them.
        SharedPreferences preferences = getSharedPreferences("profile",MODE_PRIVATE);
        getUserId = preferences.getString("vendor_id","");
        branchId =  preferences.getString("branchId","");
        initToolbar();

        // Runs before the listeners are set. When the response arrives, bindValues overwrites
        // whatever the fields hold at that moment.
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
                // The picker opens once all three permissions are granted. The rationale callback
                // closes the screen instead.
                Dexter.withActivity(StoreProfileUpdateActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) selectImage();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        makeToast("can't able to choose image");
                        finish();
                    }
                }).check();
            }
        });


        // Taken pictures are not copied to the public gallery, and the folder name sets where
        // EasyImage keeps its files.
        easyImage = new EasyImage.Builder(this)
                .setChooserTitle("Pick media")
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("GrocMartShop")
                .build();


    }

    /**
     * Shows a three-item dialog and matches the tapped label by its text, so renaming an entry in
     * items also means changing its branch below. Cancel only dismisses the dialog.
     */
    public void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library",
                "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    easyImage.openCameraForImage(StoreProfileUpdateActivity.this);

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    easyImage.openGallery(StoreProfileUpdateActivity.this);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, each with its own toast.
     * The name needs at least 3 characters after trimming, so "Ab" fails and "Abc" passes. The
     * mobile number must be exactly 10 characters; it is not trimmed, so spaces count, and only
     * the length is checked. The email must pass isValidEmail. The address needs more than 4
     * characters after trimming, so 5 or more.
     */
    public void checkValidation(){
        String name = nameEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString();
        String email = emailEt.getText().toString().trim();
        String address = addressEt.getText().toString().trim();

        if(name.length()>2){
            if(mobile.length()==10){
                 if(isValidEmail(email)){
                     if(address.length()>4){


                         // Shown here and hidden again by the onNext and onError callbacks of
                         // updateProfileApiCall.
                         progressBar.setVisibility(View.VISIBLE);
                         updateProfileApiCall(name,address,mobile,email);

                     }else{
                         makeToast("Enter minimum 4 letters in address field");
                     }
                 }else{
                     makeToast("Email Id Not Valid");
                 }
            }else{
                makeToast("Enter 10 digit mobile number");
            }
        }else{
            makeToast("Name Filed required minimum 3 letters");
        }

    }

    /**
     * Without a selected image the file field goes empty, with no file, and the server keeps the
     * stored image.
     */
    public void updateProfileApiCall(String userName, String address, String mobile, String email){
        // The part name "store_img" is the same in both branches, so the server always receives
        // the field, either empty or with the file.
        MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("store_img", "");
        if (selectedImageFile != null) {
            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("*/*"),
                            selectedImageFile
                    );

            // MultipartBody.Part is used to send also the actual file name
            bodyFile =
                    MultipartBody.Part.createFormData("store_img", selectedImageFile.getName(), requestFile);
        }

        ApiInterface apiInterface = RetroClient.getApiService();

        // The strings must follow the parameter order of ApiInterface.updateProfile: ids first,
        // then mobile, email, address, name, and finally the file. Swapping two strings would
        // still compile. Work runs on a new thread, and the results come back on the main thread
        // so the callbacks can touch views.
        apiInterface.updateProfile(
                getUserId,
                branchId,
                mobile,
                email,
                address,
                userName,
                bodyFile)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ProfileUpdateResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(final ProfileUpdateResponse profileUpdateResponse) {
                        Log.e("result", "---" + profileUpdateResponse.isResponse());
                        Log.e("msg", "---" + profileUpdateResponse.getMessage());

                        // On success the screen closes. On a false response the server message is
                        // shown and the form stays open for another try. The progress bar is
                        // hidden in both cases.
                        if (profileUpdateResponse.isResponse()) {

                            makeToast("Profile Updated Successfully");

                          finish();

                        } else if (!profileUpdateResponse.isResponse()) {
                            makeToast(profileUpdateResponse.getMessage());
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Network or parsing failures end here. The form keeps its values, so the
                        // user can submit again.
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
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The back arrow closes the screen. The colour, icon and title are only applied when the
     * action bar exists.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
            getSupportActionBar().setTitle("Store Update");
        }
    }



    public void getProfile(){

            // With no stored vendor id, no request is made, the progress bar stays hidden and the
            // form stays empty.
            if(!getUserId.equalsIgnoreCase("")){
                ApiInterface apiInterface = RetroClient.getApiService();
                progressBar.setVisibility(View.VISIBLE);
                apiInterface.getProfile(getUserId,branchId)

                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<GetProfileResponse>() {
                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                Log.e("error", "--subscribed");
                            }

                            @Override
                            public void onNext(final GetProfileResponse getProfileResponse) {
                                Log.e("result", "---" + getProfileResponse.isResponse());
                                Log.e("msg", "---" + getProfileResponse.getMessage());

                                if (getProfileResponse.isResponse()) {

                                    ProfileBean profileBean = getProfileResponse.getProfileBean();

                                    // A successful response without a profile leaves the form
                                    // unchanged.
                                    if(profileBean!=null){
                                        bindValues(profileBean);
                                    }
                                } else if (!getProfileResponse.isResponse()) {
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

    /**
     * Fills the form from the server profile. The name field shows the branch location, and the
     * address field shows the branch city.
     */
    public void bindValues(ProfileBean profileBean){


        String name = profileBean.getBranchLocation();
        String mobile = profileBean.getUserPhone();
        String email = profileBean.getUserEmail();
        String address = profileBean.getBranchCity();

        nameEt.setText(name);
        mobileEt.setText(mobile);
        emailEt.setText(email);
        addressEt.setText(address);

        // The image loads only when the stored file name is non-null, not blank and longer than
        // one character; otherwise profileIv keeps its layout image. The URL is the fixed upload
        // folder plus that name, and a failed load shows R.drawable.logo1.
        if(profileBean.getUserImage()!=null && !profileBean.getUserImage().trim().equalsIgnoreCase("")&&profileBean.getUserImage().length()>1){
            String imageUrl = "https://shop-backend.example/uploads/store/"+profileBean.getUserImage();
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(this).load(imageUrl).apply(requestOptions).fitCenter().into(profileIv);
        }
    }

    public void makeToast(String msg){
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        easyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {

                // Only the first picked file is used. Its length in bytes is divided by 1048576 to
                // give mebibytes. For example, 5,242,880 bytes gives 5.0 and is kept, while
                // 7,340,032 bytes gives 7.0 and is refused, which leaves any earlier selection in
                // place.
                double imageFileSize = (double) imageFiles[0].getFile().length();
                imageFileSize = imageFileSize/1048576;
                Log.e("filesize","--"+imageFileSize);

                if(imageFileSize<7){
                    selectedImageFile = imageFiles[0].getFile();
                    // Picasso shows the local file as a preview only. Nothing is uploaded until
                    // the update button is pressed.
                    Picasso.get().load(selectedImageFile).into(profileIv);

                }else{
                    Toast.makeText(StoreProfileUpdateActivity.this, "select file lesser than 7MB", Toast.LENGTH_LONG).show();
                }




            }


            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                // A picker error leaves selectedImageFile unchanged.
                error.printStackTrace();
                makeToast("can't able to choose image");
            }

            // Cancelling the picker also keeps any earlier selection.
            @Override
            public void onCanceled(MediaSource source) {
            }
        });
    }

}

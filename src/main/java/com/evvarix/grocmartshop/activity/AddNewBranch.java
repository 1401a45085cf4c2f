/*
 * Collects a new branch's username, password, location, city, mobile number and picture, then
 * uploads them as one multipart request tied to the vendor id stored in the "profile" preferences.
 * Tapping the picture checks the storage read permission, asking for it when it is missing, before
 * opening a content picker. onActivityResult turns the chosen Uri into a file path, stores the
 * File, sets the image flag and shows a preview. Tapping the add button validates the fields and
 * calls addBranch, which sends the request off the main thread. On success the activity finishes
 * and opens ShopSelectionActivity.
 */
package com.evvarix.grocmartshop.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.helper.RealPathUtil;
import com.evvarix.grocmartshop.model.AddNewBranchResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddNewBranch extends AppCompatActivity {

    ImageView branchpic;
    TextView txtAddBranch;
    SharedPreferences preferences;
    EditText edtBranchusername,edtBranchPassword,edtBranchLocation,edtBranchCity,edtBranchMobile;
    String branchUserName, branchPassword,branchLocation,bracnCity,branchMobile;
    /**
     * Set only in onActivityResult, together with isImageUploaded; addBranch sends nothing while
     * this is still null.
     */
    File imageFile=null;
    /**
     * Checked by the add button; it becomes true only after the picker returns RESULT_OK with
     * request code 1.
     */
    boolean isImageUploaded=false;
    /**
     * Read once in onCreate; an empty value makes the add button show a retry toast instead of
     * sending.
     */
    String vendorId="";
    /**
     * Sent to the server as the store name; it comes from the "user_fullname" preference.
     */
    String storeName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_branch);
        branchpic = findViewById(R.id.branch_pic);
        txtAddBranch = findViewById(R.id.txt_add_branch);
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id", "");
        storeName = preferences.getString("user_fullname", "");
        edtBranchusername = findViewById(R.id.edt_branch_username);
        edtBranchPassword = findViewById(R.id.edt_branch_password);
        edtBranchLocation = findViewById(R.id.edt_branch_location);
        edtBranchCity = findViewById(R.id.edt_branch_city);
        edtBranchMobile = findViewById(R.id.edt_branch_mobile);

        branchpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permission is missing, the check starts a request and returns false, so the
                // picker opens later from onRequestPermissionsResult, and only if the user grants
                // it.
                if(isReadStoragePermissionGranted()) getImage();
            }
        });

        txtAddBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked top to bottom and only the first empty one gets an error, so
                // each tap reveals at most one problem. Text made only of spaces passes, because
                // only the exact empty string fails.
                if(edtBranchusername.getText().toString().equalsIgnoreCase(""))
                    edtBranchusername.setError("Required");
                else if(edtBranchPassword.getText().toString().equalsIgnoreCase(""))
                    edtBranchPassword.setError("Required");
                else if(edtBranchLocation.getText().toString().equalsIgnoreCase(""))
                    edtBranchLocation.setError("Required");
                else if(edtBranchCity.getText().toString().equalsIgnoreCase(""))
                    edtBranchCity.setError("Required");
                else if(edtBranchMobile.getText().toString().equalsIgnoreCase(""))
                    edtBranchMobile.setError("Required");
                else {
                    // Values are copied into fields only after validation and the image check,
                    // because addBranch reads these fields rather than the views.
                    if (isImageUploaded) {
                        branchUserName = edtBranchusername.getText().toString();
                        branchPassword = edtBranchPassword.getText().toString();
                        branchLocation = edtBranchLocation.getText().toString();
                        bracnCity = edtBranchCity.getText().toString();
                        branchMobile = edtBranchMobile.getText().toString();
                        if(!vendorId.equalsIgnoreCase("")) {
                            addBranch();
                        } else {
                            Toast.makeText(AddNewBranch.this, "Try again!!", Toast.LENGTH_SHORT).show();
                        }

                    } else
                        Toast.makeText(AddNewBranch.this, "Please Upload branch image", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds the file part and sends all values in one call, returning silently when no file was
     * chosen. The network call runs on a new thread and the callbacks run on the main thread so
     * they can show toasts and start activities.
     */
    private void addBranch(){
        if(imageFile != null) {
            // The wildcard media type matches the picker, which also accepts any type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), imageFile);

            // MultipartBody.Part is used to send also the actual filename
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", imageFile.getName(), requestBody);
            // The password is wrapped as a text/plain body while the other values are passed as
            // plain strings; the argument order must match addNewBranch's parameters.
            RetroClient.getApiService().addNewBranch(vendorId, storeName, branchUserName, branchLocation, bracnCity,
                    branchMobile, RequestBody.create(MediaType.parse("text/plain"), branchPassword), body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddNewBranchResponse>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Log.e("error", "--subscribed");
                        }

                        @Override
                        public void onNext(@NonNull AddNewBranchResponse addNewBranchResponse) {
                            Log.e("result", "---" + addNewBranchResponse.isResponse());
                            Log.e("msg", "---" + addNewBranchResponse.getMessage());
                            // isResponse is the server's success flag; the server message is shown
                            // in both cases.
                            if(addNewBranchResponse.isResponse()) {
                                makeToast(addNewBranchResponse.getMessage());
                                // Finishing before the new activity starts still launches it, and
                                // it takes this form off the back stack so Back does not return to
                                // it.
                                finish();
                                Intent intent = new Intent(AddNewBranch.this, ShopSelectionActivity.class);
                                startActivity(intent);
                            } else {
                                makeToast(addNewBranchResponse.getMessage());
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.e("error", "--" + e.getMessage());
                            // The error is only logged; the user sees a generic message and can
                            // tap add again with the same input.
                            makeToast("Please try again");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void makeToast(String message) {
        Toast.makeText(AddNewBranch.this, message
                , Toast.LENGTH_SHORT).show();
    }

    /**
     * Below API 23 storage permission is granted at install, so true comes back at once. On newer
     * versions a missing permission triggers a request with code 3 and returns false, and the
     * result arrives in onRequestPermissionsResult.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("permission", "Permission is granted1");
                return true;
            } else {

                Log.v("permission", "Permission is revoked1");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("permission", "Permission is granted1");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity asks with code 3, but code 2 is handled the same way: the picker opens
        // only when the first result is granted, and a denial does nothing.
        switch (requestCode) {

            case 2:
                Log.d("permission", "External storage2");
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    Log.v("permission", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission
                    getImage();
                }
                break;

            case 3:
                Log.d("permission", "External storage1");
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    Log.v("permission", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission
                    getImage(); }
                break;
        }
    }

    private void getImage(){
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the earlier file and flag unchanged.
        if(requestCode == 1 && resultCode == RESULT_OK){
            Uri uri = data.getData();
            // RealPathUtil turns the content Uri into a file system path; the uploaded File and
            // the Glide preview both use that path.
            String realPath = RealPathUtil.getRealPath(this, uri);
            Log.e("path", " ===== "+realPath);
            imageFile = new File(realPath);
            isImageUploaded = true;
            // logo1 is shown while the picture loads and also when the path cannot be loaded.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.logo1)
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(AddNewBranch.this)
                    .load(realPath)
                    .apply(requestOptions).fitCenter().into(branchpic);

        }
    }
}

/*
 * Lets a shop user add a delivery person or edit an existing one, depending on whether the
 * launching intent carries operation "update". onCreate wires the views and listeners, then
 * bindValues pre-fills the form and the record ids in update mode. The submit button validates the
 * fields and passes them to deliveryBoyApiCall, which posts them through the Retrofit service and
 * closes the screen on success. The two photo slots share selectImage and onActivityResult: the
 * slot clicked stores "1" or "2" in selectedImage, EasyImage opens the camera or gallery, and the
 * picked image is previewed in the slot that field names.
 */
package com.evvarix.grocmartshop.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.AddCommonResponse;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

public class SingleDeliveryBoyDetailsActivity extends AppCompatActivity {

    SharedPreferences preferences;
    private EasyImage easyImage;

    /**
     * Which photo slot the next picked image goes to: "" until a slot is clicked, then "1" or "2".
     * onActivityResult treats any value other than "1" as slot two.
     */
    String selectedImage = "";
    /**
     * Status string sent to the API, kept as "on" or "off" by the switch listener and by
     * bindValues.
     */
    String selectedStatus = "off";
    /**
     * Record id sent with an update; it stays empty in add mode because only bindValues fills it.
     */
    String dataId = "";
    String getVendorId = "";
    String branchId = "";
    String userEmail = "";
    Toolbar toolbar;
    ImageView imageOneIv;
    ImageView imageTwoIv;
    LinearLayout instructOneLay;
    LinearLayout instructTwoLay;
    CardView imageOneLay;
    CardView imageTwoLay;
    EditText nameEt;
    EditText mobileEt;
    EditText addressEt;
    TextView statusTv;
    TextView updateDBoyTv;
    Switch statuSwitch;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_delivery_boy_details);

        imageOneLay = findViewById(R.id.image_one_lay);
        imageOneIv = findViewById(R.id.image_one_iv);
        imageTwoLay = findViewById(R.id.image_two_lay);
        imageTwoIv = findViewById(R.id.image_two_iv);
        instructOneLay = findViewById(R.id.instructor_one_lay);
        instructTwoLay = findViewById(R.id.instructor_two_lay);
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        // Empty string if no branch has been stored; it is sent as-is in both add and update
        // calls.
        branchId = preferences.getString("branchId", "");
        // An explicit user_email extra takes precedence over the email stored in the profile
        // preferences.
        String getMail = getIntent().getStringExtra("user_email");
        if (getMail != null) {
            userEmail = getMail;
        } else {
            userEmail = preferences.getString("user_email", "");
        }

        nameEt = findViewById(R.id.name_et);
        mobileEt = findViewById(R.id.mobile_et);
        addressEt = findViewById(R.id.address_et);
        statusTv = findViewById(R.id.status_tv);
        statuSwitch = findViewById(R.id.status_switch);
        updateDBoyTv = findViewById(R.id.update_d_boy_tv);
        progressBar = findViewById(R.id.progress_bar);


        initToolbar();
        // Registered before bindValues runs, so the setChecked call there also reaches this
        // listener. bindValues sets selectedStatus itself as well, so the value is right even when
        // setChecked does not change the state and no callback fires.
        statuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectedStatus = "on";
                } else {
                    selectedStatus = "off";
                }

            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("profile", Context.MODE_PRIVATE);
        // This default must be read before bindValues, which in update mode replaces it with the
        // vendor_id extra.
        getVendorId = sharedPreferences.getString("vendor_id", "");
        // Default label for add mode; bindValues changes it to "Update" when editing.
        updateDBoyTv.setText("Add");
        bindValues();
        easyImage = new EasyImage.Builder(this)
                .setChooserTitle("Pick media")
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("DirectMan")
                .build();

        // Tapping the empty slot first asks for storage and camera permissions through Dexter.
        // Once the check has finished, slot 1 becomes the target and the photo source dialog
        // opens.
        instructOneLay.setOnClickListener(view -> Dexter.withActivity(SingleDeliveryBoyDetailsActivity.this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        selectedImage = "1";
                        selectImage();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        Toast.makeText(SingleDeliveryBoyDetailsActivity.this, "can't able to choose image", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }).check());
        // Once a photo is showing, tapping it reopens the picker directly without another
        // permission check.
        imageOneLay.setOnClickListener(view -> {
            selectedImage = "1";
            selectImage();
        });
        instructTwoLay.setOnClickListener(view -> Dexter.withActivity(SingleDeliveryBoyDetailsActivity.this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        selectedImage = "2";
                        selectImage();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        Toast.makeText(SingleDeliveryBoyDetailsActivity.this, "can't able to choose image", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }).check());
        imageTwoLay.setOnClickListener(view -> {
            selectedImage = "2";
            selectImage();
        });

        updateDBoyTv.setOnClickListener(view -> {
            // The mobile text is not trimmed, so spaces count toward its length.
            String name = nameEt.getText().toString().trim();
            String mobile = mobileEt.getText().toString();
            String address = addressEt.getText().toString().trim();
            // Checks run in order, and only the first failure is reported. For example, "Al" (2
            // characters after trimming) fails the name check. "Ali", "9876543210" and "12 Main
            // St" (10 characters) pass all three and reach the API call. An address of exactly 8
            // characters is rejected because it must exceed 8.
            if (name.length() > 2) {
                if (mobile.length() == 10) {
                    if (address.length() > 8) {
                        deliveryBoyApiCall(name, mobile, address);
                    } else {
                        makeToast("Need Address above 8 letters");
                    }
                } else {
                    makeToast("Enter 10 digit mobile number");
                }
            } else {
                makeToast("Name Filed required minimum 3 letters");
            }
        });

    }

    public void makeToast(String toastMassage) {
        Toast.makeText(getApplicationContext(), toastMassage, Toast.LENGTH_LONG).show();
    }

    /**
     * Chooses the endpoint from the same operation extra that bindValues uses. "update" in any
     * case calls updateDeliveryBoy with dataId; anything else calls addDeliveryBoy without it. The
     * request runs on a new thread and its result is delivered on the main thread, so the
     * callbacks can touch the views.
     */
    public void deliveryBoyApiCall(String name, String mobile, String address) {
        ApiInterface apiService = RetroClient.getApiService();
        // Shown before subscribing; onNext and onError both hide it again.
        progressBar.setVisibility(View.VISIBLE);
        Observable<AddCommonResponse> hitApi;
        if ((getIntent().getStringExtra("operation") != null) && getIntent().getStringExtra("operation").equalsIgnoreCase("update")) {
            hitApi = apiService.updateDeliveryBoy(getVendorId, branchId, dataId, userEmail, mobile, name, address, selectedStatus)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            hitApi = apiService.addDeliveryBoy(getVendorId, branchId, userEmail, mobile, name, address, selectedStatus)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        hitApi.subscribe(new Observer<AddCommonResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(AddCommonResponse addCommonResponse) {
                Log.e("result", "---" + addCommonResponse.isResponse());
                Log.e("msg", "---" + addCommonResponse.getMessage());
                // A true response flag shows a toast and finishes the activity; the toast text is
                // the same in add and update modes. On false, the server's message is shown and
                // the form stays filled for another attempt.
                if (addCommonResponse.isResponse()) {
                    makeToast("Delivery boy updated Successfully");
                    finish();
                } else {
                    makeToast(addCommonResponse.getMessage());
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "--" + e.getMessage());
                // Network or parsing failures only produce a generic toast, and the entered values
                // stay in the form.
                makeToast("Please try again");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * The back arrow in the toolbar finishes the activity without submitting anything.
     */
    private void initToolbar() {
        Toolbar toolbar;
        toolbar = findViewById(R.id.toolbar);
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
            getSupportActionBar().setTitle("Delivery Boy");
        }

    }


    /**
     * The three items are matched by their display text, so each string here must match its
     * comparison below; "Cancel" only dismisses the dialog. EasyImage then starts the camera or
     * gallery, and its result comes back through onActivityResult.
     */
    public void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(
                SingleDeliveryBoyDetailsActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                easyImage.openCameraForImage(SingleDeliveryBoyDetailsActivity.this);
            } else if (items[item].equals("Choose from Library")) {
                easyImage.openGallery(SingleDeliveryBoyDetailsActivity.this);
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the activity result to EasyImage, which reports picked files, errors or
        // cancellation through the callback below.
        easyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {

                // size in megabytes
                double fileSize = imageFiles[0].getFile().length();
                // Only the first picked file is used. For example, 5,242,880 bytes / 1,048,576 =
                // 5.0 and is accepted; 7,340,032 bytes gives exactly 7.0 and is rejected because
                // the limit is strict.
                fileSize = fileSize / (1024 * 1024);
                Log.e("filesize", "--" + fileSize);
                if (fileSize < 7) {
                    // Loads the image into the slot named by selectedImage and swaps the
                    // instruction panel for the preview card, so later taps go to the card's
                    // listener.
                    if (selectedImage.equals("1")) {
                        Picasso.get().load(imageFiles[0].getFile()).into(imageOneIv);
                        imageOneLay.setVisibility(View.VISIBLE);
                        instructOneLay.setVisibility(View.GONE);
                    } else {
                        Picasso.get().load(imageFiles[0].getFile()).into(imageTwoIv);
                        imageTwoLay.setVisibility(View.VISIBLE);
                        instructTwoLay.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(SingleDeliveryBoyDetailsActivity.this, "select file lesser than 7MB", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                // Picker errors are only printed; no message reaches the user.
                error.printStackTrace();
            }

            @Override
            public void onCanceled(MediaSource source) {
            }
        });
    }

    /**
     * In update mode, copies the record from intent extras into the form and the id fields; in add
     * mode it leaves everything as onCreate set it. dataId and getVendorId come from the user_id
     * and vendor_id extras, so an edit sends the ids the launching screen passed.
     */
    public void bindValues() {

        if ((getIntent().getStringExtra("operation") != null) && getIntent().getStringExtra("operation").equalsIgnoreCase("update")) {

            String getName = getIntent().getStringExtra("user_name");
            String getPhone = getIntent().getStringExtra("user_phone");
            String getMail = getIntent().getStringExtra("user_email");
            dataId = getIntent().getStringExtra("user_id");
            getVendorId = getIntent().getStringExtra("vendor_id");
            String getStatus = getIntent().getStringExtra("user_status");
            String getAddress = getIntent().getStringExtra("user_address");
            // user_status is dereferenced directly, so update mode expects the caller to supply
            // it. Any value other than "on" (in any case) is treated as off.
            if (getStatus.equalsIgnoreCase("on")) {
                statuSwitch.setChecked(true);
                selectedStatus = "on";
                statusTv.setText("Activated");
            } else {
                statuSwitch.setChecked(false);
                selectedStatus = "off";
                statusTv.setText("Not Activated");
            }
            nameEt.setText(getName);
            mobileEt.setText(getPhone);
            addressEt.setText(getAddress);
            updateDBoyTv.setText("Update");
        }

    }


}

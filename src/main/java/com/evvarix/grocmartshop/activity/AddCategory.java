/*
 * Lets a vendor create a category or edit an existing one, using the vendor and branch ids stored
 * in the "profile" preferences. On start it loads the branch's categories for the parent picker.
 * When launched with a "from" extra and a non-empty "catId", it also fetches that category to fill
 * the form and shows a delete button. An image comes from a storage permission check followed by a
 * content chooser, and the save button validates the form and sends a multipart add or update.
 * Each successful add, update or delete, and leaving by back or up, finishes this screen and opens
 * CategoryActivity.
 */
package com.evvarix.grocmartshop.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.ParentAdapter;
import com.evvarix.grocmartshop.helper.RealPathUtil;
import com.evvarix.grocmartshop.model.AddCatgoryResponse;
import com.evvarix.grocmartshop.model.CategoryBean;
import com.evvarix.grocmartshop.model.GetCategoriesBean;
import com.evvarix.grocmartshop.model.GetCategoriesResponse;
import com.evvarix.grocmartshop.model.GetCategoryResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddCategory extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvParent;
    /**
     * Parent candidates filled by getCategories; while it is empty, because that call has not
     * succeeded yet or found nothing, the parent dialog shows its no-parent notice instead of a
     * list.
     */
    ArrayList<CategoryBean> categoriesBeans = new ArrayList<>();
    /**
     * Result of getCat; setDetails reads only its first element.
     */
    ArrayList<GetCategoriesBean> getCategoriesBeans = new ArrayList<>();
    ParentAdapter parentAdapter;
    EditText edtCatTitle, edtCatDisplayOrder;
    TextView txtParent;
    ImageView imgCatPic;
    Button btnSelectPic, btnAddCat,btnDeleteCat;
    /**
     * File chosen in onActivityResult; in edit mode it stays null until the user picks a new
     * picture, and updateCat then sends an empty image part.
     */
    File imageFile;

    Switch swSetStatus;

    SharedPreferences preferences;
    String vendorId = "", branchId = "";
    /**
     * Set either by picking an image or by loading an existing category; the save button refuses
     * to submit while it is false.
     */
    boolean isUploaded = false;
    /**
     * Values sent to the server: catStatus is the switch state as "1" or "0", catParent is the
     * chosen parent's id or "" for none, and catId is the category being edited or deleted.
     */
    String catTitle = "", catDisOrder = "", catParent = "", catStatus = "0",getFrom="",catId="";
    /**
     * Set only when a "from" extra is present; it routes the save button to updateCat instead of
     * addCategory.
     */
    boolean isEdit=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        // Any non-null "from" value means edit mode; the value itself is never compared.
        getFrom= getIntent().getStringExtra("from");

        if (getFrom != null)
        {
            // May still be null if the caller sent "from" without "catId", which is why the fetch
            // further down checks for null first.
            catId = getIntent().getStringExtra("catId");
            isEdit=true;
            getSupportActionBar().setTitle("Edit Category");

        }
        else
        {
            getSupportActionBar().setTitle("Add New Category");

        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both ids default to "" when missing; the category list and the single-category fetch are
        // only requested when both are non-empty.
        preferences = getSharedPreferences("profile", Context.MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id", "");
        branchId = preferences.getString("branchId", "");

        if (!vendorId.equalsIgnoreCase("") && !branchId.equalsIgnoreCase("")) {
            // The request is asynchronous and its callback only replaces categoriesBeans or shows
            // a toast, so it does not depend on the views looked up below.
            getCategories();
        }



        btnDeleteCat = findViewById(R.id.btn_delete_cat);
        edtCatTitle = findViewById(R.id.edt_category_title);
        edtCatDisplayOrder = findViewById(R.id.edt_order_display);
        txtParent = findViewById(R.id.txt_parent);
        btnSelectPic = findViewById(R.id.btn_get_category_image);
        btnAddCat = findViewById(R.id.btn_add_category);
        swSetStatus = findViewById(R.id.sw_set_status);
        imgCatPic = findViewById(R.id.img_category_pic);

        txtParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPaDialog();
            }
        });

        btnSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permission still has to be requested, the picker is opened later from
                // onRequestPermissionsResult instead of here.
                if (isReadStoragePermissionGranted()) {
                    getImage();
                }
            }
        });

        btnAddCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure, in this order: title, display order, status,
                // image. catStatus is "0" or "1" from its default and the switch, so only a loaded
                // category with an empty status can trip the status check.
                if (edtCatTitle.getText().toString().equalsIgnoreCase("")) {
                    edtCatTitle.setError("Required");
                } else if (edtCatDisplayOrder.getText().toString().equalsIgnoreCase("")) {
                    edtCatDisplayOrder.setError("Required");
                } else if (catStatus.equalsIgnoreCase("")) {
                    Toast.makeText(AddCategory.this, "Please set the status of this category", Toast.LENGTH_SHORT).show();
                } else {
                    // In add mode isUploaded is only set by onActivityResult together with
                    // imageFile, so addCategory always finds a file; in edit mode the server image
                    // loaded by setDetails also counts.
                    if (isUploaded) {
                        // Title and order are copied into fields only at submit time, because
                        // addCategory and updateCat read the fields, not the EditTexts.
                        catTitle = edtCatTitle.getText().toString();
                        catDisOrder = edtCatDisplayOrder.getText().toString();

                        if (!vendorId.equalsIgnoreCase("")) {
                            // Disabled to stop a second tap from sending a duplicate request; the
                            // onNext and onError callbacks of the request enable it again.
                            btnAddCat.setEnabled(false);

                            if (isEdit)
                            {
                                updateCat();
                            }
                            else
                            {
                                addCategory();
                            }


                        }

                    } else {
                        Toast.makeText(AddCategory.this, "Please upload image for this category", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        swSetStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Example: checking the switch sends status "1", unchecking it sends "0".
                if (b) {
                    catStatus = "1";
                } else {
                    catStatus = "0";
                }
            }
        });


        // catId stays "" unless the intent supplied one, so the fetch and the delete button only
        // appear for edit launches with a real id and known vendor and branch.
        if (catId != null)
        {
            if ( !vendorId.equalsIgnoreCase("") && !branchId.equalsIgnoreCase("")) {
                if (!catId.equalsIgnoreCase(""))
                {
                    getCat();
                    btnDeleteCat.setVisibility(View.VISIBLE);
                }
            }
        }

        btnDeleteCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is not cancelable, so the user must answer Yes or No; only Yes sends
                // the delete.
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCategory.this,R.style.AlertDialogStyle);
                builder.setMessage("Are you sure want to delete?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        deleteCat();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });

    }

    /**
     * Deletes catId for the stored vendor and branch; on success it leaves for the category list,
     * otherwise it shows the server's message and stays.
     */
    private void deleteCat() {
        // Each request in this class runs on a new thread, and its callbacks are delivered on the
        // main thread, which lets them show toasts, change views and start activities.
        RetroClient.getApiService().deleteCat(catId,vendorId,branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetCategoriesResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(GetCategoriesResponse value) {
                        Log.e("result", "---" + value.isResponse());
                        Log.e("msg", "---" + value.getMessage());

                        if (value.isResponse()) {
                            makeToast(value.getMessage());
                            // This screen is finished and a new CategoryActivity is started, so
                            // pressing back from the list does not come back here.
                            finish();
                            Intent intent =new Intent(AddCategory.this,CategoryActivity.class);
                            startActivity(intent);
                        } else {
                            makeToast(value.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--" + e.getMessage());
                        // Transport or parsing failures only show a generic retry message; the
                        // server's own message is shown only when a response arrives.
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called from the save button in edit mode after title and order have been copied into fields;
     * sends those fields, catParent, catStatus and catId, and the button is enabled again whatever
     * the outcome.
     */
    private void updateCat() {
        // A file picked on this screen is sent as "cat_img"; without one the field goes empty, with
        // no file, and the server keeps the stored image. The field order must match the API service.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("cat_img", "");
        if (imageFile != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), imageFile);
            fileToUpload = MultipartBody.Part.createFormData("cat_img", imageFile.getName(), requestBody);
        }
        // Arguments are positional, so their order here has to match the parameter order of
        // updateCat in the API service.
        RetroClient.getApiService().updateCat(vendorId, branchId, catTitle, catParent, catStatus, catDisOrder, catId,fileToUpload)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddCatgoryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AddCatgoryResponse value) {
                        Log.e("result", "---" + value.isResponse());
                        Log.e("msg", "---" + value.getMessage());
                        btnAddCat.setEnabled(true);
                        if (value.isResponse()) {
                            makeToast(value.getMessage());
                            finish();
                            Intent intent =new Intent(AddCategory.this,CategoryActivity.class);
                            startActivity(intent);
                        } else {
                            makeToast(value.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        btnAddCat.setEnabled(true);
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
         /**
          * Fetches the one category being edited; the response wraps it in a list, and only a
          * non-empty list fills the form.
          */
         private void getCat()
         {
             RetroClient.getApiService()
                     .getCatIndividual(catId,vendorId, branchId)
                     .subscribeOn(Schedulers.newThread())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Observer<GetCategoriesResponse>() {
                         @Override
                         public void onSubscribe(Disposable d) {
                             Log.e("error", "--subscribed");
                         }

                         @Override
                         public void onNext(GetCategoriesResponse value) {
                             Log.e("result", "---" + value.isResponse());
                             Log.e("msg", "---" + value.getMessage());

                             if (value.isResponse()) {
                                 // Replaces the whole list, so setDetails always reads the latest
                                 // response.
                                 getCategoriesBeans = (ArrayList<GetCategoriesBean>) value.getData();
                                 if (getCategoriesBeans.size() != 0)
                                 {
                                     setDetails();
                                 } else {
                                     Toast.makeText(AddCategory.this, "No delivery boy is available", Toast.LENGTH_LONG).show();
                                 }
                             } else {
                                 makeToast(value.getMessage());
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
         /**
          * Copies the first fetched category into the form and marks the image as already present,
          * so an edit can be saved without picking a new picture.
          */
         private void setDetails()
         {
             btnAddCat.setText("Update");

                edtCatTitle.setText(getCategoriesBeans.get(0).getTitle());
                edtCatDisplayOrder.setText(getCategoriesBeans.get(0).getOrderlevel());

                // A null parent title is shown as "No parent"; catParent still takes whatever
                // parent id the server returned.
                if ( getCategoriesBeans.get(0).getPrtitle()!= null)
                {
                    txtParent.setText(""+getCategoriesBeans.get(0).getPrtitle());
                }
                else
                {
                    txtParent.setText("No parent");

                }
                catParent = getCategoriesBeans.get(0).getParent();

                  String status = getCategoriesBeans.get(0).getStatus();

                 // The switch starts unchecked and is only checked here, for any status other than
                 // "0". Checking it fires the listener, which writes "1", and the next line then
                 // overwrites catStatus with the raw value. Example: a status of "2" checks the
                 // switch, the listener sets "1", and catStatus ends as "2".
                 if(!status.equalsIgnoreCase("0"))
                 {
                     swSetStatus.setChecked(true);
                 }

                 catStatus=status;

             // The image address is a fixed upload folder followed by the file name the server
             // returned for this category.
             String path ="https://store.example/uploads/category/"+getCategoriesBeans.get(0).getImage();

             imgCatPic.setVisibility(View.VISIBLE);
             // Counts the server's existing image as uploaded, so the save button accepts the form
             // and updateCat goes out with an empty cat_img part unless a new file is picked.
             isUploaded = true;

             // A failed load shows the app logo; DiskCacheStrategy.ALL caches both the downloaded
             // original and the resized result.
             RequestOptions options = new RequestOptions()
                     .centerCrop()
                     .error(R.drawable.logo1)
                     .diskCacheStrategy(DiskCacheStrategy.ALL)
                     .priority(Priority.HIGH);
             Glide.with(AddCategory.this).load(path).apply(options).fitCenter().into(imgCatPic);

                 }





    /**
     * Sends a new category and its image as one multipart request; it is only reached in add mode
     * after validation.
     */
    private void addCategory() {


        // Nothing is sent unless a file was picked.
        if (imageFile != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), imageFile);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("cat_img", imageFile.getName(), requestBody);
            // Same argument order as updateCat but without catId; on success this screen finishes
            // and the category list opens.
            RetroClient.getApiService().addCategory(vendorId, branchId, catTitle, catParent, catStatus, catDisOrder, fileToUpload)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddCatgoryResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.e("error", "--subscribed");
                        }

                        @Override
                        public void onNext(AddCatgoryResponse value) {
                            Log.e("result", "---" + value.isResponse());
                            Log.e("msg", "---" + value.getMessage());
                            // Enabled again before the result is checked, so a rejected request
                            // can be corrected and sent again.
                            btnAddCat.setEnabled(true);
                            if (value.isResponse()) {
                                makeToast(value.getMessage());
                                finish();
                                Intent intent =new Intent(AddCategory.this,CategoryActivity.class);
                                startActivity(intent);
                            } else {
                                makeToast(value.getMessage());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            btnAddCat.setEnabled(true);
                            Log.e("error", "--" + e.getMessage());
                            makeToast("Please try again");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Returns true when storage can be read now; otherwise it starts a runtime request with code 3
     * and returns false, and onRequestPermissionsResult opens the picker if the user grants it.
     */
    public boolean isReadStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("permission", "Permission is granted1");
                return true;
            } else {

                Log.v("permission", "Permission is revoked1");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("permission", "Permission is granted1");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the one isReadStoragePermissionGranted sends; both handled codes open the
        // picker only when the first result is a grant, and a denial does nothing.
        switch (requestCode) {
            case 2:

                Log.d("permission", "External storage2");
                // The results array is empty when the request was interrupted, so its length is
                // checked before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.v("permission", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission
                    getImage();
                }
                break;
            case 3:

                Log.d("permission", "External storage1");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.v("permission", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission
                    getImage();
                }
                break;
        }
    }

    /**
     * Opens the system content chooser under request code 1, which onActivityResult matches.
     */
    private void getImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed pick with code 1 is handled; a cancelled chooser leaves the previous
        // image, imageFile and isUploaded unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {


            // The content URI is turned into a filesystem path because both upload requests build
            // their body from a File.
            String path = RealPathUtil.getRealPath(AddCategory.this, data.getData());
            Log.e("path", " ===== " + path);
            imageFile = new File(path);
            // In edit mode this also replaces the server image, since updateCat sends imageFile
            // whenever it is set.
            isUploaded = true;
            imgCatPic.setVisibility(View.VISIBLE);

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.logo1)
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);


            // The preview loads from the local path and shows the logo while loading or when the
            // file cannot be decoded.
            Glide.with(AddCategory.this)
                    .load(path)
                    .apply(options)
                    .fitCenter()
                    .into(imgCatPic);

        }
    }

    /**
     * Loads this vendor and branch's categories as parent candidates; the parent dialog can list
     * them only after this call has succeeded.
     */
    private void getCategories() {

        RetroClient.getApiService().getCategories(vendorId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetCategoryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(GetCategoryResponse value) {


                        if (value.isResponse()) {
                            // Replaces the list the field holds; showPaDialog builds a new adapter
                            // on each opening, so the next dialog sees the new list.
                            categoriesBeans = (ArrayList<CategoryBean>) value.getData();
                            categoriesBeans.size();

                        } else {
                            makeToast(value.getMessage());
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

    private void makeToast(String msg) {
        Toast.makeText(AddCategory.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a fresh parent picker each time it is opened. With no categories loaded it shows an
     * empty notice and can be cancelled; with categories the user must pick one or press close.
     */
    private void showPaDialog() {
        final Dialog dialog = new Dialog(AddCategory.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_parent_dialog);

        rvParent = dialog.findViewById(R.id.rv_parent);
        TextView txtNoParent = dialog.findViewById(R.id.txt_no_parent);
        ImageView imgClose = dialog.findViewById(R.id.img_close);

        if (categoriesBeans.size() > 0) {
            // rvParent is taken from each new dialog, so setToRecycler fills the list inside the
            // dialog being shown.
            if (rvParent != null) {

                setToRecycler(dialog);
            }
        } else {
            txtNoParent.setVisibility(View.VISIBLE);
            dialog.setCancelable(true);
        }

        // Closing with this button always clears the choice, so a previously picked parent is
        // dropped and an empty parent id is sent.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                txtParent.setText("No Parent");
                catParent = "";
            }
        });

        dialog.show();
    }

    /**
     * Binds the loaded categories to the dialog's list; a tap closes the dialog, shows the tapped
     * title and stores its id in catParent for add and update to send.
     */
    private void setToRecycler(final Dialog dialog) {
        LinearLayoutManager manager = new LinearLayoutManager(AddCategory.this, LinearLayoutManager.VERTICAL, false);
        parentAdapter = new ParentAdapter(AddCategory.this, categoriesBeans);
        rvParent.setLayoutManager(manager);
        rvParent.setAdapter(parentAdapter);

        parentAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onParentClickListener(int position) {

                dialog.dismiss();
                String parentName = categoriesBeans.get(position).getTitle();
                txtParent.setText(parentName);
                catParent = categoriesBeans.get(position).getId();

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back always finishes this screen and opens a new category list, even if nothing was
        // saved.
        finish();
        startActivity(new Intent(AddCategory.this,CategoryActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow leaves the same way as back; other items only get the default
        // handling.
        if (item.getItemId()==android.R.id.home)
        {
            finish();
            startActivity(new Intent(AddCategory.this,CategoryActivity.class));

        }
        return super.onOptionsItemSelected(item);
    }
}

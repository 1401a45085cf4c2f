/*
 * Collects a product's title, description, price, three tax fields, quantity, unit, status and
 * picture, and sends them as one multipart request that adds a product or updates an existing one.
 * onCreate takes the category id, and in edit mode the product id, from the intent, and the vendor
 * and branch ids from the "profile" preferences. In edit mode it then prefills the form through
 * getProduct and setDetails. The picker result fills imageFile, which submit uploads; submit
 * disables the send button and done or failed enable it again. Requests run on a new thread and
 * report on the main thread, so every view update happens there.
 */
package com.evvarix.grocmartshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.helper.Constant;
import com.evvarix.grocmartshop.helper.RealPathUtil;
import com.evvarix.grocmartshop.model.AddProductResponse;
import com.evvarix.grocmartshop.model.EditProductResponse;
import com.evvarix.grocmartshop.model.ProductBean;
import com.evvarix.grocmartshop.model.GetProductsResponse;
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

/**
 * Adds a product to the category named by the "catId" extra, or, when a "from" extra is present,
 * edits the product named by "proID". Leaving it always opens a new ProductActivity for catId.
 */
public class AddNewProduct extends AppCompatActivity {

    /**
     * These are the eight fields submit requires, declared in the order it checks them, so the
     * first empty one in this order is the one marked.
     */
    EditText edtTitle, edtDescription, edtPrice, edtSgst, edtCgst, edtIgst, edtQty, edtUnit;
    /**
     * Only rbtnInactive is read on send: checked gives status "0" and anything else gives "1", so
     * a pair with neither button checked is sent as active.
     */
    RadioButton rbtnActive, rbtnInactive;
    ImageView imgProductPic;
    Button btnSelectPic, btnAddProduct;
    /** The picked image; a new product needs one, an edit without one keeps the stored image. */
    File imageFile;

    /**
     * vendorId and branchId stay empty when their preference keys are missing, and an empty
     * vendorId stops submit without any message; proId stays empty when adding.
     */
    SharedPreferences preferences;
    String vendorId = "", branchId = "", catId = "", proId = "";
    /**
     * Set by the mere presence of a "from" extra, whatever its value; it switches the title, the
     * button text, the API call and whether a picture is required.
     */
    boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_product);

        // catId goes into both requests and into goBack; it is null when the extra is missing.
        catId = getIntent().getStringExtra(Constant.CAT_ID);
        if (getIntent().getStringExtra(Constant.FROM) != null) {
            isEdit = true;
            proId = getIntent().getStringExtra(Constant.PRO_ID);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            getSupportActionBar().setTitle(isEdit ? "Edit Product" : "Add New Product");
        }

        // CategoryActivity reads the same "profile" keys.
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id", "");
        branchId = preferences.getString("branchId", "");

        edtTitle = findViewById(R.id.edt_product_title);
        edtDescription = findViewById(R.id.edt_product_description);
        edtPrice = findViewById(R.id.edt_price);
        edtSgst = findViewById(R.id.edt_sgst);
        edtCgst = findViewById(R.id.edt_cgst);
        edtIgst = findViewById(R.id.edt_igst);
        edtQty = findViewById(R.id.edt_qty);
        edtUnit = findViewById(R.id.edt_unit);
        rbtnActive = findViewById(R.id.rbtn_active);
        rbtnInactive = findViewById(R.id.rbtn_inactive);
        imgProductPic = findViewById(R.id.img_product_pic);
        btnSelectPic = findViewById(R.id.btn_get_product_image);
        btnAddProduct = findViewById(R.id.btn_add_product);
        if (isEdit) {
            btnAddProduct.setText("Update");
        }

        // Request code 1 must match the check in onActivityResult, or the picked image is ignored.
        btnSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });

        btnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Prefilling needs a product id and both stored ids; without them an edit starts with
        // empty fields, and submit still requires every field to be filled.
        if (isEdit && proId != null && !proId.equalsIgnoreCase("")
                && !vendorId.equalsIgnoreCase("") && !branchId.equalsIgnoreCase("")) {
            getProduct();
        }
    }

    /**
     * Checks run in this order: the required fields, then a picture for a new product, then
     * vendorId, stopping at the first failure. Example: with title and description filled but
     * price empty, price is marked "Required" and nothing is sent.
     */
    private void submit() {
        EditText[] required = {edtTitle, edtDescription, edtPrice, edtSgst, edtCgst, edtIgst, edtQty, edtUnit};
        for (EditText edt : required) {
            // Only a completely empty field fails here; text made of spaces counts as filled and
            // is sent as it is.
            if (edt.getText().toString().equalsIgnoreCase("")) {
                edt.setError("Required");
                return;
            }
        }
        if (imageFile == null && !isEdit) {
            makeToast("Please upload image for this product");
            return;
        }
        if (vendorId.equalsIgnoreCase("")) {
            return;
        }
        String status = rbtnInactive.isChecked() ? "0" : "1";
        MultipartBody.Part fileToUpload = imageFile == null ? MultipartBody.Part.createFormData("image", "")
                : MultipartBody.Part.createFormData("image", imageFile.getName(), RequestBody.create(MediaType.parse("*/*"), imageFile));
        // The button stays disabled until done or failed runs, so repeated taps cannot send the
        // same request twice.
        btnAddProduct.setEnabled(false);
        if (isEdit) {
            // editProduct takes the same arguments as addProduct, with proId inserted after
            // branchId.
            RetroClient.getApiService().editProduct(vendorId, branchId, proId, text(edtTitle), catId, status,
                    text(edtDescription), text(edtPrice), text(edtSgst), text(edtCgst), text(edtIgst),
                    text(edtQty), text(edtUnit), fileToUpload)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<EditProductResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.e("error", "--subscribed");
                        }

                        @Override
                        public void onNext(EditProductResponse value) {
                            // isResponse comes from the reply's "responce" key and decides whether
                            // the form closes.
                            done(value.isResponse(), value.getMessage());
                        }

                        @Override
                        public void onError(Throwable e) {
                            failed(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            RetroClient.getApiService().addProduct(vendorId, branchId, text(edtTitle), catId, status,
                    text(edtDescription), text(edtPrice), text(edtSgst), text(edtCgst), text(edtIgst),
                    text(edtQty), text(edtUnit), fileToUpload)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddProductResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.e("error", "--subscribed");
                        }

                        @Override
                        public void onNext(AddProductResponse value) {
                            done(value.isResponse(), value.getMessage());
                        }

                        @Override
                        public void onError(Throwable e) {
                            failed(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Both replies end here: the server message is shown either way, and only a true flag leaves
     * the form, so a rejected request keeps the entered values for another try.
     */
    private void done(boolean ok, String message) {
        btnAddProduct.setEnabled(true);
        makeToast(message);
        if (ok) {
            goBack();
        }
    }

    /**
     * A network or parsing error keeps the form as it is and shows only a generic retry message.
     */
    private void failed(Throwable e) {
        btnAddProduct.setEnabled(true);
        Log.e("error", "--" + e.getMessage());
        makeToast("Please try again");
    }

    /**
     * Asks for a single product by vendor, branch and product id and fills the form from the first
     * item; an empty or missing list leaves the form blank without a message.
     */
    private void getProduct() {
        RetroClient.getApiService().getProductsIndividual(vendorId, branchId, proId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetProductsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(GetProductsResponse value) {
                        if (value.isResponse()) {
                            ArrayList<ProductBean> beans = (ArrayList<ProductBean>) value.getData();
                            if (beans != null && beans.size() != 0) {
                                setDetails(beans.get(0));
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
     * Copies a stored product into the form; a status of "0", in any letter case, selects
     * Inactive, and every other value, null included, selects Active. The stored picture is shown
     * by its file name, but imageFile stays null, so an unchanged picture is not uploaded again.
     */
    private void setDetails(ProductBean bean) {
        edtTitle.setText(bean.getProductName());
        edtDescription.setText(bean.getProductDescription());
        edtPrice.setText(bean.getPrice());
        edtSgst.setText(bean.getSgst());
        edtCgst.setText(bean.getCgst());
        edtIgst.setText(bean.getIgst());
        edtQty.setText(bean.getStock());
        edtUnit.setText(bean.getUnit());
        if ("0".equalsIgnoreCase(bean.getStatus())) {
            rbtnInactive.setChecked(true);
        } else {
            rbtnActive.setChecked(true);
        }
        imgProductPic.setVisibility(View.VISIBLE);
        loadImage("https://shop.example/uploads/products/" + bean.getProductImage());
    }

    /**
     * Handles only request code 1 with RESULT_OK and data; a cancelled pick keeps any earlier
     * picture. RealPathUtil may return the path of a copy in the cache directory rather than of
     * the picked file itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String path = RealPathUtil.getRealPath(this, data.getData());
            Log.e("path", " ===== " + path);
            imageFile = new File(path);
            imgProductPic.setVisibility(View.VISIBLE);
            loadImage(path);
        }
    }

    /**
     * Takes either a local path or a server address; logo1 shows while loading and when loading
     * fails.
     */
    private void loadImage(String path) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logo1)
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(AddNewProduct.this).load(path).apply(options).fitCenter().into(imgProductPic);
    }

    /**
     * Returns the raw field text, untrimmed, exactly as it is sent to the API.
     */
    private String text(EditText edt) {
        return edt.getText().toString();
    }

    private void makeToast(String msg) {
        Toast.makeText(AddNewProduct.this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Closes this form and opens the product list of the same category, as ProductActivity expects. */
    private void goBack() {
        finish();
        Intent intent = new Intent(AddNewProduct.this, ProductActivity.class);
        intent.putExtra(Constant.CAT_ID, catId);
        startActivity(intent);
    }

    /**
     * The system back key takes the same route as the toolbar arrow, so it also opens a new
     * product list instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }
}

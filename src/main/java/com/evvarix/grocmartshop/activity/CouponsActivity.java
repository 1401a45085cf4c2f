/*
 * Lets a vendor list, add, edit and delete discount coupons for one branch through a remote API.
 * The vendor and branch ids come from saved preferences, and every request is sent with them.
 * Tapping a row selects it. That copies the row's values into shared fields, which the edit dialog
 * and the delete request both read. It also reveals the edit and delete menu items. One dialog
 * serves both add and edit, chosen by the isEdit flag. After a successful add, update or delete,
 * getCoupons reloads the list and pushes it into the existing adapter.
 */
package com.evvarix.grocmartshop.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.CouponsAdapter;
import com.evvarix.grocmartshop.model.AddCouponResponse;
import com.evvarix.grocmartshop.model.CouponsBean;
import com.evvarix.grocmartshop.model.CouponsResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

public class CouponsActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvCoupons;
    FloatingActionButton fbtnAddCoupon;
    SharedPreferences preferences;

    /**
     * Index of the selected row, or -1 when none is selected. It is handed to the adapter on every
     * refresh, and a successful update or delete resets it to -1.
     */
    int currentPosition = -1;
    /**
     * Controls whether onPrepareOptionsMenu shows the edit and delete items. A change takes effect
     * only after invalidateOptionsMenu is called.
     */
    boolean isSelected = false;
    /**
     * Set just before each showCouponAddDialog call. It chooses the dialog title, whether fields
     * are prefilled, the button label, and whether submitting calls updateCoupon or addCoupon.
     */
    boolean isEdit = false;
    String vendorId = "", branchId = "";
    /**
     * Replaced wholesale by getCoupons. The row click listener reads this field at click time, so
     * it always indexes the latest list.
     */
    ArrayList<CouponsBean> couponsBeans = new ArrayList<>();
    CouponsAdapter couponsAdapter;

    /**
     * Reassigned each time the dialog opens, so the date picker callbacks write into whichever
     * dialog was opened last.
     */
    EditText edtCouponName, edtCouponCode, edtFromDate, edtToDate, edtUserRestriction, edtCouponValue;
    RadioGroup rgrpDiscountType;
    RadioButton rbtnDis, rbtnAmount;

    /**
     * Shared between row selection, dialog prefill and the API calls. couponId is set only when a
     * row is clicked. The other fields are overwritten from the inputs once validation passes, and
     * couponDisType is also set by the radio listener.
     */
    String couponId = "", couponName, couponCode, couponFromDate, couponToDate, couponUserRes, couponValue, couponDisType;

    DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Coupons");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rvCoupons = findViewById(R.id.rv_coupons);

        // Both ids default to an empty string when the "profile" preferences do not hold them.
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id", "");
        branchId = preferences.getString("branchId", "");
        fbtnAddCoupon = findViewById(R.id.fbtn_add_coupon);

        // The list is requested only when both ids are present; otherwise no adapter is ever
        // attached.
        if (!vendorId.equalsIgnoreCase("") && !branchId.equalsIgnoreCase("")) {
            getCoupons();
        }

        fbtnAddCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks add mode, so the dialog opens blank with "Add Coupon" as its title.
                isEdit = false;
                showCouponAddDialog();
            }
        });
    }

    private void showCouponAddDialog() {
        final Dialog dialog = new Dialog(CouponsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog. It closes only through the close
        // icon or after a successful save.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_coupon_dialog);
        final LinearLayout lnCouponValue = dialog.findViewById(R.id.ln_coupon_value);
        final CardView cvCouponValue = dialog.findViewById(R.id.cv_coupon_value);
        final TextView txtCouponValue = dialog.findViewById(R.id.txt_coupon_value);
        TextView txtTitle = dialog.findViewById(R.id.txt);

        if (isEdit) {
            txtTitle.setText("Edit Coupon");
        } else {
            txtTitle.setText("Add Coupon");
        }

        edtCouponName = dialog.findViewById(R.id.edt_coupon_name);
        edtCouponCode = dialog.findViewById(R.id.edt_coupon_code);
        edtFromDate = dialog.findViewById(R.id.edt_from_date);
        edtToDate = dialog.findViewById(R.id.edt_to_date);
        rgrpDiscountType = dialog.findViewById(R.id.rgrp_discount_type);
        rbtnDis = dialog.findViewById(R.id.rbtn_percentage);
        rbtnAmount = dialog.findViewById(R.id.rbtn_amount);
        edtUserRestriction = dialog.findViewById(R.id.edt_user_restriction);
        edtCouponValue = dialog.findViewById(R.id.edt_coupon_value);

        // With focus off, a tap does not raise the keyboard but fires the click listener, so these
        // fields are filled only by the pickers or by edit prefill.
        edtFromDate.setFocusable(false);
        edtToDate.setFocusable(false);
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToDateDialog();
            }
        });

        rgrpDiscountType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // "1" encodes a percentage discount and "0" a fixed amount. Either choice makes
                // the value row visible and adjusts the hint. The else branch covers an id that
                // matches neither button, such as -1 when the check is cleared.
                if (i == R.id.rbtn_percentage) {
                    couponDisType = "1";
                    lnCouponValue.setVisibility(View.VISIBLE);
                    cvCouponValue.setVisibility(View.VISIBLE);
                    edtCouponValue.setHint("percentage");
                } else if (i == R.id.rbtn_amount) {
                    lnCouponValue.setVisibility(View.VISIBLE);
                    cvCouponValue.setVisibility(View.VISIBLE);
                    edtCouponValue.setHint("amount");
                    couponDisType = "0";
                } else {
                    couponDisType = "";
                }
            }
        });

        Button btnAddCoupon = dialog.findViewById(R.id.btn_add_coupon);

        // Prefills from the fields captured on row click. Calling setChecked on a radio button
        // fires the change listener above, which sets couponDisType again and reveals the value
        // row.
        if (isEdit){
            edtCouponName.setText(couponName);
            edtCouponCode.setText(couponCode);
            edtFromDate.setText(couponFromDate);
            edtToDate.setText(couponToDate);
            edtUserRestriction.setText(couponUserRes);
            edtCouponValue.setText(couponValue);

            if (couponDisType.equalsIgnoreCase("1")){
                rbtnDis.setChecked(true);
            } else if (couponDisType.equalsIgnoreCase("0")){
                rbtnAmount.setChecked(true);
            } else {
                Toast.makeText(CouponsActivity.this, "There is no discount type like this "+couponDisType, Toast.LENGTH_SHORT).show();
            }

            btnAddCoupon.setText("Update");
        }

        btnAddCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom and stop at the first empty input, so each tap flags
                // only one field. The discount type is checked last, through couponDisType, which
                // can still be null if no type has been chosen.
                if (edtCouponName.getText().toString().equalsIgnoreCase("")){
                    edtCouponName.setError("Required");
                } else if (edtCouponCode.getText().toString().equalsIgnoreCase("")){
                    edtCouponCode.setError("Required");
                } else if (edtFromDate.getText().toString().equalsIgnoreCase("")){
                    edtFromDate.setError("Required");
                } else if (edtToDate.getText().toString().equalsIgnoreCase("")){
                    edtToDate.setError("Required");
                } else if (edtUserRestriction.getText().toString().equalsIgnoreCase("")){
                    edtUserRestriction.setError("Required");
                } else if (edtCouponValue.getText().toString().equalsIgnoreCase("")){
                    edtCouponValue.setError("Required");
                } else if (couponDisType == null || couponDisType.equalsIgnoreCase("")){
                    makeToast("Please select coupon type");
                } else {
                    // Values are copied into the shared fields only after every check passes, so
                    // the add and update requests send exactly what was validated.
                    couponName = edtCouponName.getText().toString();
                    couponCode = edtCouponCode.getText().toString();
                    couponFromDate = edtFromDate.getText().toString();
                    couponToDate = edtToDate.getText().toString();
                    couponUserRes = edtUserRestriction.getText().toString();
                    couponValue = edtCouponValue.getText().toString();

                    if (isEdit){
                        updateCoupon(dialog);
                    } else {
                        addCoupon(dialog);
                    }
                }
            }
        });

        ImageView imgClose = dialog.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends the couponId captured from the last clicked row. On success it dismisses the dialog,
     * clears the selection and reloads; the reload's setToRecycler then invalidates the menu so
     * edit and delete hide. On a false response or an error the dialog stays open with the entries
     * kept.
     */
    private void updateCoupon(final Dialog dialog) {
        RetroClient.getApiService().editCoupon(vendorId, branchId, couponId, couponName, couponCode,
                couponFromDate, couponToDate, couponDisType, couponValue, couponUserRes)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddCouponResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AddCouponResponse addCouponResponse) {
                        Log.e("result", "---" + addCouponResponse.isResponse());
                        Log.e("msg", "---" + addCouponResponse.getMessage());
                        if (addCouponResponse.isResponse()) {
                            dialog.dismiss();
                            isSelected = false;
                            currentPosition = -1;
                            getCoupons();
                            makeToast(addCouponResponse.getMessage());
                        } else {
                            makeToast(addCouponResponse.getMessage());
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
     * Opens on today's date. DatePicker months are zero-based, hence the +1. No padding is added,
     * so day 5 of month index 0 becomes "<year>-1-5".
     */
    private void showToDateDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(CouponsActivity.this, R.style.DateTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        edtToDate.setText(i + "-" + (i1 + 1) + "-" + i2);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Same as showToDateDialog but writes the result into the start date field. Both methods store
     * their picker in the shared datePickerDialog field.
     */
    private void showDateDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(CouponsActivity.this, R.style.DateTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        edtFromDate.setText(i + "-" + (i1 + 1) + "-" + i2);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Sends no coupon id. On success it leaves currentPosition and isSelected as they were, so an
     * earlier selection stays highlighted after the reload.
     */
    private void addCoupon(final Dialog dialog) {
        RetroClient.getApiService().addCoupon(vendorId, branchId, couponName, couponCode, couponFromDate,
                couponToDate, couponDisType, couponValue, couponUserRes).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddCouponResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AddCouponResponse addCouponResponse) {
                        Log.e("result", "---" + addCouponResponse.isResponse());
                        Log.e("msg", "---" + addCouponResponse.getMessage());
                        if (addCouponResponse.isResponse()) {
                            dialog.dismiss();
                            getCoupons();
                            makeToast(addCouponResponse.getMessage());
                        } else {
                            makeToast(addCouponResponse.getMessage());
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
     * Reloads the coupon list; an empty result is shown as an empty list.
     */
    private void getCoupons() {
        // The request runs on a new thread and results are delivered on the main thread, which is
        // why the callbacks can touch views directly.
        RetroClient.getApiService().coupons(vendorId, branchId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(CouponsResponse couponsResponse) {
                        Log.e("result", "---" + couponsResponse.isResponse());
                        Log.e("msg", "---" + couponsResponse.getMessage());
                        if (couponsResponse.isResponse()) {
                            // The returned data is cast to ArrayList and replaces the field
                            // outright.
                            couponsBeans = (ArrayList<CouponsBean>) couponsResponse.getData();
                            setToRecycler();
                        } else {
                            // On a false response the previously shown list stays on screen.
                            makeToast(couponsResponse.getMessage());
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.coupon_menu, menu);
        return true;
    }

    /**
     * Runs when the menu is first built and again after each invalidateOptionsMenu, so these items
     * track isSelected.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isSelected) {
            menu.findItem(R.id.action_edit).setVisible(true);
            menu.findItem(R.id.action_delete).setVisible(true);
        } else {
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return true;
    }

    private void makeToast(String msg) {
        Toast.makeText(CouponsActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_delete:
                // Deletion asks for confirmation first. The dialog cannot be cancelled by tapping
                // outside, so the user must pick Yes or No.
                AlertDialog.Builder builder = new AlertDialog.Builder(CouponsActivity.this, R.style.AlertDialogStyle);
                builder.setMessage("Are you sure want to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteCoupon();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                break;

            case R.id.action_edit:
                // Edit mode prefills from the fields captured on the last row click. The item is
                // visible only while a row is selected.
                isEdit = true;
                showCouponAddDialog();
                break;

            case android.R.id.home:
                // Closes this screen and then opens HomeActivity, so the back button does not
                // return here.
                finish();
                startActivity(new Intent(CouponsActivity.this, HomeActivity.class));
                break;
        }
        // Every item, handled or not, also reaches the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the coupon whose id was captured on the last row click. On success it clears the
     * selection and reloads, which hides the edit and delete items again.
     */
    private void deleteCoupon() {
        RetroClient.getApiService().deleteCoupon(vendorId, branchId, couponId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddCouponResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AddCouponResponse addCouponResponse) {
                        Log.e("result", "---" + addCouponResponse.isResponse());
                        Log.e("msg", "---" + addCouponResponse.getMessage());
                        if (addCouponResponse.isResponse()) {
                            isSelected = false;
                            currentPosition = -1;
                            getCoupons();
                            makeToast(addCouponResponse.getMessage());
                        } else {
                            makeToast(addCouponResponse.getMessage());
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
     * The first call builds the layout manager, adapter and click listener. Later calls reuse that
     * adapter through manualChanges, passing the new list and currentPosition, and then invalidate
     * the menu.
     */
    private void setToRecycler() {
        if (couponsAdapter != null) {
            couponsAdapter.manualChanges(couponsBeans, currentPosition);
            invalidateOptionsMenu();
        } else {
            LinearLayoutManager linearLayout = new LinearLayoutManager(CouponsActivity.this, LinearLayoutManager.VERTICAL, false);
            couponsAdapter = new CouponsAdapter(CouponsActivity.this, couponsBeans, currentPosition);
            rvCoupons.setLayoutManager(linearLayout);
            rvCoupons.setAdapter(couponsAdapter);

            couponsAdapter.setOnItemClickListener(new CouponsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Records the selection and refreshes the adapter with the new position. It
                    // then copies the row into the shared coupon fields used by edit and delete,
                    // and rebuilds the menu so those items appear.
                    currentPosition = position;
                    isSelected = true;
                    couponsAdapter.manualChanges(couponsBeans, currentPosition);

                    couponName = couponsBeans.get(position).getCouponName();
                    couponId = couponsBeans.get(position).getId();
                    couponCode = couponsBeans.get(position).getCouponCode();
                    couponDisType = couponsBeans.get(position).getDiscountType();
                    couponFromDate = couponsBeans.get(position).getValidFrom();
                    couponToDate = couponsBeans.get(position).getValidTo();
                    couponUserRes = couponsBeans.get(position).getUsesRestriction();
                    couponValue = couponsBeans.get(position).getDiscountValue();
                    invalidateOptionsMenu();
                }

                @Override
                public void onDeleteClick(int position) {

                }
            });
        }
    }
}

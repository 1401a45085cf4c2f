/*
 * Shows a branch's delivery locations in a list and lets the user add, edit and delete them
 * through a remote API. onCreate reads the vendor and branch ids from the "profile" preferences
 * and loads the list only when both are non-empty. One dialog serves both add and edit: the
 * floating button or a row click sets isEdit and the location fields before opening it, and these
 * decide which request is sent. A successful add, edit or delete reloads the list, which replaces
 * the backing list and is handed to the adapter. All four requests run on a new thread, deliver
 * results on the main thread, and are tracked in a CompositeDisposable that onDestroy clears.
 */
package com.evvarix.grocmartshop.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.LocationsAdapter;
import com.evvarix.grocmartshop.model.AddSocityResponse;
import com.evvarix.grocmartshop.model.DeleteSocityResponse;
import com.evvarix.grocmartshop.model.LocationsBean;
import com.evvarix.grocmartshop.model.LocationsResponse;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LocationsActivity extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();

    Toolbar toolbar;
    SharedPreferences preferences;
    /**
     * Read once in onCreate and sent with every request, so all list, add, edit and delete calls
     * target the same vendor and branch.
     */
    String vendorId = "", branchId = "";

    FloatingActionButton fbtnAddLocation;
    RecyclerView rvLocations;
    LocationsAdapter locationsAdapter;
    /**
     * Replaced as a whole by each successful load. The row click handlers index into it by
     * position, so it has to be the same list the adapter is showing.
     */
    ArrayList<LocationsBean> locationsBeans = new ArrayList<>();

    EditText edtLocation, edtDeliveryCharge, edtPincode;
    Button btnAddLocation;
    /**
     * Shared by the dialog and the requests. A row click fills them from the chosen location to
     * prefill the edit dialog. On submit they are overwritten with the dialog's inputs, and then
     * addLocation or updateLocation reads them.
     */
    String location, pincode, deliverycharge;
    /**
     * Decides both the dialog's title and button text and whether submit calls updateLocation or
     * addLocation. It is a field, so it must be set before showLocationAddDialog is called.
     */
    boolean isEdit = false;
    /**
     * Read only by updateLocation and set only by a row click. It keeps its old value after an
     * add, but addLocation never reads it.
     */
    String socityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Locations");

        // The empty-string defaults keep vendorId and branchId non-null for the checks below.
        preferences = getSharedPreferences("profile", MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id", "");
        branchId = preferences.getString("branchId", "");

        fbtnAddLocation = findViewById(R.id.fbtn_add_location);
        rvLocations = findViewById(R.id.rv_locations);

        // With either id empty, no request is made and the RecyclerView never gets an adapter. The
        // add button is still wired below.
        if (!vendorId.equalsIgnoreCase("") && !branchId.equalsIgnoreCase("")) {
            getLocations();
        }

        fbtnAddLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A previous row click leaves isEdit true, so it is reset here; otherwise the new
                // entry would be sent as an edit of the last clicked location.
                isEdit = false;
                showLocationAddDialog();
            }
        });


    }

    /**
     * Builds a new dialog on every call and rebinds the EditText fields to that dialog's views.
     * Because the dialog is not cancelable, back and outside taps do nothing. It closes only
     * through the close icon or after a successful request.
     */
    private void showLocationAddDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_location_dialog);

        TextView txtTitle = dialog.findViewById(R.id.txt);
        edtLocation = dialog.findViewById(R.id.edt_location);
        edtDeliveryCharge = dialog.findViewById(R.id.edt_delivery_charge);
        edtPincode = dialog.findViewById(R.id.edt_pin_code);
        btnAddLocation = dialog.findViewById(R.id.btn_add_location);

        if (isEdit) {
            txtTitle.setText("Edit Location");
            edtLocation.setText(location);
            edtPincode.setText(pincode);
            edtDeliveryCharge.setText(deliverycharge);
            btnAddLocation.setText("Update");
        } else {
            txtTitle.setText("Add Location");
        }

        btnAddLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order, and only the first empty one gets an error on each
                // tap. The check is against "" only, so a value made of spaces passes.
                if (edtLocation.getText().toString().equalsIgnoreCase("")) {
                    edtLocation.setError("Required");
                } else if (edtPincode.getText().toString().equalsIgnoreCase("")) {
                    edtPincode.setError("Required");
                } else if (edtDeliveryCharge.getText().toString().equalsIgnoreCase("")) {
                    edtDeliveryCharge.setError("Required");
                } else {
                    // The inputs are copied into the fields before the request because addLocation
                    // and updateLocation read the fields, not the views.
                    location = edtLocation.getText().toString();
                    pincode = edtPincode.getText().toString();
                    deliverycharge = edtDeliveryCharge.getText().toString();

                    if (isEdit) {
                        // The dialog is passed along so it is dismissed only when the server
                        // reports success. On failure it stays open with the inputs intact, so the
                        // user can retry.
                        updateLocation(dialog);
                    } else {
                        addLocation(dialog);
                    }
                }
            }
        });

        ImageView close = dialog.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends the edited values together with socityId. If isResponse() is true, it dismisses the
     * dialog, reloads the list and toasts the server message. If false, it only toasts the
     * message. A transport error shows a generic retry toast and leaves the dialog open.
     */
    private void updateLocation(Dialog dialog) {
        RetroClient.getApiService().editSocity(vendorId, branchId, socityId, location, pincode, deliverycharge)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddSocityResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AddSocityResponse addSocityResponse) {
                        Log.e("result", "---" + addSocityResponse.isResponse());
                        Log.e("msg", "---" + addSocityResponse.getMessage());

                        if (addSocityResponse.isResponse()) {
                            dialog.dismiss();
                            getLocations();
                            makeToast(addSocityResponse.getMessage());
                        } else {
                            makeToast(addSocityResponse.getMessage());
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
     * Same flow as updateLocation but creates a new location, so no id is sent. The reload on
     * success brings the new entry into the list.
     */
    private void addLocation(Dialog dialog) {
        RetroClient.getApiService().addSocity(vendorId, branchId, location, pincode, deliverycharge)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddSocityResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AddSocityResponse addSocityResponse) {
                        Log.e("result", "---" + addSocityResponse.isResponse());
                        Log.e("msg", "---" + addSocityResponse.getMessage());

                        if (addSocityResponse.isResponse()) {
                            dialog.dismiss();
                            getLocations();
                            makeToast(addSocityResponse.getMessage());
                        } else {
                            makeToast(addSocityResponse.getMessage());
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
     * Fetches the branch's locations. When isResponse() is true, the returned data becomes
     * locationsBeans and is pushed to the RecyclerView. Otherwise the server message is toasted
     * and the current list stays on screen.
     */
    private void getLocations() {
        RetroClient.getApiService().locations(vendorId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(LocationsResponse locationsResponse) {
                        Log.e("result", "---" + locationsResponse.isResponse());
                        Log.e("msg", "---" + locationsResponse.getMessage());
                        if (locationsResponse.isResponse()) {
                            locationsBeans = (ArrayList<LocationsBean>) locationsResponse.getData();
                            // setToRecycler reads the locationsBeans field, so the assignment
                            // above must come first.
                            setToRecycler();
                        } else {
                            makeToast(locationsResponse.getMessage());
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
     * The adapter and its click listener are created only on the first load. Later loads
     * only hand the new list to the existing adapter through manualChanges.
     */
    private void setToRecycler() {
        if (locationsAdapter != null) {
            locationsAdapter.manualChanges(locationsBeans);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            locationsAdapter = new LocationsAdapter(this, locationsBeans);
            rvLocations.setLayoutManager(linearLayoutManager);
            rvLocations.setAdapter(locationsAdapter);
            locationsAdapter.manualChanges(locationsBeans);

            locationsAdapter.setOnItemClickListener(new LocationsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // This listener is created once but reads the locationsBeans field at click
                    // time, so after a reload it indexes the newest list rather than the one
                    // present when the adapter was built.
                    isEdit = true;
                    location = locationsBeans.get(position).getSocityName();
                    pincode = locationsBeans.get(position).getPincode();
                    deliverycharge = locationsBeans.get(position).getDeliveryCharge();
                    socityId = locationsBeans.get(position).getSocityId();
                    showLocationAddDialog();
                }

                @Override
                public void onDeleteClick(int position) {
                    // The id is taken before the confirmation appears, so the location deleted is
                    // the one clicked even if a reload replaces the list while the prompt is
                    // showing.
                    final String locId = locationsBeans.get(position).getSocityId();

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(LocationsActivity.this, R.style.AlertDialogStyle);

                    alertDialog.setMessage("Are you sure want to delete?");

                    alertDialog.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button sends the delete; the list
                                    // refreshes through deleteSocity's own reload.
                                    deleteSocity(locId);
                                }
                            });


                    alertDialog.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Not cancelable, so only Yes or No closes the prompt.
                    alertDialog.setCancelable(false);
                    alertDialog.show();


                }
            });

        }
    }

    /**
     * Deletes by socityId. On success it reloads the list without a toast. If the server refuses,
     * its message is toasted; a transport error gives the generic retry toast.
     */
    public void deleteSocity(String locId) {
        RetroClient.getApiService().deleteSocity(vendorId, branchId, locId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteSocityResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(DeleteSocityResponse deleteSocityResponse) {
                        if (deleteSocityResponse.isResponse()) {
                            getLocations();
                        } else {
                            makeToast(deleteSocityResponse.getMessage());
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
     * Short-duration toast shared by every request callback for server messages and errors.
     */
    private void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen. The call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every subscription still tracked, so a late response will not dismiss a dialog,
        // toast, or touch views of a destroyed activity. clear() also leaves the container usable
        // afterwards.
        disposables.clear();
    }
}

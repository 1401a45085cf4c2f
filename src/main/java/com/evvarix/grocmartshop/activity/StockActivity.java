/*
 * Loads a vendor branch's stock list from the remote API and shows it in a RecyclerView. The
 * toolbar's SearchView filters the list, a dialog narrows it by category and/or a stock ceiling,
 * and a second dialog sends a new quantity and unit for one product. Vendor, store and branch ids
 * come from the "profile" preferences in onCreate, and every request runs on a new RxJava thread,
 * reports back on the main thread, and is held in one CompositeDisposable. Fields such as catId,
 * stockCount, qty and unit are shared state: dialog listeners write them and the request methods
 * read them later. Categories are fetched once, flattened into subCatDisplayBeans, and their names
 * fill the category spinner.
 */
package com.evvarix.grocmartshop.activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.adapter.StockDetailsAdapter;
import com.evvarix.grocmartshop.helper.ParseValues;
import com.evvarix.grocmartshop.model.AddStockResponse;
import com.evvarix.grocmartshop.model.CategoryBean;
import com.evvarix.grocmartshop.model.GetCategoryResponse;
import com.evvarix.grocmartshop.model.StockBean;
import com.evvarix.grocmartshop.model.StockResponse;
import com.evvarix.grocmartshop.model.SubCatDisplayBean;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StockActivity extends AppCompatActivity {

    // Requests still running are cancelled when the screen is destroyed.
    CompositeDisposable disposables = new CompositeDisposable();
    RecyclerView productStockRv;
    StockDetailsAdapter stockDetailsAdapter;
    /**
     * Holds the list from the most recent stock response. setToRecycler shows it as is, while the
     * count filters build a separate reduced list and leave this field holding the unfiltered
     * response.
     */
    ArrayList<StockBean> stockBeans = new ArrayList<>();
    /**
     * Scratch reference used by the count filters; each item that passes gets a fresh instance
     * here before it is added to the reduced list.
     */
    StockBean stockBean;
    /**
     * Ids read from preferences default to empty strings. qty and unit are written by the update
     * dialog's button just before addStock reads them, so they always carry the latest submitted
     * text.
     */
    String vendorId = "",storeId = "",qty = "",unit = "";
    /**
     * The open update dialog; addStock's success branch dismisses it through this field, so each
     * showCustomDialog call replaces the reference.
     */
    Dialog dialog;
    ArrayAdapter catAdapter;
    ProgressBar progressBar;
    SharedPreferences preferences;
    ImageView imgNoItems;
    TextView txtMessage;
    ParseValues parseValues = new ParseValues();
    /**
     * Spinner labels: "Select Category" at index 0, then subcategory names in the same order as
     * subCatDisplayBeans. getNames only appends and never clears.
     */
    ArrayList<String> catNamelst = new ArrayList<>();
    ArrayList<SubCatDisplayBean> subCatDisplayBeans = new ArrayList<>();
    SearchView searchView;
    /**
     * Empty means no category chosen. The category spinner sets it through getIdByName and the
     * filter button tests it.
     */
    String catId = "";
    TextView fromCat,fromStockCount,clearTv;
    ConstraintLayout filterSelectionLay;
    /**
     * Ceiling from the filter dialog; 0 means no count filter, otherwise 5, 10 or 20. An item
     * passes when its stock is at most this value.
     */
    int stockCount = 0;
    String branchId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);

        progressBar = findViewById(R.id.progress_bar);
        // All three ids come from the same private preferences file, and a missing key gives an
        // empty string.
        preferences = getSharedPreferences("profile",MODE_PRIVATE);
        vendorId = preferences.getString("vendor_id","");
        storeId = preferences.getString("store_id","");
        branchId = preferences.getString("branchId", "");

        initToolbar();
        productStockRv = findViewById(R.id.product_stock_rv);
        filterSelectionLay = findViewById(R.id.filter_selection_lay);
        fromCat = findViewById(R.id.from_title_tv);
        fromStockCount = findViewById(R.id.from_stock_count);
        clearTv = findViewById(R.id.clear_tv);
        imgNoItems = findViewById(R.id.img_no_items);
        txtMessage = findViewById(R.id.message);

        // Hides the filter summary strip and reloads the full list. catId and stockCount keep
        // their last values here.
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse(filterSelectionLay);
                getStocks();
            }
        });
        // Both loads need a vendor id. With an empty one no request is sent, and the list and
        // spinner data stay empty.
        if (!vendorId.equalsIgnoreCase("")){
            getStocks();
            getCategories(vendorId);
        }
    }

    /**
     * Fetches the vendor branch's full stock. A success flag with items replaces stockBeans and
     * rebuilds the adapter. A success flag with no items, or a failure flag, shows the server
     * message with the no-items image. A transport error shows a fixed retry message. The progress
     * bar is hidden on every path.
     */
    private void getStocks(){
        RetroClient.getApiService()
                .stocks(vendorId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StockResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy cancel it.
                        disposables.add(d);
                        Log.e("error","--subscribed");
                    }

                    @Override
                    public void onNext(StockResponse value) {
                        Log.e("result","---"+value.isResponse());
                        Log.e("msg","---"+value.getMessage());
                        if (value.isResponse()){
                            progressBar.setVisibility(View.GONE);
                                // The cast expects getData to return an ArrayList; stockBeans now
                                // refers to the response's list.
                                stockBeans = (ArrayList<StockBean>) value.getData();
                                if (stockBeans.size()!=0){
                                    setToRecycler();
                                }else{
                                    // On this path the RecyclerView keeps whatever adapter it
                                    // already had.
                                    txtMessage.setText(value.getMessage());
                                    imgNoItems.setVisibility(View.VISIBLE);
                                }


                        }else{
                            txtMessage.setText(value.getMessage());
                            imgNoItems.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            makeToast(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        txtMessage.setText("Please try again");
                        imgNoItems.setVisibility(View.VISIBLE);
                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void makeToast(String text){
        Toast.makeText(getApplicationContext(),
                        text,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open search field, and only a later press leaves the
        // screen. searchView is assigned in onCreateOptionsMenu, which must have run first.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title color, back arrow and title are set only when the toolbar was installed as the
        // action bar; the arrow finishes this activity.
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            getSupportActionBar().setTitle("Stock Details");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each submitted query and each keystroke goes to the current adapter's filter, so search
        // applies to whichever list, full or reduced, was shown last.
        getMenuInflater().inflate(R.menu.menu_search_filter, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
       searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // the adapter exists only once stock has been loaded
                if (stockDetailsAdapter != null) {
                    stockDetailsAdapter.getFilter().filter(query);
                }
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (stockDetailsAdapter != null) {
                    stockDetailsAdapter.getFilter().filter(newText);
                }
                return false;

            }

        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The filter item opens the filter dialog. The search item is consumed because its
        // SearchView expands by itself. Any other item falls through to the superclass.
        switch (id) {
            case R.id.action_filter:
                showFilterDialog();
                return true;
            case R.id.action_search:
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A new adapter replaces the old one on every load, so the search filter always works on the
     * latest list. The no-items image and message of an earlier empty load go.
     */
    public void setToRecycler(){
        imgNoItems.setVisibility(View.GONE);
        txtMessage.setText("");
        // A new layout manager is set along with each new adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
         stockDetailsAdapter = new StockDetailsAdapter(this,stockBeans);
         productStockRv.setLayoutManager(layoutManager);
         productStockRv.setAdapter(stockDetailsAdapter);

        // Tapping a row's update action opens the update dialog for that product's title, image
        // file name and id.
        stockDetailsAdapter.setOnItemClickListener(new StockDetailsAdapter.OnItemClickListener() {
            @Override
            public void onUpdateStockSlicked(String title, String image, String productId) {
                showCustomDialog(title,image,productId);
            }
        });
    }
    /**
     * Builds the update dialog for one product. It shows the image and title and requires both
     * fields to be non-empty. Then it stores them in qty and unit and calls addStock. The dialog
     * sits in the field so addStock can dismiss it on success.
     */
    private void showCustomDialog(String title,String image,String productId) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_light);
        dialog.setCancelable(true);

        // The copied attributes ask for wrap-content size; they are applied to the window at the
        // end, after show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        CircleImageView image_cim = dialog.findViewById(R.id.image);
        TextView title_tv = dialog.findViewById(R.id.title);


        TextInputEditText edtStock = dialog.findViewById(R.id.edt_stock);
        TextInputEditText edtUnit = dialog.findViewById(R.id.edt_unit);

        //loading image from url
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // The row's image file name is appended to a fixed uploads path. Load failures fall back
        // to logo1, and DiskCacheStrategy.ALL caches both the source and the transformed image.
        Glide.with(this)
                .load("https://shop.example/uploads/products/" + image)
                .apply(requestOptions).fitCenter().into(image_cim);

        title_tv.setText(title);

        // Set on clicklistener to close button
        ImageButton btnClose = dialog.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Set on click listener to follow button
        AppCompatButton btnFollow = dialog.findViewById(R.id.bt_follow);
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity is checked first, so one click flags at most one field. With both
                // empty, only the quantity field gets "Required". A later click then flags the
                // unit field.
                if (edtStock.getText().toString().equalsIgnoreCase("")){
                    edtStock.setError("Required");
                }else if (edtUnit.getText().toString().equalsIgnoreCase("")){
                    edtUnit.setError("Required");
                }else{
                    // Both values are stored as the typed text and sent unchanged.
                    qty = edtStock.getText().toString();
                    unit = edtUnit.getText().toString();
                    addStock(productId);
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Sends the new quantity and unit for one product using the current qty and unit fields. On
     * success it shows the message, finishes this screen and starts a fresh copy, so the list
     * reloads from scratch. On a failure flag or error it only shows a toast and the dialog stays
     * open for another try.
     */
    private void addStock(String productId){
        RetroClient.getApiService()
                .addStock(vendorId, branchId, storeId,productId, qty, unit)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddStockResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error","--subscribed");
                    }

                    @Override
                    public void onNext(AddStockResponse value) {
                        Log.e("result","---"+value.isResponse());
                        Log.e("msg","---"+value.getMessage());
                        if (value.isResponse()){
                            makeToast(value.getMessage());
                            // The current instance finishes before the new one starts, and the
                            // dialog is dismissed last through the field.
                            finish();
                            Intent intent = new Intent(StockActivity.this,StockActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }else{
                            makeToast(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The parameter hides the vendorId field and receives the same value. A non-empty category
     * list is flattened by ParseValues into subCatDisplayBeans before names are copied. An empty
     * list leaves catNamelst empty, so the spinner has no entries, not even the placeholder.
     */
    private void getCategories(String vendorId) {
        RetroClient.getApiService()
                .getCategories(vendorId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetCategoryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error","--subscribed");
                    }

                    @Override
                    public void onNext(GetCategoryResponse value) {
                        if (value.isResponse()){
                                ArrayList<CategoryBean> categoryBeanList = (ArrayList<CategoryBean>) value.getData();
                                if(categoryBeanList.size() > 0) {
                                    subCatDisplayBeans = parseValues.convertAllCatAndSubCateToSingleCat(categoryBeanList);
                                    getNames();
                                }

                            }
                        else {
                            makeToast(value.getMessage());
                        }



                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Appends the placeholder and then each name. With subcategories "Rice" and "Oil" the list
     * becomes "Select Category", "Rice", "Oil". A second call would append these again after the
     * first set.
     */
    private void getNames(){
        Log.e("Size","=================== "+subCatDisplayBeans.size());
        catNamelst.add("Select Category");
        for (int i = 0; i < subCatDisplayBeans.size();i++){
            catNamelst.add(subCatDisplayBeans.get(i).getName());
        }
    }

    /**
     * Builds a new filter dialog on each open. The spinner listeners write catId, stockCount and
     * the summary texts as soon as a selection is made, before any button is pressed. The Filter
     * button then picks a request from those two fields.
     */
    private void showFilterDialog(){
        // This local dialog hides the field, so the update dialog reference is untouched.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filter_dialog);
        dialog.setCancelable(true);
        // The count spinner's entries come from its layout; only their positions are used below.
        Spinner preferenceSp = dialog.findViewById(R.id.stock_count_spinner);
        final Spinner spCategory = dialog.findViewById(R.id.cat_spin);

        //spinner to select their categories
        catAdapter = new ArrayAdapter(this, R.layout.spinner_item, catNamelst);
        catAdapter.setDropDownViewResource(R.layout.spinner_item);
        spCategory.setAdapter(catAdapter);

        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The label is mapped back to an id by name. Choosing "Select Category" returns an
                // empty id unless a subcategory has that exact name, so the category choice is
                // cleared.
                String catName = spCategory.getSelectedItem().toString();
                fromCat.setText("Category Name is: " + catName);
                catId = getIdByName(catName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        preferenceSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Positions map 0 to 0 (no count filter), 1 to 5, 2 to 10 and 3 to 20; any other
               // position keeps the previous value. The summary text is then refreshed.
               if (position == 0){
                   stockCount = 0;
               }else if (position == 1){
                   stockCount = 5;
               }else if (position == 2){
                   stockCount = 10;
               }else if (position == 3){
                   stockCount = 20;
               }
                fromStockCount.setText("Less than  "+ stockCount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        Button filterBtn = dialog.findViewById(R.id.filter_btn);
        Button resetBtn = dialog.findViewById(R.id.reset_btn);

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                expand(filterSelectionLay);
                // Both set calls getStocksCatAndStock; only a ceiling calls getStocksByCount; only
                // a category calls getStockByCatId. For example, an empty catId with stockCount 10
                // takes the second branch. The strip is expanded before this choice, even on the
                // toast branch.
                if (!catId.equalsIgnoreCase("") && stockCount != 0){
                    getStocksCatAndStock(catId);
                }else if (stockCount != 0){
                    getStocksByCount();
                }else if (!catId.equalsIgnoreCase("")){
                    getStockByCatId();
                }else{
                    Toast.makeText(StockActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                }

            }
        });
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset hides the strip but does not reload the list or clear catId and
                // stockCount.
                dialog.dismiss();
                collapse(filterSelectionLay);
            }
        });

        dialog.show();

        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Requests one category's stock, keeps items whose stock is at most stockCount, and shows that
     * reduced list; stockBeans keeps the full response. The parameter hides the catId field and
     * the caller passes the field's own value.
     */
    private void getStocksCatAndStock(String catId){
        RetroClient.getApiService()
                .stocksByCat(vendorId, branchId,catId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StockResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error","--subscribed");
                    }

                    @Override
                    public void onNext(StockResponse value) {
                        Log.e("result","---"+value.isResponse());
                        Log.e("msg","---"+value.getMessage());
                        if (value.isResponse()){
                            progressBar.setVisibility(View.GONE);
                            stockBeans = (ArrayList<StockBean>) value.getData();
                            if (stockBeans.size()!=0){
                                ArrayList<StockBean> stockBeans1 = new ArrayList<>();
                                // The filter button calls this only with a nonzero stockCount. If
                                // it were zero, no item would be copied and the reduced list would
                                // stay empty.
                                if (stockCount != 0) {
                                    for (int i =0; i < stockBeans.size();i++) {
                                        Log.e("Count","  ====== "+ stockBeans.get(i).getStock()+" === " + stockCount);
                                        // getStock must hold a decimal integer string for
                                        // parseInt. With stocks "3", "12" and "8" and a ceiling of
                                        // 10, the items with 3 and 8 are kept.
                                        if (Integer.parseInt(stockBeans.get(i).getStock()) <= stockCount) {
                                            // Each passing item is copied field by field into a
                                            // new object, so the reduced list does not share
                                            // instances with stockBeans.
                                            stockBean = new StockBean();
                                            stockBean.setCategoryId(stockBeans.get(i).getCategoryId());
                                                stockBean.setDealPrice(stockBeans.get(i).getDealPrice());
                                                stockBean.setEndDate(stockBeans.get(i).getEndDate());
                                                stockBean.setEndTime(stockBeans.get(i).getEndTime());
                                                stockBean.setIncreament(stockBeans.get(i).getIncreament());
                                                stockBean.setInStock(stockBeans.get(i).getInStock());
                                                stockBean.setPrice(stockBeans.get(i).getPrice());
                                                stockBean.setProductDescription(stockBeans.get(i).getProductDescription());
                                                stockBean.setProductId(stockBeans.get(i).getProductId());
                                                stockBean.setProductImage(stockBeans.get(i).getProductImage());
                                                stockBean.setProductName(stockBeans.get(i).getProductName());
                                                stockBean.setRewards(stockBeans.get(i).getRewards());
                                                stockBean.setStartDate(stockBeans.get(i).getStartDate());
                                                stockBean.setStartTime(stockBeans.get(i).getStartTime());
                                                stockBean.setStatus(stockBeans.get(i).getStatus());
                                                stockBean.setStock(stockBeans.get(i).getStock());
                                                stockBean.setTitle(stockBeans.get(i).getTitle());
                                                stockBean.setUnit(stockBeans.get(i).getUnit());
                                                stockBean.setUnitValue(stockBeans.get(i).getUnitValue());
                                            stockBeans1.add(stockBean);

                                        }
                                    }

                                }
                                // An empty reduced list still replaces the adapter. Because
                                // setToRecyclerByCount clears the message and image, the screen
                                // shows a blank list, and this path shows no toast.
                                setToRecyclerByCount(stockBeans1);
                            }else{
                                txtMessage.setText(value.getMessage());
                                imgNoItems.setVisibility(View.VISIBLE);
                            }


                        }else{
                            txtMessage.setText(value.getMessage());
                            imgNoItems.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            makeToast(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        txtMessage.setText("Please try again");
                        imgNoItems.setVisibility(View.VISIBLE);
                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same count filter as getStocksCatAndStock but over the full branch stock with no category.
     * When nothing passes, it also shows a "No stock is available" toast.
     */
    private void getStocksByCount(){
        RetroClient.getApiService()
                .stocks(vendorId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StockResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error","--subscribed");
                    }

                    @Override
                    public void onNext(StockResponse value) {
                        Log.e("result","---"+value.isResponse());
                        Log.e("msg","---"+value.getMessage());
                        if (value.isResponse()){
                            progressBar.setVisibility(View.GONE);
                            stockBeans = (ArrayList<StockBean>) value.getData();
                            // The reduced list is created before the size check; it is only used
                            // when the response holds items.
                            ArrayList<StockBean> stockBeans1 = new ArrayList<>();
                            if (stockBeans.size()!=0){
                                if (stockCount != 0) {
                                    for (int i =0; i < stockBeans.size();i++) {
                                        Log.e("Count","  ====== "+ stockBeans.get(i).getStock()+" === " + stockCount);
                                        if (Integer.parseInt(stockBeans.get(i).getStock()) <= stockCount) {
                                            stockBean = new StockBean();
                                            stockBean.setCategoryId(stockBeans.get(i).getCategoryId());
                                            stockBean.setDealPrice(stockBeans.get(i).getDealPrice());
                                            stockBean.setEndDate(stockBeans.get(i).getEndDate());
                                            stockBean.setEndTime(stockBeans.get(i).getEndTime());
                                            stockBean.setIncreament(stockBeans.get(i).getIncreament());
                                            stockBean.setInStock(stockBeans.get(i).getInStock());
                                            stockBean.setPrice(stockBeans.get(i).getPrice());
                                            stockBean.setProductDescription(stockBeans.get(i).getProductDescription());
                                            stockBean.setProductId(stockBeans.get(i).getProductId());
                                            stockBean.setProductImage(stockBeans.get(i).getProductImage());
                                            stockBean.setProductName(stockBeans.get(i).getProductName());
                                            stockBean.setRewards(stockBeans.get(i).getRewards());
                                            stockBean.setStartDate(stockBeans.get(i).getStartDate());
                                            stockBean.setStartTime(stockBeans.get(i).getStartTime());
                                            stockBean.setStatus(stockBeans.get(i).getStatus());
                                            stockBean.setStock(stockBeans.get(i).getStock());
                                            stockBean.setTitle(stockBeans.get(i).getTitle());
                                            stockBean.setUnit(stockBeans.get(i).getUnit());
                                            stockBean.setUnitValue(stockBeans.get(i).getUnitValue());
                                            stockBeans1.add(stockBean);

                                        }
                                    }
                                    // Only an empty result of the count pass triggers this toast;
                                    // the list below still becomes blank.
                                    if (stockBeans1.isEmpty()) {
                                        Toast.makeText(StockActivity.this, "No stock is available!!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                setToRecyclerByCount(stockBeans1);
                            }else{
                                txtMessage.setText(value.getMessage());
                                imgNoItems.setVisibility(View.VISIBLE);
                            }


                        }else{
                            txtMessage.setText(value.getMessage());
                            imgNoItems.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            makeToast(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        txtMessage.setText("Please try again");
                        imgNoItems.setVisibility(View.VISIBLE);
                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The parameter hides the stockBeans field. The adapter shows this reduced list while the
     * field keeps the full response. The no-items image and message of an earlier empty load go.
     */
    private void setToRecyclerByCount(ArrayList<StockBean> stockBeans){
        imgNoItems.setVisibility(View.GONE);
        txtMessage.setText("");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        stockDetailsAdapter = new StockDetailsAdapter(this,stockBeans);
        productStockRv.setLayoutManager(layoutManager);
        productStockRv.setAdapter(stockDetailsAdapter);

        // Rows of the reduced list open the same update dialog as the full list.
        stockDetailsAdapter.setOnItemClickListener(new StockDetailsAdapter.OnItemClickListener() {
            @Override
            public void onUpdateStockSlicked(String title, String image, String productId) {
                showCustomDialog(title,image,productId);
            }
        });
    }

    /**
     * Scans every subcategory with a case-insensitive name match and does not stop early. With
     * duplicates the last match's id wins, and with no match the result is an empty string.
     */
    public String getIdByName(String catName){
        String catIdx = "";
        for (int i = 0; i < subCatDisplayBeans.size();i++){
            if (subCatDisplayBeans.get(i).getName().equalsIgnoreCase(catName)){
                catIdx = subCatDisplayBeans.get(i).getId();
            }
        }
        return catIdx;
    }

    /**
     * Category-only filter. It reads the catId field directly and shows the response through
     * setToRecycler, so stockBeans is both the stored and the displayed list.
     */
    private void getStockByCatId(){
        RetroClient.getApiService()
                .stocksByCat(vendorId, branchId,catId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StockResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.e("error","--subscribed");
                    }

                    @Override
                    public void onNext(StockResponse value) {
                        Log.e("result","---"+value.isResponse());
                        Log.e("msg","---"+value.getMessage());
                        if (value.isResponse()){
                            progressBar.setVisibility(View.GONE);
                            stockBeans = (ArrayList<StockBean>) value.getData();
                            if (stockBeans.size()!=0){
                                setToRecycler();
                            }else{
                                txtMessage.setText(value.getMessage());
                                imgNoItems.setVisibility(View.VISIBLE);
                            }


                        }else{
                            txtMessage.setText(value.getMessage());
                            imgNoItems.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            makeToast(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        txtMessage.setText("Please try again");
                        imgNoItems.setVisibility(View.VISIBLE);
                        Log.e("error","--"+e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Measures the view at its parent's exact width and unbounded height to get its natural
     * height. It then animates the height from 1 px up to that value and ends at WRAP_CONTENT, so
     * later content changes can resize it. Duration in ms equals the height in dp; 96 px at
     * density 2.0 gives 48 ms.
     */
    public static void expand(final View v) {
        // The parent must already have a width; a parent that has not been laid out gives a width
        // of 0 for the measure.
        int matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        int wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(matchParentMeasureSpec, wrapContentMeasureSpec);
        final int targetHeight = v.getMeasuredHeight();

        // The view starts almost flat and is made visible before the animation grows it.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the height switches from a fixed pixel count to WRAP_CONTENT.
                // Earlier frames scale the target linearly, for example half of 96 px gives 48 px
                // at interpolatedTime 0.5.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Reporting changed bounds makes the animation framework treat each frame as a
                // layout change.
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks from the current measured height to zero linearly and sets the view GONE at the last
     * frame instead of giving it a zero height. The layout height stays at the last frame's value,
     * which is why expand resets it before growing. 120 px at density 3.0 gives 40 ms.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, 120 px at interpolatedTime 0.25 gives 120 - 30 = 90 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every running request, so no callback touches the views of a destroyed
        // activity; unlike dispose, it leaves the container reusable.
        disposables.clear();
    }
}

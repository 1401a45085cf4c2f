/*
 * Shows the stock update history as rows of product name, quantity, date and image, one per
 * StockUpdateHistoryBean. The adapter keeps the caller's list by reference, counts it in
 * getItemCount and reads it in onBindViewHolder; rows have no click handling. Every row uses the
 * single product_update_history_row layout.
 */
package com.evvarix.grocmartshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.StockUpdateHistoryBean;

import java.util.ArrayList;

public class StockUpdateHistoryAdapter extends RecyclerView.Adapter<StockUpdateHistoryAdapter.PlaceViewHolder> {
    ArrayList<StockUpdateHistoryBean> stockUpdateHistoryBeans = new ArrayList<>();
    /**
     * The context field is assigned here even though it is declared below; field order in the
     * class does not affect this.
     */
    public StockUpdateHistoryAdapter(Context context, ArrayList<StockUpdateHistoryBean> stockUpdateHistoryBeans) {
        this.context = context;
        this.stockUpdateHistoryBeans = stockUpdateHistoryBeans;
    }
    Context context;

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView txtStockCount,txtProductName,txtDate;
        ImageView productIv;

        PlaceViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txt_date);
            productIv = itemView.findViewById(R.id.product_iv);
            txtProductName = itemView.findViewById(R.id.txt_product_name);
            txtStockCount = itemView.findViewById(R.id.txt_stock_count);
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_update_history_row, parent, false);

        return new PlaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, int position) {

        holder.txtStockCount.setText(stockUpdateHistoryBeans.get(position).getQty());
        holder.txtProductName.setText(stockUpdateHistoryBeans.get(position).getProductName());

        // Show only the date part of the timestamp
        String[] split = stockUpdateHistoryBeans.get(position).getDate().split(" ");
        // split[0] is the text before the first space, or the whole value if there is no space; a
        // value that starts with a space gives an empty date.
        holder.txtDate.setText(split[0]);

        // Uses the same product upload path and Glide options as the other product lists: logo1 on
        // error and full disk caching.
        String image = "https://shop.example/uploads/products/" + stockUpdateHistoryBeans.get(position).getProductImage();
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // Glide.with(holder.itemView) ties the request to the activity or fragment that holds the
        // row, and loading into the same ImageView on rebind replaces the earlier request.
        Glide.with(holder.itemView)
                .load(image)
                .apply(options)
                .fitCenter()
                .into(holder.productIv);

    }
    @Override
    public int getItemCount() {

        return stockUpdateHistoryBeans.size();
    }

    /**
     * Reorders dash-separated parts a-b-c into c-b-a. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and extra parts are dropped.
     */
    public String DMYToYMD(String date) {
        String[] split = date.split("-");
        String day = split[0];
        String month = split[1];
        String year = split[2];
        return year + "-" + month + "-" + day;
    }


}

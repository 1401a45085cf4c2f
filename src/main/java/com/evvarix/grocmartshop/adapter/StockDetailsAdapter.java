/*
 * Lists stock levels per product with a live name search, opens a product's update history on a
 * row tap, and offers an update action to store accounts. Two lists are kept: stockBeans holds
 * everything and stockFilteredList holds what is shown, and getItemCount, binding and clicks all
 * index the filtered one. getFilter builds a Filter whose results replace stockFilteredList and
 * refresh the view. Update-button taps go out through OnItemClickListener with the product's name,
 * image and id, while row taps start StockUpdatesHistory directly. The user type is read from the
 * profile preferences when a holder is created and checked on every bind.
 */
package com.evvarix.grocmartshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.StockUpdatesHistory;
import com.evvarix.grocmartshop.model.StockBean;

import java.util.ArrayList;

public class StockDetailsAdapter extends RecyclerView.Adapter<StockDetailsAdapter.PlaceViewHolder> implements Filterable{
    ArrayList<StockBean> stockBeans = new ArrayList<>();
    ArrayList<StockBean> stockFilteredList = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; update taps are ignored until then.
     */
    OnItemClickListener onItemClickListener;
    Context context;
    static final int TYPE_CELL = 1;
    /**
     * Both row types inflate product_details_stock_row; only position 6 maps to TYPE_LAST.
     */
    static final int TYPE_LAST = 2;
    SharedPreferences preferences;
    public StockDetailsAdapter(Context context, ArrayList<StockBean> stockBeans) {
        this.context = context;
        this.stockBeans = stockBeans;
        // Both fields start as the same list object, so until a filter runs the shown rows are
        // exactly the full list.
        stockFilteredList = stockBeans;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView txtStockCount,txtProductName,updateTv;
        ImageView productIv;

        PlaceViewHolder(View itemView) {
            super(itemView);
            updateTv = itemView.findViewById(R.id.update_tv);
            productIv = itemView.findViewById(R.id.product_iv);
            txtProductName = itemView.findViewById(R.id.txt_product_name);
            txtStockCount = itemView.findViewById(R.id.txt_stock_count);
        }
    }
    int[] imagesLst = {R.drawable.cat_grain, R.drawable.cat_liquor, R.drawable.cat_snack, R.drawable.cat_eggs};

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        if (viewType == TYPE_CELL) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_stock_row, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_stock_row, parent, false);
        }
        // RecyclerView creates a holder before binding it, so preferences is set by the time
        // onBindViewHolder first reads it.
        preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        return new PlaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, final int position) {

        // Only store accounts may update stock
        if (!preferences.getString("user_type","").equalsIgnoreCase("store")){
            holder.updateTv.setVisibility(View.GONE);
        }
        holder.txtStockCount.setText(stockFilteredList.get(position).getStock());
        holder.txtProductName.setText(stockFilteredList.get(position).getProductName());

        String image = "https://shop.example/uploads/products/" + stockFilteredList.get(position).getProductImage();
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(holder.itemView)
                .load(image)
                .apply(options)
                .fitCenter()
                .into(holder.productIv);

        // The product id is kept as the row tag and sent as the productId extra, so the history
        // screen receives the id of the tapped filtered row, not a position.
        holder.itemView.setTag(stockFilteredList.get(position).getProductId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productId = v.getTag().toString();
                Intent intent = new Intent(context, StockUpdatesHistory.class);
                intent.putExtra("productId", productId);
                context.startActivity(intent);
            }
        });

       // The update button carries the position instead, which is parsed on tap and looked up in
       // stockFilteredList. After a search, position 0 is therefore the first match, not the first
       // product.
       holder.updateTv.setTag(""+position);
       holder.updateTv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               int pos = Integer.parseInt(view.getTag().toString());
               if(onItemClickListener!=null){
                   onItemClickListener.onUpdateStockSlicked(stockFilteredList.get(pos).getProductName(),
                           stockFilteredList.get(pos).getProductImage(), stockFilteredList.get(pos).getProductId());
               }
           }
       });
    }

    public interface OnItemClickListener {
        void onUpdateStockSlicked(String productName, String productImage,String productId );

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    // This runs on Filter's worker thread. publishResults assigns the list on
                    // the main thread before it notifies.
                    filterResults.values = stockBeans;
                } else {
                    ArrayList<StockBean> filteredList = new ArrayList<>();
                    for (StockBean row : stockBeans) {
                        // Matching is a case-insensitive substring test on the product name; for
                        // example, the query ri matches both Rice and Brinjal.
                        if (row.getProductName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the reference and calling notifyDataSetChanged makes getItemCount and
                // later binds use the new result at once.
                stockFilteredList = (ArrayList<StockBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }



    @Override
    public int getItemCount() {
        return stockFilteredList.size();
    }

    /**
     * Reverses a dash-separated a-b-c into c-b-a; fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public String DMYToYMD(String date) {
        String[] split = date.split("-");
        String day = split[0];
        String month = split[1];
        String year = split[2];
        return year + "-" + month + "-" + day;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 6) {
            return TYPE_LAST;
        }

        return TYPE_CELL;
    }


}

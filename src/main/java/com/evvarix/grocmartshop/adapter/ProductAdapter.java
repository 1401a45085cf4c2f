/*
 * Shows products in a RecyclerView, one row per ProductBean with its name, stock and image, and
 * passes edit taps back to the screen that owns the list. The adapter keeps the caller's list,
 * reads it for every bind and count, and never changes it. onCreateViewHolder inflates a row and
 * PlaceViewHolder caches its views. onBindViewHolder fills those views and wires the edit button.
 * A caller registers SetEditOnClickListener through setSetEditOnClickListener to receive the
 * tapped position; until one is set, edit taps are ignored.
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
import com.evvarix.grocmartshop.model.ProductBean;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.PlaceViewHolder> {
    ArrayList<ProductBean> productBeans = new ArrayList<>();
    Context context;
    /**
     * Row types returned by getItemViewType; both inflate the same product_list layout, so the
     * type only keeps rows in separate recycling pools.
     */
    static final int TYPE_CELL = 1;
    static final int TYPE_LAST = 2;


    /**
     * Keeps the passed list by reference, so changes the caller makes to it appear once the caller
     * notifies the adapter.
     */
    public ProductAdapter(Context context,ArrayList<ProductBean> productBeans) {
        this.context = context;
        this.productBeans = productBeans;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductDelete,txtProductEdit,txtQty,txtProductName;
        ImageView imgProductPic;

        PlaceViewHolder(View itemView) {
            super(itemView);
            txtProductDelete = itemView.findViewById(R.id.txt_product_delete);
            txtProductEdit = itemView.findViewById(R.id.txt_product_edit);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtProductName = itemView.findViewById(R.id.txt_product_name);
            imgProductPic = itemView.findViewById(R.id.img_product_image);
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        if (viewType == TYPE_CELL) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list, parent, false);
        }


        return new PlaceViewHolder(itemView);
    }
    SetEditOnClickListener setEditOnClickListener;
    public interface SetEditOnClickListener{
        public void clickEdit(int position);
    }
    public void setSetEditOnClickListener(SetEditOnClickListener setEditOnClickListener)
    {
        this.setEditOnClickListener=setEditOnClickListener;
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, int position) {

            holder.txtProductName.setText(productBeans.get(position).getProductName());
            holder.txtQty.setText(productBeans.get(position).getStock());

            // The image file name is appended to the fixed products upload path. Glide caches both
            // source and resized data on disk and shows logo1 if the load fails.
            String url = "https://shop.example/uploads/products/" + productBeans.get(position).getProductImage();
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(holder.itemView)
                    .load(url)
                    .apply(options)
                    .fitCenter()
                    .into(holder.imgProductPic);


        // The position is stored as a string tag on every bind and parsed back on click, so a
        // recycled button reports the row it was last bound to.
        holder.txtProductEdit.setTag(""+position);
        holder.txtProductEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());

                if (setEditOnClickListener != null) {

                    setEditOnClickListener.clickEdit(pos);

                }
            }
        });

    }


    @Override
    public int getItemCount() {

        return productBeans.size();
    }

    /**
     * Reorders a dash-separated a-b-c string into c-b-a. Input with fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and parts after the third are dropped.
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

        // Only the seventh row (position 6) gets TYPE_LAST; every other position is TYPE_CELL.
        if (position == 6) {
            return TYPE_LAST;
        }

        return TYPE_CELL;
    }

}

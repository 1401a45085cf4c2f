/*
 * Lists the products of one order in a RecyclerView, with each SingleOrderBean row showing name,
 * quantity, price and image. The adapter holds the caller's list by reference and reads it for the
 * count and for binding. It has no listener interface, so rows report nothing back to their owner.
 * onCreateViewHolder inflates product_details_row, PlaceViewHolder caches its four views, and
 * onBindViewHolder fills them and starts a Glide image load.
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
import com.evvarix.grocmartshop.model.SingleOrderBean;

import java.util.ArrayList;

public class ProductLstAdapter extends RecyclerView.Adapter<ProductLstAdapter.PlaceViewHolder> {
    ArrayList<SingleOrderBean> singleOrderBeans = new ArrayList<>();
    Context context;
    /**
     * Both row types inflate product_details_row, so the type only separates recycling pools; only
     * position 6 is TYPE_LAST.
     */
    static final int TYPE_CELL = 1;
    static final int TYPE_LAST = 2;


    /**
     * Stores the context and the list reference as given; the list is not copied.
     */
    public ProductLstAdapter(Context context, ArrayList<SingleOrderBean> singleOrderBeans) {
        this.context = context;
        this.singleOrderBeans = singleOrderBeans;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductName,txtQty,txtSubTotal;
        ImageView imgProductPic;

        PlaceViewHolder(View itemView) {
            super(itemView);

            txtProductName = itemView.findViewById(R.id.txt_product_name);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtSubTotal = itemView.findViewById(R.id.txt_sub_total);
            imgProductPic = itemView.findViewById(R.id.img_product_image);
        }
    }
    int[] imagesLst = {R.drawable.cat_grain,R.drawable.cat_liquor,R.drawable.cat_snack,R.drawable.cat_eggs};

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        if (viewType == TYPE_CELL) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_row, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_row, parent, false);
        }


        return new PlaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, int position) {


        holder.itemView.setTag("" + position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        holder.txtProductName.setText(singleOrderBeans.get(position).getProductName());
        holder.txtQty.setText(singleOrderBeans.get(position).getQty());
        // The price field goes into the sub-total view unchanged; nothing here multiplies it by
        // the quantity.
        holder.txtSubTotal.setText(singleOrderBeans.get(position).getPrice());

        String image=singleOrderBeans.get(position).getProductImage();

        // Image names are joined to the products upload path. A failed load shows logo1, and
        // DiskCacheStrategy.ALL keeps both source and transformed images on disk.
        String image_value = "https://shop.example/uploads/products/"+image;
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(holder.itemView)
                .load(image_value)
                .apply(options)
                .fitCenter()
                .into(holder.imgProductPic);

    }


    @Override
    public int getItemCount() {

        return singleOrderBeans.size();
    }

    /**
     * Turns a dash-separated a-b-c into c-b-a. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and extra parts are ignored.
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

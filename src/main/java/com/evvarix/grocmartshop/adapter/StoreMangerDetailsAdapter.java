/*
 * Binds a list of StoreBean entries to rows showing each manager's name, phone and city with a
 * picture loaded by Glide, and opens SingleManagerActivity for a tapped row. Binding stores the
 * row position as a string in the item view's tag. The click listener parses that tag back and
 * uses it to index the same list, so the list handed to the constructor must stay in step with
 * what the adapter shows. The item count is the size of that list.
 */
package com.evvarix.grocmartshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.SingleManagerActivity;
import com.evvarix.grocmartshop.helper.Constant;
import com.evvarix.grocmartshop.model.StoreBean;

import java.util.ArrayList;

public class StoreMangerDetailsAdapter extends RecyclerView.Adapter<StoreMangerDetailsAdapter.PlaceViewHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with its argument, so the adapter reads the
     * caller's list itself and not a copy.
     */
    ArrayList<StoreBean> storeBeans = new ArrayList<>();
    static final int TYPE_CELL = 1;
    static final int TYPE_LAST = 2;

    public StoreMangerDetailsAdapter(Context context, ArrayList<StoreBean> storeBeans) {
        this.context = context;
        this.storeBeans = storeBeans;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // Either view type inflates manager_details_row, so every holder finds the same four
        // views.
        if (viewType == TYPE_CELL) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manager_details_row, viewGroup, false);

        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manager_details_row, viewGroup, false);

        }
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder placeViewHolder, int i) {

        // The tag holds the position at this bind, for example "3", and the click handler turns it
        // back into index 3.
        placeViewHolder.itemView.setTag(i + "");

        placeViewHolder.txtStoreName.setText(storeBeans.get(i).getUserName());
       placeViewHolder.txtStoreMobile.setText(storeBeans.get(i).getUserPhone());
       placeViewHolder.txtStoreAddress.setText(storeBeans.get(i).getUserCity());

        // If the picture fails to load, the logo1 drawable is shown; both the downloaded and the
        // transformed image are cached on disk.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // The URL is BASE_URL plus "store/" plus the image name, the same prefix that
        // Constant.STORE_IMAGE_URL holds.
        Glide.with(placeViewHolder.itemView)
                .load(Constant.BASE_URL + "store/" + storeBeans.get(i).getUserImage())
                .apply(requestOptions)
                .fitCenter()
                .into(placeViewHolder.imgStorePic);

        placeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());

                // Each field of the tapped entry goes into its own extra, keyed by the Constant
                // names.
                Intent intent = new Intent(context, SingleManagerActivity.class);
                intent.putExtra(Constant.USER_FULLNAME, storeBeans.get(index).getUserName());
                intent.putExtra(Constant.USER_EMAIL, storeBeans.get(index).getUserEmail());
                intent.putExtra(Constant.USER_PHONE, storeBeans.get(index).getUserPhone());
                intent.putExtra(Constant.USER_STATUS, storeBeans.get(index).getUserStatus());
                intent.putExtra(Constant.USER_ADDRESS, storeBeans.get(index).getUserCity());
                intent.putExtra(Constant.USER_PASSWORD, storeBeans.get(index).getUserPassword());
                intent.putExtra(Constant.MANAGER_ID, storeBeans.get(index).getUserId());
                intent.putExtra(Constant.VENDOR_ID, storeBeans.get(index).getVendorId());

              context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return storeBeans.size();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStorePic;
        TextView txtStoreName,txtStoreMobile,txtStoreAddress;

        PlaceViewHolder(@NonNull View itemView) {
            super(itemView);

            imgStorePic = itemView.findViewById(R.id.store_manager_iv);
            txtStoreName=itemView.findViewById(R.id.manager_name_tv);
            txtStoreMobile=itemView.findViewById(R.id.manager_mobile_tv);
            txtStoreAddress=itemView.findViewById(R.id.manager_store_tv);

        }

    }

    //Method to convert Date format
    public String DMYToYMD(String date){
        // Expects day, month and year joined by hyphens and reorders them, so "dd-mm-yyyy" becomes
        // "yyyy-mm-dd". Fewer than three parts throw ArrayIndexOutOfBoundsException, and any extra
        // parts are dropped.
        String[] dt = date.split("-");
        String day = dt[0];
        String month = dt[1];
        String year = dt[2];
        return year+"-"+month+"-"+day;
    }
    @Override
    public int getItemViewType(int position)
    {
        // Only position 6 is reported as TYPE_LAST, and onCreateViewHolder inflates the same row
        // for it.
        if (position==6) {
            return TYPE_LAST;
        }

        return TYPE_CELL;
    }

}

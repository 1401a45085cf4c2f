/*
 * Lists delivery staff with name, phone, address and a status badge. A row tap is reported by
 * index through OnItemClickListener.onDeliveryBoyClicked. The index is read back from a string tag
 * set on the row at bind time, and taps are ignored until setOnItemClickListener has been called.
 */
package com.evvarix.grocmartshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.DeliveryBoyBean;

import java.util.ArrayList;

public class DeliveryBoyDetailsAdapter extends RecyclerView.Adapter<DeliveryBoyDetailsAdapter.PlaceViewHolder> {

    static final int TYPE_CELL = 1;
    static final int TYPE_LAST = 2;
    Context context;
    ArrayList<DeliveryBoyBean> deliveryBoyBeans = new ArrayList<>();


    /**
     * The field keeps the caller's list by reference, so changes to it show after the adapter is
     * notified.
     */
    public DeliveryBoyDetailsAdapter(Context context, ArrayList<DeliveryBoyBean> deliveryBoyBeans) {
        this.context = context;
        this.deliveryBoyBeans = deliveryBoyBeans;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView txtDeliveryBoyName, txtDeliveryBoyMobile, txtDeliveryBoyAddress, statusTv;

        PlaceViewHolder(@NonNull View itemView) {
            super(itemView);
            statusTv = itemView.findViewById(R.id.status_tv);

            txtDeliveryBoyName = itemView.findViewById(R.id.txt_delivery_name);
            txtDeliveryBoyMobile = itemView.findViewById(R.id.txt_delivery_mobile);
            txtDeliveryBoyAddress = itemView.findViewById(R.id.address_val_tv);
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView;
        // Both branches inflate delivery_boy_details_row, so the view type only places rows in
        // separate recycling pools.
        if (viewType == TYPE_CELL) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_boy_details_row, parent, false);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_boy_details_row, parent, false);
        }

        return new PlaceViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder viewHolder, final int pos) {

        viewHolder.itemView.setTag("" + pos);
        viewHolder.txtDeliveryBoyName.setText(deliveryBoyBeans.get(pos).getUserName());
        viewHolder.txtDeliveryBoyMobile.setText(deliveryBoyBeans.get(pos).getUserPhone());
        viewHolder.txtDeliveryBoyAddress.setText(deliveryBoyBeans.get(pos).getAddress());

        viewHolder.itemView.setTag("" + pos);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is parsed back to the position this view was last bound to, which stays
                // correct when views are recycled.
                int pos = Integer.parseInt(v.getTag().toString());
                if (onItemClickListener != null) {
                    onItemClickListener.onDeliveryBoyClicked(pos);
                }
            }
        });

        // Only a status of "on", compared ignoring case, shows Active. Every other value shows the
        // red badge, and null throws.
        if (!deliveryBoyBeans.get(pos).getUserStatus().equalsIgnoreCase("on")) {
            viewHolder.statusTv.setBackgroundResource(R.drawable.rect_red_less_radius);
            viewHolder.statusTv.setText("Not in Active");
        } else {
            viewHolder.statusTv.setBackgroundResource(R.drawable.rect_green_less_radius);
            viewHolder.statusTv.setText("Active");
        }
    }

    @Override
    public int getItemCount() {
        return deliveryBoyBeans.size();
    }

    /**
     * Reverses the first three "-"-separated parts, so "aa-bb-cccc" becomes "cccc-bb-aa". Input
     * with fewer than three parts throws ArrayIndexOutOfBoundsException.
     */
    public String DMYToYMD(String date) {
        String arr[] = date.split("-");
        return arr[2] + "-" + arr[1] + "-" + arr[0];
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 6 is given TYPE_LAST; every other position is TYPE_CELL.
        switch (position) {
            case 6:
                return TYPE_LAST;

            default:
                return TYPE_CELL;
        }
    }


    /**
     * This stays null until setOnItemClickListener runs, which is why the click handler checks it
     * first.
     */
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onDeliveryBoyClicked(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}

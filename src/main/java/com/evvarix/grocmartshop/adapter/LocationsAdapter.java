/*
 * Shows delivery locations with their name and delivery charge. Two kinds of tap go to one
 * OnItemClickListener: a row tap calls onItemClick and a tap on the delete icon calls
 * onDeleteClick, each with the row index read back from a string tag. manualChanges swaps in a new
 * list and redraws, so the listener can change the data and refresh the rows.
 */
package com.evvarix.grocmartshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.LocationsBean;

import java.util.ArrayList;

public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.MyViewHolder> {

    Context context;
    ArrayList<LocationsBean> locationsBeans = new ArrayList<>();
    int selectedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int pos);
        void onDeleteClick(int pos);
    }

    public LocationsAdapter(Context context, ArrayList<LocationsBean> locationsBeans) {
        this.context = context;
        this.locationsBeans = locationsBeans;
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView locationNameTv,txtDeliveryCharge;
        CardView locationCv;
        ImageView imgDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            locationNameTv = itemView.findViewById(R.id.location_name_tv);
            locationCv = itemView.findViewById(R.id.location_cv);
            txtDeliveryCharge = itemView.findViewById(R.id.txt_delivery_charge);
            imgDelete = itemView.findViewById(R.id.img_delete);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.locationNameTv.setText(locationsBeans.get(position).getSocityName());
        // Appending an empty string turns the charge into a String, so setText shows it as text
        // whatever the getter's type.
        holder.txtDeliveryCharge.setText(locationsBeans.get(position).getDeliveryCharge()+"");

        // Position tags are parsed on click, so each tap reports the index the view was last bound
        // to.
        holder.itemView.setTag("" + position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos);
                }
            }
        });

        // The delete icon has its own tag and listener. Because the icon consumes its own click, a
        // delete tap does not also fire the row's onItemClick.
        holder.imgDelete.setTag("" + position);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteClick(pos);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return locationsBeans.size();
    }

    /**
     * The list reference is replaced, not copied, and every visible row is rebound.
     */
    public void manualChanges(ArrayList<LocationsBean> locationsBeans) {
        this.locationsBeans = locationsBeans;
        notifyDataSetChanged();
    }

}

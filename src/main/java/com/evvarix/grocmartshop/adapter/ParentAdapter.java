/*
 * Shows category titles, one per row, and reports a tap by row index through
 * OnItemClickListener.onParentClickListener. The index is stored on the row as a string tag at
 * bind time and parsed back on click. Taps are ignored until a listener has been set.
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
import com.evvarix.grocmartshop.model.CategoryBean;

import java.util.ArrayList;

public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.PlaceViewHolder> {

    Context context;
    ArrayList<CategoryBean> categoriesBeans = new ArrayList<>();

    /**
     * The field keeps the caller's list itself, so updates to it appear after the adapter is
     * notified.
     */
    public ParentAdapter(Context context, ArrayList<CategoryBean> categoriesBeans) {
        this.context = context;
        this.categoriesBeans = categoriesBeans;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView txtParentName;

        PlaceViewHolder(@NonNull View itemView) {
            super(itemView);
            txtParentName = itemView.findViewById(R.id.txt_parent_name);
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemLayoutView;
        itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_list, parent, false);
        return new PlaceViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder viewHolder, final int pos) {

        viewHolder.txtParentName.setText(categoriesBeans.get(pos).getTitle());


        // The position is stored as text and parsed in the click handler, so a recycled view
        // always reports the index it was last bound to.
        viewHolder.itemView.setTag("" + pos);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                if (onItemClickListener != null) {
                    onItemClickListener.onParentClickListener(pos);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriesBeans.size();
    }


    public interface OnItemClickListener {
        void onParentClickListener(int pos);
    }

    /**
     * This stays null until setOnItemClickListener is called, and the click handler skips the
     * callback while it is null.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

/*
 * Lists orders with sale id, total, payment method and date, and narrows them with a Filter that
 * matches a query against receiver name, payment method and date. ordersBeans holds every order,
 * and orderFiltered holds the rows on screen, which binding and getItemCount both read. A row tap
 * finishes the hosting Activity and opens OrderDetailActivity with the sale id taken from the
 * row's tag.
 */
package com.evvarix.grocmartshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.OrderDetailActivity;
import com.evvarix.grocmartshop.model.OrdersBean;

import java.util.ArrayList;

public class OrdersLstAdapter extends RecyclerView.Adapter<OrdersLstAdapter.PlaceViewHolder> implements Filterable {

    static final int TYPE_CELL = 1;
    static final int TYPE_LAST = 2;
    Context context;
    ArrayList<OrdersBean> ordersBeans = new ArrayList<>();
    /**
     * Holds the rows currently shown. It starts as the same list object as ordersBeans and is
     * swapped out by publishResults.
     */
    ArrayList<OrdersBean> orderFiltered = new ArrayList<>();


    public OrdersLstAdapter(Context context, ArrayList<OrdersBean> ordersBeans) {
        this.context = context;
        this.ordersBeans = ordersBeans;
        // Until a filter runs, both fields point at one shared list.
        orderFiltered = ordersBeans;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView txtTransNo, txtTotalAmnt, txtPaymentMode, txtPaymentDate;

        PlaceViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTransNo = itemView.findViewById(R.id.txt_trans_no);

            txtTotalAmnt = itemView.findViewById(R.id.textView156);
            txtPaymentMode = itemView.findViewById(R.id.statusTextView1);
            txtPaymentDate = itemView.findViewById(R.id.textView160);
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView;
        if (viewType == TYPE_CELL) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_row, parent, false);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_row, parent, false);
        }

        return new PlaceViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder viewHolder, final int pos) {

        // The tag holds the sale id rather than the position, so a tap opens the right order even
        // after filtering has moved it to another index.
        viewHolder.itemView.setTag(orderFiltered.get(pos).getSaleId());
        viewHolder.txtTransNo.setText(orderFiltered.get(pos).getSaleId());

        viewHolder.txtPaymentDate.setText(orderFiltered.get(pos).getOnDate() + "");

        viewHolder.txtPaymentMode.setText(orderFiltered.get(pos).getPaymentMethod());
        viewHolder.txtTotalAmnt.setText(orderFiltered.get(pos).getTotalAmount() + "");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String saleId = v.getTag().toString();
                ((Activity) context).finish();
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("saleId", saleId);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderFiltered.size();
    }

    /**
     * Reverses the first three "-"-separated parts, so "aa-bb-cccc" becomes "cccc-bb-aa". Fewer
     * than three parts throws.
     */
    public String DMYToYMD(String date) {
        String arr[] = date.split("-");
        return arr[2] + "-" + arr[1] + "-" + arr[0];
    }

    @Override
    public int getItemViewType(int position) {

        // Position 6 alone is TYPE_LAST, and both types inflate the same layout.
        switch (position) {
            case 6:
                return TYPE_LAST;

            default:
                return TYPE_CELL;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query puts the full list object back, not a copy of it.
                if (charString.isEmpty()) {
                    filterResults.values = ordersBeans;
                } else {
                    ArrayList<OrdersBean> filteredList = new ArrayList<>();
                    for (OrdersBean ordersBean : ordersBeans) {

                        // Keeps an order when any of the three fields contains the query, ignoring
                        // case; for example, "cash" matches a payment method of "Cash on
                        // Delivery". A null receiver name throws, as do the later fields when the
                        // check reaches them.
                        if (ordersBean.getReceiverName().toLowerCase().contains(charString.toLowerCase()) || ordersBean.getPaymentMethod().toLowerCase().contains(charString.toLowerCase())
                                || ordersBean.getOnDate().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(ordersBean);
                        }
                    }

                    filterResults.values = filteredList;
                }

                // performFiltering runs on a background thread and leaves the displayed list
                // alone. publishResults then runs on the main thread, sets it and redraws.
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // values is always an ArrayList of OrdersBean here, because performFiltering sets
                // it to one of the two lists above.
                orderFiltered = (ArrayList<OrdersBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}

/*
 * Shows coupons, each with its name, code, a validity sentence and a discount sentence built as
 * HTML. The row whose index equals selectedPosition is highlighted with a green background and
 * white text. A row tap reads the index back from the view's tag and passes it to the registered
 * OnItemClickListener, which can call manualChanges with a new list and selection to redraw every
 * row. Taps do nothing while no listener is set.
 */
package com.evvarix.grocmartshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.CouponsBean;

import java.util.ArrayList;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.MyViewHolder> {

    Context context;
    ArrayList<CouponsBean> couponsBeans = new ArrayList<>();
    /**
     * This is the index of the highlighted coupon. -1, or any index outside the list, highlights
     * none.
     */
    int selectedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int pos);

        void onDeleteClick(int pos);
    }

    public CouponsAdapter(Context context, ArrayList<CouponsBean> couponsBeans, int selectedPosition) {
        this.context = context;
        this.couponsBeans = couponsBeans;
        this.selectedPosition = selectedPosition;
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtCouponName, txtDate, txtCost, txtCouponCode;
        CardView cvCoupon;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtCouponName = itemView.findViewById(R.id.txt_coupon_name);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtCost = itemView.findViewById(R.id.txt_cost);
            txtCouponCode = itemView.findViewById(R.id.txt_coupon_code);
            cvCoupon = itemView.findViewById(R.id.cv_coupon);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        String validFrom = couponsBeans.get(position).getValidFrom();
        String validTo = couponsBeans.get(position).getValidTo();
        String couponType = couponsBeans.get(position).getDiscountType();
        String discount = couponsBeans.get(position).getDiscountValue();
        String usesRestr = couponsBeans.get(position).getUsesRestriction();

        // The font tags color only the two date values black, while the rest of the sentence takes
        // the text color set further down.
        String time = "This offer is going to start on <font color=#000000>" + validFrom + "</font>, " +
                "and available until <font color=#000000>" + validTo + "</font>.";

        String discounttxt = "";
        // A discount type of "0" is read as a flat amount in Rs, and every other value is read as
        // a percentage; null throws. For example, discount 50 with limit 500 gives "reduce the
        // amount of 50Rs … above 500Rs" for type "0" and "reduce 50% … above 500Rs" otherwise.
        if (couponType.equalsIgnoreCase("0")) {
            discounttxt = "This coupon will reduce the amount of <font color=#000000>" + discount + "Rs</font>, " +
                    "who purchased above <font color=#000000>" + usesRestr + "Rs</font>.";
        } else {
            discounttxt = "This coupon will reduce <font color=#000000>" + discount + "%</font>, " +
                    "who purchased above <font color=#000000>" + usesRestr + "Rs</font>.";
        }

        // Both branches set the background and both text colors because a recycled row otherwise
        // keeps the look from its previous binding.
        if (selectedPosition == position) {
            holder.cvCoupon.setBackgroundResource(R.drawable.rect_green_round);
            holder.txtCost.setTextColor(Color.parseColor("#FFFFFF"));
            holder.txtDate.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.cvCoupon.setBackgroundResource(R.drawable.rect_grey_round);
            holder.txtCost.setTextColor(Color.GRAY);
            holder.txtDate.setTextColor(Color.GRAY);
        }

        // Html.fromHtml turns the font tags into colored spans instead of showing them as literal
        // text.
        holder.txtDate.setText(Html.fromHtml(time));
        holder.txtCost.setText(Html.fromHtml(discounttxt));
        holder.txtCouponCode.setText(couponsBeans.get(position).getCouponCode());
        holder.txtCouponName.setText(couponsBeans.get(position).getCouponName());

        // The index is kept as a string tag and parsed on click, so the listener receives the
        // position this view was last bound to.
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

    }

    @Override
    public int getItemCount() {
        return couponsBeans.size();
    }

    /**
     * Replaces the list reference and the selection together, then rebinds every row;
     * notifyDataSetChanged runs no item animations.
     */
    public void manualChanges(ArrayList<CouponsBean> couponsBeans, int selectedPosition) {
        this.couponsBeans = couponsBeans;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}

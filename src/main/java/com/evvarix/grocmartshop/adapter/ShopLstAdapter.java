/*
 * Shows store branches as selectable rows, each with its location name and store image, and
 * highlights at most one chosen row. A row tap only reports the tapped position and branch id
 * through OnItemClickListener. The highlight moves only when the owner then calls manualChanges,
 * which stores selectedPosition and rebinds every row. onBindViewHolder styles each row as
 * selected or unselected by comparing its position with selectedPosition.
 */
package com.evvarix.grocmartshop.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.evvarix.grocmartshop.model.GetBrancBean;

import java.util.ArrayList;

public class ShopLstAdapter extends RecyclerView.Adapter<ShopLstAdapter.MyViewHolder> {
    Context context;
    ArrayList<GetBrancBean> getBrancBeans = new ArrayList<>();
    public ShopLstAdapter(Context context, ArrayList<GetBrancBean> getBrancBeans) {
        this.context = context;
        this.getBrancBeans = getBrancBeans;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView shopNameTv;
        ImageView selectIv,shopIv;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            shopIv = itemView.findViewById(R.id.shop_iv);
            selectIv = itemView.findViewById(R.id.select_iv);
            shopNameTv = itemView.findViewById(R.id.shop_name_tv);
        }
    }
    /**
     * -1 matches no position, so no row is highlighted until manualChanges is called.
     */
    int selectedPosition=-1;

    public interface OnItemClickListener {
        void onItemClick(int position, String branchId);
    }

    OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    String branchCount = "";

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_lst_row,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        // The tag is rewritten on every bind, so a recycled row parses the position it currently
        // shows. The branch id is read from the list at tap time and turned into a String by
        // concatenation.
        holder.itemView.setTag("" + i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                String branchId ="" +getBrancBeans.get(position).getBranchId();

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position,branchId);
                }
            }
        });


        holder.shopNameTv.setText(getBrancBeans.get(i).getBranchLocation());
        // Branch images come from the store upload path, not the products one.
        String url = "https://shop.example/uploads/store/" + getBrancBeans.get(i).getUserImage();
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(context)
                .load(url)
                .apply(options)
                .fitCenter()
                .into(holder.shopIv);

        Glide.with(context)
                .load(url)
                .apply(options)
                .fitCenter()
                .into(holder.shopIv);

        // Both branches set the background, name colour and text colour, so a recycled view never
        // keeps the highlight of its former row.
        if(selectedPosition == i){
            holder.selectIv.setBackgroundResource(R.drawable.rect_green_round);
            holder.shopNameTv.setBackgroundColor(Color.parseColor("#4CAF50"));
            holder.shopNameTv.setTextColor(Color.WHITE);
        }
        else{
            holder.selectIv.setBackgroundResource(R.drawable.rect_grey_round);
            holder.shopNameTv.setBackgroundColor(Color.WHITE);
            holder.shopNameTv.setTextColor(context.getResources().getColor(R.color.grey_80));
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the old highlight and draws the new one;
     * a pos outside the list leaves every row unselected.
     */
    public void manualChanges(int pos){
        selectedPosition=pos;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return getBrancBeans.size();
    }


}

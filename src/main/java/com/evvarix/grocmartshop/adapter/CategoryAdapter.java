/*
 * Binds category records to list rows, each showing a title, an image loaded by Glide from a URL
 * built from the record's image name, and a products link whose visibility follows the record's
 * getLeval value. A tap on the row finishes the hosting Activity and opens AddCategory with
 * from="edit" and that category's id. A tap on the products link shows a Snackbar when getLeval is
 * "0"; otherwise it finishes the Activity and opens ProductActivity with the id. Both handlers
 * read the row index back from a string tag set at bind time, and the Context passed in must be an
 * Activity.
 */
package com.evvarix.grocmartshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.activity.AddCategory;
import com.evvarix.grocmartshop.activity.ProductActivity;
import com.evvarix.grocmartshop.model.GetCategoriesBean;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.PlaceViewHolder> {

    static final int TYPE_CELL = 1;
    static final int TYPE_LAST = 2;
    Context context;
    ArrayList<GetCategoriesBean> categoriesBeans = new ArrayList<>();

    int imagesLst[] = {R.drawable.cat_grain, R.drawable.cat_liquor, R.drawable.cat_snack, R.drawable.cat_eggs};


    /**
     * The field keeps the caller's list itself, not a copy, so later edits to that list appear
     * once the caller notifies the adapter.
     */
    public CategoryAdapter(Context context, ArrayList<GetCategoriesBean> categoriesBeans) {
        this.context = context;
        this.categoriesBeans = categoriesBeans;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView txtCategoryName, txtProducts;
        ImageView imgCategoryPic;
        RelativeLayout rl;

        PlaceViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCategoryName = itemView.findViewById(R.id.txt_category_name);
            imgCategoryPic = itemView.findViewById(R.id.img_category_pic);
            txtProducts = itemView.findViewById(R.id.txt_products);
            rl = itemView.findViewById(R.id.rl);
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView;
        // Both branches inflate category_list, so the view type from getItemViewType only places
        // rows in separate recycling pools.
        if (viewType == TYPE_CELL) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list, parent, false);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list, parent, false);
        }

        return new PlaceViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder viewHolder, final int pos) {
        viewHolder.txtCategoryName.setText(categoriesBeans.get(pos).getTitle());

        // A getLeval of "0" hides the products link and any other value shows it. Both branches
        // run on every bind because a recycled row keeps its last visibility. A null getLeval
        // throws here.
        if (!categoriesBeans.get(pos).getLeval().equalsIgnoreCase("0")) {
            viewHolder.txtProducts.setVisibility(View.VISIBLE);
        } else
            viewHolder.txtProducts.setVisibility(View.GONE);

        String image = "https://shop.example/uploads/category/" + categoriesBeans.get(pos).getImage();

        // Images are cropped, cached on disk, loaded at high priority, and replaced by logo1 when
        // loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // fitCenter is applied after the options, so for this request it takes the place of the
        // centerCrop set above.
        Glide.with(viewHolder.itemView).load(image).apply(options).fitCenter().into(viewHolder.imgCategoryPic);

        // The position is stored as text on the view and parsed back at click time, so a recycled
        // row acts on the index it was last bound to.
        viewHolder.txtProducts.setTag("" + pos);
        viewHolder.txtProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                // The level is checked again at click time against whatever entry the list holds
                // at that index now.
                if (categoriesBeans.get(pos).getLeval().equalsIgnoreCase("0")) {
                    Snackbar snackbar = Snackbar
                            .make(viewHolder.rl, "You Can't add products to this category", Snackbar.LENGTH_SHORT);

                    snackbar.show();
                } else {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, ProductActivity.class);
                    intent.putExtra("catId", categoriesBeans.get(pos).getId());
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.itemView.setTag("" + pos);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());

                ((Activity) context).finish();

                Intent intent = new Intent(context, AddCategory.class);
                intent.putExtra("from", "edit");
                intent.putExtra("catId", categoriesBeans.get(pos).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriesBeans.size();
    }

    /**
     * Splits on "-" and reverses the first three parts, so "aa-bb-cccc" becomes "cccc-bb-aa".
     * Input with fewer than three parts throws ArrayIndexOutOfBoundsException, and parts after the
     * third are dropped.
     */
    public String DMYToYMD(String date) {
        String arr[] = date.split("-");
        return arr[2] + "-" + arr[1] + "-" + arr[0];
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 6 gets TYPE_LAST. Positions 0 to 5 and 7 onward all get TYPE_CELL.
        switch (position) {
            case 6:
                return TYPE_LAST;

            default:
                return TYPE_CELL;
        }
    }


}

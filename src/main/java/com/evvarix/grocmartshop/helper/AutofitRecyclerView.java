package com.evvarix.grocmartshop.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView used by the orders list. The screen that uses it sets its own LayoutManager, so
 * nothing is added to the plain RecyclerView.
 */
public class AutofitRecyclerView extends RecyclerView {

    public AutofitRecyclerView(Context context) {
        super(context);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

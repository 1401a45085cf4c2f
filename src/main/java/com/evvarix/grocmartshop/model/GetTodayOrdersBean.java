/*
 * Gson target holding five order counts, one per status; GetTodayOrdersResponse carries these in a
 * list under data.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

/**
 * Today's order counts by status. Unlike the other beans these are JSON numbers (ints).
 */
public class GetTodayOrdersBean {

    /**
     * A key missing from the JSON leaves its count at 0, so absence and a real zero look the same;
     * a non-numeric value makes parsing fail.
     */
    @SerializedName("pending")
    private int pending;

    @SerializedName("confirm")
    private int confirm;

    @SerializedName("in_progress")
    private int inProgress;

    @SerializedName("cancel")
    private int cancel;

    @SerializedName("delivered")
    private int delivered;

    public int getPending() {
        return pending;
    }

    public int getConfirm() {
        return confirm;
    }

    public int getInProgress() {
        return inProgress;
    }

    public int getCancel() {
        return cancel;
    }

    public int getDelivered() {
        return delivered;
    }
}

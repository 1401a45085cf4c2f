/*
 * Gson target for one summary row with three string values, total_order, amount and customer;
 * callers must parse any of them they use as numbers.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class MonthTransactionBean {

    @SerializedName("total_order")
    private String totalOrder;

    @SerializedName("amount")
    private String amount;

    @SerializedName("customer")
    private String customer;

    public String getTotalOrder() {
        return totalOrder;
    }

    public String getAmount() {
        return amount;
    }

    public String getCustomer() {
        return customer;
    }
}

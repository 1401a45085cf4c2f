/*
 * Gson target for one stock change entry holding product name, image, quantity and date, each a
 * string; StockUpdateHistoryResponse lists them under data.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class StockUpdateHistoryBean {

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_image")
    private String productImage;

    /**
     * Quantity is text; parse it before any arithmetic.
     */
    @SerializedName("qty")
    private String qty;

    @SerializedName("date")
    private String date;

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getQty() {
        return qty;
    }

    public String getDate() {
        return date;
    }
}

/*
 * Gson target for one product record holding id, name, image, stock, description, price, the three
 * tax values sgst, cgst and igst, unit and status, all read as strings. GetProductsResponse and
 * ProductResponse both list it under data.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class ProductBean {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_image")
    private String productImage;

    @SerializedName("stock")
    private String stock;

    @SerializedName("product_description")
    private String productDescription;

    /**
     * Price and the tax values below it are text; Double.parseDouble throws on an empty string or
     * null, so check them before computing totals.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("sgst")
    private String sgst;

    @SerializedName("cgst")
    private String cgst;

    @SerializedName("igst")
    private String igst;

    @SerializedName("unit")
    private String unit;

    /**
     * Status is raw text from the server, and null when the key is absent.
     */
    @SerializedName("status")
    private String status;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getStock() {
        return stock;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getPrice() {
        return price;
    }

    public String getSgst() {
        return sgst;
    }

    public String getCgst() {
        return cgst;
    }

    public String getIgst() {
        return igst;
    }

    public String getUnit() {
        return unit;
    }

    public String getStatus() {
        return status;
    }
}

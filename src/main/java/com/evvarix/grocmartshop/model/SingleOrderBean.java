/*
 * Holds one line item of an order as Gson decodes it from JSON, binding each snake_case key to a
 * String field through @SerializedName with a plain getter and setter. Every field is a String,
 * including price, quantity and weight, so numbers keep the server's text form and any total must
 * be computed after parsing. Its sale_id key matches the one in OrdersBean, which lets items be
 * grouped under their order by comparing those strings.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class SingleOrderBean {

    /**
     * The stock flag is kept as raw text. Gson turns a JSON boolean or number here into its string
     * form, such as "true" or "1", so checks must compare strings.
     */
    @SerializedName("in_stock")
    private String inStock;

    @SerializedName("product_image")
    private String productImage;

    /**
     * Price and qty are separate strings, so a line total needs both parsed first. For example,
     * "40.00" times "3" gives 120.0, and parsing fails with NumberFormatException on empty or
     * non-numeric text.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("qty_in_kg")
    private String qtyInKg;

    @SerializedName("sale_item_id")
    private String saleItemId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("qty")
    private String qty;

    @SerializedName("rewards")
    private String rewards;

    @SerializedName("unit")
    private String unit;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("product_description")
    private String productDescription;

    /**
     * Compare this with equals, not ==, when matching it against OrdersBean.getSaleId, since the
     * two values may be distinct String objects holding the same text.
     */
    @SerializedName("sale_id")
    private String saleId;

    @SerializedName("unit_value")
    private String unitValue;

    /**
     * The annotation key is spelled exactly as the JSON sends it. Changing that string would leave
     * this field null after decoding.
     */
    @SerializedName("increament")
    private String increament;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("product_id")
    private String productId;

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setQtyInKg(String qtyInKg) {
        this.qtyInKg = qtyInKg;
    }

    public String getQtyInKg() {
        return qtyInKg;
    }

    public void setIncreament(String increament) {
        this.increament = increament;
    }

    public String getIncreament() {
        return increament;
    }

    public void setInStock(String inStock) {
        this.inStock = inStock;
    }

    public String getInStock() {
        return inStock;
    }

    public void setSaleItemId(String saleItemId) {
        this.saleItemId = saleItemId;
    }

    public String getSaleItemId() {
        return saleItemId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getQty() {
        return qty;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setUnitValue(String unitValue) {
        this.unitValue = unitValue;
    }

    public String getUnitValue() {
        return unitValue;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public String getRewards() {
        return rewards;
    }
}

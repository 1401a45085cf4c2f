/*
 * Gson target for one product stock record with nineteen string fields, running from ids and names
 * through prices, unit data, rewards and stock to a start and an end, each split into a date and a
 * time. Unlike the other parsed beans here, every field also has a public setter, so code can fill
 * or change an instance outside parsing. StockResponse lists these records under data.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class StockBean {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_description")
    private String productDescription;

    @SerializedName("product_image")
    private String productImage;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("title")
    private String title;

    /**
     * The separate keys in_stock and stock map to two fields; setting one does not change the
     * other.
     */
    @SerializedName("in_stock")
    private String inStock;

    /**
     * Price and deal_price are independent strings; nothing here compares them or picks one, so
     * callers decide which applies.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("deal_price")
    private String dealPrice;

    /**
     * A value and its unit arrive as two strings, for example unitValue "500" and unit "g", and
     * nothing here joins them.
     */
    @SerializedName("unit_value")
    private String unitValue;

    @SerializedName("unit")
    private String unit;

    /**
     * The annotation value must match the server's key text exactly; any change there leaves the
     * field null after parsing.
     */
    @SerializedName("increament")
    private String increament;

    @SerializedName("rewards")
    private String rewards;

    @SerializedName("stock")
    private String stock;

    @SerializedName("status")
    private String status;

    /**
     * Start and end are each split into a date string and a time string; no format is checked
     * here, and combining or comparing them is left to callers.
     */
    @SerializedName("start_date")
    private String startDate;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("end_time")
    private String endTime;

    /**
     * Setters store the given reference as it is, with no check, so null or empty values pass
     * through unchanged.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setInStock(String inStock) {
        this.inStock = inStock;
    }

    public String getInStock() {
        return inStock;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setDealPrice(String dealPrice) {
        this.dealPrice = dealPrice;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public void setUnitValue(String unitValue) {
        this.unitValue = unitValue;
    }

    public String getUnitValue() {
        return unitValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setIncreament(String increament) {
        this.increament = increament;
    }

    public String getIncreament() {
        return increament;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public String getRewards() {
        return rewards;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStock() {
        return stock;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

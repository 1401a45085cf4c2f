/*
 * Holds one order record decoded from JSON by Gson, with each private field bound to its
 * snake_case key through @SerializedName and given a plain getter and setter. Gson writes the
 * fields directly by reflection, so a key missing from the JSON leaves its field null, and the
 * setters serve only code that builds or edits an order itself. Most fields are Strings, so
 * amounts, counts and flags arrive as text and must be parsed before any arithmetic. The rest are
 * typed Object and hold whatever JSON shape the server sends.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Java supplies the public no-argument one, which Gson uses to
 * create the instance before filling its fields.
 */
public class OrdersBean {

    /**
     * The key string in each annotation, not the Java field name, is what must match the JSON, so
     * a field can be renamed freely as long as its annotation keeps the same key.
     */
    @SerializedName("is_paid")
    private String isPaid;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("total_rewards")
    private String totalRewards;

    /**
     * Kept as text: with Gson's String adapter a quoted "250.50" and a bare 250 both land here as
     * strings. Callers convert with something like Double.parseDouble and must handle null or
     * non-numeric text.
     */
    @SerializedName("total_amount")
    private String totalAmount;

    @SerializedName("socity_id")
    private String socityId;

    /**
     * Typed Object, so a default Gson fills it with a String, Double, Boolean, List or Map
     * depending on the JSON value, or null for JSON null. Callers must check the runtime type
     * before casting.
     */
    @SerializedName("delivery_date")
    private Object deliveryDate;

    @SerializedName("bank")
    private Object bank;

    @SerializedName("email")
    private Object email;

    @SerializedName("delivery_address")
    private String deliveryAddress;

    @SerializedName("pay_status")
    private Object payStatus;

    @SerializedName("socity_name")
    private String socityName;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("sale_id")
    private String saleId;

    @SerializedName("mobile")
    private Object mobile;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("note")
    private String note;

    @SerializedName("receiver_name")
    private String receiverName;

    @SerializedName("payment_id")
    private Object paymentId;

    @SerializedName("confirm_date")
    private Object confirmDate;

    @SerializedName("total_kg")
    private String totalKg;

    @SerializedName("delivery_charge")
    private String deliveryCharge;

    @SerializedName("on_date")
    private String onDate;

    @SerializedName("paid_amount")
    private Object paidAmount;

    @SerializedName("house_no")
    private String houseNo;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("assign_to")
    private String assignTo;

    @SerializedName("user_phone")
    private String userPhone;

    @SerializedName("location_id")
    private String locationId;

    @SerializedName("user_image")
    private String userImage;

    @SerializedName("coupon_code")
    private String couponCode;

    @SerializedName("new_store_id")
    private String newStoreId;

    @SerializedName("receiver_mobile")
    private String receiverMobile;

    @SerializedName("status")
    private String status;

    @SerializedName("total_items")
    private String totalItems;

    @SerializedName("user_fullname")
    private String userFullname;

    @SerializedName("process_date")
    private Object processDate;

    /**
     * Setters assign the argument as given, with no null or format checks, so whatever is passed
     * here is exactly what later getters and any serializer will see.
     */
    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setTotalRewards(String totalRewards) {
        this.totalRewards = totalRewards;
    }

    public String getTotalRewards() {
        return totalRewards;
    }

    public void setNewStoreId(String newStoreId) {
        this.newStoreId = newStoreId;
    }

    public String getNewStoreId() {
        return newStoreId;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setBank(Object bank) {
        this.bank = bank;
    }

    public Object getBank() {
        return bank;
    }

    public void setPayStatus(Object payStatus) {
        this.payStatus = payStatus;
    }

    public Object getPayStatus() {
        return payStatus;
    }

    public void setPaymentId(Object paymentId) {
        this.paymentId = paymentId;
    }

    public Object getPaymentId() {
        return paymentId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    /**
     * Flag kept as raw text, so compare against the exact string the server sends rather than
     * assuming a boolean. Gson stores a JSON true here as the text "true".
     */
    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getEmail() {
        return email;
    }

    /**
     * The weight total stays a string, so adding it to item weights needs the same parsing as the
     * money fields.
     */
    public void setTotalKg(String totalKg) {
        this.totalKg = totalKg;
    }

    public String getTotalKg() {
        return totalKg;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPincode() {
        return pincode;
    }

    public void setSocityName(String socityName) {
        this.socityName = socityName;
    }

    public String getSocityName() {
        return socityName;
    }

    public void setSocityId(String socityId) {
        this.socityId = socityId;
    }

    public String getSocityId() {
        return socityId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public Object getMobile() {
        return mobile;
    }

    public void setUserFullname(String userFullname) {
        this.userFullname = userFullname;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setDeliveryDate(Object deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Object getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setConfirmDate(Object confirmDate) {
        this.confirmDate = confirmDate;
    }

    public Object getConfirmDate() {
        return confirmDate;
    }

    public void setProcessDate(Object processDate) {
        this.processDate = processDate;
    }

    public Object getProcessDate() {
        return processDate;
    }

    /**
     * Returns the Object as stored, so a numeric JSON value comes back from a default Gson as a
     * Double. For example, 120 becomes 120.0, and string formatting must account for that.
     */
    public void setPaidAmount(Object paidAmount) {
        this.paidAmount = paidAmount;
    }

    public Object getPaidAmount() {
        return paidAmount;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Like every getter here, returns null when the key was absent or null in the JSON, so display
     * code should supply its own fallback.
     */
    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {
        return userImage;
    }
}

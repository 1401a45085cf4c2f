/*
 * Gson model of one delivery-person record whose fields are all strings, among them the owning
 * vendor's id, contact details, address and user status, each read from its own snake_case JSON
 * key. A key missing from the record leaves its field null.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class DeliveryBoyBean {

    @SerializedName("id")
    private String id;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_email")
    private String userEmail;

    @SerializedName("user_phone")
    private String userPhone;

    @SerializedName("address")
    private String address;

    /**
     * userStatus is kept as raw text, and this class gives its values no meaning.
     */
    @SerializedName("user_status")
    private String userStatus;

    public String getId() {
        return id;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getUserStatus() {
        return userStatus;
    }
}

/*
 * Holds the store profile that Gson decodes from JSON, mapping six snake_case keys to String
 * fields exposed through plain getters and setters. A key absent from the response leaves its
 * field null.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson creates it through the implicit no-argument constructor and sets the private fields by
 * reflection, without calling these setters.
 */
public class ProfileBean {

    @SerializedName("user_email")
    private String userEmail;

    @SerializedName("branch_city")
    private String branchCity;

    @SerializedName("user_image")
    private String userImage;

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("user_phone")
    private String userPhone;

    @SerializedName("branch_location")
    private String branchLocation;

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setBranchCity(String branchCity) {
        this.branchCity = branchCity;
    }

    public String getBranchCity() {
        return branchCity;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setBranchLocation(String branchLocation) {
        this.branchLocation = branchLocation;
    }

    /**
     * Returns null until either Gson or setBranchLocation fills the field.
     */
    public String getBranchLocation() {
        return branchLocation;
    }
}

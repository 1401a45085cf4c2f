/*
 * Gson target for one account record in StoreLoginResponse's data list, holding user id, vendor
 * id, branch id, email, full name, user name, phone and status, all as strings.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class StoreLoginBean {

    @SerializedName("user_id")
    private String userId;

    /**
     * Unlike LoginBean, which carries a single branch value, this record holds both vendor_id and
     * branch_id; either is null when its key is missing.
     */
    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("branch_id")
    private String branchId;

    @SerializedName("user_email")
    private String userEmail;

    @SerializedName("user_fullname")
    private String userFullname;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_phone")
    private String userPhone;

    @SerializedName("user_status")
    private String userStatus;

    public String getUserId() {
        return userId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserStatus() {
        return userStatus;
    }
}

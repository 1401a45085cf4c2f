/*
 * Gson target for one account record in LoginResponse's data list, holding id, email, full name,
 * user name, phone, status and branch as strings taken straight from the JSON keys.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class LoginBean {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_email")
    private String userEmail;

    @SerializedName("user_fullname")
    private String userFullname;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_phone")
    private String userPhone;

    /**
     * Status stays a raw string, so comparisons must match the server's exact text; a missing key
     * leaves it null.
     */
    @SerializedName("user_status")
    private String userStatus;

    @SerializedName("branch")
    private String branch;

    public String getUserId() {
        return userId;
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

    public String getBranch() {
        return branch;
    }
}

package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of check_login. user_type "0" is a shop owner, whose account is in data; any other
 * value is a branch account, which logs in again through branchlogin.
 */
public class LoginResponse {

    @SerializedName("responce")
    private boolean response;

    @SerializedName("message")
    private String message;

    @SerializedName("user_type")
    private String userType;

    @SerializedName("data")
    private List<LoginBean> data;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getUserType() {
        return userType;
    }

    public List<LoginBean> getData() {
        return data;
    }
}

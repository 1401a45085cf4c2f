/*
 * Holds a store user's account record as Gson decodes it from JSON, binding each snake_case key to
 * a String field via @SerializedName with a plain getter and setter. Every field is a String, so
 * ids, status codes and flags stay in the server's text form, and a key missing from the JSON
 * leaves its field null. The setters only assign and do no checking, so any code building a
 * StoreBean by hand is responsible for the values it puts in.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson instantiates it with the implicit no-argument constructor, then writes the private fields
 * by reflection rather than through the setters.
 */
public class StoreBean {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_email")
    private String userEmail;

    @SerializedName("user_ios_token")
    private String userIosToken;

    @SerializedName("user_type_id")
    private String userTypeId;

    @SerializedName("user_image")
    private String userImage;

    @SerializedName("user_bdate")
    private String userBdate;

    @SerializedName("user_gcm_code")
    private String userGcmCode;

    @SerializedName("user_phone")
    private String userPhone;

    /**
     * Login and status values stay as text, so compare them with equals against the exact strings
     * the server uses. A JSON number 1 arrives here as "1".
     */
    @SerializedName("user_login_status")
    private String userLoginStatus;

    /**
     * Keys such as is_email_varified and varified_token must stay spelled as the JSON sends them,
     * since only the annotation string decides which value lands in the field.
     */
    @SerializedName("is_email_varified")
    private String isEmailVarified;

    @SerializedName("user_password")
    private String userPassword;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_city")
    private String userCity;

    @SerializedName("user_status")
    private String userStatus;

    @SerializedName("varified_token")
    private String varifiedToken;

    @SerializedName("user_fullname")
    private String userFullname;

    public void setUserGcmCode(String userGcmCode) {
        this.userGcmCode = userGcmCode;
    }

    public String getUserGcmCode() {
        return userGcmCode;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserBdate(String userBdate) {
        this.userBdate = userBdate;
    }

    public String getUserBdate() {
        return userBdate;
    }

    public void setVarifiedToken(String varifiedToken) {
        this.varifiedToken = varifiedToken;
    }

    public String getVarifiedToken() {
        return varifiedToken;
    }

    public void setUserIosToken(String userIosToken) {
        this.userIosToken = userIosToken;
    }

    public String getUserIosToken() {
        return userIosToken;
    }

    public void setUserLoginStatus(String userLoginStatus) {
        this.userLoginStatus = userLoginStatus;
    }

    public String getUserLoginStatus() {
        return userLoginStatus;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserFullname(String userFullname) {
        this.userFullname = userFullname;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public void setIsEmailVarified(String isEmailVarified) {
        this.isEmailVarified = isEmailVarified;
    }

    public String getIsEmailVarified() {
        return isEmailVarified;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    /**
     * Returns null when user_type_id was absent from the decoded JSON. Callers comparing it should
     * call equals on the literal string rather than on this value.
     */
    public String getUserTypeId() {
        return userTypeId;
    }
}

/*
 * Gson model of one record holding vendor id, branch id, store name and user status, each a string
 * read from its snake_case JSON key. Gson leaves a field null when its key is missing from the
 * record.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class BranchLoginBean {

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("branch_id")
    private String branchId;

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("user_status")
    private String userStatus;

    public String getVendorId() {
        return vendorId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUserStatus() {
        return userStatus;
    }
}

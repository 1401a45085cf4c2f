/*
 * Gson target for one list entry holding three strings, from the branch_id, branch_location and
 * user_image keys; GetBranchResponse lists these under data.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class GetBrancBean {

    @SerializedName("branch_id")
    private String branchId;

    @SerializedName("branch_location")
    private String branchLocation;

    @SerializedName("user_image")
    private String userImage;

    public String getBranchId() {
        return branchId;
    }

    public String getBranchLocation() {
        return branchLocation;
    }

    public String getUserImage() {
        return userImage;
    }
}

package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of profile: its data is one ProfileBean object, not a list.
 */
public class GetProfileResponse {

    @SerializedName("responce")
    private boolean response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ProfileBean profileBean;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ProfileBean getProfileBean() {
        return profileBean;
    }
}

/*
 * Wraps a "responce" flag, a message and a data list of GetCategoriesBean; check the flag and null
 * data before reading entries, since missing keys stay false and null.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCategoriesResponse {

    @SerializedName("responce")
    private boolean response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<GetCategoriesBean> data;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<GetCategoriesBean> getData() {
        return data;
    }
}

/*
 * Wraps a "responce" flag, a message and a data list of LocationsBean; a missing flag reads false
 * and missing data reads null.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationsResponse {

    @SerializedName("responce")
    private boolean response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<LocationsBean> data;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<LocationsBean> getData() {
        return data;
    }
}

/*
 * Gson model of a reply carrying the "responce" flag, a message and a list of DeliveryBoyBean
 * under "data", which is null when absent.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryBoyResponse {

    @SerializedName("responce")
    private boolean response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<DeliveryBoyBean> data;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<DeliveryBoyBean> getData() {
        return data;
    }
}

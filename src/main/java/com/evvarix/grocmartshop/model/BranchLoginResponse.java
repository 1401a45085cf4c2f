/*
 * Gson model of a reply combining the "responce" flag, a message and a list of BranchLoginBean
 * under "data", which is null when that key is absent.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BranchLoginResponse {

    @SerializedName("responce")
    private boolean response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<BranchLoginBean> data;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<BranchLoginBean> getData() {
        return data;
    }
}

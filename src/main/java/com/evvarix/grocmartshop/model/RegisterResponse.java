/*
 * Gson target for a reply with a "responce" success flag and a message; a reply lacking the flag
 * reads as false.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse {

    @SerializedName("responce")
    private boolean response;

    @SerializedName("message")
    private String message;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}

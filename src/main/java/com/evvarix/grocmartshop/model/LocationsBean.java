/*
 * Gson target for one location entry, holding id, name, pincode and delivery charge read as
 * strings from the socity_id, socity_name, pincode and delivery_charge keys.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class LocationsBean {

    @SerializedName("socity_id")
    private String socityId;

    @SerializedName("socity_name")
    private String socityName;

    @SerializedName("pincode")
    private String pincode;

    /**
     * The charge arrives as text; convert it before any arithmetic.
     */
    @SerializedName("delivery_charge")
    private String deliveryCharge;

    public String getSocityId() {
        return socityId;
    }

    public String getSocityName() {
        return socityName;
    }

    public String getPincode() {
        return pincode;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }
}

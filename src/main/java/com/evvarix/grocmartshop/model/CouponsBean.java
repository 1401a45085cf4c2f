/*
 * Gson model of one coupon record in which every field is a string read from its snake_case key,
 * including the validity dates, the discount type and value, and the use restriction. Any parsing
 * or comparison of these values happens in the code that reads them, and a missing key leaves its
 * field null.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class CouponsBean {

    @SerializedName("id")
    private String id;

    @SerializedName("coupon_name")
    private String couponName;

    @SerializedName("coupon_code")
    private String couponCode;

    /**
     * validFrom and validTo are kept exactly as the server sends them, with no date conversion.
     */
    @SerializedName("valid_from")
    private String validFrom;

    @SerializedName("valid_to")
    private String validTo;

    @SerializedName("discount_type")
    private String discountType;

    /**
     * discountValue is text; nothing in this class ties it to discountType or turns it into a
     * number.
     */
    @SerializedName("discount_value")
    private String discountValue;

    @SerializedName("uses_restriction")
    private String usesRestriction;

    public String getId() {
        return id;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getUsesRestriction() {
        return usesRestriction;
    }
}

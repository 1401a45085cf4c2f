/*
 * Gson target for one entry with three string keys, id, title and image; each getter returns null
 * for a key absent from the JSON.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class SubCategoryBean {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}

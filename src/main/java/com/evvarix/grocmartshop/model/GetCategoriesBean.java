/*
 * Gson target for one category entry with eight fields, all strings, read from the JSON keys named
 * in the annotations. It has getters and no setters, so its values come from parsing, and any key
 * missing from the reply leaves its field null.
 */
package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

public class GetCategoriesBean {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("parent")
    private String parent;

    @SerializedName("leval")
    private String leval;

    @SerializedName("prtitle")
    private String prtitle;

    @SerializedName("status")
    private String status;

    /**
     * Kept as text, so sorting entries by this string puts "10" before "9"; parse it first when
     * ordering by number.
     */
    @SerializedName("orderlevel")
    private String orderlevel;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getParent() {
        return parent;
    }

    public String getLeval() {
        return leval;
    }

    public String getPrtitle() {
        return prtitle;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderlevel() {
        return orderlevel;
    }
}

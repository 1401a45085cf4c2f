package com.evvarix.grocmartshop.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level category of Api/get_categories. leval is "0" for a top-level category, count is the
 * number of its subcategories, listed in sub_cat.
 */
public class CategoryBean {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("leval")
    private String leval;

    @SerializedName("count")
    private String count;

    @SerializedName("sub_cat")
    private List<SubCategoryBean> subCat;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLeval() {
        return leval;
    }

    public String getCount() {
        return count;
    }

    public List<SubCategoryBean> getSubCat() {
        return subCat;
    }
}

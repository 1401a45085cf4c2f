package com.evvarix.grocmartshop.model;

/**
 * One entry of the flattened category list (a top-level category without subcategories, or a
 * subcategory), built by ParseValues rather than parsed from JSON.
 */
public class SubCatDisplayBean {

    private String id;

    private String name;

    private String image;

    public SubCatDisplayBean(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

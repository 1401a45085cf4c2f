/*
 * Flattens a list of categories into display entries for a single list, in input order. A category
 * with subcategories contributes each of them, and a category with none contributes itself.
 */
package com.evvarix.grocmartshop.helper;

import android.util.Log;

import com.evvarix.grocmartshop.model.CategoryBean;
import com.evvarix.grocmartshop.model.SubCatDisplayBean;
import com.evvarix.grocmartshop.model.SubCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class ParseValues {

    //Here we are converting all categories and their subcategories into one list to display
    public ArrayList<SubCatDisplayBean> convertAllCatAndSubCateToSingleCat(ArrayList<CategoryBean> allCategoryBeans) {

        ArrayList<SubCatDisplayBean> catDisplayBeans = new ArrayList<>();

        String catTitle = "";
        String subCatId = "";
        for (int i = 0; i < allCategoryBeans.size(); i++) {
            CategoryBean categoryBean = allCategoryBeans.get(i);

            // A category whose count is null is skipped entirely.
            if (categoryBean.getCount() != null) {

                String count = categoryBean.getCount();

                // An empty or "0" count means there are no subcategories, so the category itself
                // is added. For example, counts of "0" and "2" give the first category, then each
                // subcategory of the second.
                if (!count.equalsIgnoreCase("") && !count.equalsIgnoreCase("0")) {

                    try {
                        // Any other count is parsed. A negative number adds nothing, and a
                        // non-numeric one throws, is logged and also adds nothing.
                        if (Integer.parseInt(count) > 0) {
                            //this mean if sub cat available

                            List<SubCategoryBean> subCategoryBeans = categoryBean.getSubCat();

                            // Entries follow the subcategory list itself, so the list's size, not
                            // the count value, sets how many are added.
                            for (int j = 0; j < subCategoryBeans.size(); j++) {
                                String subCat = subCategoryBeans.get(j).getTitle();
                                subCatId = subCategoryBeans.get(j).getId();
                                String image = subCategoryBeans.get(j).getImage();

                                catDisplayBeans.add(new SubCatDisplayBean(subCatId, subCat, image));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Error","---"+e.getMessage());

                    }
                } else {
                    //this mean if sub cat not available
                    catTitle = categoryBean.getTitle();
                    subCatId = categoryBean.getId();
                    String image=categoryBean.getImage();
                    catDisplayBeans.add(new SubCatDisplayBean(subCatId, catTitle,image));
                }

            }
        }

        return catDisplayBeans;
    }
}

/*
 * Wrapper whose categories key holds the root of the side menu category tree.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

public class CategoriesMenuData {

    @SerializedName("categories")
    public SlideMenuCategories slideMenuCategories;

}

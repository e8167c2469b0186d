/*
 * Node of the side menu category tree, read recursively through children; isExpanded has no
 * annotation and starts false, as any unset boolean does.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlideMenuCategories {

    @SerializedName("ArabicTitle")
    public String ArabicTitle;

    @SerializedName("EnglishTitle")
    public String EnglishTitle;

    @SerializedName("Id")
    public int Id;

    @SerializedName("LogoUrl")
    public String LogoUrl;

    @SerializedName("VideoUrl")
    public String VideoUrl;

    @SerializedName("children")
    public List<SlideMenuCategories> children;

    public boolean isExpanded;

}

/*
 * Wrapper mapping the Response array to a list of collections.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionList {

    @SerializedName("Response")
    public List<Collection> collectionList;
}

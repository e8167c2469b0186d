/*
 * Wrapper mapping the Response array to a list of singers.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingersList {

    @SerializedName("Response")
    public List<Singer> singers;
}

/*
 * One location result holding its formatted address text and its list of type strings.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentLocation {

    @SerializedName("formatted_address")
    public String formatted_address;

    @SerializedName("types")
    public List<String> types;

}

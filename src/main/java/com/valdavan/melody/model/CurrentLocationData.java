/*
 * Location lookup reply: a results list plus the status string sent beside it.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentLocationData {

    @SerializedName("results")
    public List<CurrentLocation> results;

    @SerializedName("status")
    public String status;

}

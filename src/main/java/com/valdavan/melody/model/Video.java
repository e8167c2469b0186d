/*
 * Wrapper mapping the Response object to a single video's details.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("Response")
    public VideoDetail videoDetail;

}

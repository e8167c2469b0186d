/*
 * Serializable wrapper mapping the Response array to a list of video details.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoList implements Serializable {

    @SerializedName("Response")
    public List<VideoDetail> videoDetail;

}

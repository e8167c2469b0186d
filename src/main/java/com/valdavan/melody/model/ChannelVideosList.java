/*
 * Wrapper mapping the Response object of a channel schedule call.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

public class ChannelVideosList {

    @SerializedName(value = "Response")
    public ChannelVideos channelVideos;
}

/*
 * Wrapper mapping the Response array of a channel search to ChannelVideo items.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChannelSearchList  {

    @SerializedName("Response")
    public ArrayList<ChannelVideo> channelVideos;

}

/*
 * Channel schedule payload: the upcoming items, the item live now and the channel logo URL, whose
 * getter maps null to an empty string.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChannelVideos {

    @SerializedName(value = "UpcomingChannels")
    public ArrayList<ChannelVideo> UpcomingChannels;

    public ChannelVideo LiveChannel;

    public String ChannelLogoUrl;

    public String getChannelLogoUrl() {
        return ChannelLogoUrl == null ? "" : ChannelLogoUrl;
    }
}

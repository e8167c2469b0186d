/*
 * Wrapper mapping the Response array to a list of channels.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChannelsList {

    @SerializedName("Response")
    public ArrayList<Channel> channels;

}

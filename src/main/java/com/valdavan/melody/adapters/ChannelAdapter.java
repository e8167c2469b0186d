package com.valdavan.melody.adapters;

import android.app.Activity;

import com.valdavan.melody.model.ChannelVideo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A channel's schedule on ChannelActivity: one group per key ("upcoming" today, then the next
 * day's date), each programme with its title and start time. The rows are those of the channel
 * search results.
 */
public class ChannelAdapter extends ChannelSearchListAdapter {

    public ChannelAdapter(Activity activity, LinkedHashMap<String, ArrayList<ChannelVideo>> channelVideos) {
        super(activity, channelVideos);
    }
}

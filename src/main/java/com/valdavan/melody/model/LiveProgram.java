/*
 * Serializable schedule entry for a live program: channel names in two languages, day, start and
 * end times and logo URL. Every getter returns an empty string for a null field, so callers never
 * receive null from them.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveProgram implements Serializable {

    /**
     * These two carry no SerializedName, so their JSON keys are the field names themselves.
     */
    public String ChannelNameArb, ChannelNameEng;
    @SerializedName(value = "Day")
    public String Day;
    @SerializedName(value = "StartTime")
    public String StartTime;
    @SerializedName(value = "EndTime")
    public String EndTime;
    @SerializedName(value = "ChannelLogoUrl")
    public String ChannelLogoUrl;
    String stringHyphen = " - ";

    public String getChannelNameArb() {
        return ChannelNameArb == null ? stringAsBlank() : ChannelNameArb;
    }

    public String getChannelNameEng() {
        return ChannelNameEng == null ? stringAsBlank() : ChannelNameEng;
    }

    /**
     * Puts " - " before the name: ChannelNameArb "Ch1" gives " - Ch1", while a null name gives an
     * empty string with no hyphen at all.
     */
    public String getFormattedChannelNameArb() {
        return ChannelNameArb == null ? stringAsBlank() : stringHyphen + ChannelNameArb;
    }

    public String getFormattedChannelNameEng() {
        return ChannelNameEng == null ? stringAsBlank() : stringHyphen + ChannelNameEng;
    }

    public String getDay() {
        return Day != null ? Day : stringAsBlank();
    }

    public String getStartTime() {
        return StartTime != null ? StartTime : stringAsBlank();
    }

    public String getEndTime() {
        return EndTime != null ? EndTime : stringAsBlank();
    }

    public String getChannelLogoUrl() {
        return ChannelLogoUrl != null ? ChannelLogoUrl : stringAsBlank();
    }

    private String stringAsBlank() {
        return "";
    }

}

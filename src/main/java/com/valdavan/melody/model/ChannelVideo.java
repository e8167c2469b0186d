/*
 * One channel schedule item: program title in two languages, movie names, thumbnail, day and start
 * time, channel names, logo and URLs. Getters backed by stringAsBlank give callers an empty string
 * rather than null when a field was left out of the response.
 */
package com.valdavan.melody.model;

public class ChannelVideo {

    public String getEnglishTitle() {
        return EnglishTitle == null ? stringAsBlank() : EnglishTitle;
    }

    public String getArabicTitle() {
        return ArabicTitle == null ? stringAsBlank() : ArabicTitle;
    }

    /**
     * No field here carries SerializedName, so each JSON key is the field name itself, case
     * included.
     */
    public int ID;

    public String EnglishTitle;
    public String ArabicTitle;

    public String ThumbNail;

    public String MovieName, MovieNameArb;

    public String ChannelName, ChannelNameEng, ChannelNameArb;

    public String Day;

    public String StartTime;

    public String ChannelLogoUrl;

    public String ChannelUrl;

    public String MovieId;
    public String MovieUrl;

    public String getThumbNail() {
        return ThumbNail == null ? stringAsBlank() : ThumbNail;
    }

    /**
     * Returns Day as is, so null stays null; getChannelName does the same for ChannelName, while
     * the other getters map null to an empty string.
     */
    public String getDay() {
        return Day;
    }

    public String getMovieName() {
        return MovieName == null ? stringAsBlank() : MovieName;
    }

    public String getMovieNameArb() {
        return MovieNameArb == null ? stringAsBlank() : MovieNameArb;
    }


    public String getStartTime() {
        return StartTime == null ? stringAsBlank() : StartTime;
    }

    public String getChannelLogoUrl() {
        return ChannelLogoUrl == null ? stringAsBlank() : ChannelLogoUrl;
    }

    public String getChannelUrl() {
        return ChannelUrl == null ? stringAsBlank() : ChannelUrl;
    }

    public String getChannelName() {
        return ChannelName;
    }

    private String stringAsBlank() {
        return "";
    }


}

/*
 * Full detail of one video, episode, series item or channel program as read from JSON, with an
 * isAds flag set through the one-argument constructor. String getters return an empty string
 * instead of null, while getCustomeGenres and getCastAndCrew hand back the lists as they are and
 * may return null. Several int fields start at -1 and keep it when the JSON has no such key.
 * Instances compare by EpisodeNumber, highest first.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoDetail implements Serializable, Comparable<VideoDetail> {

    /**
     * True only when built through VideoDetail(true) or assigned later; the no-argument
     * constructor leaves it false.
     */
    public boolean isAds = false;
    /**
     * Separator put before channel names by the two formatted getters.
     */
    String stringHyphen = " - ";

    /**
     * No-argument constructor, so Gson runs the field initializers and absent keys keep defaults
     * such as -1 and false.
     */
    public VideoDetail() {

    }

    /**
     * Builds an entry whose JSON fields all stay at their defaults, with only isAds chosen by the
     * caller.
     */
    public VideoDetail(boolean isAds) {
        this.isAds = isAds;
    }

    public String getEnglishTitle() {
        return EnglishTitle != null ? EnglishTitle : stringAsBlank();
    }

    public String getArabicTitle() {
        return ArabicTitle != null ? ArabicTitle : stringAsBlank();
    }

    public String getEnglishDescription() {
        return EnglishDescription != null ? EnglishDescription : stringAsBlank();
    }

    public String getArabicDescription() {
        return ArabicDescription != null ? ArabicDescription : stringAsBlank();
    }

    public String getEnglishTag() {
        return EnglishTag != null ? EnglishTag : stringAsBlank();
    }

    public String getArabicTag() {
        return ArabicTag != null ? ArabicTag : stringAsBlank();
    }

    public String getThumbNail() {
        return ThumbNail != null ? ThumbNail : stringAsBlank();
    }

    public String getMovieUrl() {
        return MovieUrl != null ? MovieUrl : stringAsBlank();
    }

    public String getVideoUrl() {
        return VideoUrl != null ? VideoUrl : stringAsBlank();
    }

    public String getArtistEnglishName() {
        return ArtistEnglishName != null ? ArtistEnglishName : stringAsBlank();
    }

    public String getArtistArabicName() {
        return ArtistArabicName != null ? ArtistArabicName : stringAsBlank();
    }

    /**
     * Returns the list field itself, so the result is null when the key was absent, and changes to
     * it change this object.
     */
    public List<Genre> getCustomeGenres() {
        return CustomeGenres;
    }

    public List<CastnCrew> getCastAndCrew() {
        return CastAndCrew;
    }

    public String getDuration() {
        return Duration != null ? Duration : stringAsBlank();
    }

    public String getSinger() {
        return Singer != null ? Singer : stringAsBlank();
    }

    public String getSeriesName() {
        return SeriesName != null ? SeriesName : stringAsBlank();
    }

    public String getSeriesNameArb() {
        return SeriesNameArb != null ? SeriesNameArb : stringAsBlank();
    }

    /**
     * " - " plus the name, e.g. ChannelNameArb "Ch1" gives " - Ch1"; null gives an empty string
     * with no separator.
     */
    public String getFormattedChannelNameArb() {
        return ChannelNameArb == null ? stringAsBlank() : stringHyphen + ChannelNameArb;
    }

    public String getFormattedChannelNameEng() {
        return ChannelNameEng == null ? stringAsBlank() : stringHyphen + ChannelNameEng;
    }

    public String getChannelNameArb() {
        return ChannelNameArb == null ? stringAsBlank() : ChannelNameArb;
    }

    public String getChannelNameEng() {
        return ChannelNameEng == null ? stringAsBlank() : ChannelNameEng;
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

    @SerializedName("Id")
    public int Id;

    @SerializedName("EnglishTitle")
    public String EnglishTitle;

    @SerializedName("ArabicTitle")
    public String ArabicTitle;

    @SerializedName("EnglishDescription")
    public String EnglishDescription;

    @SerializedName("ArabicDescription")
    public String ArabicDescription;

    @SerializedName("EnglishTag")
    public String EnglishTag;

    @SerializedName("ArabicTag")
    public String ArabicTag;

    @SerializedName("MovieDescription")
    public String MovieDescription;

    @SerializedName("MovieUrl")
    public String MovieUrl;

    @SerializedName("VideoUrl")
    public String VideoUrl;

    @SerializedName("ThumbNail")
    public String ThumbNail;

    @SerializedName("Duration")
    public String Duration;

    @SerializedName("IsActive")
    public boolean IsActive;

    @SerializedName("UpdateOn")
    public String UpdateOn;

    @SerializedName("ArtistEnglishName")
    public String ArtistEnglishName;

    @SerializedName("ArtistArabicName")
    public String ArtistArabicName;

    /**
     * Fields without SerializedName, such as this one and the series and channel names below, take
     * their JSON key from the field name.
     */
    public String Singer;

    public String SeriesName, SeriesNameArb;

    public String ChannelNameEng, ChannelNameArb;

    @SerializedName("Day")
    public String Day;

    public String StartTime;

    @SerializedName("EndTime")
    public String EndTime;

    @SerializedName("ChannelLogoUrl")
    public String ChannelLogoUrl;

    /**
     * -1 here, as for Season, SeriesID, VideoType and NumberofSeasons, is what remains when the
     * JSON lacks that key; EpisodeNumber and ArtistRole default to 0 instead.
     */
    @SerializedName("ArtistId")
    public int ArtistId = -1;

    public int ArtistRole;

    @SerializedName("IsExistsInWatchList")
    public boolean IsExistsInWatchList = false;

    @SerializedName("IsSeries")
    public boolean IsSeries;

    @SerializedName("Season")
    public int Season = -1;

    @SerializedName("SeriesID")
    public int SeriesID = -1;

    @SerializedName("EpisodeNumber")
    public int EpisodeNumber;

    @SerializedName("VideoType")
    public int VideoType = -1;

    public String NoofEpisodes;
    public int NumberofSeasons = -1;

    @SerializedName("ChannelUrl")
    public String ChannelUrl;

    /**
     * Nested program object read from the LiveProgram key; null when absent.
     */
    @SerializedName("LiveProgram")
    public LiveProgram liveProgram;

    @SerializedName("CastAndCrew")
    public List<CastnCrew> CastAndCrew;

    @SerializedName("CustomCastCrew")
    public CastnCrew CustomCastCrew;

    /**
     * JSON key is CustomeGenre, singular, while the field name is plural.
     */
    @SerializedName("CustomeGenre")
    public List<Genre> CustomeGenres;

    private String stringAsBlank() {
        return "";
    }

    /**
     * Sorts by EpisodeNumber descending: this 2 against other 5 gives 5 - 2 = 3, so episode 5
     * comes before episode 2.
     */
    @Override
    public int compareTo(VideoDetail videoDetail) {
        return videoDetail.EpisodeNumber - this.EpisodeNumber;
    }

}

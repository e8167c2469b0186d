/*
 * Video list entry read from JSON: id, bilingual title, description and tag, movie URL, thumbnail,
 * update time, plus genre and cast lists. Unlike VideoDetail it has no getters, so callers read
 * fields that may be null.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListDetail {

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

    @SerializedName("MovieUrl")
    public String MovieUrl;

    @SerializedName("ThumbNail")
    public String ThumbNail;

    @SerializedName("UpdateOn")
    public String UpdateOn;

    /**
     * The singular CustomeGenre key fills the plural field name.
     */
    @SerializedName("CustomeGenre")
    public List<Genre> CustomeGenres;

    @SerializedName("CastAndCrew")
    public List<CastnCrew> CastAndCrew;

}

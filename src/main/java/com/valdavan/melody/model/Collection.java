/*
 * One collection entry read from JSON, with bilingual name, description and tag, a movie URL, a
 * thumbnail and an update time, plus an isAds flag that no JSON key annotation covers.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

public class Collection {

    @SerializedName("ArabicDescription")
    public String ArabicDescription;

    @SerializedName("ArabicName")
    public String ArabicName;

    @SerializedName("ArabicTag")
    public String ArabicTag;

    /**
     * The JSON key is spelled CollectoinId exactly, so the annotation and the server key must stay
     * identical.
     */
    @SerializedName("CollectoinId")
    public int CollectoinId;

    @SerializedName("EnglishDescription")
    public String EnglishDescription;

    @SerializedName("EnglishName")
    public String EnglishName;

    @SerializedName("EnglishTag")
    public String EnglishTag;

    @SerializedName("MovieUrl")
    public String MovieUrl;

    @SerializedName("ThumbNail")
    public String ThumbNail;

    @SerializedName("UpdateOn")
    public String UpdateOn;

    public boolean isAds = false;

    public Collection() {

    }

    /**
     * Builds an entry with isAds chosen by the caller, leaving every JSON field null or zero.
     */
    public Collection(boolean isAds) {
        this.isAds = isAds;
    }

}

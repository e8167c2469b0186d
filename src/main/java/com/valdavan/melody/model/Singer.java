/*
 * One singer read from JSON: Arabic and English names, numeric artist id and thumbnail URL.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

public class Singer {

    @SerializedName("ArabicName")
    public String ArabicName;

    @SerializedName("ArtistId")
    public int ArtistId;

    @SerializedName("EnglishName")
    public String EnglishName;

    @SerializedName("ThumbUrl")
    public String ThumbUrl;

}

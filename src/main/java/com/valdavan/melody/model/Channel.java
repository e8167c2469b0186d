/*
 * One channel as read from JSON: bilingual title and description, creation time, numeric id, and
 * logo and video URLs.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

public class Channel {

    @SerializedName(value = "ArabicDescription")
    public String arabicDescription;

    @SerializedName(value = "ArabicTitle")
    public String arabicTitle;

    /**
     * Kept as the raw text the server sends; no date parsing happens here.
     */
    @SerializedName(value = "CreatedOn")
    public String createdOn;

    @SerializedName(value = "EnglishDescription")
    public String englishDescription;

    @SerializedName(value = "EnglishTitle")
    public String englishTitle;

    @SerializedName(value = "Id")
    public int id;

    @SerializedName(value = "LogoUrl")
    public String logoUrl;

    @SerializedName(value = "VideoUrl")
    public String videoUrl;


}

/*
 * Serializable cast or crew entry mapped from JSON keys, with artist names in both languages, role
 * names in both languages and numeric artist and role ids.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CastnCrew implements Serializable {

    @SerializedName("ArabicDescription")
    public String ArabicDescription;

    @SerializedName("ArabicRoleName")
    public String ArabicRoleName;

    @SerializedName("ArtistArabicName")
    public String ArtistArabicName;

    @SerializedName("ArtistEnglishName")
    public String ArtistEnglishName;

    @SerializedName("ArtistId")
    public int ArtistId;

    @SerializedName("ArtistRole")
    public int ArtistRole;


    @SerializedName("EnglishRoleName")
    public String EnglishRoleName;

}

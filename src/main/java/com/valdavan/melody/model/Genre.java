/*
 * Serializable genre with names in both languages and its numeric id, read from the GenereId key.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Genre implements Serializable {

    @SerializedName("ArabicName")
    public String ArabicName;

    @SerializedName("EnglishName")
    public String EnglishName;

    @SerializedName("GenereId")
    public int GenereId;

}

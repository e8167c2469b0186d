/*
 * Serializable wrapper mapping the Response array to a list of genres.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GenreList implements Serializable {

    @SerializedName("Response")
    public List<Genre> genreList;

}

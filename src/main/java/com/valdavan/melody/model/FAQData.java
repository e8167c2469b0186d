/*
 * Wrapper mapping the Response array to the list of FAQ entries.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FAQData {
    @SerializedName("Response")
    public List<FAQs> FAQList;
}

/*
 * One FAQ answer text in Arabic and English, keyed by field name.
 */
package com.valdavan.melody.model;

public class FAQAnswer {

    public String DescriptionArabic;
    public String DescriptionEng;
}

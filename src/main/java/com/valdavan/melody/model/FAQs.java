/*
 * One question in two languages with its list of answers.
 */
package com.valdavan.melody.model;

import java.util.List;

public class FAQs {
    public String DescriptionArabic;
    public String DescriptionEng;

    public List<FAQAnswer> FAQAnswers;

}

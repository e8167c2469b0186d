/*
 * Wrapper mapping the Response object to the company and policy texts.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

public class PrivacyPolicy {
    @SerializedName("Response")
    public PrivacyPolicyDetail companyInformation;

}

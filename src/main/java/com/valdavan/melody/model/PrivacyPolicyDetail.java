/*
 * Company information, logo URL, privacy policy and terms texts, keyed by field name.
 */
package com.valdavan.melody.model;

public class PrivacyPolicyDetail {

    public String CompanyInformation;
    public String LogoUrl;
    public String PrivacyPolicy;
    public String TermsConditions;

}

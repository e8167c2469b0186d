/*
 * User account data read from JSON: access token, birth date, email, Facebook id, first and last
 * names, integer codes for gender and login source, and the numeric user id.
 */
package com.valdavan.melody.model;

import com.google.gson.annotations.SerializedName;

public class UserDetails  {

    @SerializedName("AccessToken")
    public String AccessToken;

    @SerializedName("DateOfBirth")
    public String DateOfBirth;

    @SerializedName("Email")
    public String Email;

    @SerializedName("FacebookId")
    public String FacebookId;

    @SerializedName("FirstName")
    public String FirstName;

    @SerializedName("Gender")
    public int Gender;

    @SerializedName("LastName")
    public String LastName;

    @SerializedName("LoginSourceType")
    public int LoginSourceType;

    @SerializedName("UserID")
    public int UserID;
}

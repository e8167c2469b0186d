/* Stand-in for the Facebook SDK 3.x GraphUser: no user is ever fetched, so nothing implements it. */
package com.facebook.model;

import java.util.Map;

public interface GraphUser {

    String getId();

    String getFirstName();

    String getLastName();

    String getBirthday();

    Object getProperty(String propertyName);

    Map<String, Object> asMap();
}

/*
 * Callbacks reporting login failure or success, fetched user details and a completed post, each
 * with SDK objects.
 */
package com.valdavan.melody.facebook;

import com.facebook.Response;
import com.facebook.model.GraphUser;

public interface FacebookResponse {

    void onLoginError(String msg);

    void OnLoginSuccess(GraphUser user);

    void userDetails(GraphUser user, Response response);

    void onPostSucess(Response response);

}

/*
 * Callback that receives fetched friend users together with the raw Graph response.
 */
package com.valdavan.melody.facebook;

import com.facebook.Response;
import com.facebook.model.GraphUser;

import java.util.List;

interface FacebookFriendList {
    void onFriendListSuccess(List<GraphUser> mGraphList, Response response);
}

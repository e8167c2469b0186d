/*
 * Friend list payload whose data key holds the friend entries.
 */
package com.valdavan.melody.model;

import java.util.List;

public class FriendsList {

    public List<Friend> data;
}

/*
 * Server reply to feedback, read as a single Message string.
 */
package com.valdavan.melody.model;

public class FeedBackResponse {

    public String Message;

}

/*
 * One friend entry with its string id and display name.
 */
package com.valdavan.melody.model;

public class Friend {

    public String id;

    public String name;

}

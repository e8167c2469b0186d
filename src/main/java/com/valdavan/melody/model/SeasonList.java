/*
 * Wrapper whose Response field, named as the JSON key, lists seasons.
 */
package com.valdavan.melody.model;

import java.util.ArrayList;

public class SeasonList {

    public ArrayList<SeasonDetail> Response;

}

package com.valdavan.melody.model;

import java.util.ArrayList;

public class SeasonDetail implements Comparable<SeasonDetail> {

    public int SeriesID;
    public int SeasonNumber;
    public int NoofEpisodes;
    public ArrayList<Integer> EpisodesNumber;

    /**
     * Sorts by NoofEpisodes, descending: 3 against 5 gives 5 - 3 = 2, so 5 comes first.
     */
    @Override
    public int compareTo(SeasonDetail seasonDetail) {
        return seasonDetail.NoofEpisodes - this.NoofEpisodes;
    }

}

package com.valdavan.melody.model;

import java.util.ArrayList;

public class SeasonDetail implements Comparable<SeasonDetail> {

    public int SeriesID;
    public int SeasonNumber;
    public int NoofEpisodes;
    public ArrayList<Integer> EpisodesNumber;

    /**
     * Sorts by SeasonNumber, ascending: 1 against 2 gives 1 - 2 = -1, so season 1 comes first.
     */
    @Override
    public int compareTo(SeasonDetail seasonDetail) {
        return this.SeasonNumber - seasonDetail.SeasonNumber;
    }

}

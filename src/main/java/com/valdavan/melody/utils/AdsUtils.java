/*
 * Inserts ad placeholder entries, each built with the true flag, into a video or collection list
 * in place. The first goes at index 4 and then one more after every further 8 items. Both methods
 * share the same constants and loop, and return the list they were given.
 */
package com.valdavan.melody.utils;

import com.valdavan.melody.model.Collection;
import com.valdavan.melody.model.VideoDetail;

import java.util.ArrayList;

public class AdsUtils {

	public static final int START_ADS_POSITION = 4;
	public static final int REPEAT_AFTER = 8;

	public static ArrayList<VideoDetail> addAds(
			ArrayList<VideoDetail> videoDetails) {
		if (videoDetails.size() >= START_ADS_POSITION)
			videoDetails.add(START_ADS_POSITION, new VideoDetail(true));
		else
			return videoDetails;

		int count = START_ADS_POSITION + 1;
		// The loop re-reads the size on each pass, so inserts extend it. Example: 20 items become
		// 21, then a second ad goes in at i=13 (5+8) and count becomes 14. The next target, 22,
		// equals the size, so the ads sit at 4 and 13.
		for (int i = START_ADS_POSITION; i < videoDetails.size(); i++) {
			if (i == count + REPEAT_AFTER) {
				videoDetails.add(i, new VideoDetail(true));
				count = i + 1;
			}
		}

		return videoDetails;
	}

	public static ArrayList<Collection> addAdsCollection(
			ArrayList<Collection> collections) {
		if (collections.size() >= START_ADS_POSITION)
			collections.add(START_ADS_POSITION, new Collection(true));
		else
			return collections;

		int count = START_ADS_POSITION + 1;
		for (int i = START_ADS_POSITION; i < collections.size(); i++) {
			if (i == count + REPEAT_AFTER) {
				collections.add(i, new Collection(true));
				count = i + 1;
			}
		}

		return collections;
	}
}

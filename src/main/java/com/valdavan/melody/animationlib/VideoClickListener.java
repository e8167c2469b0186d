/*
 * Callback for handling a click on a single VideoDetail.
 */
package com.valdavan.melody.animationlib;

import com.valdavan.melody.model.VideoDetail;

public interface VideoClickListener {
	public void onVideoClick(VideoDetail data);
}

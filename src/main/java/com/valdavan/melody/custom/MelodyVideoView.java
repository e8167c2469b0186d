package com.valdavan.melody.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The player's video view. FullscreenVideoActivity uses only the VideoView API on it.
 */
public class MelodyVideoView extends VideoView {

    public MelodyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Contract for an animated element that move steps, render draws with two Paints and reset
 * repositions.
 */
package com.valdavan.melody.animationlib;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface VideoManager {
	public void move();
	public void render(Canvas c, Paint p, Paint p2);
	public void reset(float startX, float baseY);

}

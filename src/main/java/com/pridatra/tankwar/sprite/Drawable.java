package com.pridatra.tankwar.sprite;

import android.graphics.Canvas;

/**
 * Contract for objects painted onto an Android canvas.
 */
public interface Drawable
{
	public void draw(Canvas canvas);
}

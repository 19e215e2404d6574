/*
 * Plain holder for one item on a CustomView: the owning view, its bitmap and text, and its bounds
 * rectangle.
 */
package com.pridatra.tankwar.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Represents a single item on a CustomView
 */
class Segment {
	final CustomView owner;
    Bitmap bitmap;
    String text;
    Rect bounds;
    
    public Segment(CustomView owner, Bitmap bitmap, String text, Rect bounds) {
		super();
		this.owner = owner;
		this.bitmap = bitmap;
		this.text = text;
		this.bounds = bounds;
	}
}

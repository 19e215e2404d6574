/*
 * Draws a single row of segments, each holding optional text and an optional region cut from a
 * bitmap. Segments are laid out left to right and aligned left, right or centered within the view.
 * setTextFirst decides whether each segment's text comes before or after its image, and setFont
 * sizes the text in scaled pixels. The addSegment methods replace the row while appendSegment
 * extends it; the store screens clear, append, then invalidate.
 */
package com.pridatra.tankwar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Vector;

public class CustomView extends View {
	public static int GRAVITY_LEFT = 0;
	public static int GRAVITY_RIGHT = 1;
	public static int GRAVITY_CENTER = 2;
	
	private Paint paint = new Paint();

	/**
	 * When true, each segment draws its text and then its image; when false, the image comes
	 * first.
	 */
	boolean textFirst = true;
	private Rect dstRect = null;
	private int gravity = GRAVITY_CENTER;

	public CustomView(Context context) {
		super(context);
		init();
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		dstRect = new Rect();
		paint.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * Clear all segments. But does NOT recycle Bitmaps.
	 */
	public void clearSegments() {
		if (segments!=null && segments.size()>0) {
			segments.removeAllElements();
		}
	}
	
	/**
	 * Replaces every segment with one that draws the whole bitmap.
	 */
	public void addSegment(Bitmap bm, String text) {
		segments.clear();
		segments.add(new Segment(this, bm, text, new Rect(0, 0, bm.getWidth(), bm.getHeight())));
	}
	
	
	/** bounds is where to get the bitmap */
	public void addSegment(Bitmap bm, String text, Rect bounds) {
		segments.clear();
		segments.add(new Segment(this, bm, text, bounds));
	}


	public void setFont(Typeface font, int size, int color) {
		paint.setTypeface(font);
		float fontSize = size;
		try {
			// Converts the size to pixels: size 20 at a scaledDensity of 2 becomes 40. If
			// resources are unavailable, the raw size is used.
			float scale = getResources().getDisplayMetrics().scaledDensity;
			fontSize = size * scale;
		}catch(Exception e) {

		}
		paint.setTextSize(fontSize);
		paint.setColor(color);
	}

	public void setText(String text) {
		// Changes the text only when exactly one segment exists; otherwise the call has no effect.
		if (segments.size()==1) {
			((Segment)segments.get(0)).text = text;
		}
	}

	/** 
	 * Appends a segment without clearing the existing ones.
	 * @param bounds the source rect of the bitmap; its height also positions the text, so it must not be null
	 * */
	public void appendSegment(Bitmap bm, String text, Rect bounds) {
		if (bounds==null) {
			throw new RuntimeException("the height of text will use rect.height(), so rect shouldn't be null");
		}
		segments.add(new Segment(this, bm, text, bounds));
	}
	
	/**
	 * Holds Segment objects in drawing order; it is initialized with the instance, so the methods
	 * above can use it.
	 */
	Vector segments = new Vector();
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int startX = 0;
		if (gravity!=GRAVITY_LEFT) {
			// calculate all content width
			int contentWidth = 0;
			for (int i=0; i<segments.size(); i++) {
				Segment seg = (Segment) segments.get(i);
				if (seg.bitmap!=null) {
					contentWidth += seg.bounds.width();
				}
				if (seg.text!=null && seg.text.length()>0) {
					contentWidth += paint.measureText(seg.text);
				}
			}
			if (gravity==GRAVITY_CENTER) {
				// For example, a 200-wide view with 120 of content starts at 40 when centered, or
				// at 80 with right gravity.
				startX = (viewWidth-contentWidth)/2;
			}else {//default: right
				startX = viewWidth-contentWidth;
			}
		}
		// Content wider than the view shrinks the text by 10, never below 10, and drawing starts
		// at 0. The smaller size stays in the paint, so each later draw that still overflows
		// shrinks it again until it reaches 10.
		if (startX<0) {
			float oldSize = paint.getTextSize();
			float newSize = oldSize-10>10? oldSize-10 : 10;
			paint.setTextSize(newSize);
			startX = 0;
		}
		int top = 0;
		if (textFirst) {
			for (int i=0; i<segments.size(); i++) {
				Segment seg = (Segment) segments.get(i);
				// Centers the image vertically: a 40-high bitmap in an 80-high view gets top 20. A
				// segment without a bitmap keeps the previous top.
				if (seg.bitmap!=null)
					top = (viewHeight-seg.bitmap.getHeight())/2;
				
				if (seg.text!=null && seg.text.length()>0) {
					// The baseline sits 10 pixels above the bottom of the bounds height, which is
					// why appendSegment rejects null bounds.
					canvas.drawText(seg.text, startX, top+seg.bounds.height()-10, paint);
					startX += paint.measureText(seg.text);
				}
				if (seg.bitmap!=null) {
					dstRect.left = startX;
					dstRect.top = top;
					dstRect.right = startX+seg.bounds.width();
					dstRect.bottom = top+seg.bounds.height();
					canvas.drawBitmap(seg.bitmap, seg.bounds, dstRect, paint);
					startX += seg.bounds.width();
				}
			}
		}else {
			for (int i=0; i<segments.size(); i++) {
				Segment seg = (Segment) segments.get(i);
				if (seg.bitmap!=null)
					top = (viewHeight-seg.bitmap.getHeight())/2;
				if (seg.bitmap!=null) {
					dstRect.left = startX;
					dstRect.top = top;
					dstRect.right = startX+seg.bounds.width();
					dstRect.bottom = top+seg.bounds.height();
					canvas.drawBitmap(seg.bitmap, seg.bounds, dstRect, paint);
					startX += seg.bounds.width();
				}
				if (seg.text!=null && seg.text.length()>0) {
					canvas.drawText(seg.text, startX, top+seg.bounds.height()-10, paint);
					startX += paint.measureText(seg.text);
				}
			}
		}
	}
	
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	
	public void setTextFirst(boolean isTextFirst) {
		textFirst = isTextFirst;
	}
}

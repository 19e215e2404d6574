/*
 * Draws a level's rating as three star slots, filling the first starCount slots, or draws a lock
 * image when the count is -1.
 */
package com.pridatra.tankwar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.pridatra.tankwar.MyApp;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.util.BitmapLoader;

public class StarView extends View {
	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final int maxStars = 3;

	/**
	 * Static, so every StarView shares bitmaps scaled to the width of whichever instance draws
	 * first.
	 */
	private static Bitmap starBitmap, noStarBitmap, lockBitmap;
	int starCount = 0;

	public static void loadBitmaps() {
		starBitmap = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.star);
		noStarBitmap = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.nostar);
		lockBitmap = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.lock);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int starWidth = width / 4;
		// Bitmaps are decoded and scaled lazily on the first draw, when the view's width is known.
		if (starBitmap == null) {
			loadBitmaps();
			starBitmap = BitmapLoader.scale(starBitmap, starWidth, starWidth);
			noStarBitmap = BitmapLoader.scale(noStarBitmap, starWidth, starWidth);
			lockBitmap = BitmapLoader.scale(lockBitmap, width / 3);
		}
		// With a width of 160, stars are 40 pixels wide with 10-pixel gaps and sit at x 10, 60 and
		// 110.
		int d = width / 16;
		if (starCount == -1) {
			canvas.drawBitmap(lockBitmap, width / 3, 0, null);
		} else {
			for (int i = 0; i < maxStars; i++) {
				if (i < starCount) {
					canvas.drawBitmap(starBitmap, d + (starWidth + d) * i, d, null);
				} else {
					canvas.drawBitmap(noStarBitmap, d + (starWidth + d) * i, d, null);
				}
			}
		}
	}

	public void setStarCount(int stars) {
		// Read on the next draw; any count above three fills all three slots.
		this.starCount = stars;
	}

}

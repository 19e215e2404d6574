/*
 * Pooled one-shot explosion animations overlaid on a RelativeLayout. createPool must run first: it
 * builds a fixed set of hidden views that all share one horizontal strip bitmap of equal-width
 * frames. obtain hands out a hidden view, rewinds it and centres it on a point. Each onDraw paints
 * the current frame and schedules the next draw 50 ms later; after the last frame the view hides
 * itself, which returns it to the pool.
 */
package com.pridatra.tankwar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

public class ExplosionView extends View {
	/**
	 * Filled by createPool; obtain reads it and needs it set.
	 */
	static ExplosionView[] pool;
	Bitmap frames;
	int frameCount, currentFrame;
	int frameWidth, frameHeight;
	Rect srcRect, dstRect;

	public ExplosionView(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	/**
	 * Returns null when all ten views are still playing, so the caller must cope with an explosion
	 * that is not shown.
	 */
	public static ExplosionView obtain(int x, int y) {
		ExplosionView view = null;
		for (int i = 0; i < pool.length; i++) {
			view = pool[i];
			if (view.getVisibility() == View.GONE) {
				view.reset();
				view.moveTo(x, y);
				return view;
			}
		}
		return null;
	}

	private void setFrames(Bitmap bitmap, int frameWidth, int frameHeight) {
		this.frames = bitmap;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;

		// Frames sit side by side, so a 320-pixel strip with 64-pixel frames gives 5 frames; any
		// leftover width is ignored.
		this.frameCount = frames.getWidth() / frameWidth;
		currentFrame = 0;
		this.srcRect = new Rect(currentFrame * this.frameWidth, 0, currentFrame * this.frameWidth + this.frameWidth,
				frameHeight);
		this.dstRect = new Rect(0, 0, this.frameWidth, frameHeight);
	}

	final static int ExplosionPoolSize = 10;

	public static void createPool(RelativeLayout contnrt, Bitmap bitmap, int frameWidth, int frameHeight) {
		pool = new ExplosionView[ExplosionPoolSize];
		for (int i = 0; i < ExplosionPoolSize; i++) {
			pool[i] = new ExplosionView(contnrt.getContext());
			pool[i].setFrames(bitmap, frameWidth, frameHeight);
			contnrt.addView(pool[i]);
		}
	}

	public void reset() {
		currentFrame = 0;
		srcRect = new Rect(currentFrame * frameWidth, 0, currentFrame * frameWidth + frameWidth, frameHeight);
		this.dstRect = new Rect(0, 0, frameWidth, frameHeight);
		// Becoming visible triggers the first onDraw, which starts the frame chain.
		setVisibility(View.VISIBLE);
	}

	public void moveTo(int x, int y) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = frameWidth;
		params.height = frameHeight;
		// Margins are pulled back by half a frame so the explosion is centred on (x, y); the cast
		// needs the RelativeLayout parent that createPool adds it to.
		params.leftMargin = x - frameWidth / 2;
		params.topMargin = y - frameHeight / 2;

		setLayoutParams(params);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Slides the source window along the strip; at frame 2 of 64-pixel frames it covers x 128
		// to 192.
		srcRect.left = currentFrame * frameWidth;
		srcRect.right = srcRect.left + frameWidth;
		canvas.drawBitmap(frames, srcRect, dstRect, null);
		currentFrame++;
		if (currentFrame < frameCount) {
			postInvalidateDelayed(50);
		} else {
			// Hiding the view after the last frame makes obtain treat it as free again.
			setVisibility(View.GONE);
		}
	}
}

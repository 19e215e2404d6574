/*
 * Background drawing loop for GameView. It parks until both running and the view's ready flag are
 * set, or until finished ends it. It then draws each due frame into an offscreen bitmap under
 * renderLock, copies that onto the surface, and sleeps out the rest of frameDelay between frames.
 */
package com.pridatra.tankwar.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * <p>RenderThread</p>
 */
class RenderThread extends Thread {
	final GameView view;
	SurfaceHolder holder;
	boolean running = false;
	boolean finished = false;
	Bitmap buffer;

	public RenderThread(GameView sv) {
		super();
		view = sv;
		// Sized from mapRect, so GameView must compute its layout before it creates this thread.
		buffer = Bitmap.createBitmap(view.mapRect.width(), view.mapRect.height(), Bitmap.Config.ARGB_8888);

	}

	@Override
	public void run() {
		Canvas canvas;
		while (true) {
			while ((!running || !view.ready) && !finished) {
				synchronized (this) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}

			}
			if (finished) {
				break;
			}
			if (view.isFrameDue()) {
				canvas = null;
				try {
					synchronized (GameView.renderLock) {
						Canvas bufferCanvas = new Canvas(buffer);
						view.drawFrame(bufferCanvas);
						canvas = holder.lockCanvas();
						if (canvas == null) {
							// When no surface canvas is available, finally skips the unlock and
							// lastFrameTime stays unchanged, so the next pass tries again at once.
							continue;
						}
						canvas.drawBitmap(buffer, 0, 0, null);
						 
						view.lastFrameTime = System.currentTimeMillis();
					}
				} catch (Exception e) {
					// Exceptions are printed and the loop keeps running.
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} else {
				synchronized (this) {
					try {
						// Waits out the rest of the frame delay, so 10 ms after a frame with a
						// delay of 15 it waits 5 ms; a notify cuts the wait short.
						long delta = view.frameDelay - (System.currentTimeMillis() - view.lastFrameTime);
						if (delta > 0) {
							wait(delta);
						}
					} catch (InterruptedException e) {
					}
				}
			}

		}
	}
}

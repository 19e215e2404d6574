package com.pridatra.tankwar.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Test side: plays a GameView's frames as its RenderThread does, which has no surface to draw on
 * under Robolectric.
 */
public final class GameFrames {
    private GameFrames() {
    }

    /** A map-sized canvas that gets the whole map on its first frame. */
    public static Canvas canvas(GameView view) {
        // This makes the first frame paint every tile onto the blank bitmap.
        GameView.tileMap.dirty = true;
        return new Canvas(Bitmap.createBitmap(view.mapRect.width(), view.mapRect.height(),
                Bitmap.Config.ARGB_8888));
    }

    /** One frame, under the render lock. */
    public static void draw(GameView view, Canvas canvas) {
        // This takes the lock the render thread takes around a frame.
        synchronized (GameView.renderLock) {
            view.drawFrame(canvas);
        }
    }

    /** The next frame tops up the enemies at once, as if the spawn interval had passed. */
    public static void spawnDue(GameView view) {
        // With a last spawn time of 0, the spawn interval counts as passed.
        view.lastSpawnTime = 0;
    }
}

/*
 * Decodes an image resource and resizes it to an exact width and height. The two other loaders
 * forward to load, and the one-width scale works out the height before calling the two-size scale.
 */
package com.pridatra.tankwar.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes resources scaled to an exact size.
 */
public class BitmapLoader {

    public static Bitmap load(Resources res, int id, int w, int h) {
        Bitmap source = BitmapFactory.decodeResource(res, id);
        Bitmap scaled = scale(source, w, h);
        // If scaling hands back the very object it was given, that object is the result and must
        // stay usable, so it is not recycled.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    public static Bitmap decodeScaled(Resources res, int id, int w, int h) {
        return load(res, id, w, h);
    }

    public static Bitmap loadScaled(Resources res, int id, int w, int h) {
        return load(res, id, w, h);
    }

    public static Bitmap scale(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Keeps the aspect ratio, e.g. 40x20 scaled to width 20 gives 20x10.
     */
    public static Bitmap scale(Bitmap bitmap, int w) {
        // Multiplying before dividing keeps precision, and the integer result truncates: 30x7
        // scaled to width 10 gives 7*10/30 = 2.
        return scale(bitmap, w, bitmap.getHeight() * w / bitmap.getWidth());
    }

    public static void recycle(Bitmap bitmap) {
        // A null or already recycled bitmap is skipped, so calling this twice on one bitmap is
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

/*
 * Static geometry helpers on Android Rect values and integer or float coordinates.
 */
package com.pridatra.tankwar.util;

import android.graphics.Rect;

public class GeometryUtil {
    /**
     * Each edge is taken on its own with no overlap check, so disjoint inputs give left greater
     * than right or top greater than bottom.
     */
    public static Rect intersect(Rect r1, Rect r2) {
        Rect midrect = new Rect();

        midrect.left = Math.max(r1.left, r2.left);
        midrect.right = Math.min(r1.right, r2.right);
        midrect.top = Math.max(r1.top, r2.top);
        midrect.bottom = Math.min(r1.bottom, r2.bottom);

        return midrect;
    }

    /**
     * Adding diff to both sides cancels out, so this tests |x1 - x2| <= diff and |y1 - y2| <=
     * diff; (0,0) and (3,4) with diff 4 are near.
     */
    public static boolean isNear(int x1, int y1, int x2, int y2, int diff) {
        int xmax = (x1 + diff) > (x2 + diff) ? (x1 + diff) : (x2 + diff);
        int ymax = (y1 + diff) > (y2 + diff) ? (y1 + diff) : (y2 + diff);
        int xmin = (x1 < x2) ? x1 : x2;
        int ymin = (y1 < y2) ? y1 : y2;
        return ((xmax - xmin <= 2 * diff) && (ymax - ymin <= 2 * diff));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float v1 = x1 - x2;
        float v2 = y1 - y2;
        return (float) Math.sqrt(v1 * v1 + v2 * v2);
    }

    /**
     * Strict overlap of rect with the box at (x, y) of the given size; boxes that only share an
     * edge do not count.
     */
    public static boolean isInRange(Rect rect, int x, int y, int width, int height) {
        return (rect.left < (x + width) && (rect.left + rect.width()) > x && rect.top < (y + height) && (rect
                .top + rect.height()) > y);
    }
}

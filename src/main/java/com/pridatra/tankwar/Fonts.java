/*
 * Holds one app-wide typeface, which MyApp.initApp loads at application start.
 */
package com.pridatra.tankwar;

import android.graphics.Typeface;

public class Fonts {
  // 字體設定
  public static Typeface font;
}

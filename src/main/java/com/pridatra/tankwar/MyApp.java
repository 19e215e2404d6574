/*
 * Application subclass that stores itself in a static field when created, then loads the global
 * typeface into Fonts and sends analytics user information and a start event. getInstance returns
 * null until onCreate has run; setCurrentScreen only stores the given listener.
 */
package com.pridatra.tankwar;

import android.app.Application;
import android.graphics.Typeface;

import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.ui.ScreenListener;
import com.pridatra.tankwar.util.DeviceUtil;

// Save application context.
// Initialize analytics.
public class MyApp extends Application {
  public final String dataKey = "GAME_DATA";
  public final String levelKey = "GAME_LEVEL";
  private static MyApp instance = null;
  private ScreenListener currentScreen = null;
  int startCount = 1;

  public void initApp() {
    // Setup the global font(全域字型設定)
    Fonts.font = Typeface.createFromAsset(getAssets(),
        "font/KaushanScript-Regular.otf");

    // setup analytics
    Analytics.setUser("Unregistered", DeviceUtil.getVersionName());
    Analytics.logEvent("APP_START");
  }

  public void setCurrentScreen(ScreenListener screen) {
    this.currentScreen = screen;
  }

  // 初始化MyApp
  @Override
  public void onCreate() {
    super.onCreate();
    MyApp.instance = this;
    initApp();
  }

  public static MyApp getInstance() {
    return instance;
  }
}

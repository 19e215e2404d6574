package com.pridatra.tankwar;

import android.view.View;

// 首頁選單的按鈕動作
public interface MenuFragmentListener {
  /**
   * Called with the begin, equipment, settings or top score button.
   */
  void onMainButtonClicked(View v);

  /**
   * Called from the sign-in button; onSignOut is called from the sign-out button.
   */
  void onSigningIn();

  void onSignOut();
}

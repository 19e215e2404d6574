/*
 * Callback contract that MainActivity implements so fragments can request screen switches, score
 * uploads, achievements and leaderboards.
 */
package com.pridatra.tankwar;

import android.support.v4.app.Fragment;

// 界面基於此元件所實做之Fragment，來決定動作
public interface MenuListener {
  // 根據傳入的Fragment來決定要切換的頁面名稱
  void switchFragment(Fragment fragment, String tag);

  // 分數、成就與排名動作
  void onScoreUpdated();
  void onAchievementsRequested();
  void onLeaderboardsRequested();
}

/*
 * Click handler that tells the owning StartActivity to replace its bottom sub-menu with the
 * begin-mode buttons.
 */
package com.pridatra.tankwar;

import android.view.View;

class BeginButtonListener implements View.OnClickListener {
  final StartActivity activity;

  BeginButtonListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showSubMenu(activity.MODE_BEGIN);
  }
}

package com.pridatra.tankwar;

import android.view.View;

/**
 * Switches the start screen back from its begin submenu to the main one.
 */
class ObjectList implements View.OnClickListener {
  final StartActivity activity;

  ObjectList(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Any view this listens to goes back to the main submenu, whatever its id.
    activity.showSubMenu(activity.MODE_MAIN);
  }
}

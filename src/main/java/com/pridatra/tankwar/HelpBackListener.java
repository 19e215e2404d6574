package com.pridatra.tankwar;

import android.view.View;

class HelpBackListener implements View.OnClickListener {
  final HelpFragment helpFragment;

  HelpBackListener(HelpFragment fragment) {
    this.helpFragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Runs the host's e().c() chain when back is pressed.
    helpFragment.i().e().c();
  }
}

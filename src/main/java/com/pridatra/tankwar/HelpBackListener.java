package com.pridatra.tankwar;

import android.view.View;

class HelpBackListener implements View.OnClickListener {
  final HelpFragment helpFragment;

  HelpBackListener(HelpFragment fragment) {
    this.helpFragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Pops the host's fragment back stack when back is pressed.
    helpFragment.getActivity().getSupportFragmentManager().popBackStack();
  }
}

/*
 * Click handler that opens ScoreActivity from StartActivity; overridePendingTransition runs
 * straight after startActivity so the push_right_in and push_left_out animations replace the
 * default transition.
 */
package com.pridatra.tankwar;

import android.content.Intent;
import android.view.View;

import com.pridatra.tankwar.screenscore.ScoreActivity;

class ScoreButtonListener implements View.OnClickListener {
  final StartActivity activity;

  ScoreButtonListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, ScoreActivity.class);
    activity.startActivity(intent);
    activity.overridePendingTransition(
        R.anim.push_right_in,
        R.anim.push_left_out
        );
  }
}

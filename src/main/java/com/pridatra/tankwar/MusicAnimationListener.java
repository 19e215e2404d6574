/*
 * Ignores animation start and repeat, and when the animation ends plays two sounds through the
 * shared SoundPlayer; StartActivity attaches it to the title slide so the sounds play as the title
 * stops.
 */
package com.pridatra.tankwar;

import android.view.animation.Animation;

import com.pridatra.tankwar.util.SoundPlayer;

// 作用：開始播放音樂
class MusicAnimationListener implements Animation.AnimationListener {
  final StartActivity activity;

  MusicAnimationListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    SoundPlayer.getInstance().play(R.raw.start_app);
    SoundPlayer.getInstance().play(R.raw.startgame);
  }
}

package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.R;

import java.util.TimerTask;

/**
 * GameFragment's rest timer: each tick shows the seconds left on the UI thread, and after 0 it
 * reveals the actions and stops.
 */
class CountdownTimerTask extends TimerTask {
	final GameFragment fragment;

	CountdownTimerTask(GameFragment gamefragment) {
		super();
		fragment = gamefragment;
	}

	@Override
	public void run() {
		// This runs on the timer's thread, so the views are only changed through the UI handler.
		fragment.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				fragment.restTimerText.setText((new StringBuilder(String
						.valueOf(fragment.restSeconds--))).append(" s ").toString());
				// If restSeconds starts at n, the text counts from n down to 0, and then the
				// actions appear.
				if (fragment.restSeconds == -1) {
					fragment.gameResultLayout.findViewById(R.id.action_layout)
							.setVisibility(View.VISIBLE);
					fragment.restTimerText.setVisibility(View.GONE);
					fragment.countdownTimer.cancel();
				}
			}
		});
	}
}

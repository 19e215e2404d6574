package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.R;

/**
 * One step of GameFragment's start countdown; the flag chooses between the first-start overlay
 * and the between-levels panel. After 0 the level loads and the countdown stops.
 */
class CountdownTick implements Runnable {
	final StartCountdownTask task;

	private final boolean newGame;

	CountdownTick(StartCountdownTask countdowntask, boolean newGame) {
		super();
		task = countdowntask;
		this.newGame = newGame;
	}

	@Override
	public void run() {
		GameFragment fragment = task.fragment;
		String ready = fragment.activity.getString(R.string.ready) + " ";
		if (newGame) {
			fragment.gameResultLayout.setVisibility(View.GONE);
			// The value is shown before the decrement. Starting from 3, it shows 3, 2, 1 and 0,
			// and then the level loads.
			fragment.waitingText.setText(ready + fragment.countdownSeconds--);
		} else {
			fragment.waitingText.setVisibility(View.GONE);
			fragment.levelTitleText.setText("Step - " + (1 + fragment.currentStep)
					+ " / " + "Level - " + (1 + fragment.gameView.levelIndex));
			fragment.restTimerText.setVisibility(View.VISIBLE);
			fragment.restTimerText.setText(ready + fragment.countdownSeconds--);
		}
		// -1 is reached right after 0 is shown, and the level loads in that same tick.
		if (fragment.countdownSeconds == -1) {
			fragment.waitingText.setVisibility(View.GONE);
			fragment.gameResultLayout.setVisibility(View.GONE);
			// The offers view added with the win panel goes when the next level starts.
			fragment.removeOffersView();
			fragment.gameView.loadLevel(fragment.gameListener, newGame);
			fragment.refreshItems();
			// Stops stepTimer, so no later tick loads the level again.
			fragment.stepTimer.cancel();
		}
	}
}

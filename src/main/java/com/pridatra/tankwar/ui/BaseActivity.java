/*
 * The base for the game's activities. It tracks whether the activity is resumed and sends the
 * volume keys to the music stream. On resume it registers itself with MyApp as the current screen
 * and shows any dialog held by DialogHolder. It also opens and closes an analytics session in
 * onStart and onStop.
 */
package com.pridatra.tankwar.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.pridatra.tankwar.MyApp;
import com.pridatra.tankwar.analytics.Analytics;

public class BaseActivity extends Activity implements ScreenListener {

	@Override
	protected void onDestroy() {
		resumed = false;
		super.onDestroy();
	}


	boolean resumed = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumed = false;
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}


	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}


	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		MyApp.getInstance().setCurrentScreen(this);
		// takePending empties the slot, so a held dialog is shown once, by whichever activity
		// resumes first.
		DialogTask pending = DialogHolder.getInstance().takePending();
		if (pending != null) {
			Log.v("tag","show dialog delay");
			pending.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}


}

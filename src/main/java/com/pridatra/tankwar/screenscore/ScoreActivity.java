/*
 * Activity form of the score screen. onCreate wires the back and achievements buttons, attaches a
 * ScoreAdapter over the scores vector and starts a ScoreLoader thread; that thread's
 * ScoreNotifyTask later appends the loaded rows and refreshes the list on the UI thread. The
 * sign-in callbacks only log, and the timed VIEW_SCORE analytics event runs from onStart to
 * onStop.
 */
package com.pridatra.tankwar.screenscore;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.analytics.Analytics;

import java.util.Vector;

public class ScoreActivity extends com.google.example.games.basegameutils.BaseGameActivity implements View.OnClickListener {
	final int requestCodeSignIn = 5000;
	final int requestCodeAchievements = 5001;
	
	/**
	 * Read by ScoreAdapter and filled on the UI thread by ScoreNotifyTask.
	 */
	Vector scores = new Vector();
	ScoreAdapter scoreAdapter;
	
	private void setupAchievementsButton() {
		Button btn = (Button)findViewById(R.id.show_achievements_button);
		btn.setOnClickListener(new ScoreAchievementsListener(this));
	}
	
	// Sign-in failed
	@Override
	public void onSignInFailed() {
		Log.v("MyApp: ", "MyApp error: Sign-in failed. Showing sign-in button.");
	}
	
	// Sign-in succeeded
	@Override
	public void onSignInSucceeded() {
		Log.v("MyApp: ", "MyApp error: Sign-in successful! Loading game state from cloud.");		
	}
	
	/**
	 * Each call starts a new thread whose rows are appended to scores, not swapped in.
	 */
	public void loadScores() {
		(new Thread(new ScoreLoader(this))).start();
	}
	
	@Override
    public void onBackPressed() {
       super.onBackPressed();
       // The slide animation has to be requested right after the back navigation finishes the
       // activity.
       overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);

		Button btn = (Button)findViewById(R.id.back_btn);
		btn.setOnClickListener(new ScoreBackListener(this));

	    ListView listView = (ListView)findViewById(R.id.score_list);

	    // The adapter is set before loadScores, so scoreAdapter is already assigned when the
	    // notify task runs.
	    listView.setAdapter(scoreAdapter = new ScoreAdapter(this));

		loadScores();
		
		setupAchievementsButton();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.logTimedEvent("VIEW_SCORE");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endTimedEvent("VIEW_SCORE");
	}
}

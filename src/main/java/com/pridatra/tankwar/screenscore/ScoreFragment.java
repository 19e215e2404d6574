/*
 * Fragment form of the score screen. onCreateView inflates the layout, attaches a
 * FragmentScoreAdapter, shows a waiting progress and starts a FragmentScoreLoader thread that
 * posts its rows back through handler, then adds an ad view. The back button pops the fragment
 * back stack, and achievements clicks go to the listener that getListener returns.
 */
package com.pridatra.tankwar.screenscore;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.ads.AdManager;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.ui.BaseFragment;

import java.util.Vector;

public class ScoreFragment extends BaseFragment implements View.OnClickListener {
	final int signInRequest = 5000;
	final int achievementsRequest = 5001;
	
	/**
	 * Read by the adapter and replaced on the UI thread by FragmentScoreUpdater.
	 */
	Vector scores = new Vector();
	FragmentScoreAdapter adapter;
	/**
	 * Created in onCreateView on the UI thread, so the updater that the loader posts runs there.
	 */
	Handler handler;
	/**
	 * Set in onCreate, which runs before onCreateView, so the adapter and the ad view get the
	 * activity.
	 */
	android.support.v4.app.FragmentActivity host;
	
	private void setupAchievementsButton() {
		Button btn = (Button)findView(R.id.show_achievements_button);
		btn.setOnClickListener(new FragmentAchievementsListener(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		handler = new Handler();
		
		rootView = inflater.inflate(R.layout.score, container, false);

		Button btn = (Button)findView(R.id.back_btn);
		btn.setOnClickListener(this);

		// setupAchievementsButton below replaces this listener; both paths call
		// onAchievementsRequested.
		btn = (Button)findView(R.id.show_achievements_button);
		btn.setOnClickListener(this);
		
	    ListView listView = (ListView)findView(R.id.score_list);

	    listView.setAdapter(adapter = new FragmentScoreAdapter(this));

	    // The progress stays up until FragmentScoreUpdater dismisses it.
	    showProgressById(R.string.waiting, false);

		loadScores();
		
		setupAchievementsButton();
		
		LinearLayout adsLayout = (LinearLayout)findView(R.id.ads_layout);
		adsLayout.addView(AdManager.getAdView(host));
		
		return rootView;
	}
	
	public void loadScores() {
		(new Thread(new FragmentScoreLoader(this))).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		host = getActivity();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Analytics.logTimedEvent("VIEW_SCORE");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Analytics.endTimedEvent("VIEW_SCORE");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				// Returns to the previous fragment instead of finishing the activity.
				host.getSupportFragmentManager().popBackStack();
				break;
			case R.id.show_achievements_button:
				getListener().onAchievementsRequested();
				break;
		}
	}
}

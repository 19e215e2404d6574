package com.pridatra.tankwar.screenscore;

import android.view.View;

import com.pridatra.tankwar.R;

/**
 * Runs on the UI thread: hides progress and switches between the empty message and the list.
 */
class FragmentScoreUpdater implements Runnable {
	final FragmentScoreLoader loader;
	
	FragmentScoreUpdater(FragmentScoreLoader loader) {
		this.loader = loader;
	}
			
	@Override
	public void run() {
		loader.fragment.dismissProgress();
		// The rows replace those of an earlier view of this fragment.
		loader.fragment.scores.clear();
		loader.fragment.scores.addAll(loader.entries);
		// Headers count as entries too, but one is only kept when a level set has rows to show.
		if (loader.fragment.scores.size() == 0) {
			loader.fragment.findView(R.id.no_history).setVisibility(View.VISIBLE);
			loader.fragment.findView(R.id.score_list).setVisibility(View.GONE);
		}
		else {
			loader.fragment.findView(R.id.no_history).setVisibility(View.GONE);
			loader.fragment.findView(R.id.score_list).setVisibility(View.VISIBLE);
		}
		loader.fragment.adapter.notifyDataSetChanged();
	}
}

package com.pridatra.tankwar.screenscore;

class ScoreNotifyTask implements Runnable {
	final ScoreLoader loader;
	
	ScoreNotifyTask(ScoreLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void run() {
		// Runs on the UI thread after the loader has finished collecting its rows.
		loader.activity.scores.addAll(loader.entries);
		loader.activity.scoreAdapter.notifyDataSetChanged();
	}
}

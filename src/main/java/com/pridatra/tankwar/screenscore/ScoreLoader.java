/*
 * Worker-thread loader for ScoreActivity. For each level set with stored records it adds a header
 * and one row per record, marks three-star rows, and then hands the rows to ScoreNotifyTask
 * through runOnUiThread.
 */
package com.pridatra.tankwar.screenscore;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.screenlevel.GameStateStore;
import com.pridatra.tankwar.screenlevel.LevelRecord;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.util.DeviceUtil;

import java.util.Vector;

class ScoreLoader implements Runnable {
	final ScoreActivity activity;
	// Filled here off the UI thread; the notify task moves the rows into activity.scores.
	final Vector entries = new Vector();
	
	ScoreLoader(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		// Iterate over all the levels
		for (int i = 0; i < SettingManager.levelNames.length; i++) {
			Vector vr = GameStateStore.loadState(SettingManager.levelNames[i]).getAll();

			int len = vr.size();
			
			// Empty level sets are skipped; unlike the fragment loader, this one lists every
			// record, including those with no stars or score, and shows the step number as stored.
			if (len == 0)
				continue;
			
			String diff = activity.getString(R.string.setting_hard);
			entries.add(new ScoreEntry(activity, 0, diff + ":", SettingManager.levelNames[i]));
			
			for (int j = 0; j < len; j++) {
				LevelRecord lp = (LevelRecord)vr.get(j);
				ScoreEntry se = new ScoreEntry(activity, 1, 
						DeviceUtil.getStringSafe(R.string.phase) + lp.step + ":",
						String.valueOf(lp.score) + "score / " + lp.stars + DeviceUtil.getStringSafe(R.string.star));
				if (lp.stars == 3)
					se.mark = 1;
				
				entries.add(se);
			}
		}
		
		// Rows reach activity.scores only on the UI thread.
		activity.runOnUiThread(new ScoreNotifyTask(this));
	}
}

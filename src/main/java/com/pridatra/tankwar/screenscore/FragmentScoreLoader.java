/*
 * Builds the score list on a worker thread. For each level set in SettingManager.levelNames it
 * loads the stored records, then adds a header row and one row for each record that has stars or
 * score. It then posts a FragmentScoreUpdater through the fragment's handler, so the list changes
 * only on the thread that created that handler.
 */
package com.pridatra.tankwar.screenscore;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.screenlevel.GameStateStore;
import com.pridatra.tankwar.screenlevel.LevelRecord;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.util.DeviceUtil;

import java.util.Vector;

class FragmentScoreLoader implements Runnable {
	final ScoreFragment fragment;
	// Filled here off the UI thread; the updater moves the rows into fragment.scores.
	final Vector entries = new Vector();
	
	FragmentScoreLoader(ScoreFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		// Iterate over all the levels
		for (int i = 0; i < SettingManager.levelNames.length; i++) {
			Vector vr = GameStateStore.loadState(SettingManager.levelNames[i]).getAll();

			int len = vr.size();
			
			// Level sets with no records get neither a header nor rows.
			if (len == 0)
				continue;
			
			String diff = fragment.getString(R.string.setting_hard);
			FragmentScoreEntry header = new FragmentScoreEntry(fragment, 0, diff + ":", SettingManager.levelNames[i]);
			entries.add(header);
			
			for (int j = 0; j < len; j++) {
				LevelRecord lp = (LevelRecord)vr.get(j);

				// Records with 0 stars and 0 score are not listed.
				if (lp.stars == 0 && lp.score == 0)
					continue;

				// The phase shown is step + 1, e.g. step 4 is listed as phase 5.
				FragmentScoreEntry se = new FragmentScoreEntry(fragment, 1, 
						DeviceUtil.getStringSafe(R.string.phase) + (lp.step + 1) + ":",
						String.valueOf(lp.score) + "score / " + lp.stars + DeviceUtil.getStringSafe(R.string.star));
				// Three stars, the most updateLevel keeps, marks the row.
				if (lp.stars == 3)
					se.mark = 1;
				
				entries.add(se);
			}
			// A level set whose records are all empty keeps no header.
			if (entries.lastElement() == header)
				entries.remove(header);
		}
		
		fragment.handler.post(new FragmentScoreUpdater(this));
	}
}

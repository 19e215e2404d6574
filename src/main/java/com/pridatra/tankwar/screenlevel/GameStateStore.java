package com.pridatra.tankwar.screenlevel;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridatra.tankwar.MyApp;

/**
 * Keeps one LevelProgress per difficulty, under the difficulty's name, in the app's game data
 * preferences.
 */
public class GameStateStore {
	private static SharedPreferences preferences() {
		MyApp app = MyApp.getInstance();
		// Every difficulty reads and writes the one preferences file named by app.dataKey.
		return app.getSharedPreferences(app.dataKey, Context.MODE_PRIVATE);
	}
	
	public static LevelProgress loadState(String name) {
		return new LevelProgress(preferences(), name);
	}
	
	public static void saveState(String name, LevelProgress progress) {
		progress.save(preferences(), name);
	}
}

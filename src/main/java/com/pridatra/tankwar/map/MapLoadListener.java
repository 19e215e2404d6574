package com.pridatra.tankwar.map;

import com.pridatra.tankwar.level.LevelData;

/**
 * load calls exactly one of the two methods, on the caller's thread, before it returns.
 */
public interface MapLoadListener {

	/** Called when the level could not be read */
	void onError();

	/** Called with the level read */
	void onMapLoaded(LevelData level);
}

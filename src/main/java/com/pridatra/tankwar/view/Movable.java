package com.pridatra.tankwar.view;

/**
 * The game screen, told where explosions happen and when tank counts change
 */
public interface Movable {

	/**
	 * Shows an explosion centred on the given map position.
	 */
	void showExplosion(int x, int y);

	/**
	 * A tank of the given type was spawned, or the player's lives changed (type -1).
	 */
	void onTankCountChanged(int tankType);
}

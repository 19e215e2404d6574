package com.pridatra.tankwar.view;

/**
 * For proxy motion model
 */
public interface Movable {

	/**
	 * Puts the object at the given position right away.
	 */
	void moveTo(int newX, int newY);

	/**
	 * Moves by a progress amount given as a percentage.
	 */
	void step(int currentPercent);
}

package com.pridatra.tankwar.view;

/**
 * For change player tank speed
 * 
 */
public interface SpeedListener {
	/**
	 * type takes values 1 to 4; any other value stops the movement.
	 */
	void setSpeedMode(int type);
}

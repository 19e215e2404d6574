/*
 * Win and loss callbacks that GameView invokes from its render thread.
 */
package com.pridatra.tankwar.view;

/**
 * <p>GameListener</p>
 */
public interface GameListener {

	void onWin();

	void onLose();
}

package com.pridatra.tankwar.screenlevel;

import com.pridatra.tankwar.screensetting.SettingManager;

/**
 * The level progress of the difficulty in force. A step is a page of five levels.
 */
public class LevelManager {
	private static LevelManager instance = new LevelManager();
	/**
	 * Cached for the difficulty in force when it was loaded. reloadState has to follow a
	 * difficulty change.
	 */
	private LevelProgress gameState;
	
	public static LevelManager getInstance() {
		return instance;
	}
	
	private static String difficultyName() {
		// The setting's level is used as an index into levelNames, so it must stay within that
		// array.
		return SettingManager.levelNames[SettingManager.getInstance().getLevel()];
	}
	
	public LevelProgress getGameState() {
		if (gameState == null)
			reloadState();
		return gameState;
	}
	
	public void setGameState(LevelProgress state) {
		gameState = state;
		GameStateStore.saveState(difficultyName(), gameState);
	}
	
	/**
	 * Switches to the stored progress of the difficulty now in force.
	 */
	public void reloadState() {
		gameState = GameStateStore.loadState(difficultyName());
	}
	
	/**
	 * Keeps the better of the stored and the new result, and saves it.
	 */
	public void recordResult(int step, int stars, int score) {
		getGameState().updateLevel(step, stars, score);
		GameStateStore.saveState(difficultyName(), gameState);
	}
	
	public boolean isLevelUnplayed(int step) {
		return getGameState().getLevel(step) == null;
	}
	
	public static boolean isFirstLevelOfPage(int level) {
		// For example, levels 0, 5 and 10 open a page, and levels 4, 9 and 14 end one.
		return level % 5 == 0;
	}
	
	public static boolean isLastLevelOfPage(int level) {
		return level % 5 == 4;
	}
}

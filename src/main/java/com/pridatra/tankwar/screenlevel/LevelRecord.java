package com.pridatra.tankwar.screenlevel;

/**
 * The best result recorded for one step: its stars (0 to 3) and its score.
 */
public class LevelRecord {
	public int step;
	public int stars;
	public int score;
	
	/**
	 * Stars outside 0 to 3 are not checked here.
	 */
	public LevelRecord(int step, int stars, int score) {
		this.step = step;
		this.stars = stars;
		this.score = score;
	}
}

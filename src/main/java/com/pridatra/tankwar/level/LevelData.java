package com.pridatra.tankwar.level;

/**
 * One level as read by MapLoader. Points are in tile units.
 */
public class LevelData {
	/** Cell codes, map[row][column] */
	public int[][] map;
	/** The equip type each enemy drops, by TankFactory's tank index */
	public int[] dropTypes;
	/**
	 * Start points pair up by index: player i stands at playerXs[i], playerYs[i].
	 */
	public int[] playerXs;
	public int[] playerYs;
	public int[] spawnXs;
	public int[] spawnYs;
}

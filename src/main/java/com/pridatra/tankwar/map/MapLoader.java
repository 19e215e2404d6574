package com.pridatra.tankwar.map;

import com.pridatra.tankwar.MyApp;
import com.pridatra.tankwar.level.GameLevel;
import com.pridatra.tankwar.level.LevelData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads levels from assets. levels/index.txt names the layout file of each level, one line per
 * level index. A layout holds 26 lines of 26 cell digits, then a line of player start points,
 * a line of enemy spawn points (x y pairs in tiles) and a line of the equip types enemies drop.
 */
public class MapLoader {

	public static void load(int levelIndex, MapLoadListener listener) {
		LevelData data = null;
		try {
			// Reading levelIndex + 1 lines makes an index past the end of the list fail as an
			// error instead of loading another level.
			String name = readLines("levels/index.txt", levelIndex + 1)[levelIndex];
			// A layout is 29 lines: the 26 map rows plus the player, spawn and drop lines.
			data = parse(readLines("levels/" + name.trim(), GameLevel.TILE_SIZE + 3));
		} catch (Exception e) {
			// missing entry, bad file or index out of range
			data = null;
		}
		// The listener is called outside the try, so an exception it throws is not turned into
		// onError.
		if (data == null) {
			listener.onError();
		} else {
			listener.onMapLoaded(data);
		}
	}

	/**
	 * Returns the first count lines; throws if the file has fewer.
	 */
	private static String[] readLines(String path, int count) throws IOException {
		String[] lines = new String[count];
		BufferedReader reader = new BufferedReader(new InputStreamReader(MyApp.getInstance().getAssets()
				.open(path), "UTF-8"));
		try {
			for (int i = 0; i < count; i++) {
				lines[i] = reader.readLine();
				if (lines[i] == null) {
					throw new IOException("short file: " + path);
				}
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	private static LevelData parse(String[] lines) {
		int size = GameLevel.TILE_SIZE;
		LevelData data = new LevelData();
		data.map = new int[size][size];
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				// Any non-digit gives -1 and fails the level, and a row shorter than 26 characters
				// throws as well.
				data.map[row][column] = Character.digit(lines[row].charAt(column), 10);
				if (data.map[row][column] < 0) {
					throw new IllegalArgumentException("bad cell at " + row + "," + column);
				}
			}
		}
		int[] players = numbers(lines[size]);
		int[] spawns = numbers(lines[size + 1]);
		data.dropTypes = numbers(lines[size + 2]);
		// An odd count of numbers drops the last one. For example, 5 numbers give 2 points.
		data.playerXs = new int[players.length / 2];
		data.playerYs = new int[players.length / 2];
		for (int i = 0; i < data.playerXs.length; i++) {
			data.playerXs[i] = players[2 * i];
			data.playerYs[i] = players[2 * i + 1];
		}
		data.spawnXs = new int[spawns.length / 2];
		data.spawnYs = new int[spawns.length / 2];
		for (int i = 0; i < data.spawnXs.length; i++) {
			data.spawnXs[i] = spawns[2 * i];
			data.spawnYs[i] = spawns[2 * i + 1];
		}
		return data;
	}

	private static int[] numbers(String line) {
		// A blank line splits into one empty string, which does not parse. So each of the three
		// lines needs at least one number.
		String[] parts = line.trim().split("\\s+");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Integer.parseInt(parts[i]);
		}
		return values;
	}
}

package com.pridatra.tankwar.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pridatra.tankwar.sprite.TileGrid;

/**
 * The map of a level: TILE_SIZE x TILE_SIZE cells drawn from a sheet of 15 x 2 tiles.
 */
public class GameLevel extends TileGrid {
	/** Tiles along a side of the map */
	public static final int TILE_SIZE = 26;

	/** True while the whole map has to be repainted */
	public boolean dirty = true;

	public GameLevel(Context context, Bitmap tiles, int[][] map) {
		// The cell size comes from the sheet: its width divided by 15 columns and its height
		// divided by 2 rows.
		super(TILE_SIZE, TILE_SIZE, tiles, tiles.getWidth() / 15, tiles.getHeight() / 2);
		setMap(map);
	}

	public void setOrigin(int x, int y) {
		setPosition(x, y);
	}

	/**
	 * Copies the cells, given as map[row][column].
	 */
	public void setMap(int[][] map) {
		// map must be at least 26 by 26. A smaller one throws partway through, and the cells
		// already set are kept.
		for (int row = 0; row < TILE_SIZE; row++) {
			for (int column = 0; column < TILE_SIZE; column++) {
				setCellAt(column, row, map[row][column]);
			}
		}
		dirty = true;
	}

	/**
	 * Repaints the whole map while dirty, otherwise only the cells under moving things.
	 */
	public void drawBackground(Canvas canvas) {
		drawTiles = dirty;
		render(canvas);
	}

	/**
	 * Sets the ring around the fortress (columns 12-13, rows 24-25) to tile, or clears it.
	 */
	public void fortifyBase(boolean fortify, int tile) {
		int value = fortify ? tile : TILE_EMPTY;
		// Row 23 is the top of the ring. Columns 11 to 14 take in both corners, and the two sides
		// follow below.
		for (int column = 11; column <= 14; column++) {
			setCellAt(column, 23, value);
		}
		for (int row = 24; row <= 25; row++) {
			setCellAt(11, row, value);
			setCellAt(14, row, value);
		}
		dirty = true;
	}
}

/*
 * Translates the part of a cell code above TileGrid.TILE_BITMAP_OFFSET, a key from 1 to 15 shown
 * in binary beside each entry, into sheet tiles TILE_INDEX_BASE to TILE_INDEX_BASE + 14.
 */
package com.pridatra.tankwar.sprite;

import java.util.HashMap;

class TileIndexMap extends HashMap {

	final TileGrid owner;

	TileIndexMap( TileGrid tilemap ) {
		super();
		owner = tilemap;

		// Values use TILE_INDEX_BASE as it stands when the map is built, e.g. key 7 gives 16.
		put( 15, TileGrid.TILE_INDEX_BASE + 0 ); // (1111)
		put( 7, TileGrid.TILE_INDEX_BASE + 1 ); // (0111)
		put( 11, TileGrid.TILE_INDEX_BASE + 2 ); // (1011)
		put( 13, TileGrid.TILE_INDEX_BASE + 3 ); // (1101)
		put( 14, TileGrid.TILE_INDEX_BASE + 4 ); // (1110)
		put( 5, TileGrid.TILE_INDEX_BASE + 5 ); // (0101)
		put( 10, TileGrid.TILE_INDEX_BASE + 6 ); // (1010)
		put( 8, TileGrid.TILE_INDEX_BASE + 7 ); // (1000)
		put( 4, TileGrid.TILE_INDEX_BASE + 8 ); // (0100)
		put( 2, TileGrid.TILE_INDEX_BASE + 9 ); // (0010)
		put( 1, TileGrid.TILE_INDEX_BASE + 10 ); // (0001)
		put( 12, TileGrid.TILE_INDEX_BASE + 11 ); // (1100)
		put( 6, TileGrid.TILE_INDEX_BASE + 12 ); // (0110)
		put( 3, TileGrid.TILE_INDEX_BASE + 13 ); // (0011)
		put( 9, TileGrid.TILE_INDEX_BASE + 14 ); // (1001)
	}
}

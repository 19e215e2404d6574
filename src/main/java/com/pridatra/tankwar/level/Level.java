package com.pridatra.tankwar.level;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.pridatra.tankwar.equip.Equip;
import com.pridatra.tankwar.sprite.Element;
import com.pridatra.tankwar.sprite.Fortress;
import com.pridatra.tankwar.sprite.Sprite;
import com.pridatra.tankwar.sprite.TileGrid;
import com.pridatra.tankwar.tank.Tank;

import java.util.Vector;

/**
 * The layer of tanks and equips drawn over the map, plus the fortress. Bullets are drawn by their
 * tanks. Every element put in here is Drawable.
 */
public class Level {
	/**
	 * There is one layer for the whole app. An element stays in it until a draw finds it removed.
	 */
	private static Level instance = new Level();

	Vector elements = new Vector();
	Fortress fortress;
	Rect bounds = new Rect();

	private Level() {
	}

	public static Level getInstance() {
		return instance;
	}

	public int size() {
		return elements.size();
	}

	public Element get(int index) {
		return (Element) elements.get(index);
	}

	public void setBounds(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);
	}

	public void setFortress(Fortress fortress) {
		this.fortress = fortress;
	}

	public void onTankAdded(Tank tank) {
		elements.add(tank);
	}

	public void addEquip(Equip equip) {
		elements.add(equip);
	}

	/**
	 * Paints every element over its cells; a removed one is dropped after its cells are repainted.
	 */
	public void draw(Canvas canvas, TileGrid grid, int x, int y) {
		canvas.save();
		canvas.translate(x, y);
		canvas.clipRect(bounds);

		// The fortress goes first, so any element sharing its cells is painted after it.
		if (fortress != null) {
			// the fortress may have changed frame, so its cells are restored first
			grid.drawObjectTiles(canvas, fortress);
			grid.drawSpriteCells(canvas, fortress);
		}

		for (int i = 0; i < elements.size(); i++) {
			Element e = (Element) elements.get(i);
			// Only sprites can be removed; any other element is drawn on every call.
			if (e instanceof Sprite && ((Sprite) e).removed) {
				grid.drawObjectTiles(canvas, e);
				// Stepping i back keeps the loop on the element that shifted into this slot.
				elements.remove(i--);
				continue;
			}
			grid.drawSpriteCells(canvas, e);
		}

		canvas.restore();
	}
}

/*
 * An enemy tank with MidTank behaviour that moves at base speed instead of half speed.
 */
package com.pridatra.tankwar.tank;

import android.content.Context;
import android.graphics.Bitmap;

import com.pridatra.tankwar.view.Movable;
import com.pridatra.tankwar.sprite.TileGrid;

public class ArmoredTank extends MidTank {

	public ArmoredTank(Context context, Bitmap bitmap, TileGrid grid,
			Movable view) {
		super(context, bitmap, grid, view);

	}

	@Override
	protected void initSpeed() {
		TankFactory tf = TankFactory.getInstance();
		// Runs from the MidTank constructor; setSpeed derives the tiers from the cell size before
		// base speed is chosen.
		setSpeed(tf.cellSize);
		speed = super.baseSpeed;
	}

}

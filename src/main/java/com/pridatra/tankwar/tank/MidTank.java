package com.pridatra.tankwar.tank;

import android.content.Context;
import android.graphics.Bitmap;

import com.pridatra.tankwar.view.Movable;
import com.pridatra.tankwar.sprite.TileGrid;

/**
 * Enemy tank that sets its speed from the grid cell size.
 */
public class MidTank extends BaseTank{

	public MidTank(Context context, Bitmap bitmap, TileGrid grid,
			Movable view) {
		super(context, bitmap, grid, view);
		
		// Runs after BaseTank's constructor, so overrides may read state already set up there.
		initSpeed();
	}
	
	protected void initSpeed() {
		TankFactory tf = TankFactory.getInstance();
		setSpeed(tf.cellSize);
		
		speed = super.halfSpeed;
	}

}

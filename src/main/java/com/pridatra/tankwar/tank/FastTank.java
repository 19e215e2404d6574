/*
 * A MidTank whose initSteering, run from the BaseTank constructor, installs the type-2 Ai into the
 * static steering that every BaseTank shares.
 */
package com.pridatra.tankwar.tank;

import android.content.Context;
import android.graphics.Bitmap;

import com.pridatra.tankwar.util.AiFactory;
import com.pridatra.tankwar.view.Movable;
import com.pridatra.tankwar.sprite.TileGrid;

public class FastTank extends MidTank {

	public FastTank(Context context, Bitmap bitmap, TileGrid grid,
			Movable view) {
		super(context, bitmap, grid, view);
		
	}
	
	@Override
	protected void initSteering() {
		steering = AiFactory.create(2);
	}

}

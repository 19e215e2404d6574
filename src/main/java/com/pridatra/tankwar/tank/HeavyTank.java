/*
 * An enemy tank that survives three hits. explode shows a blast and calls loseLife. Each hit
 * lowers life, raises the bullet stage and sets power to life minus one: 3 becomes 2 with power 1,
 * then 1 with power 0. The third hit sets stage 2, drops an equip at the tank's position and
 * removes the tank.
 */
package com.pridatra.tankwar.tank;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.pridatra.tankwar.equip.Equip;
import com.pridatra.tankwar.equip.EquipManager;
import com.pridatra.tankwar.view.Movable;
import com.pridatra.tankwar.sprite.TileGrid;

public class HeavyTank extends MidTank {

	public HeavyTank(Context context, Bitmap bitmap, TileGrid grid,
			Movable view) {
		super(context, bitmap, grid, view);
	}
	
	@Override
	protected void reset() {
		super.reset();
		
		// reset also runs from the BaseTank constructor, before this class's field initialisers,
		// hence the null guard on bullet.
		life = 3;
		
		if (bullet != null) {
			bullet.stage = 0;
		}
	}
	
	int life = 3;
	
	public  final int PERK_THREE = 3;
	public  final int PERK_ZERO = 0;
	public  final int PERK_ONE = 1;
	public  final int PERK_TWO = 2; 
	
	@Override
	public void explode() {
		Log.v("MyApp: ", "MyApp: abc HeavyTank explode.");
		view.showExplosion(getCenterX(), getCenterY());
		
		boolean dead = loseLife();
		if (dead) {
			Equip eq = EquipManager.getInstance().acquire(dropType);
			eq.setPosition(getX(), getY());
			
			TankManager.getInstance().killTank(this);
		}
	}
	
	public boolean loseLife() {
		life--;
		Log.v("MyApp: ", "MyApp: life:" + life);
		bullet.stage++;
		
		boolean dead = false;
		if (life == 0) {
			bullet.stage = 2;
			dead = true;
		} else  {
			setPower(life - 1);
		}
		
		return dead;
	}


}

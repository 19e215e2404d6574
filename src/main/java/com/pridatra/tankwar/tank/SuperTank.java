/*
 * Adds a self-aiming turret, built by TankFactory, and its own fire control to the mid-level enemy
 * tank. setPosition and translate pass every hull move on to the turret, so the two stay together.
 * paint draws the hull, then the turret's bullet and the turret. tryFire allows one shot per 800
 * ms and fires the hull's bullet straight ahead unless BaseTank.hasTargetInDirection reports a
 * target on that line.
 */
package com.pridatra.tankwar.tank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.pridatra.tankwar.bullet.Bullet;
import com.pridatra.tankwar.sprite.TileGrid;
import com.pridatra.tankwar.view.Movable;

public class SuperTank extends MidTank {
	public RotatingTank rotatingTank;

	public SuperTank(Context context, Bitmap source, TileGrid landscape, Movable view) {
		super(context, source, landscape, view);
		rotatingTank = TankFactory.getInstance().createRotatingTank(this);
	}

	private void drawTurret(Canvas canvas) {
		if (rotatingTank == null) {
			return;
		}
		// A flying bullet is drawn first and is then handed to grid.drawSpriteCells.
		if (rotatingTank.bullet.visible) {

			rotatingTank.bullet.draw(canvas);
			grid.drawSpriteCells(canvas, rotatingTank.bullet);

		}

		// finished is cleared here, so a spent bullet gets exactly one more drawSpriteCells call.
		if (rotatingTank.bullet.finished) {
			grid.drawSpriteCells(canvas, rotatingTank.bullet);
			rotatingTank.bullet.finished = false;
		}

		if (visible) {
			rotatingTank.draw(canvas);
			grid.drawSpriteCells(canvas, rotatingTank);
		}
	}

	private void launchBullet() {
		bullet.setTransform(getTransform());
		bullet.setPosition(getX() + (getWidth() - bullet.getWidth()) / 2, getY() + (getHeight() - bullet.getHeight())
				/ 2);
		bullet.defineReferencePixel(bullet.getX() + bullet.getWidth() / 2, bullet.getY() + bullet.getHeight() / 2);
		bullet.setVisible(true);
	}

	@Override
	public void setPosition(int aX, int aY) {
		super.setPosition(aX, aY);

		// Keeps the turret on the same top-left corner as the hull.
		rotatingTank.setPosition(aX, aY);
	}

	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		drawTurret(canvas);
	}

	@Override
	public Bullet tryFire() {
		// 测试是否过快
		if (System.currentTimeMillis() - lastFireTime < 800) {
			return null;
		}

		boolean aimFriend = BaseTank.hasTargetInDirection(this, getTransform(), grid);

		if (aimFriend) {
			Log.v("MyApp: ", "MyApp: degress SuperTank aimFriend");
			lastFireTime = System.currentTimeMillis();
			return null;
		}

		// A bullet that is still in flight or inactive is returned as it is, without firing, and
		// lastFireTime is left alone.
		if (bullet.isVisible() || !bullet.active) {
			return bullet;
		}

		Log.v("MyApp: ", "MyApp: degress SuperTank !bullet.isVisible()");

		lastFireTime = System.currentTimeMillis();

		launchBullet();

		// map the transform code to the bullet's direction code
		int aimDirection = 0;
		// Uses the same mapping as the turret: transform 5 gives direction 1, 3 gives 2, 6 gives
		// 3, and anything else gives 0.
		switch (getTransform()) {
		case 3:
			aimDirection = 2;
			break;
		case 5:
			aimDirection = 1;
			break;
		case 6:
			aimDirection = 3;
			break;
		}
		bullet.setDirection(aimDirection);

		return bullet;
	}

	@Override
	public void translate(int aDX, int aDY) {
		super.translate(aDX, aDY);

		rotatingTank.move(aDX, aDY);
	}
}

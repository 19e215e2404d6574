/*
 * Drives a turret sprite that turns and fires by itself while riding on an owner tank. Each draw
 * call, while visible, runs updateAim, which turns to a random right angle every 2 s and fires the
 * turret's own bullet at most once per 800 ms when BaseTank.hasTargetInDirection finds nothing
 * ahead. getDirection turns the target angle into the transform code that fireBullet gives the
 * bullet.
 */
package com.pridatra.tankwar.tank;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.pridatra.tankwar.bullet.Bullet;
import com.pridatra.tankwar.sprite.Drawable;
import com.pridatra.tankwar.sprite.RotatingSprite;

import java.util.Random;

public class RotatingTank extends RotatingSprite implements Drawable {

	public Bullet bullet;
	public Tank owner;
	/**
	 * Angles the turret may pick; nextInt(4) yields an index from 0 to 3, which covers all four.
	 */
	public final int[] degrees = { 0, 90, 180, 270 };

	Random random = new Random();
	public long lastTurnTime;
	public long lastAimTime;

	public RotatingTank(Bitmap source, Tank owner) {
		// Frames are square, each as wide as the strip is high.
		super(source, source.getHeight(), source.getHeight());
		this.owner = owner;
	}

	private void updateAim() {
		// Within 800 ms of the last aim nothing happens here, not even a turn.
		if (System.currentTimeMillis() - lastAimTime < 800)
			return;

		if (System.currentTimeMillis() - lastTurnTime > 2000) {
			Log.v("MyApp: ", "MyApp: degress setDegress");
			rotateTo(degrees[random.nextInt(4)]);
			lastTurnTime = System.currentTimeMillis();
		}

		// Aiming and firing wait until the turn started by rotateTo has finished.
		if (rotating) {
			Log.v("MyApp: ", "MyApp: degress mbRotating == true");
			return;
		}

		boolean aimFriend = false;

		aimFriend = BaseTank.hasTargetInDirection(this, getDirection(), owner.grid);

		// A hit in this direction also restarts the 800 ms wait, so the turret holds fire until it
		// has turned away.
		if (aimFriend) {
			lastAimTime = System.currentTimeMillis();
			Log.v("MyApp: ", "MyApp: degress aimFriend");
			return;
		}

		Log.v("MyApp: ", "MyApp: degress not aimFriend");
		
		if (bullet.isVisible() || rotating || !bullet.active) {
			return;
		}
		Log.v("MyApp: ", "MyApp: degress !bullet.isVisible() && !mbRotating");

		lastAimTime = System.currentTimeMillis();

		// Fire bullet

		fireBullet();

		// map the transform code to the bullet's direction code
		int aimDirection = 0;
		// Angle 90 gives code 5, which becomes direction 1; 180 gives 3, which becomes 2; 270
		// gives 6, which becomes 3; code 0 stays 0.
		switch (getDirection()) {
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
	}

	private void fireBullet() {
		bullet.setTransform(getDirection());
		// Centres the bullet on the turret: a 30 px turret at x 100 with a 10 px bullet puts the
		// bullet at x 110.
		bullet.setPosition(getX() + (getWidth() - bullet.getWidth()) / 2, getY() + (getHeight() - bullet.getHeight())
				/ 2);
		bullet.defineReferencePixel(bullet.getX() + bullet.getWidth() / 2, bullet.getY()
				+ bullet.getHeight() / 2);
		bullet.setVisible(true);
	}

	// transform code for the current turret angle
	private int getDirection() {
		// Any angle other than the four right angles falls back to code 0, the same as angle 0.
		int dir = 0;
		if (targetAngle == 0) {
			dir = 0;
		} else if (targetAngle == 90) {
			dir = 5;
		} else if (targetAngle == 180) {
			dir = 3;
		} else if (targetAngle == 270) {
			dir = 6;
		}
		return dir;
	}

	@Override
	public void draw(Canvas canvas) {
		// 只在显示时才更新
		if (visible)
			updateAim();
	}

	@Override
	public void render(Canvas canvas) {
		super.render(canvas);
	}
}

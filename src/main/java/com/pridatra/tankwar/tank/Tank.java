/*
 * Base for every tank: it holds one or two bullets, a movement queue, and timed stun and shield
 * states. Each frame, draw runs the subclass hooks decideMove, drawExtra and tryFire unless the
 * tank is hidden or stunned, then ends a stun after 2 s and the shield after shieldDuration. paint
 * draws the bullets, the body and the shield overlay. moveBy queues movement, stepMovement pays it
 * out, and explode hands the tank to TankManager.killTank.
 */
package com.pridatra.tankwar.tank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.pridatra.tankwar.bullet.Bullet;
import com.pridatra.tankwar.sprite.Drawable;
import com.pridatra.tankwar.sprite.Sprite;
import com.pridatra.tankwar.sprite.TileGrid;
import com.pridatra.tankwar.view.Movable;

/**
 * 基础坦克类
 */

public abstract class Tank extends Sprite implements Drawable {
	/**
	 * explode calls this without a null check, so it must be set before a tank can explode;
	 * secondBullet is checked for null everywhere.
	 */
	public Bullet bullet;
	public Bullet secondBullet;

	public boolean moving = false;
	public boolean shielded;
	public boolean stunned = false;
	public long shieldStartTime;
	public long stunStartTime;
	/**
	 * Milliseconds; setShielded sets it to 5000 or 10000.
	 */
	public long shieldDuration = 5000;
	public long lastFireTime;
	public TileGrid grid;

	public int tankType = 0;
	public int dropType = 0;

	Movable view;
	public Bitmap shieldBitmap;
	protected Context context;
	private int pendingX;
	private int pendingY;

	protected int speed = 2;
	protected int halfSpeed = 1;
	protected int baseSpeed = 2;
	protected int doubleSpeed = 4;

	protected int defaultType = -1;

	protected boolean paused = false;

	public Tank(Context context, Bitmap source, Movable view) {
		super(source, source.getHeight(), source.getHeight());
		this.context = context;
		this.view = view;
	}

	private void drawBullet(Bullet bullet, Canvas canvas) {
		if (bullet == null) {
			return;
		}
		if (bullet.visible) {
			bullet.draw(canvas);
			grid.drawSpriteCells(canvas, bullet);
		}

		// finished is cleared after one extra grid draw, so that draw happens only once for each
		// spent bullet.
		if (bullet.finished) {
			grid.drawSpriteCells(canvas, bullet);
			bullet.finished = false;
		}
	}

	@Override
	protected void reset() {
		super.reset();
		stunned = false;
		paused = false;
		resetMovement();
		if (bullet != null) {
			bullet.reset();
		}
		if (secondBullet != null) {
			secondBullet.reset();
		}
		// setShielded always switches the shield on, so a tank that has been reset starts with a
		// 5000 ms shield.
		setShielded(false);
	}

	protected void moveBy(int diffX, int diffY) {
		if (diffX != 0 || diffY != 0) {
			pendingX = diffX;
			pendingY = diffY;
			moving = true;
			// The first step is taken at once; the rest of the offset stays pending while moving
			// is true.
			stepMovement();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (isVisible() && !stunned) {
			decideMove();
			drawExtra(canvas);

			tryFire();

		}
		// This is checked even while the tank is hidden, so a stun still wears off 2000 ms after
		// stun().
		if (stunned
				&& (System.currentTimeMillis() - stunStartTime) > 2000) {
			stunned = false;
		}
		if (shielded
				&& (System.currentTimeMillis() - shieldStartTime) > shieldDuration) {
			shielded = false;
		}
	}

	public void setSpeed(int speedChange) {
		// Example: 6 gives halfSpeed 3, baseSpeed 6 and doubleSpeed 12; 3 gives halfSpeed 1,
		// baseSpeed 3 and doubleSpeed 6. Only these three presets change here; stepMovement reads
		// speed.
		if (speedChange % 2 == 0) {
			halfSpeed = speedChange / 2;
		} else {
			halfSpeed = 1;
		}
		baseSpeed = speedChange;
		doubleSpeed = speedChange * 2;
	}

	@Override
	public void paint(Canvas canvas) {
		// Bullets are drawn before the visibility check, so they keep flying after their tank is
		// hidden.
		drawBullet(bullet, canvas);
		drawBullet(secondBullet, canvas);

		if (!visible) {
			return;
		}

		super.paint(canvas);

		if (visible && shielded) {
			if (shieldBitmap != null) {
				// The shield image is scaled to one frame and laid over the body.
				Rect src = new Rect(0, 0, frameWidth, frameHeight);
				Rect dst = new Rect(getX(), getY(), getX() + frameWidth,
						getY() + frameHeight);
				canvas.drawBitmap(shieldBitmap, src, dst, new Paint());
			}
		}
	}

	public abstract Bullet tryFire();

	public void setTankType(int type) {
		tankType = type;
	}

	public void drawExtra(Canvas canvas) {

	}

	public void setShielded(boolean isDouble) {
		// The argument only sets the length, 10000 ms for true and 5000 ms for false; the shield
		// is switched on either way.
		shielded = true;
		shieldStartTime = System.currentTimeMillis();
		if (isDouble)
			shieldDuration = 10000;
		else
			shieldDuration = 5000;
	}

	public abstract void decideMove();

	public void explode() {
		Log.v("MyApp: ", "MyApp: abc tank explode.");
		view.showExplosion(getRefPixelX(), getRefPixelY());
		bullet.explode();
		if (secondBullet != null)
			secondBullet.explode();

		TankManager.getInstance().killTank(this);
	}

	public void stun() {
		stunned = true;
		stunStartTime = System.currentTimeMillis();
	}

	public void resetMovement() {
		pendingX = 0;
		pendingY = 0;
		moving = false;
	}

	/**
	 * Moves speed pixels per call and finishes X before Y. The last step is cut to what is left,
	 * so an offset that is not a multiple of speed still ends at zero.
	 */
	protected void stepMovement() {
		// Example: with speed 2 and pendingX 5 the steps are 2, 2 and 1, and pendingY waits until
		// pendingX reaches 0.
		int step = Math.min(speed, Math.abs(pendingX == 0 ? pendingY : pendingX));
		if (pendingX == 0) {
			if (pendingY > 0) {
				translate(0, step);
				pendingY -= step;
			} else if (pendingY < 0) {
				translate(0, -step);
				pendingY += step;
			}
		} else if (pendingX > 0) {
			translate(step, 0);
			pendingX -= step;
		} else if (pendingX < 0) {
			translate(-step, 0);
			pendingX += step;
		}
		if (pendingX == 0 && pendingY == 0) {
			moving = false;
		}

	}

}

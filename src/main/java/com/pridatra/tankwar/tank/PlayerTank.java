/*
 * Runs the player's tank. While driving, drawExtra probes one quarter-width step ahead with
 * checkCollisions, restores the position and, if the way is clear, sets the terrain speed and
 * starts the step. checkCollisions also collects any pickup the probe touches. Power is the bullet
 * stage, 0 to 2: pickups raise it through powerUp, and each hit lowers it through explode and
 * powerDown. A hit at stage 0 costs a life and removes the tank until restart.
 */
package com.pridatra.tankwar.tank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.bullet.Bullet;
import com.pridatra.tankwar.bullet.UpgradedBullet;
import com.pridatra.tankwar.equip.Equip;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.equip.EquipManager;
import com.pridatra.tankwar.equip.EquipSheet;
import com.pridatra.tankwar.level.GameLevel;
import com.pridatra.tankwar.util.SoundPlayer;
import com.pridatra.tankwar.view.Movable;
import com.pridatra.tankwar.sprite.TileGrid;

import java.util.Vector;

public class PlayerTank extends Tank {
	public final int POWER_ZERO = 0;
	public final int POWER_ONE = 1;
	public final int POWER_TWO = 2;

	/**
	 * tryFire launches nothing unless this is true; reset clears it.
	 */
	boolean autoFire = false;

	/**
	 * Starts at 5. powerDown takes one, pickup type 3 adds one, and resetForNewGame restores 5.
	 */
	public int lives = 5;

	private int stepSize;

	public PlayerTank(Context context, Bitmap bitmap, TileGrid grid,
			Movable view) {
		super(context, bitmap, view);
		this.grid = grid;

		TankFactory tf = TankFactory.getInstance();
		// setSpeed derives the tiers from the cell size; the tank starts at base speed and
		// updateSpeed switches tiers before each step.
		setSpeed(tf.cellSize);
		speed = baseSpeed;

		// A step is a quarter of the width, for example 8 pixels for a 32-pixel tank.
		stepSize = getWidth() / 4;

		reset();
	}

	private void fireShot(Bullet shot) {
		shot.setFacing(getDirection());

		// The shot is placed so its box sits centred in the tank's box before its midpoint is
		// passed to setCenter.
		int bx = (getWidth() - shot.getWidth()) / 2;
		int by = (getHeight() - shot.getHeight()) / 2;
		int newBulletX = getX() + bx;
		int newBulletY = getY() + by;

		shot.setPosition(newBulletX, newBulletY);

		bx = shot.getX() + shot.getWidth() / 2;
		by = shot.getY() + shot.getHeight() / 2;

		shot.setCenter(bx, by);
		shot.setVisible(true);
		// bullets use their own direction numbering
		int bd = 0;
		// Tank headings 0, 5, 3 and 6 map to bullet directions 0, 1, 2 and 3.
		switch (getDirection()) {
		case 3: {
			bd = 2;
			break;
		}
		case 5: {
			bd = 1;
			break;
		}
		case 6: {
			bd = 3;
			break;
		}
		}
		SoundPlayer.getInstance().play(R.raw.shot);
		shot.setDirection(bd);
	}

	private void powerUp() {
		// Stages outside 0 to 2 are logged and left unchanged.
		if (bullet.stage < 0 || bullet.stage > 2) {
			Log.v("tag", "MyApp error: why powerful < 0 or > 3");
			return;
		}

		((UpgradedBullet) bullet).upgrade();
		((UpgradedBullet) secondBullet).upgrade();

		// Stage 1 sets power one; stage 2 also cuts the fire delay from 600 to 500 ms.
		if (bullet.stage == 1) {
			setPower(POWER_ONE);
		} else if (bullet.stage == 2) {
			setPower(POWER_TWO);

			fireDelay = 500;
		}
	}

	private void powerDown() {
		if (bullet.stage < 0 || bullet.stage > 2) {
			Log.v("tag", "MyApp error: why powerful < 0 or > 3");
			return;
		}

		// At stage 0 a hit costs a life, removes the tank and tells the view that the count
		// changed.
		if (bullet.stage == 0) {
			--lives;

			TankManager.getInstance().killTank(this);
			view.onTankCountChanged(tankType);
		} else {
			((UpgradedBullet) bullet).downgrade();
			((UpgradedBullet) secondBullet).downgrade();

			// After a downgrade, reaching stage 1 restores the 600 ms fire delay.
			if (bullet.stage == 0) {
				setPower(POWER_ZERO);
			} else if (bullet.stage == 1) {
				setPower(POWER_ONE);

				fireDelay = 600;
			}
		}
	}

	/**
	 * Spawn candidates in half-width units, tried in order; setInitPositions must supply both
	 * arrays before restart, since setInitPosition reads their lengths.
	 */
	private int[] initX;
	private int[] initY;

	private void setInitPosition() {

		resetMovement();

		// Coordinates are in half tank widths: with a 32-pixel tank, candidate (4, 24) lands at
		// pixel (64, 384).
		int factor = getWidth() / 2;
		boolean set = false;
		for (int i = 0; i < initX.length; i++) {
			if (initX[i] < 0 || initY[i] < 0) {
				Log.v("MyApp: ", "MyApp error: initX[i] < 0 || initY[i] < 0");
				continue;
			}
			if (grid.canPlaceAt(initX[i], initY[i])) {
				set = true;
				setPosition(initX[i] * factor, initY[i] * factor);

				break;
			}
		}

		if (!set) {
			// The fallback scans even cells of a 13 by 13 layout, bottom row first and left to
			// right, and takes the first placeable one; if none fits, the position stays as it
			// was.
			for (int y = 12; y >= 0; --y) {
				for (int x = 0; x < 13; ++x) {
					if (grid.canPlaceAt(x * 2, y * 2)) {
						setPosition(x * 2 * factor, y * 2 * factor);

						return;
					}
				}
			}
			Log.v("tag", "MyApp error: setInitPosition fail");
		}
	}

	private void updateSpeed() {
		// Forest under the whole tank doubles speed and base tiles under it halve speed; any other
		// tile, or a mix, gives base speed.
		if (grid.allCellsEqual(this, TileGrid.TILE_FOREST)) {
			speed = doubleSpeed;
		} else if (grid.allCellsEqual(this, TileGrid.TILE_BASE)) {
			speed = halfSpeed;
		} else {
			speed = baseSpeed;
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Both flags are cleared so a reset tank neither moves nor fires until they are set again.
		driving = false;
		autoFire = false;
	}

	/**
	 * Minimum milliseconds between shots: 600, or 500 at stage 2.
	 */
	private int fireDelay = 600;
	public boolean driving = false;

	public void setAutoFire(boolean fire) {
		autoFire = fire;
	}

	/**
	 * Points from pickups, added in checkCollisions.
	 */
	int bonusScore;

	public void onPickup(int type) {
		// Types 1, 2, 4 and 6 return at once; types 0, 3, 5 and any unlisted type reach the
		// PickupTask thread started at the end.
		switch (type) {
		case 0: {
			EquipLevels.getInstance().increment(0);
			SoundPlayer.getInstance().play(R.raw.money_plus);
			break;
		}
		case 1: {
			SoundPlayer.getInstance().play(R.raw.eat_bonus);
			powerUp();
			return;
		}
		case 2: {
			setShielded(true);
			return;
		}
		case 3: {
			++lives;
			view.onTankCountChanged(tankType);

			SoundPlayer.getInstance().play(R.raw.life);
			break;
		}
		case 4: {
			SoundPlayer.getInstance().play(R.raw.eat_bonus);
			GameLevel gl = (GameLevel) grid;
			gl.fortifyBase(true, TileGrid.TILE_BRICK);
			return;
		}
		case 5: {
			SoundPlayer.getInstance().play(R.raw.eat_bonus);
			break;
		}
		case 6: {
			// kill tanks
			Vector tanks = TankManager.getInstance().getTanks();
			for (int i = 0; i < tanks.size(); i++) {
				Tank t = (Tank) tanks.get(i);

				if (!t.visible) {
					continue;
				}
				if (t.shielded) {
					continue;
				}

				if (t.tankType != -1) {
					Log.v("MyApp: ", "MyApp: abc PlayerTank pickUpEquip explode.");
					t.explode();

					// drop an equip where the tank was
					if (t.tankType != 3) {
						Equip eq = EquipManager.getInstance().acquire(t.dropType);
						eq.setPosition(t.getX(), t.getY());
					}
				}
			}

			return;
		}
		}

		new Thread(new PickupTask(this, type)).start();
	}

	public void setInitPositions(int[] x, int[] y) {
		initX = x;
		initY = y;

		// The tank is placed as soon as the lists arrive.
		setInitPosition();
	}

	/**
	 * Restores the new-game state: 5 lives, zero score, reset bullets, a 600 ms delay and power
	 * zero.
	 */
	public void resetForNewGame() {
		lives = 5;
		resetScore();
		bullet.reset();
		secondBullet.reset();
		fireDelay = 600;
		setPower(POWER_ZERO);
	}

	@Override
	public Bullet tryFire() {
		long now = System.currentTimeMillis();

		// Inside the fire delay this returns null; after it, the primary bullet is returned even
		// when nothing fired.
		if (now - lastFireTime < fireDelay) {
			return null;
		}

		if (autoFire) {
			// The primary bullet goes first. While it is visible and the stage is above 0, the
			// second bullet may fire, so stage 0 allows only one bullet at a time.
			if (!bullet.isVisible() && bullet.active) {
				lastFireTime = System.currentTimeMillis();

				fireShot(bullet);
				return bullet;
			} else if (bullet.isVisible() && bullet.stage > 0) {

				if (!secondBullet.isVisible() && secondBullet.active) {
					lastFireTime = System.currentTimeMillis();

					fireShot(secondBullet);
				}
			}
		}

		return bullet;
	}

	@Override
	public void decideMove() {
	}

	@Override
	public void drawExtra(Canvas canvas) {
		if (!driving && !moving) {

		} else {
			// A step in progress finishes before any new probe.
			if (moving) {
				stepMovement();
			} else {

				// check the direction we're going
				int currX = getX();
				int currY = getY();

				boolean blocked = false;

				int direction = getDirection();
				// After a turn on river, one more step follows the old heading that setFacing
				// saved, and the new heading applies only after that.
				if (pendingTurn) {
					pendingTurn = false;
					direction = pendingDirection;
				}

				if (direction == 6) {
					move(-stepSize, 0);
					// The move is only a probe; once the position is restored, updateSpeed reads
					// the terrain at the current cell before moveBy starts the step.
					blocked = checkCollisions(canvas);

					setPosition(currX, currY);
					if (!blocked) {
						updateSpeed();

						moveBy(-stepSize, 0);
					}
				} else if (direction == 0) {
					move(0, -stepSize);
					blocked = checkCollisions(canvas);

					setPosition(currX, currY);
					if (!blocked) {
						updateSpeed();
						moveBy(0, -stepSize);
					}
				} else if (direction == 5) {
					move(stepSize, 0);
					blocked = checkCollisions(canvas);

					setPosition(currX, currY);
					if (!blocked) {
						updateSpeed();
						moveBy(stepSize, 0);
					}
				} else {
					move(0, stepSize);
					blocked = checkCollisions(canvas);

					setPosition(currX, currY);
					if (!blocked) {
						updateSpeed();
						moveBy(0, stepSize);
					}
				}
			}
		}
	}

	public boolean checkCollisions(Canvas canvas) {
		// Returns early when tiles block, so pickups are collected only when the tiles allow the
		// step.
		boolean blocked = hitsGrid(grid, false, canvas);
		blocked = blocked || !canMoveOn(grid);

		if (blocked) {
			return blocked;
		}

		// Check all other sprites as well
		Vector targets = TankManager.getInstance().getTanks();

		boolean result = false;
		// A blocking tank ends this loop but not the pickup scan below.
		for (int i = 0; i < targets.size(); i++) {
			Tank tank = (Tank) targets.get(i);

			if (tank == this) {
				continue;
			}
			if (!tank.visible) {
				continue;
			}

			if (collidesWith(tank, false)) {
				result = true;
				break;
			}
		}

		Vector equips = EquipManager.getInstance().getEquips();
		for (int i = 0; i < equips.size(); i++) {
			Equip equip = (Equip) equips.get(i);

			if (!equip.visible) {
				continue;
			}

			// Pickups are taken at the probe position, a step before the tank arrives. Each is
			// hidden, released, scored with EquipSheet.getLimit of its type and applied through
			// onPickup.
			if (collidesWith(equip, false)) {
				equip.setVisible(false);
				EquipManager.getInstance().release(equip);
				bonusScore += EquipSheet.getLimit(equip.type);
				onPickup(equip.type);
			}
		}

		return result;
	}

	public void restart() {
		// The whole map is repainted, so the last picture of the dead tank goes too.
		((GameLevel) grid).dirty = true;
		// Placement calls resetMovement, then reset clears driving and autoFire, and the shield is
		// removed last.
		setInitPosition();
		reset();
		setShielded(false);
	}

	/**
	 * Set by setFacing when a turn starts on river; drawExtra consumes it on the next step.
	 */
	private boolean pendingTurn;
	private int pendingDirection;

	@Override
	public void setFacing(int rotation) {
		// The heading before the turn is kept for the one delayed step on river.
		pendingDirection = getDirection();
		super.setFacing(rotation);

		// Off river, or when the heading is unchanged, the turn takes effect at the next step.
		if (grid.allCellsEqual(this, TileGrid.TILE_RIVER)) {
			if (pendingDirection == rotation) {
				// Already going in this direction
				return;
			}

			pendingTurn = true;
		}
	}

	@Override
	public void explode() {
		Log.v("MyApp: ", "MyApp: abc PlayerTank explode.");
		view.showExplosion(getCenterX(), getCenterY());
		powerDown();
	}

	public void resetScore() {
		// Clears pickup points and both bullets' bonus and kill counts.
		bonusScore = 0;
		((UpgradedBullet) bullet).bonus = 0;
		((UpgradedBullet) secondBullet).bonus = 0;
		((UpgradedBullet) bullet).kills = 0;
		((UpgradedBullet) secondBullet).kills = 0;
	}

	public int getScore() {
		// Score is pickup points plus both bullets' bonus; kills are counted separately and not
		// added.
		int score = bonusScore;

		score += ((UpgradedBullet) bullet).bonus
				+ ((UpgradedBullet) secondBullet).bonus;

		return score;
	}

	public int getBonusScore() {
		return bonusScore;
	}

	/**
	 * Enemies the player's bullets destroyed since the last resetScore.
	 */
	public int getKills() {
		return ((UpgradedBullet) bullet).kills
				+ ((UpgradedBullet) secondBullet).kills;
	}
}

/*
 * Drives computer-controlled tanks. Each frame drawExtra either continues a step already under way
 * or lets moveAi pick a heading and start a new step of a quarter tank width. Headings are 0 up, 3
 * down, 5 right and 6 left. moveAi re-plans when the steering Ai asks or the way ahead is blocked,
 * and it probes each direction by a temporary move, an isBlocked check and a position restore.
 * tryFire waits 800 ms between attempts, holds fire while another tank lies in line ahead, and
 * otherwise launches the bullet from the tank's centre.
 */
package com.pridatra.tankwar.tank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pridatra.tankwar.bullet.Bullet;
import com.pridatra.tankwar.util.Ai;
import com.pridatra.tankwar.util.AiFactory;
import com.pridatra.tankwar.view.Movable;
import com.pridatra.tankwar.sprite.Element;
import com.pridatra.tankwar.sprite.TileGrid;

import java.util.Vector;

public class BaseTank extends Tank {
	/**
	 * When false, drawExtra leaves the tank standing once its current step ends; reset sets it
	 * back to true.
	 */
	public boolean roaming = true;
	/**
	 * Scratch result of the latest one-step probe, written by moveAi and isHeadingBlocked.
	 */
	boolean blocked;
	
	// true when another visible tank lies in the given direction with no
	// blocking tile in between
	protected static boolean hasTargetInDirection(Element tank, int steerType,
			TileGrid grid) {
		boolean result = false;

		// Any heading other than 0, 3, 5 or 6 matches no case and yields false.
		switch (steerType) {
		case 0: { // up
			Vector targets = TankManager.getInstance().getTanks();

			int tw = tank.getWidth();
			int tx = tank.getX();
			int ty = tank.getY();
			int radius = tw / 2;
			int centerX = tx + radius;
			// A target is in line when its span, measured with this tank's width, overlaps the
			// middle half of this tank. With width 32 at x 100, centreX is 116 and the band runs
			// from 108 to 124, so the target's x must lie strictly between 76 and 124.
			int misalignThreshold = tw / 4;

			for (int i = 0; i < targets.size(); i++) {
				Tank target = (Tank) targets.get(i);

				// Skipped targets: a SuperTank whose rotatingTank is this tank, the tank itself,
				// hidden tanks, and tankType -1.
				if (target instanceof SuperTank) {
					SuperTank st = (SuperTank) target;

					if (st.rotatingTank == tank) {
						continue;
					}
				}

				if (target == tank)
					continue;
				if (!target.visible)
					continue;
				if (target.tankType == -1)
					continue;

				if ((centerX + misalignThreshold <= target.getX())
						|| (centerX - misalignThreshold >= target.getX()
								+ tw)) {
					continue;
				}

				// Only tanks strictly above count, since up means a smaller y.
				if (ty <= target.getY()) {
					continue;
				}

				// The tile check starts from the centre column at the tank's top edge; the
				// vertical cases pass false and the horizontal cases pass true.
				boolean blockingCollision = grid.hitsBlockingTile(centerX, ty,
						target, false);
				if (blockingCollision) {
					continue;
				}

				// The first qualifying tank ends the scan.
				result = true;

				break;
			}

			break;
		}
		// Mirrors the up case but keeps only tanks strictly below.
		case 3: { // down
			Vector targets = TankManager.getInstance().getTanks();

			int tw = tank.getWidth();
			int tx = tank.getX();
			int ty = tank.getY();
			int radius = tw / 2;
			int centerX = tx + radius;
			int misalignThreshold = tw / 4;

			for (int i = 0; i < targets.size(); i++) {
				Tank target = (Tank) targets.get(i);

				if (target instanceof SuperTank) {
					SuperTank st = (SuperTank) target;

					if (st.rotatingTank == tank) {
						continue;
					}
				}

				if (target == tank)
					continue;
				if (!target.visible)
					continue;
				if (target.tankType == -1)
					continue;

				if ((centerX + misalignThreshold <= target.getX())
						|| (centerX - misalignThreshold >= target.getX()
								+ tw)) {
					continue;
				}

				if (ty >= target.getY()) {
					continue;
				}

				boolean blockingCollision = grid.hitsBlockingTile(centerX, ty,
						target, false);
				if (blockingCollision) {
					continue;
				}

				result = true;

				break;
			}

			break;
		}
		// The horizontal cases build the alignment band from height around centreY and keep only
		// tanks strictly to the right.
		case 5: { // right
			Vector targets = TankManager.getInstance().getTanks();

			int th = tank.getHeight();
			int tx = tank.getX();
			int radius = th / 2;
			int ty = tank.getY();
			int centerY = ty + radius;
			int misalignThreshold = th / 4;

			for (int i = 0; i < targets.size(); i++) {
				Tank target = (Tank) targets.get(i);

				if (target instanceof SuperTank) {
					SuperTank st = (SuperTank) target;

					if (st.rotatingTank == tank) {
						continue;
					}
				}

				if (target == tank)
					continue;
				if (!target.visible)
					continue;
				if (target.tankType == -1)
					continue;

				if ((centerY + misalignThreshold <= target.getY())
						|| (centerY - misalignThreshold >= target.getY()
								+ th)) {
					continue;
				}

				if (tx >= target.getX()) {
					continue;
				}

				boolean blockingCollision = grid.hitsBlockingTile(tx, centerY,
						target, true);
				if (blockingCollision) {
					continue;
				}

				result = true;
				break;
			}

			break;
		}
		// Same as the right case, keeping only tanks strictly to the left.
		case 6: { // left
			Vector targets = TankManager.getInstance().getTanks();

			int th = tank.getHeight();
			int tx = tank.getX();
			int radius = th / 2;
			int ty = tank.getY();
			int centerY = ty + radius;
			int misalignThreshold = th / 4;

			for (int i = 0; i < targets.size(); i++) {
				Tank target = (Tank) targets.get(i);

				if (target instanceof SuperTank) {
					SuperTank st = (SuperTank) target;

					if (st.rotatingTank == tank) {
						continue;
					}
				}

				if (target == tank)
					continue;
				if (!target.visible)
					continue;
				if (target.tankType == -1)
					continue;

				if ((centerY + misalignThreshold <= target.getY())
						|| (centerY - misalignThreshold >= target.getY()
								+ th)) {
					continue;
				}

				if (tx <= target.getX()) {
					continue;
				}

				boolean blockingCollision = grid.hitsBlockingTile(tx, centerY,
						target, true);
				if (blockingCollision) {
					continue;
				}

				result = true;

				break;
			}

			break;
		}
		}

		return result;
	}

	protected BaseTank(Context context, Bitmap bitmap, TileGrid grid,
			Movable view) {
		super(context, bitmap, view);
		this.grid = grid;
		setVisible(true);

		// One step is a quarter of the width, for example 8 pixels for a 32-pixel tank, so four
		// steps cover one tank length.
		step = getWidth() / 4;

		initSteering();

		reset();
	}

	/**
	 * Centres the bullet on the tank: a 32-pixel tank and an 8-pixel bullet give an offset of 12
	 * on each axis. setCenter then receives the bullet's own midpoint.
	 */
	private void alignBullet() {
		bullet.setFacing(getDirection());

		int bx = (getWidth() - bullet.getWidth()) / 2;
		int by = (getHeight() - bullet.getHeight()) / 2;
		int newBulletX = getX() + bx;
		int newBulletY = getY() + by;

		bullet.setPosition(newBulletX, newBulletY);

		bx = bullet.getX() + bullet.getWidth() / 2;
		by = bullet.getY() + bullet.getHeight() / 2;

		bullet.setCenter(bx, by);
		bullet.setVisible(true);
	}

	private int step;

	/**
	 * Static, so every instance shares one Ai, and the most recent initSteering call decides which
	 * Ai that is.
	 */
	protected static Ai steering;

	private void moveAi(Canvas canvas) {
		int direction = getDirection();

		// Re-plans when shouldFire says so or the one-step probe ahead is blocked; otherwise the
		// tank keeps its heading.
		if (steering.shouldFire() || isHeadingBlocked(canvas)) {

			int currX = getX();
			int currY = getY();
			// The Ai is reset before the four probes mark this decision's candidates.
			steering.reset();
			blocked = false;

			// check up
			move(0, -step);
			blocked = isBlocked(canvas);

			setPosition(currX, currY);
			if (blocked) {
				blocked = false;
			} else if (direction != 3) {
				steering.markCandidate(0);
			}

			// check right
			move(step, 0);
			blocked = isBlocked(canvas);

			setPosition(currX, currY);
			if (blocked) {
				blocked = false;
			} else if (direction != 6) {
				steering.markCandidate(5);
			}

			// check down
			move(0, step);
			blocked = isBlocked(canvas);

			setPosition(currX, currY);
			if (blocked) {
				blocked = false;
			} else if (direction != 0) {
				steering.markCandidate(3);
			}

			// check left
			move(-step, 0);
			blocked = isBlocked(canvas);

			setPosition(currX, currY);
			if (blocked) {
				blocked = false;
			} else if (direction != 5) {
				steering.markCandidate(6);
			}

			// If chooseTarget finds nothing (-1), the tank turns back; an unknown heading is kept.
			int directionAi = steering.chooseTarget();
			if (directionAi == -1) {
				if (direction == 6) {
					directionAi = 5;
				} else if (direction == 5) {
					directionAi = 6;
				} else if (direction == 0) {
					directionAi = 3;
				} else if (direction == 3) {
					directionAi = 0;
				} else {
					directionAi = direction;
				}
			}

			setFacing(directionAi);
			direction = directionAi;
		}

		// Starts one step in the chosen heading without a further check; any heading other than 6,
		// 0 or 5 steps down.
		if (direction == 6) {
			moveBy(-step, 0);
		} else if (direction == 0) {
			moveBy(0, -step);
		} else if (direction == 5) {
			moveBy(step, 0);
		} else {
			moveBy(0, step);
		}
	}

	/**
	 * Returns true when the current heading is blocked.
	 */
	private boolean isHeadingBlocked(Canvas canvas) {
		// Probes one step along the heading, restores the position, and leaves the probe's outcome
		// in blocked; a heading outside 6, 0 and 5 is probed downward.
		boolean result = true;
		int direction = getDirection();
		int currX = getX();
		int currY = getY();

		if (direction == 6) {
			move(-step, 0);
			blocked = isBlocked(canvas);

			setPosition(currX, currY);
			if (blocked) {
				return result;
			}
		} else if (direction == 0) {
			move(0, -step);
			blocked = isBlocked(canvas);

			setPosition(currX, currY);
			if (blocked) {
				return result;
			}
		} else if (direction == 5) {
			move(step, 0);
			blocked = isBlocked(canvas);

			setPosition(currX, currY);
			if (blocked) {
				return result;
			}
		} else {
			move(0, step);
			blocked = isBlocked(canvas);

			setPosition(currX, currY);
			if (blocked) {
				return result;
			}
		}

		return false;
	}

	@Override
	protected void reset() {
		super.reset();

		// This also runs from the constructor, so every tank starts roaming and unblocked.
		roaming = true;
		blocked = false;
	}

	protected void initSteering() {
		// FastTank overrides this to install type 2.
		steering = AiFactory.create(1);
	}

	@Override
	public Bullet tryFire() {
		long now = System.currentTimeMillis();
		// An attempt less than 800 ms after the last one returns null.
		if (now - lastFireTime < 800) {
			return null;
		}

		int direction = getDirection();
		// With another tank in line ahead, the shot is withheld and the cooldown restarts, so the
		// next try waits a further 800 ms.
		if (hasTargetInDirection(this, direction, grid)) {
			lastFireTime = System.currentTimeMillis();
			return null;
		}

		// Launches only when the bullet is not visible and is active; otherwise the existing
		// bullet comes back unchanged.
		if (!bullet.isVisible() && bullet.active) {
			lastFireTime = System.currentTimeMillis();
			alignBullet();

			// bullets use their own direction numbering
			int bd = 0;
			// Tank headings 0, 5, 3 and 6 become bullet directions 0, 1, 2 and 3; any other
			// heading stays 0.
			switch (direction) {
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

			bullet.setDirection(bd);
		}

		// The bullet is returned whether or not it was launched, so callers must check its state
		// rather than rely on null.
		return bullet;
	}

	@Override
	public void decideMove() {
	}

	@Override
	public void drawExtra(Canvas canvas) {
		if (!roaming && !moving) {
			return;
		}
		// Decisions happen only between steps; while moving, stepMovement carries on the current
		// step.
		if (!moving) {
			moveAi(canvas);
		} else {
			this.stepMovement();
		}
	}

	public boolean isBlocked(Canvas canvas) {
		// Tiles are checked first: a tile hit or a cell the tank cannot enter answers true without
		// scanning tanks.
		boolean blocked = hitsGrid(grid, false, canvas);
		blocked = blocked || !canMoveOn(grid);

		if (blocked) {
			return blocked;
		}

		// Check all other sprites as well
		Vector targets = TankManager.getInstance().getTanks();

		boolean result = false;
		// Any other visible tank overlapping the probe position blocks, whatever its tankType.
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

		return result;
	}
}

/*
 * Singleton registry of every tank made, enemies and player alike, kept in one Vector that never
 * shrinks. Tanks that are killed or reset are only hidden, and reuseTank resets a hidden, still
 * active tank of the requested type and hands it back. It also counts enemy deaths, holds the
 * screen size and the fortress-lost flag, and decides when a level is complete. init must run
 * first, because addTank reports to the Level passed there.
 */
package com.pridatra.tankwar.tank;

import android.util.Log;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.level.Level;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.util.GeometryUtil;
import com.pridatra.tankwar.util.SoundPlayer;

import java.util.Vector;

public class TankManager {
	Vector tanks = new Vector();

	private static TankManager instance = new TankManager();

	private Level listener;

	private int screenWidth;

	private int screenHeight;

	private boolean fortressLost;

	private int deadCount = 0;

	public static TankManager getInstance() {
		return instance;
	}

	public void init(Level listener, int width, int height) {
		this.listener = listener;
		screenWidth = width;
		screenHeight = height;
	}

	public void addTank(Tank tank) {
		// 添加到集合中
		tanks.add(tank);
		// 通知Game
		listener.onTankAdded(tank);
	}

	public void setFortressLost(boolean fortressLost) {
		this.fortressLost = fortressLost;
	}

	public boolean isAreaFree(int x, int y) {
		boolean free = true;
		for (int i = 0; i < tanks.size(); i++) {
			Tank t = (Tank) tanks.get(i);
			if (!t.visible)
				continue;
			// Only visible tanks block an area; each tank's width is the distance passed to
			// GeometryUtil.isNear.
			if (GeometryUtil.isNear(x, y, t.getX(), t.getY(), t.getWidth())) {
				free = false;
				break;
			}
		}
		return free;
	}

	public void reset() {
		deadCount = 0;
		for (int i = 0; i < tanks.size(); i++) {
			Tank t = (Tank) tanks.get(i);
			// Tanks stay in the list so that later spawns can reuse them.
			t.visible = false;
		}
		fortressLost = false;
	}

	public synchronized void killTank(Tank tank) {

		Log.v("MyApp: ", "MyApp: abc mDeadTankCount:" + deadCount);
		tank.active = false;
		tank.finished = true;
		tank.visible = false;

		// -1 is the player's tank type
		if (tank.tankType != -1) {
			SoundPlayer.getInstance().play(R.raw.buzz_enemy);
			deadCount++;
		}
	}

	public int getDeadCount() {
		return deadCount;
	}

	public boolean isLevelComplete() {
		int limit = SettingManager.getInstance().getEnemyLimit();
		// The level is complete when every enemy up to the limit has died, for example 20 of 20,
		// or when all enemies have spawned and no tank in the list is visible, the player's tank
		// included.
		return deadCount == limit || (TankFactory.getInstance().isAllSpawned() && noTankActive());
	}

	public boolean isFortressLost() {
		return fortressLost;
	}

	public Vector getTanks() {
		return tanks;
	}

	private boolean noTankActive() {
		boolean onActive = true;
		for (int i = 0; i < tanks.size(); i++) {
			Tank t = (Tank) tanks.get(i);
			if (t.visible) {
				onActive = false;
				break;
			}
		}
		return onActive;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public synchronized Tank reuseTank(int tankType) {
		Tank tank = null;
		for (int i = 0; i < tanks.size(); i++) {
			tank = (Tank) tanks.get(i);
			// killTank sets active to false, so a killed tank is skipped here for as long as it
			// stays false; tanks hidden by reset remain eligible.
			if (tank.visible == false && tank.tankType == tankType && tank.active) {
				tank.reset();
				return tank;
			}
		}
		return null;
	}
}

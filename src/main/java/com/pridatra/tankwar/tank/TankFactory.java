/*
 * Singleton that builds and recycles enemy tanks, the player tank, super-tank turrets and the
 * fortress. tankTypes fixes the spawn order; createTank walks it with tankIndex, first asking
 * TankManager.reuseTank for a hidden tank of that type and otherwise constructing and registering
 * a new one with its bullet. init must run after TankManager.init, because it reads the screen
 * size from there, and before any creation, because it stores the view and bitmaps the
 * constructors use. setDropTypes must run before createTank or getTotalScore, and reset rewinds
 * the spawn order.
 */
package com.pridatra.tankwar.tank;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.pridatra.tankwar.MyApp;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.bullet.BulletFactory;
import com.pridatra.tankwar.bullet.GameSession;
import com.pridatra.tankwar.sprite.Fortress;
import com.pridatra.tankwar.sprite.TileGrid;
import com.pridatra.tankwar.equip.EquipSheet;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.util.BitmapLoader;
import com.pridatra.tankwar.view.Movable;

public class TankFactory {
	/**
	 * Enemy types in spawn order, 36 entries; entry i is the type of the level's (i+1)th enemy.
	 * countTanksOfType reads up to the enemy limit, so that limit must not exceed this length.
	 */
	public static int[] tankTypes = {

	0, 0, 0, 0, 0, 0, 0, 0, 0, 0,

	1, 1, 1, 1, 1, 1,

	2, 2,

	1, 1,

	2, 2,

	3, 3,

	2, 2,

	3, 3,

	2, 2,

	4, 4,

	3, 3,

	4, 4,

	};

	public static int getTankCost(int tankType) {
		// Types outside 1 to 4, type 0 included, cost 10; for example, type 3 costs 30 and type 4
		// costs 50.
		int cost = 10;
		switch (tankType) {
		case 2:
			cost = 15;
			break;
		case 3:
			cost = 30;
			break;

		case 1:
			cost = 20;
			break;
		
		case 4:
			cost = 50;
			break;
		}

		return cost;
	}

	public int countTanksOfType(int tankType) {
		int count = 0;
		int limit = SettingManager.getInstance().getEnemyLimit();
		// Only enemies not yet spawned are counted: with tankIndex 10 and limit 20, indices 10 to
		// 19 are read, which hold eight of type 1 and two of type 2.
		for (int i = tankIndex; i < limit; i++) {
			if (TankFactory.tankTypes[i] == tankType) {
				count += 1;
			}
		}
		return count;
	}

	private static TankFactory instance = new TankFactory();

	public Bitmap fastEnemyBitmap;
	public Bitmap simpleEnemyBitmap;
	public Bitmap heavyEnemyBitmap;
	private Bitmap gunBitmap;
	public Bitmap playerBitmap;
	public Bitmap smartEnemyBitmap;
	private Bitmap bossBitmap;
	public Bitmap shieldBitmap;
	public Bitmap superEnemyBitmap;

	Movable gameView;

	private int[] dropTypes;

	/**
	 * Index of the next slot in both tankTypes and dropTypes.
	 */
	private int tankIndex = 0;

	public static int playerSizeRatio = 3;
	public static int bossSizeRatio = 1;
	public static int enemySizeRatio = 1;
	public static int heavySizeRatio = 3;
	public static int gunSizeRatio = 2;
	/**
	 * Screen width divided by 16, set in init; every bullet is created with four times this value.
	 */
	public int cellSize;

	private TankFactory() {

	}

	public static TankFactory getInstance() {
		return instance;
	}

	public BaseTank createTank(TileGrid grid) {
		// dropTypes must be set through setDropTypes first, or this line fails.
		if (tankIndex >= tankTypes.length || tankIndex >= dropTypes.length) {
			Log.v("MyApp: ", "MyApp error: mCurtTankIndex >= ALL_TANKS.length || mCurtTankIndex >= mEndType.length");
			return null;
		}
		// The index is advanced here, before the tank is looked up, so dropTypes[tankIndex - 1]
		// below reads this same slot.
		int type = tankTypes[tankIndex++];
		Log.v("MyApp: ", "MyApp: abc mCurtTankIndex:" + tankIndex);
		BaseTank tank = null;
		Tank bt = TankManager.getInstance().reuseTank(type);
		// The view is told the type whether the tank is reused or newly built.
		gameView.onTankCountChanged(type);
		if (bt != null) {
			// 从缓存中找到坦克
			tank = (BaseTank) bt;
			Log.v("MyApp: ", "MyApp: abc reuse mCurtTankIndex:" + tankIndex);
		} else {
			// 缓存中没这么多坦克,创建一个Tank
			switch (type) {
			case 2:
				tank = new FastTank(MyApp.getInstance(), smartEnemyBitmap, grid, gameView);
				tank.bullet = BulletFactory.getInstance().createBullet(tank, 2, cellSize * 4, gameView);
				break;
			case 3:
				tank = new HeavyTank(MyApp.getInstance(), heavyEnemyBitmap, grid, gameView);
				tank.bullet = BulletFactory.getInstance().createBullet(tank, 3, cellSize * 4, gameView);
				break;
			case 1:
				tank = new ArmoredTank(MyApp.getInstance(), fastEnemyBitmap, grid, gameView);
				tank.bullet = BulletFactory.getInstance().createBullet(tank, 1, cellSize * 4, gameView);
				break;
			case 4:
				tank = new SuperTank(MyApp.getInstance(), superEnemyBitmap, grid, gameView);
				// The super tank gets bullet type 3, the same as the heavy tank.
				tank.bullet = BulletFactory.getInstance().createBullet(tank, 3, cellSize * 4, gameView);
				break;
			default:
				tank = new MidTank(MyApp.getInstance(), simpleEnemyBitmap, grid, gameView);
				tank.bullet = BulletFactory.getInstance().createBullet(tank, 0, cellSize * 4, gameView);
				break;
			}
			tank.shieldBitmap = this.shieldBitmap;
			tank.setTankType(type);
			// This switches the shield on for 5000 ms, so a newly built enemy spawns shielded.
			tank.setShielded(false);
			// 添加至管理器
			TankManager.getInstance().addTank(tank);
		}
		// A reused tank reports to the game screen of now and drops the equip of its own slot.
		tank.view = gameView;
		tank.dropType = dropTypes[tankIndex - 1];
		return tank;
	}

	public RotatingTank createRotatingTank(Tank owner) {

		RotatingTank tank = new RotatingTank(gunBitmap, owner);

		// The bullet is created for the owner tank rather than the turret; gameView must already
		// have been set by init.
		tank.bullet = BulletFactory.getInstance().createBullet(owner, 0, cellSize * 4, gameView);
		return tank;
	}

	public void init(Movable view) {

		int width = TankManager.getInstance().getScreenWidth();
		int height = TankManager.getInstance().getScreenHeight();

		// Example: a 480 px wide screen gives cellSize 30.
		cellSize = width / 16;

		Context context = MyApp.getInstance();
		// Each size is a multiple of the screen width set by a ratio field; for example, the
		// player sheet gets 3 × width.
		this.gunBitmap = BitmapLoader.decodeScaled(context.getResources(), R.drawable.guns, gunSizeRatio * width, width);
		this.bossBitmap = BitmapLoader.decodeScaled(context.getResources(), R.drawable.boss, width * 2, width);
		this.shieldBitmap = BitmapLoader.decodeScaled(context.getResources(), R.drawable.protect, width, height);

		this.playerBitmap = BitmapLoader.decodeScaled(context.getResources(), R.drawable.playera, playerSizeRatio * width, height);
		this.simpleEnemyBitmap = BitmapLoader.decodeScaled(context.getResources(), R.drawable.enemy_simple, enemySizeRatio * width,
				height);
		this.fastEnemyBitmap = BitmapLoader.decodeScaled(context.getResources(), R.drawable.enemy_fast, enemySizeRatio * width,
				height);
		this.smartEnemyBitmap = BitmapLoader
				.decodeScaled(context.getResources(), R.drawable.enemy_smart, enemySizeRatio * width, height);
		this.heavyEnemyBitmap = BitmapLoader.decodeScaled(context.getResources(), R.drawable.enemy_heavy, heavySizeRatio * width,
				height);
		this.superEnemyBitmap = BitmapLoader.decodeScaled(context.getResources(), R.drawable.enemy_super, width * enemySizeRatio,
				height);

		gameView = view;
	}

	public void setDropTypes(int[] types) {
		dropTypes = types;
	}

	public Tank getPlayerTank(TileGrid aLand) {

		Tank bt = null;

		// -1 is the player's tank type
		bt = TankManager.getInstance().reuseTank(-1);
		// 缓存中没这么多坦克,创建一个Tank
		if (bt == null) {
			bt = new PlayerTank(MyApp.getInstance(), playerBitmap, aLand, gameView);
			bt.shieldBitmap = this.shieldBitmap;
			bt.setTankType(-1);
			bt.setShielded(false);
			// 添加至管理器
			TankManager.getInstance().addTank(bt);
			// Only a newly built player tank gets its two bullets; a reused one keeps the bullets
			// it already has.
			bt.bullet = BulletFactory.getInstance().createBullet(bt, -1, cellSize * 4, gameView);
			bt.secondBullet = BulletFactory.getInstance().createBullet(bt, -1, cellSize * 4, gameView);
		}
		bt.view = gameView;
		return bt;
	}

	public boolean isAllSpawned() {
		int limit = SettingManager.getInstance().getEnemyLimit();
		// Exact equality: this is true only once createTank has used exactly as many slots as the
		// limit.
		return tankIndex == limit;
	}

	public void reset() {
		tankIndex = 0;
	}

	public Fortress obtainFortress() {
		// The fortress is kept in GameSession, so one object is reset and reused across levels.
		Fortress bt = GameSession.getInstance().getFortress();
		if (bt != null) {
			bt.reset();
		} else {
			int width = TankManager.getInstance().getScreenWidth();
			bt = new Fortress(bossBitmap, width, width);
			GameSession.getInstance().setFortress(bt);
			// The reference pixel is set to the centre of the width × width frame before the
			// fortress is positioned.
			bt.defineReferencePixel(width / 2, width / 2);
			bt.setPosition(width * 6, width * 12);
		}
		return bt;
	}

	public int getTotalScore() {
		int total = 0;
		// Sums EquipSheet.getLimit over every drop slot of the level, whether or not that enemy
		// has spawned yet.
		for (int i = 0; i < dropTypes.length; i++) {
			total += EquipSheet.getLimit(dropTypes[i]);
		}

		return total;
	}
}

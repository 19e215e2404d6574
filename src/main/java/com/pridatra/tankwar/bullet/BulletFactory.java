/*
 * Builds bullets for a tank from shared bitmaps cut once from sprite sheets, configures them and
 * registers each in BulletPool. The singleton loads its bitmaps during class initialisation,
 * reading the tile size from BulletPool, so BulletPool.init must run before this class is first
 * used. createBullet picks the image by type: -1 yields a steel UpgradedBullet, and any other
 * value a normal Bullet.
 */
package com.pridatra.tankwar.bullet;

import android.graphics.Bitmap;

import com.pridatra.tankwar.MyApp;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.tank.Tank;
import com.pridatra.tankwar.util.BitmapLoader;
import com.pridatra.tankwar.view.Movable;

public class BulletFactory
{
	/**
	 * The bullet sheet is loaded bulletScale tiles wide, so each frame is one w-wide column.
	 */
	public static int bulletScale = 4; // frames in the bullet sheet
	/**
	 * The player sheet holds three frames, matching UpgradedBullet stages 0 to 2.
	 */
	public static int playerBulletScale = 3;
	
	private static BulletFactory instance = new BulletFactory();
	
	Bitmap bulletFrameUp;
	Bitmap bulletFrameDown;
	Bitmap bulletFrameLeft;
	Bitmap bulletFrameRight; 
	Bitmap playerBulletBitmap;
	
	private BulletFactory()
	{
		loadBitmaps();
	}
	
	public static BulletFactory getInstance()
	{
		return instance;
	}
	
	public Bullet createBullet(Tank owner, int type, int speed, Movable view)
	{	
		Bullet bullet;
		boolean steel;
		
		switch (type)
		{
			case -1: // player's upgraded bullet
				int w = BulletPool.getInstance().getScreenWidth();
				int h = BulletPool.getInstance().getScreenHeight();
				// The explicit tile size splits the three-frame player sheet so setFrame can show
				// each stage.
				bullet = new UpgradedBullet(playerBulletBitmap, w, h, owner.grid, view);
							
				bullet.stage = 0;
				steel = true;
				break;
			case 0:
				bullet = new Bullet(bulletFrameUp, owner.grid, view);
				steel = false;
				break;
			case 1:
				bullet = new Bullet(bulletFrameDown, owner.grid, view);
				steel = false;
				break;
			case 2:
				bullet = new Bullet(bulletFrameLeft, owner.grid, view);
				steel = false;
				break;
			case 3:
				bullet = new Bullet(bulletFrameRight, owner.grid, view);
				steel = false;
				break;
			default:
				bullet = new Bullet(bulletFrameUp, owner.grid, view);
				steel = false;
				break;
		}
		
		// Speed goes in here because setDirection reads it when it builds the per-frame step.
		bullet.setSpeed(speed);
		bullet.setSteel(steel);
		bullet.setAnimFrame(type);
		// Every created bullet joins the pool list that draw scans for bullet-on-bullet hits;
		// nothing in the pool removes it.
		BulletPool.getInstance().addBullet(bullet);
		
		return bullet;
	}
	
	public void loadBitmaps() //handles loading bullet bitmaps
	{
		int w = BulletPool.getInstance().getScreenWidth();
		int h = BulletPool.getInstance().getScreenHeight();
		
		Bitmap bullet_resource_bitmap = BitmapLoader.load(
				MyApp.getInstance().getResources(),
				R.drawable.bullet,
				w * bulletScale,
				h);
		
		playerBulletBitmap = 
				BitmapLoader.load(MyApp.getInstance().getResources(),
						R.drawable.player_bullet,
						w * playerBulletScale,
						h);
		
		// Frames are columns of the sheet: up from column 3, down from column 2, left from column
		// 1; column 0 is not cut.
		bulletFrameUp = Bitmap.createBitmap(bullet_resource_bitmap, w * 3, 0,
				w, h);
		
		bulletFrameDown = Bitmap.createBitmap(bullet_resource_bitmap, w * 2, 0,
				w, h);
		
		bulletFrameLeft = Bitmap.createBitmap(bullet_resource_bitmap, w * 1, 0,
				w, h);
		
		bulletFrameRight = bulletFrameLeft;
		
		// The full sheet is released once the frames have been cut from it.
		bullet_resource_bitmap.recycle();
		
	}
}

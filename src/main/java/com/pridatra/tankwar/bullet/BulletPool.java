package com.pridatra.tankwar.bullet;

import com.pridatra.tankwar.level.Level;

import java.util.Vector;

/**
 * Keeps the one shared list of created bullets and the tile size that BulletFactory uses to size
 * bitmaps; init must run before BulletFactory is first used.
 */
public class BulletPool
{
	private static BulletPool instance = new BulletPool();
	public static int scale = 4;
	
	Vector bullets = new Vector();
	Level world;
	
	private int screenWidth;
	private int screenHeight;
	
	public static BulletPool getInstance()
	{
		return instance;
	}

	public void init(Level world, int width, int height)
	{
		this.world = world;
		screenWidth = width;
		screenHeight = height;
	}
	
	public void addBullet(Bullet bullet)
	{
		bullets.add(bullet);
	}
	
	/**
	 * Hides bullets but leaves them listed, so draw still scans them.
	 */
	public void resetBullets()
	{
		for (int i = 0; i < bullets.size(); i++)
		{
			Bullet bullet = (Bullet)bullets.get(i);
			bullet.visible = false;
		}
	}
	
	public Vector getBullets()
	{
		return bullets;
	}
	
	public int getScreenWidth()
	{
		return screenWidth;
	}
	
	public int getScreenHeight()
	{
		return screenHeight;
	}
}

/*
 * Moves a projectile each frame along one of four axes and resolves what it strikes, in a fixed
 * order: the fortress, then the tile grid, then tanks from TankManager, then opposing bullets from
 * BulletPool. setDirection turns direction and speed into a per-frame step (dx, dy), and draw
 * applies that step before any test. A hit ends in explode, which hides the bullet and sets
 * finished; explodeAt also shows an explosion at the hit point through the Movable view. The steel
 * flag marks the bullet's side and decides whether a tank hit stuns or destroys.
 */
package com.pridatra.tankwar.bullet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.sprite.Drawable;
import com.pridatra.tankwar.sprite.Fortress;
import com.pridatra.tankwar.sprite.Geometry;
import com.pridatra.tankwar.sprite.Sprite;
import com.pridatra.tankwar.sprite.TileGrid;
import com.pridatra.tankwar.equip.EquipManager;
import com.pridatra.tankwar.tank.Tank;
import com.pridatra.tankwar.tank.SuperTank;
import com.pridatra.tankwar.tank.TankManager;
import com.pridatra.tankwar.util.SoundPlayer;
import com.pridatra.tankwar.view.Movable;

import java.util.Vector;

public class Bullet extends Sprite implements Drawable
{	
	public int animFrame = 0;
	/**
	 * Upgrade level, kept between 0 and 2 by UpgradedBullet.upgrade and downgrade.
	 */
	public int stage = 0;
	
	/**
	 * True only for bullets created with type -1; opposite steel values mark opposing sides in the
	 * tank and bullet tests of draw.
	 */
	private boolean steel = false;
	private int direction = -1; // -1 until a direction is set
	/**
	 * Pixels per frame, read only when setDirection computes dx and dy, so a later change has no
	 * effect until the next setDirection.
	 */
	private int speed = 2;
	private int baseSpeed = 1; 
	
	/**
	 * Per-frame step derived from direction and speed; for example, direction 3 with speed 2 gives
	 * dx = -2, dy = 0.
	 */
	private int dx = 0;
	private int dy = 0;
	
	/**
	 * Point used for the hit tests and as the explosion position.
	 */
	public int hitX = 0;
	public int hitY = 0;
	
	public TileGrid owner;
	Movable view;
	
	public Bullet(Bitmap image, int width, int height, TileGrid owner, Movable view)
	{
		super(image, width, height);
		
		this.owner = owner;
		// Bullets start hidden; draw does nothing until one is made visible and given a direction.
		setVisible(false);
		this.view = view;
	}
	
	public Bullet(Bitmap image, TileGrid owner, Movable view)
	{
		super(image);
		
		this.owner = owner;
		setVisible(false);
		this.view = view;
	}
	
	@Override
	public void reset()
	{
		super.reset();
		
		// Visibility is cleared after the super call so the bullet stays hidden until fired;
		// direction, speed and steel are kept.
		visible = false;
		animFrame = 0;
		dx = 0;
		dy = 0;
		hitX = 0;
		hitY = 0;
	}
	
	public void setAnimFrame(int animFrame)
	{
		this.animFrame = animFrame;
	}
	
	/**
	 * Moves first, then takes the hit point from the new position: a 4x8 bullet at (10, 20) moving
	 * right (1) gets hit point (14, 24). Any direction outside 0 to 3 leaves the hit point
	 * unchanged.
	 */
	public void updateHitPoint(int dx, int dy)
	{
		move(dx, dy);
		
		// hit point is the middle of the leading edge
		switch (direction)
		{
			case 0:
				hitX = getX() + getWidth() / 2;
				hitY = getY();
				break;
			case 1:
				hitX = getX() + getWidth();
				hitY = getY() + getHeight() / 2;
				break;
			case 2:
				hitX = getX() + getWidth() / 2;
				hitY = getY() + getHeight();
				break;
			case 3:
				hitX = getX();
				hitY = getY() + getHeight() / 2;
				break;
		}
	}
	
	public void setSteel(boolean b)
	{
		steel = b;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if (isVisible() && direction != -1)
		{
			// Position and hit point advance before the tests, so collisions are judged at the new
			// position.
			updateHitPoint(dx, dy);
			Fortress fortress = GameSession.getInstance().getFortress();
			
			// The fortress is checked before the grid and tanks, so a hit on it wins and marks
			// the fortress lost.
			if (hitsTarget(fortress, false))
			{
				explodeAt();
				fortress.destroy();
				TankManager.getInstance().setFortressLost(true);
			}
			else if (!hitsGrid(owner, false, canvas) && isBlockedBy(owner))
			{
				Vector tanks = TankManager.getInstance().getTanks();
				boolean hit = false;
				
				// A tank that holds this bullet as bullet or secondBullet is skipped, so a shooter
				// cannot hit itself.
				for (int i = 0; i < tanks.size(); i++)
				{
					Tank tank = (Tank)tanks.get(i);
									
					// if this bullet is not from this tank
					if (tank.bullet != this && tank.secondBullet != this)
					{						
						// skip hidden tanks and the super tank's own turret bullet
						if (!tank.visible
							|| tank instanceof SuperTank
							&& ((SuperTank)tank).rotatingTank.bullet == this)
							continue;
						
						hit = hitsTarget(tank, false);
						
						if (hit)
						{
							// A shielded tank takes no damage and the bullet is spent.
							if (tank.shielded)
							{
								explodeAt();
								break;
							}
							
							// Same-side hits only stun: a steel bullet on a type -1 tank, or a
							// normal bullet on any other type; other hits destroy the tank.
							if (steel && tank.tankType == -1 ||
								!steel && tank.tankType != -1)
							{
								tank.stun();
							}
							else
							{
								Log.v("MyApp: ", "MyApp: abc Bullet tick explode.");
								tank.explode();
								
								// A type 3 tank still visible after explode, or a type -1 tank,
								// ends the bullet without onHit or an equip drop.
								if (tank.visible && tank.tankType == 3)
								{
									explode();
									break;
								}
								
								if (tank.tankType == -1)
								{
									explode();
									break;
								}
								
								// Empty here; UpgradedBullet tallies bonus and kills.
								onHit(tank.tankType);
								
								// A heavy tank drops its own equip when it dies.
								if (tank.tankType != 3)
									EquipManager.getInstance().acquire(tank.dropType).setPosition(tank.getX(), tank.getY());
							}
							
							explode();
							break;
						}
					}
				}
				
				// Opposing bullets are checked only when no tank was hit; canCollide narrows the
				// check to facing kinds, and contact destroys both bullets.
				if (!hit)
				{
					Vector bullets = BulletPool.getInstance().getBullets();
					
					for (int i = 0; i < bullets.size(); i++)
					{
						Bullet bullet = (Bullet)bullets.get(i);
						
						if (bullet == this || steel == bullet.steel)
							continue;
						
						if (Geometry.canCollide(this, bullet))
						{
							if (hitsTarget(bullet, false))
							{
								bullet.explode();
								explodeAt();
							}
						}
					}
				}
			}
			else
			{
				explodeAt();
			}
		}
	}
	
	/**
	 * Ends the bullet silently, with no explosion shown and no sound.
	 */
	public void explode()
	{
		visible = false;
		finished = true;
	}
	
	protected void onHit(int tankType)
	{
		
	}
	
	public void explodeAt()
	{ 
		view.showExplosion(hitX, hitY);
		
		if (steel == true)
		{
			SoundPlayer.getInstance().play(R.raw.buzz_steel);
		}

		explode();
	}
	
	/**
	 * -1 is ignored so the current heading and step remain; a value outside 0 to 3 is stored but
	 * leaves dx and dy as they were.
	 */
	public void setDirection(int d)
	{
		if (d == -1)
			return;
		
		direction = d;
		
		switch (direction)
		{
			case 0:
				dx = 0;
				dy = -speed;
				break;
			case 1:
				dx = speed;
				dy = 0;
				break;
			case 2:
				dx = 0;
				dy = speed;
				break;
			case 3:
				dx = -speed;
				dy = 0;
				break;
		}
	}
	
	public void setSpeed(int speed)
	{
		this.speed = speed;
	}
}

package com.pridatra.tankwar.bullet;

import android.graphics.Bitmap;

import com.pridatra.tankwar.sprite.TileGrid;
import com.pridatra.tankwar.tank.TankFactory;
import com.pridatra.tankwar.view.Movable;

/**
 * A steel bullet with three visual stages that also tallies kills and a cost-based bonus.
 */
public class UpgradedBullet extends Bullet
{
	public int bonus = 0;
	public int kills = 0;
	
	public UpgradedBullet(Bitmap image, int width, int height, TileGrid owner, Movable view)
	{
		super(image, width, height, owner, view);
	}
	
	@Override
	public void reset()
	{
		stage = 0;
		setFrame(0);
	}
	
	@Override
	protected void onHit(int tankType)
	{
		bonus += TankFactory.getTankCost(tankType);
		kills++;
	}
	
	/**
	 * Stage stays within 0 to 2 and the frame follows it; upgrading at stage 2 leaves it at 2, and
	 * downgrading at 0 keeps 0.
	 */
	public void upgrade()
	{
		if (stage >= 2)
		{
			stage = 2;
		}
		else
		{
			stage++;
			
			if (stage == 1)
			{
				setFrame(1);
			}
			else if (stage == 2)
			{
				setFrame(2);
			}
		}
	}
	
	public void downgrade()
	{
		if (stage <= 0)
		{
			stage = 0;
			setFrame(0);
		}
		else
		{
			stage--;
			
			if (stage == 0)
			{
				setFrame(0);
			}
			else if (stage == 1)
			{
				setFrame(1);
			}
		}
	}
}

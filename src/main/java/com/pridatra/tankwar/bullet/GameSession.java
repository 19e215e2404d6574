package com.pridatra.tankwar.bullet;

import com.pridatra.tankwar.level.Level;
import com.pridatra.tankwar.sprite.Fortress;

public class GameSession
{
	private static GameSession instance = new GameSession();
	
	Level world;
	Fortress fortress;
	
	public static GameSession getInstance()
	{
		return instance;
	}
	
	public void setWorld(Level world)
	{
		this.world = world;
	}
	
	public void setFortress(Fortress fortress)
	{
		this.fortress = fortress;
		
		// The world must be set first; this forwards the fortress to it, so calling before setWorld
		// throws a NullPointerException.
		this.world.setFortress(fortress);
	}
	
	public Fortress getFortress()
	{
		return fortress;
	}
}

package com.pridatra.tankwar.bullet;

import com.pridatra.tankwar.level.Level;
import com.pridatra.tankwar.sprite.Fortress;

public class GameSession
{
	private static GameSession instance = new GameSession();
	
	Level world;
	Fortress scene;
	
	public static GameSession getInstance()
	{
		return instance;
	}
	
	public void setWorld(Level world)
	{
		this.world = world;
	}
	
	public void setScene(Fortress scene)
	{
		this.scene = scene;
		
		// The world must be set first; this forwards the scene to it, so calling before setWorld
		// throws a NullPointerException.
		this.world.setScene(scene);
	}
	
	public Fortress getScene()
	{
		return scene;
	}
}

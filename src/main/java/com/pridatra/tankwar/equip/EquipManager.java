/*
 * Pools Equip sprites for the current level. acquire reuses a hidden, recyclable equip of the same
 * type, or else builds one from the scaled sheet and adds it to the level layer. setLayer must run
 * first: it sets the layer and loads the sheet that creation needs.
 */
package com.pridatra.tankwar.equip;

import android.graphics.Bitmap;

import com.pridatra.tankwar.MyApp;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.level.Level;
import com.pridatra.tankwar.tank.TankManager;
import com.pridatra.tankwar.util.BitmapLoader;
import com.pridatra.tankwar.util.SoundPlayer;

import java.util.Vector;

public class EquipManager
{
	//Singleton
	private static EquipManager instance = new EquipManager();
	private EquipManager(){}
	public static EquipManager getInstance()
	{
		return instance;
	}
	
	//Equip
	Vector equips = new Vector();
	
	public Equip acquire(int type)
	{
		// Type 0 appears without the bonus sound.
		if(type != 0) SoundPlayer.getInstance().play(R.raw.show_bonus);
		
		for (int i = 0; i < equips.size(); ++i)
		{
			Equip equip = (Equip)equips.get(i);
			// An equip released by release or expired in draw is no longer recyclable, so it is
			// never handed out again.
			if(equip.visible || equip.type != type || !equip.recyclable) 
				continue;
			equip.activate(); 
			return equip;
		}
		
		Equip equip = Equip.create(type);
		equips.add(equip);
		layer.addEquip(equip);
		return equip;
	}
	
	Bitmap sheet;
	Level layer;
	
	public void setLayer(Level level)
	{
		this.layer = level;
		
		rescaleSheet();
	}
	
	public void release(Equip equip)
	{
		equip.removed = true;
		equip.recyclable = false;
	}
	
	public void rescaleSheet()
	{
		int w = TankManager.getInstance().getScreenWidth();
		int h = TankManager.getInstance().getScreenHeight();
		// Requests a sheet seven screen widths wide and one screen high, so each square frame is
		// one screen height on a side.
		sheet = BitmapLoader.decodeScaled(MyApp.getInstance().getResources(), R.drawable.equips, w * 7, h);
	}
	
	public Bitmap getSheet()
	{
		return sheet;
	}
	
	public Vector getEquips()
	{
		return equips;
	}
}

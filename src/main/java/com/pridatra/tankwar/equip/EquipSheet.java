/*
 * Static holder for the unscaled equips bitmap and the per-type shop price and upgrade limit
 * tables. load must run before frameRect or getSheet is used.
 */
package com.pridatra.tankwar.equip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.pridatra.tankwar.MyApp;
import com.pridatra.tankwar.R;

public class EquipSheet
{
	private static Bitmap sheet;
	
	public static Rect frameRect(int frameIndex)
	{
		int height = sheet.getHeight();
		
		// Frames are squares side by side: with height 32, frame 2 gives Rect(64, 0, 96, 32).
		return new Rect(frameIndex * height, 0, frameIndex * height + height, height);
	}
	
	public static void load()
	{
		// Frees the previous bitmap before it is replaced.
		if(sheet != null) if(!sheet.isRecycled()) sheet.recycle();
		
		sheet = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.equips);
	}
	
	// Type indexes are the same as in EquipLevels
	public static int getPrice(int type)
	{
		switch(type)
		{
		case 2: return 25;
		case 3: return 500;
		case 4: return 25;
		case 5: return 35;
		case 6: return 40;
		}
		
		// Types 0 and 1, and any other type not listed, cost 20.
		return 20;
	}
	
	public static Bitmap getSheet()
	{
		return sheet;
	}
	
	public static int getLimit(int type)
	{
		switch(type)
		{
		case 1: return 15;
		case 2: return 10;
		case 3: return 50;
		case 4: return 10;
		case 5: return 10;
		case 6: return 20;
		}
		
		// Type 0, and any other type not listed, is capped at 5.
		return 5;
	}
}

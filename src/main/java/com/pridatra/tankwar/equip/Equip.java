/*
 * A collectible sprite cut from the shared equips sheet: create uses square frames as wide as the
 * sheet is high and shows the frame whose index equals the type. The timer starts at construction
 * and restarts on activate; draw only checks elapsed time, and past 10 seconds it hides the sprite
 * and marks it removed and not recyclable.
 */
package com.pridatra.tankwar.equip;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pridatra.tankwar.sprite.Drawable;
import com.pridatra.tankwar.sprite.Sprite;

public class Equip extends Sprite implements Drawable
{
	public int type;
	public long startTime;
	
	//methods
	public static Equip create(int type)
	{
		Bitmap sheet = EquipManager.getInstance().getSheet();
		int h = sheet.getHeight();
		return new Equip(sheet, h, h, type);
	}
	
	public Equip(Bitmap sheet, int width, int height, int type)
	{
		super(sheet, width, height);
		
		this.type = type;
		// The frame index is the type itself, so type 3 shows the fourth square of the sheet.
		this.setFrame(type);
		
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public void activate()
	{
		visible = true;
		
		this.startTime = System.currentTimeMillis();
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		long duration = System.currentTimeMillis() - startTime;
		
		//10 sec
		if(duration > 10000)
		{
			visible = false;
			removed = true;
			recyclable = false;
		}
	}

}

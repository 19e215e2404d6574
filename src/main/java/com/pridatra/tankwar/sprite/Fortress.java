package com.pridatra.tankwar.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.util.SoundPlayer;

/**
 * Sprite with an intact frame (0) and a destroyed frame (1), plus a one-shot timer. destroy
 * switches frames and plays a sound; isTimedOut reports true on the first check past the limit and
 * then disarms the timer until startTimer runs again.
 */
public class Fortress extends Sprite implements Drawable
{
	private long startTime = 0;
	
	public Fortress(Bitmap image, int tileWidth, int tileHeight)
	{
		super(image, tileWidth, tileHeight);
		reset();
	}
	
	@Override
	public void reset()
	{
		setFrame(0);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		
	}
	
	public void destroy()
	{
		setFrame(1);
		SoundPlayer.getInstance().play(R.raw.buzz_boss);
	}
	
	public void startTimer()
	{
		// A startTime of 0 means no timer is running.
		startTime = System.currentTimeMillis();
	}
	
	public boolean isTimedOut()
	{
		// true once, 15 seconds after the timer was started
		if (startTime != 0 && System.currentTimeMillis() - startTime > 15000)
		{
			startTime = 0;
			
			return true;
		}
		
		return false;
	}
}

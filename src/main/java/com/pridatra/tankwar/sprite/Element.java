package com.pridatra.tankwar.sprite;

import android.graphics.Canvas;

/**
 * Base state for on-screen objects: integer position, the previous position, a non-negative size
 * and visible, finished and active flags. move records the old position before stepping, while
 * setPosition sets both to the same point, so a jump shows no movement between previous and
 * current.
 */
public abstract class Element
{
	int posX = 0;
	int posY = 0;
	int width = 0;
	int height = 0;
	public boolean visible = true;
	public boolean finished = false;
	public boolean active = true;
	
	int prevX = 0;
	int prevY = 0;
	
	Element(int width, int height)
	{
		setWidth(width);
		setHeight(height);
	}
	
	/**
	 * Restores only the flags; position and size are kept.
	 */
	protected void reset()
	{
		visible = true;
		finished = false;
		active = true;
	}
	
	public void setPosition(int x, int y)
	{
		this.posX = x;
		this.posY = y;
		
		prevX = posX;
		prevY = posY;
	}
	
	public abstract void render(Canvas g);
	
	public void setVisible(boolean b)
	{
		this.visible = b;
	}
	
    public void move(int dx, int dy)
    {
    	prevX = posX;
    	prevY = posY;
    	
    	posX += dx;
    	posY += dy;
    }
    
    /**
     * Negative sizes throw IllegalArgumentException; zero is accepted.
     */
    void setWidth(int width)
    {
		if (width < 0)
		{
		    throw new IllegalArgumentException();
		}
		this.width = width;
    }
    
    public final int getX()
    {
		return posX;
    }
    
    void setHeight(int height)
    {
		if (height < 0)
		{
		    throw new IllegalArgumentException();
		}
		this.height = height;
    }
    
    public final int getY()
    {
		return posY;
    }
    
    public final int getPrevX()
    {
    	return prevX;
    }
    
    public final int getPrevY()
    {
    	return prevY;
    }
    
    public final int getWidth()
    {
		return width;
    }
    
    public final int getHeight()
    {
		return height;
    }
    
    public final boolean isVisible()
    {
		return visible;
    }
}

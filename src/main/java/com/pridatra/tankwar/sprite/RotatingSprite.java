package com.pridatra.tankwar.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws one tile of a sprite sheet rotated toward a target angle in steps. The constructor checks
 * that the sheet divides evenly into tiles and records each frame's top-left corner. rotateTo sets
 * the target and picks a turning direction; each render call moves currentAngle 10 degrees and
 * snaps to the target when they match modulo 360, so a turn spans several frames and rotating
 * stays true until then.
 */
public class RotatingSprite extends Element
{
	Bitmap sheet;
	int[] frameX;
	int[] frameY;
	int frameCount;
	private int frameIndex;
	int[] frameOrder;
	protected int tileWidth;
	protected int tileHeight;
	protected int targetAngle = 0;
	protected int currentAngle = 0;
	private boolean clockwise = true;
	protected boolean rotating = false;
	
	public RotatingSprite(Bitmap image, int tileWidth, int tileHeight)
	{
		super(tileWidth, tileHeight);
		
		// Tiles under 1 pixel, or sheet sides that are not whole multiples of the tile size, are
		// rejected.
		if (tileWidth < 1 || tileHeight < 1 ||
			image.getWidth() % tileWidth != 0 ||
			image.getHeight() % tileHeight != 0)
		{
			throw new IllegalArgumentException();
		}
		
		setSheet(image, tileWidth, tileHeight, false);
	}
	
	private void setSheet(Bitmap sheet, int tileWidth, int tileHeight, boolean preserveFrameSequence)
	{
		int sheetWidth = sheet.getWidth();
		int sheetHeight = sheet.getHeight();
		int columns = sheetWidth / tileWidth;
		int rows = sheetHeight / tileHeight;
		
		this.sheet = sheet;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		
		frameCount = columns * rows;
		frameX = new int[frameCount];
		frameY = new int[frameCount];
		
		if (!preserveFrameSequence)
		{
			frameIndex = 0;
		}
		
		frameOrder = new int[frameCount];
		
		// Frames are numbered left to right, then top to bottom: a 64x32 sheet of 32x32 tiles
		// gives frame 0 at (0, 0) and frame 1 at (32, 0).
		for (int y = 0, frame = 0; y < sheetHeight; y += tileHeight)
		{
			for (int x = 0; x < sheetWidth; x += tileWidth)
			{
				frameX[frame] = x;
				frameY[frame] = y;
				frameOrder[frame] = frame;
				frame++;
			}
		}
	}
	
	public void rotateTo(int n)
	{
		rotating = true;
		
		// Only angles at or above 360 are wrapped; negative ones are kept as given.
		if (n >= 360)
		{
			n %= 360;
		}
		
		targetAngle = n;
		
		int diff = targetAngle - currentAngle;
		
		// From 0 to 90 the difference is 90, so clockwise; from 0 to 270 it is 270, so
		// counter-clockwise; from 350 to 10 it is -340, so clockwise through 360 until the
		// difference reaches -360 and the angle snaps to 10.
		if (diff > 0 && diff < 180 || diff < -180)
		{
			clockwise = true;
		}
		else
		{
			clockwise = false;
		}
	}
	
	@Override
	public void render(Canvas g)
	{
		if (g == null)
		{
			throw new NullPointerException();
		}
		
		if (visible)
		{
			// Each call both advances the turn and draws, so turning speed depends on how often
			// render runs.
			Matrix rotateMatrix = new Matrix();

			rotateMatrix.reset(); 
			
			// if the sprite has not reached its target angle
			if (targetAngle - currentAngle != 0)
			{
				// step 10 degrees toward it
				if (clockwise)
					currentAngle += 10;
				else
					currentAngle -= 10;
			}
			
			// or angle has become whole
			if ((targetAngle - currentAngle) % 360 == 0)
			{
				// stop animating
				currentAngle = targetAngle;
				rotating = false;
			}
			
			rotateMatrix.setRotate(currentAngle);
			
			Rect src = new Rect(0, 0, tileWidth, tileHeight);
			Rect dest = new Rect(posX, posY, posX + tileWidth, posY + tileHeight);
			
			// A rotated copy of the current frame is built on every draw; frameOrder maps each
			// index to itself here.
			Bitmap bitmap = Bitmap.createBitmap(sheet,
										frameX[frameOrder[frameIndex]],
										frameY[frameOrder[frameIndex]],
										tileWidth,
										tileHeight,
										rotateMatrix,
										true);
			src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			// Drawing the whole bitmap into a dest rectangle of tile size scales the rotated bitmap,
			// which is larger at angles off multiples of 90, down to the tile.
			g.drawBitmap(bitmap, src, dest, new Paint());
		}
	}
}

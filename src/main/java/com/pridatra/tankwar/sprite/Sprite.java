package com.pridatra.tankwar.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.pridatra.tankwar.bullet.Bullet;

/**
 * A sprite cut from a sheet of equal frames, numbered row by row. It is drawn turned by its facing
 * code: 0 up, 5 right, 3 down, 6 left.
 */
public class Sprite extends Element
{
	public int frameWidth;
	public int frameHeight;
	public boolean removed = false;
	public boolean recyclable = true;
	
	Bitmap sheet;
	private int frameCount;
	private int frameIndex = 0;
	private int facing = 0;
	
	// The reference pixel is kept relative to the position, so it moves with the sprite.
	private int refX;
	private int refY;
	
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	
	public Sprite(Bitmap image, int frameWidth, int frameHeight)
	{
		super(frameWidth, frameHeight);
		
		// At least one whole frame has to fit in the sheet, or there would be no frame 0.
		if (frameWidth < 1 || frameHeight < 1
			|| image.getWidth() < frameWidth || image.getHeight() < frameHeight)
		{
			throw new IllegalArgumentException();
		}
		
		this.sheet = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// Partial frames at the right or bottom edge are not counted. For example, a 70 by 32
		// sheet of 16 by 16 frames has 4 by 2 = 8 frames.
		frameCount = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
		
		// Until defined otherwise the reference pixel is the centre.
		refX = frameWidth / 2;
		refY = frameHeight / 2;
	}
	
	public Sprite(Bitmap image)
	{
		this(image, image.getWidth(), image.getHeight());
	}
	
	@Override
	protected void reset()
	{
		super.reset();
		frameIndex = 0;
	}
	
	public void activate()
	{
		visible = true;
	}
	
	public void setFrame(int frame)
	{
		// Frames count from 0 in reading order, so the last valid one is frameCount - 1.
		if (frame < 0 || frame >= frameCount)
		{
			throw new IndexOutOfBoundsException();
		}
		frameIndex = frame;
	}
	
	public void setPower(int frame)
	{
		setFrame(frame);
	}
	
	public void setFacing(int facing)
	{
		this.facing = facing;
	}
	
	public void setTransform(int facing)
	{
		setFacing(facing);
	}
	
	public int getDirection()
	{
		return facing;
	}
	
	public int getTransform()
	{
		return facing;
	}
	
	public int getKind()
	{
		return facing;
	}
	
	public void translate(int dx, int dy)
	{
		move(dx, dy);
	}
	
	public void defineReferencePixel(int x, int y)
	{
		// Given in the same coordinates as the position, e.g. right after setPosition.
		refX = x - posX;
		refY = y - posY;
	}
	
	public void setCenter(int x, int y)
	{
		defineReferencePixel(x, y);
	}
	
	public int getRefPixelX()
	{
		return posX + refX;
	}
	
	public int getRefPixelY()
	{
		return posY + refY;
	}
	
	public int getCenterX()
	{
		return getRefPixelX();
	}
	
	public int getCenterY()
	{
		return getRefPixelY();
	}
	
	/**
	 * Rectangles only; the pixel flag is not used.
	 */
	public boolean hitsTarget(Sprite s, boolean pixel)
	{
		if (s == null || !visible || !s.visible)
		{
			return false;
		}
		
		// The comparisons are strict, so sprites whose edges only touch do not hit.
		return posX < s.posX + s.width && s.posX < posX + width
			&& posY < s.posY + s.height && s.posY < posY + height;
	}
	
	public boolean collidesWith(Sprite s, boolean pixel)
	{
		return hitsTarget(s, pixel);
	}
	
	/**
	 * True when the sprite overlaps a cell that stops it. A bullet knocks out the half of each
	 * brick cell that faces it, and the changed cells are redrawn on the canvas.
	 */
	public boolean hitsGrid(TileGrid grid, boolean pixel, Canvas canvas)
	{
		int cw = grid.getCellWidth();
		int ch = grid.getCellHeight();
		// Made relative to the grid so that cells can be found by division.
		int left = posX - grid.getX();
		int top = posY - grid.getY();
		int right = left + width - 1;
		int bottom = top + height - 1;
		
		// wholly outside the grid: no cell is touched
		if (right < 0 || bottom < 0 || left >= grid.getWidth() || top >= grid.getHeight())
		{
			return false;
		}
		
		// Clamping at 0 before dividing keeps a sprite that hangs off the left or top edge in
		// column or row 0.
		int firstColumn = Math.max(left, 0) / cw;
		int firstRow = Math.max(top, 0) / ch;
		int lastColumn = Math.min(right / cw, grid.getColumns() - 1);
		int lastRow = Math.min(bottom / ch, grid.getRows() - 1);
		boolean bullet = this instanceof Bullet;
		boolean hit = false;
		
		for (int row = firstRow; row <= lastRow; row++)
		{
			for (int column = firstColumn; column <= lastColumn; column++)
			{
				int cell = grid.cellAt(column, row);
				
				// Anything but a bullet stops at steel, ice, or whole or partial brick. Other
				// cells let it through.
				if (!bullet)
				{
					if (cell == TileGrid.TILE_STEEL || cell == TileGrid.TILE_ICE
						|| cell == TileGrid.TILE_BRICK || cell > TileGrid.TILE_BITMAP_OFFSET)
					{
						return true;
					}
				}
				else if (cell == TileGrid.TILE_STEEL)
				{
					// Steel stops a bullet but is never changed.
					hit = true;
				}
				else if (cell == TileGrid.TILE_BRICK || cell > TileGrid.TILE_BITMAP_OFFSET)
				{
					hit = true;
					
					// A whole brick counts as all four quarters. A partial brick stores its
					// quarters above TILE_BITMAP_OFFSET.
					int mask = cell == TileGrid.TILE_BRICK ? 15 : cell - TileGrid.TILE_BITMAP_OFFSET;
					int half = facingHalf();
					
					// An empty facing half leaves only the part behind it, which goes too.
					mask = (mask & half) == 0 ? 0 : mask & ~half;
					// A cell with no quarters left becomes empty, so TILE_BITMAP_OFFSET itself is
					// never stored.
					grid.setCellAt(column, row, mask == 0 ? TileGrid.TILE_EMPTY : TileGrid.TILE_BITMAP_OFFSET + mask);
					
					// Without a canvas the map changes but is not repainted.
					if (canvas != null)
					{
						grid.drawCell(canvas, row, column);
					}
				}
			}
		}
		
		return hit;
	}
	
	// The brick quarters facing a bullet: 8 top-left, 4 top-right, 2 bottom-left, 1 bottom-right.
	private int facingHalf()
	{
		// A bullet moving down meets a brick's top first, and one moving right meets its left side
		// first. Codes other than 3, 5 and 6 count as up.
		switch (facing)
		{
			case 3:
				return 8 | 4;
			case 5:
				return 8 | 2;
			case 6:
				return 4 | 1;
			default:
				return 2 | 1;
		}
	}
	
	/**
	 * True while the sprite lies wholly inside the map.
	 */
	public boolean canMoveOn(TileGrid grid)
	{
		// A sprite touching the map's edge still counts as inside.
		return posX >= grid.getX() && posY >= grid.getY()
			&& posX + width <= grid.getX() + grid.getWidth()
			&& posY + height <= grid.getY() + grid.getHeight();
	}
	
	public boolean isBlockedBy(TileGrid grid)
	{
		return canMoveOn(grid);
	}
	
	public void paint(Canvas canvas)
	{
		if (!visible)
		{
			return;
		}
		
		// For example, with 4 frames per row, frame 5 is cut from column 1 of row 1.
		int columns = sheet.getWidth() / frameWidth;
		int sx = (frameIndex % columns) * frameWidth;
		int sy = (frameIndex / columns) * frameHeight;
		srcRect.set(sx, sy, sx + frameWidth, sy + frameHeight);
		
		int degrees = 0;
		// Codes other than 5, 3 and 6 are drawn unturned.
		switch (facing)
		{
			case 5:
				degrees = 90;
				break;
			case 3:
				degrees = 180;
				break;
			case 6:
				degrees = 270;
				break;
		}
		
		// Turned a quarter, the frame is fitted with its sides swapped, so it stays inside the
		// sprite's rectangle.
		float cx = posX + width / 2f;
		float cy = posY + height / 2f;
		// For example, a sprite 20 wide and 10 high turned 90 degrees is drawn into a 10 by 20
		// rectangle about the same centre. The turn maps it back onto 20 by 10.
		if (degrees == 90 || degrees == 270)
		{
			dstRect.set(Math.round(cx - height / 2f), Math.round(cy - width / 2f),
				Math.round(cx + height / 2f), Math.round(cy + width / 2f));
		}
		else
		{
			dstRect.set(posX, posY, posX + width, posY + height);
		}
		
		// save and restore keep the turn from reaching whatever is drawn afterwards.
		canvas.save();
		canvas.rotate(degrees, cx, cy);
		canvas.drawBitmap(sheet, srcRect, dstRect, null);
		canvas.restore();
	}
	
	@Override
	public void render(Canvas canvas)
	{
		paint(canvas);
	}
}

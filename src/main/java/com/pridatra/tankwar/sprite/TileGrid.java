/*
 * Holds a rows-by-columns grid of integer tile codes over a tile-sheet bitmap, paints it on an
 * Android Canvas, and answers terrain queries for movement and placement. The constructor cuts the
 * sheet into equal tiles and stores each tile's source corner in tileX and tileY. A cell code at
 * or below TILE_BITMAP_OFFSET picks sheet tile code minus one, while a larger code loses the
 * offset and is translated through TileIndexMap. render paints the whole grid, or only the cells
 * under tanks, bullets and equips. drawSpriteCells layers one element between a flat underlay and
 * translucent water and bush tiles.
 */
package com.pridatra.tankwar.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.pridatra.tankwar.bullet.Bullet;
import com.pridatra.tankwar.bullet.BulletPool;
import com.pridatra.tankwar.equip.Equip;
import com.pridatra.tankwar.equip.EquipManager;
import com.pridatra.tankwar.tank.Tank;
import com.pridatra.tankwar.tank.TankManager;
import com.pridatra.tankwar.util.GeometryUtil;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Vector;

public class TileGrid extends Element implements Drawable{
	
	/**
	 * Tile codes stored in cells; a code such as TILE_STEEL 9 draws sheet tile 8, and a code above
	 * TILE_BITMAP_OFFSET such as 107 is looked up in TileIndexMap by 107 - 100 = 7, whose result
	 * starts at TILE_INDEX_BASE. These fields are static and not final, so assigning one changes
	 * it for every grid.
	 */
	public static int 
	TILE_EMPTY = 0,
	TILE_BRICK = 1,
	TILE_WATER = 2,
    TILE_ICE = 3,
    TILE_FOREST = 4,
    TILE_RIVER = 5,
    TILE_BASE = 6,
    TILE_BUSH = 7,
    TILE_STEEL = 9,
    TILE_INDEX_BASE = 15,
    
    TILE_BITMAP_OFFSET = 100;
    
	protected Bitmap tileBitmap;
	
	/**
	 * Left pixel of each sheet tile, indexed by sheet tile number in row-major order; tileY holds
	 * the matching top pixel.
	 */
	int[] tileX;
	
	int[] tileY;


    /**
     * Tile codes indexed [row][column]; cellAt and setCellAt take the column first and swap the
     * order.
     */
    private int[][] cells;	
    
    /**
     * Created during field initialization, before the constructor body runs.
     */
    Map tileIndexMap =  new TileIndexMap( this );
    
    private int cellWidth;
	
	private int cellHeight;
	
	private int columns;
	
	private int rows;
	
	/**
	 * Number of tileX and tileY slots, which is the sheet's tile count plus one.
	 */
	private int tileCount;
	
	private int[] tileCache;
	
	public TileGrid(int columns, int rows, Bitmap image, int tileWidth,
			int tileHeight) {
		// The element size is the grid's pixel size, e.g. 26 columns of 16-pixel tiles give 416; a
		// count or tile size below 1 passes -1 instead.
		super(((columns >= 1) && (tileWidth >= 1)) ? (columns * tileWidth) : -1,
		((rows >= 1) && (tileHeight >= 1)) ? (rows * tileHeight) : -1);

		// The sheet must divide evenly into tiles: a 256x64 sheet with 16x16 tiles passes, a
		// 250-pixel-wide one throws.
		if (((image.getWidth() % tileWidth) != 0)
				|| ((image.getHeight() % tileHeight) != 0)) {
			throw new IllegalArgumentException();
		}

		this.columns = columns;
		this.rows = rows;

		// With dimensions {rows, columns} Array.newInstance builds a zero-filled
		// int[rows][columns], so every cell starts as TILE_EMPTY.
		int[] tempArray = { rows, columns };

		this.cells = (int[][]) Array.newInstance(Integer.TYPE,
				tempArray);

		// For a 256x64 sheet of 16x16 tiles this allocates 16 * 4 + 1 = 65 slots; the scan fills
		// 64, leaving the last at 0,0. initMatrix is true, so the new grid is not cleared again.
		initTiles(image, ((image.getWidth() / tileWidth)
				* (image.getHeight() / tileHeight)) + 1, tileWidth, tileHeight,
				true);
		
		blackPaint.setColor(Color.BLACK);
    	whitePaint.setColor(Color.WHITE);
	} 
	
    /**
     * Runs last in render with the same canvas; empty here, so a subclass can override it.
     */
    protected void drawForeground(Canvas g) {
    }
	
    /**
     * Draws cell (row i, column j) at posX + cellWidth * j, posY + cellHeight * i. Empty cells
     * become a black square. Water and bush are drawn from the sheet at alpha 80 over whatever is
     * already on the canvas; other codes get a black square first, which shows through transparent
     * sheet pixels.
     */
    public void drawCell(Canvas canvas, int i, int j) {
    	int cellTile = cells[ i ][ j ];
        Rect cellRect = new Rect(posX + cellWidth * j, posY + cellHeight * i, posX + cellWidth * j + cellWidth, posY + cellHeight * i + cellHeight); 

    	if ( cellTile == TILE_EMPTY ) {
    		canvas.drawRect(cellRect, blackPaint);
    	}else{
    		Paint paint = new Paint();  
    		if (cellTile == TILE_WATER || cellTile == TILE_BUSH){
    			paint.setAlpha(80);
    		}else{
				 canvas.drawRect(cellRect, blackPaint);
    		}
        	// Codes above the offset are translated, e.g. 115 gives key 15 and sheet tile 15;
        	// other codes are one-based, so TILE_BRICK 1 draws sheet tile 0.
        	if (cellTile > TILE_BITMAP_OFFSET){
        		cellTile= ( Integer ) tileIndexMap.get( cellTile - TILE_BITMAP_OFFSET );
        	}else{
        		cellTile -= 1; 
        	}
        	
        	// Source and destination are both one cell in size, so the tile is copied without
        	// scaling.
        	Rect rect = new Rect(tileX[cellTile], tileY[cellTile], tileX[cellTile] + cellWidth, tileY[cellTile] + cellHeight);
             
            canvas.drawBitmap(tileBitmap, rect, cellRect, paint);
    	}
    }
    
    /**
     * Numbers sheet tiles row by row, left to right: with 16x16 tiles on a 64-pixel-wide sheet,
     * tile 5 starts at x 16, y 16. When initMatrix is false the grid is first cleared to
     * TILE_EMPTY.
     */
    private void initTiles(Bitmap image, int numTiles, int tileWidth,
			int tileHeight, boolean initMatrix) {
		int imageWidth;
		int imageHeight;

		this.cellWidth = tileWidth;
		this.cellHeight = tileHeight;

		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		this.tileBitmap = image;
		this.tileCount = numTiles;

		tileX = new int[tileCount];
		tileY = new int[tileCount];

		if (!initMatrix) {
			for (int i = 0; i < cells.length; ++i) {
				for (int j = 0, size = cells[i].length; j < size; ++j) {
					cells[i][j] = TILE_EMPTY;
				}
			}

			tileCache = null;
		}

		int i = 0;

		for (int y = 0; y < imageHeight; y += tileHeight) {
			for (int x = 0; x < imageWidth; x += tileWidth) {
				this.tileX[i] = x;
				this.tileY[i] = y;
				i++;
			}
		}
	}
    
    /**
     * Redraws the cells under the element's previous position, skipping water and bush. Bounds
     * clamp to the grid, and right and bottom edges subtract one pixel because they are exclusive:
     * with 16-pixel cells and posX 0, an element at x 16 of width 16 covers only column 1.
     */
    public void drawObjectTiles(Canvas canvas, Element element) {
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();
        int mapRight = posX + this.width;
        int mapBottom = posY + height;
        int actorLeft = element.getPrevX();
        int actorTop = element.getPrevY();
        int actorRight = actorLeft + element.getWidth();
        int actorBottom = actorTop + element.getHeight();
        int leftColumn;
        if (actorLeft <= posX) {
            leftColumn = 0;
        }else {
            leftColumn = (actorLeft - posX) / cellWidth;
        }
        int topRow ;
        if (actorTop <= posY) {
        	topRow =0;
        }else{
        	topRow = (actorTop -  posY) / cellHeight ;
        }
        int rightColumn;
		if (actorRight < mapRight){
			rightColumn = (actorRight - 1 -  posX)  / cellWidth;
		}else{
			rightColumn = columns -1;
		}
		int bottomRow ;
		if (actorBottom<mapBottom ){
			bottomRow = (actorBottom - 1 -  posY) / cellHeight;
		}
		else{
			bottomRow = rows - 1;
		}
        for (int i = topRow; i <= bottomRow; ++i) {
            for (int j = leftColumn; j <= rightColumn; j++) {        	
                 if ( ! (cells[i][j] == TILE_WATER || cells[i][j] == TILE_BUSH) )
                    	drawCell(canvas, i, j);               
            }
            
        }
    }
    
	/**
	 * Uses the sprite's current box and the same clamped cell range as drawObjectTiles, returning
	 * false at the first cell that differs from tileType.
	 */
	public boolean allCellsEqual(Sprite sprite, int tileType) {
		int c = getCellWidth();
		int r = getCellHeight();
		int width = posX + this.width;
		int height = posY + this.height;
		int objX = sprite.posX;
    	int objY = sprite.posY;
        int end_X = objX + sprite.width;
        int end_Y = objY + sprite.height;      
		
        int xCellStart = objX <=  posX ? 0  : (objX  -  posX) / c ;
		int yCellStart = objY <=  posY ? 0  : (objY  -  posY) / r ;
		int xCellEnd = end_X < width ? (end_X - 1 -  posX)  / c : columns -1;
		int yCellEnd = end_Y < height ? (end_Y - 1 -  posY) / r : rows -1;
		
		for (int i = yCellStart ; i <= yCellEnd ; i++) {
			for (int j = xCellStart ; j <= xCellEnd ; j++) {
				if ( ! (cells[i][j] == tileType) ) {
					return false;
				}
			}
		}
		return true;
	}
    
    // Scans the cells between the given position and the element's current cell for blocking tiles.
    public boolean hitsBlockingTile(int X, int Y, Element element, boolean moveHorizontally) {
		int c = getCellWidth();
		int r = getCellHeight();
		// X and Y are divided by the cell size directly, without subtracting posX.
		int xCell = X / c;
		int yCell = Y / r;

		// Scans from the smaller cell index up to but excluding the larger, e.g. X in column 3 and
		// the element in column 6 checks 3, 4 and 5; equal indices check nothing. Brick, steel and
		// any code above TILE_BITMAP_OFFSET block; other codes do not.
		if (moveHorizontally == true) {
                int lbound = element.getX() / c;
                if (!(xCell < lbound)) {
                	int tmp = xCell;
                	xCell = lbound;
                	lbound = tmp;
                }
                
                for (int i = xCell; i < lbound; ++i) {
                        // cellAt throws IndexOutOfBoundsException if the scanned cell lies outside
                        // the grid.
                        int  t = cellAt(i, yCell);
                        if (t == this.TILE_BRICK || t== this.TILE_STEEL || t > TILE_BITMAP_OFFSET){	
                                return true;
                        }
                }
        } else {
                int bound = element.getY() / r;
                
                if (!(yCell < bound)) {
                       int tmp = yCell;
                       yCell = bound;
                       bound = tmp;
                }
                
                for (int i = yCell; i < bound; ++i) {   
                		int  t = cellAt(xCell, i );
                        if (t == this.TILE_BRICK || t== this.TILE_STEEL || t > TILE_BITMAP_OFFSET){	
                                return true;
                        }
                }
        }

		return false;
	}
	
    public boolean checkCollision(Sprite sprite, int offsetX, int offsetY, Canvas canvas) {
        return false;
 	}
	
	/**
	 * Takes column then row and reads cells[row][column]; an index outside the grid throws
	 * IndexOutOfBoundsException.
	 */
	public int cellAt(int column, int row) {
		if ((column < 0) || (column >= columns) || (row < 0)
				|| (row >= rows)) {
			throw new IndexOutOfBoundsException();
		}

		return cells[row][column];
	}
	
	/**
	 * Stores any code as given; drawing interprets it as described at TILE_BITMAP_OFFSET.
	 */
	public void setCellAt(int column, int row, int tileIndex) {
		if ((column < 0) || (column >= columns) || (row < 0)
				|| (row >= rows)) {
			throw new IndexOutOfBoundsException();
		}

		cells[row][column] = tileIndex;
    }
    
    @Override
	public void draw(Canvas canvas) { 
	}
	
	@Override
	public final void render(Canvas canvas) {
		if (canvas == null) {
			throw new NullPointerException();
		}

		if (visible && drawTiles) {
			
				canvas.drawRect(new Rect(this.getX(),this.getY(),this.getX() + getWidth(),this.getY() + getHeight()), blackPaint);
			
				Rect pack_r ,sprite_r;
				int cellValue,z;
		
		
				for( int i = 0 ; i < cells.length  ; i++ ) {
					for ( int j = 0 ,size = cells[ i ].length ; j < size ; j++ ) {
						cellValue = cells[ i ][ j ];
						if ( cellValue== TILE_EMPTY ) continue;
						pack_r=new Rect(posX + cellWidth * j, posY + cellHeight * i, posX + cellWidth * j + cellWidth, posY + cellHeight * i + cellHeight);

						// In this pass water is painted as a flat black rectangle and bush as a
						// flat white one.
						if (cellValue == TILE_WATER || cellValue == TILE_BUSH){
							// whitePaint keeps this color afterwards, so its next user sees the
							// last color set.
							int cc = cellValue == TILE_WATER ? Color.BLACK: Color.WHITE;
							whitePaint.setColor( cc );
							
							canvas.drawRect(pack_r, whitePaint);
						}else{
			        		// One-based codes become sheet indices, and codes above the offset are
			        		// translated, e.g. 109 gives key 9 and sheet tile 29.
			        		if (cellValue < TILE_BITMAP_OFFSET) {
			        			cellValue--;
			        		}
			        		
			        		if (cellValue > TILE_BITMAP_OFFSET){
			            		cellValue= ( Integer ) tileIndexMap.get( cellValue - TILE_BITMAP_OFFSET );		        	}
			        		
			            	sprite_r = new Rect(tileX[cellValue], tileY[cellValue], tileX[cellValue] + cellWidth, tileY[cellValue] + cellHeight);
			            	// A new default Paint draws the tile fully opaque.
			            	canvas.drawBitmap(tileBitmap, sprite_r, pack_r, new Paint());   
				
						}
					}
				}	
				
    	}else{
    		int z;
    		Vector tankVec =   TankManager.getInstance().getTanks();
			for(z = 0;z < tankVec.size(); z++ ){
				// Each entry is cast to Tank, so the list must hold only tanks.
				if ( (( Tank ) tankVec.get( z )).visible || ((Tank)tankVec.get(z)).finished ) {
					this.drawObjectTiles( canvas, ( Element ) tankVec.get( z ) );
    			}
			}
			
			Vector bullets = BulletPool.getInstance().getBullets();
			for(z = 0;z < bullets.size ();z++ ){
				Bullet bullet = ( Bullet ) bullets.get( z );
				if ( bullet.visible || bullet.finished ) {
					this.drawObjectTiles( canvas, ( Element ) bullets.get( z ) );
    			}
			}
			
			Vector equips = EquipManager.getInstance().getEquips();
			for(z = 0 ; z < equips.size();z++ ){
				if ( ( ( Equip ) equips.get( z ) ).visible || ( ( Equip ) equips.get( z ) ).finished ) {
					this.drawObjectTiles( canvas, ( Element ) equips.get( z ) );
				}
			}
    	}
    		
    	drawForeground( canvas );
		
	}
	

	    
	/**
	 * Draws one element inside the terrain: water and bush cells under its previous position are
	 * filled flat, black for water and white for bush, then the element renders, then those cells
	 * are redrawn from the sheet at alpha 80 over it. The cell range is clamped as in
	 * drawObjectTiles.
	 */
	public void drawSpriteCells(Canvas canvas, Element element) {
		int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();
        int mapRight = posX + this.width;
        int mapBottom = posY + height;
        int actorLeft = element.getPrevX();
        int actorTop = element.getPrevY();
        int actorRight = actorLeft + element.getWidth();
        int actorBottom = actorTop + element.getHeight();
        
        // 图块行号列号的计算是基于绑定到地图上的map位置。
        int leftColumn;
        if (actorLeft <= posX) {
        	leftColumn = 0;
        }else {
        	leftColumn = (actorLeft - posX) / cellWidth;
        }
        
        int topRow ;
        if (actorTop <= posY) {     	
        	topRow =0;
        }else{
        	topRow = (actorTop -  posY) / cellHeight ;
        }
        
        int rightColumn;
		if (actorRight < mapRight){
			rightColumn = (actorRight - 1 -  posX)  / cellWidth;
		}else{
			rightColumn = columns -1;
		}
		
		int bottomRow ;
		if (actorBottom<mapBottom ){
			bottomRow = (actorBottom - 1 -  posY) / cellHeight;
		} else{
			bottomRow = rows - 1;
		}
		
		if (element instanceof Tank){
			if (rightColumn - leftColumn > 2 && topRow - bottomRow > 2) {
				Log.v("MyApp: ", "MyApp: " + "startCol:"  + leftColumn + " endCol:" + rightColumn );
				Log.v("MyApp: ", "MyApp: " + "startRow:"  + topRow + " endRow:" + bottomRow );
				
			}
		}
		// One Rect is reused for every cell, set field by field.
		Rect pack_r = new Rect();

		for (int i = topRow; i <= bottomRow; ++i) {
            for (int j = leftColumn; j <= rightColumn; ++j) {
				pack_r.left=  posX + cellWidth * j;
				pack_r.top=posY + cellHeight * i;
				pack_r.right = posX + cellWidth * j + cellWidth;
				pack_r.bottom = posY + cellHeight * i + cellHeight;
				if (cells[ i ][ j ] == TILE_WATER || cells[i][j] == TILE_BUSH )
					
				{
	    			int cc = cells[ i ][ j ] == TILE_WATER ? Color.BLACK: Color.WHITE;
	    			whitePaint.setColor( cc );
					canvas.drawRect(pack_r, whitePaint);
	    		}
        	}
        }
		
		// A finished element that is not visible renders only when it is a Tank.
		if (element.visible) {
			element.render(canvas);
		} else if ( element.finished && (element instanceof Tank) ) {
			element.render(canvas);
		}
        
		for (int i = topRow; i <= bottomRow; ++i) {
            for (int j = leftColumn; j <= rightColumn; ++j) {
				if (cells[i][j] == TILE_WATER || cells[i][j] == TILE_BUSH){
					drawCell(canvas, i, j);
        		}
        	}
        }
	}
	
	public final int getColumns() {
		return this.columns;
	}
	
	public final int getRows() {
		return this.rows;
	}
	
	public final int getCellHeight() {
		return cellHeight;
	}
	
	public final int getCellWidth() {
		return cellWidth;
	}

	/**
	 * Black fill for empty cells and underlays; its color is set once in the constructor.
	 */
	Paint blackPaint = new Paint();
	
	/**
	 * Recolored per use in render and drawSpriteCells to black for water or white for bush.
	 */
	Paint whitePaint = new Paint();
	
	/**
	 * When false, render repaints only the cells under moving elements and drawShadows draws
	 * nothing.
	 */
	public boolean drawTiles = true;
	
    /**
     * Overlays each water and bush cell with its sheet tile at alpha 80, using the one-based code
     * directly, e.g. TILE_BUSH 7 draws sheet tile 6.
     */
    public void drawShadows(Canvas canvas) {
    	if (visible && drawTiles) {
    	 int i, j, size, cellV;
		
		for(i = 0 ; i < cells.length  ; i++){
			for(j = 0 ,size = cells[i].length ; j < size ; j++){
				cellV = cells[ i ][ j ];
				if ( ( cellV == TILE_WATER|| cellV==TILE_BUSH ) ){
					cellV -= 1;
					Rect rect=new Rect(tileX[cellV], tileY[cellV], tileX[cellV] + cellWidth, tileY[cellV] + cellHeight);
		        	 Rect cellRect = new Rect(posX + cellWidth * j, posY + cellHeight * i, posX + cellWidth * j+cellWidth, posY + cellHeight * i + cellHeight);
		        	 Paint paint = new Paint();  
		        	 paint.setAlpha(80);
		        	 canvas.drawBitmap(tileBitmap, rect, cellRect, paint);         	
					}
				}
		}
    	}
	}

    /**
     * x and y are the top-left column and row of a size-by-size block, read as cells[y][x]. It
     * returns false at the first steel, ice, brick or translated code and logs each cell read. A
     * block reaching past the grid throws on the array access.
     */
    public boolean isAreaClear( int x, int y, int size)   {
    	for(int i = x;i < x + size; i++){
			for(int j = y;j < y + size; j++){
				int cellV= cells[ j ][ i ];
				Log.v("tag", "MyApp: cellMatrix[" + j + "][" + i + "] = " + cellV);
				if ( cellV == TILE_STEEL||cellV==TILE_ICE ||cellV==TILE_BRICK ||  cellV > TILE_BITMAP_OFFSET ) {
					return  false;
				}
			}
    	}
    	return true;
    }

    
    public boolean checkCollision2(Sprite sprite, int offsetX, int offsetY, Canvas canvas) {
        return false;
 	}
	
    /**
     * Converts cell coordinates to pixels with the cell width on both axes, e.g. x 3 with 16-pixel
     * cells gives 48. It fails when GeometryUtil.isNear reports any visible tank near that point,
     * then requires the 2x2 block at (x, y) to be clear.
     */
    public boolean canPlaceAt( int x, int y)   {
    	int wd = this.getCellWidth();
    	int px = x * wd;
    	int py = y * wd;
    	boolean t = false;
    	Vector temps = TankManager.getInstance().getTanks();
    	for ( int i = 0 ; i < temps.size() ; i++ ) {
    		Tank e = (Tank) temps.get( i );
    		if ( e.visible ) {
				if ( GeometryUtil.isNear( px, py, e.getX(), e.getY(), e.getWidth() ) ) {
					return t;
				}
    		}
    	}
    	if ( isAreaClear( x, y, 2 ) ) {
    		t = true;
    	}
    	return t;
    }
      
}

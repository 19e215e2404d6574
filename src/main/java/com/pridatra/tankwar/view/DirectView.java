/*
 * A touch joystick that turns a drag into one of a few direction codes and reports each change to
 * a SpeedListener. Touches move the handle around the center, clamped to orbitRadius, and the
 * angle from the center is mapped through Geometry.directionOf to a status. onDraw then paints the
 * base, the handle and an arrow rotated to match the status, or no arrow for 0. Sizes and the
 * center are taken lazily on the first draw.
 */
package com.pridatra.tankwar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pridatra.tankwar.sprite.Geometry;
import com.pridatra.tankwar.util.GeometryUtil;

public class DirectView extends View {
	int viewWidth, viewHeight;
	
	int orbitRadius;
	private Bitmap centerBitmap, handleBitmap, arrowBitmap;
	
	private int status = 0;

	PointF handlePos=new PointF(), centerPos=new PointF();

	private SpeedListener listener = null;
	
	public DirectView(Context context) {
		super(context);
	}

	public DirectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setStatus(double degrees) {
		setStatus(Geometry.directionOf(degrees));
	}
	
	private void setStatus(int dir) {
		// status only changes while a listener is set, so without one no arrow is ever drawn.
		if (dir!=status) {
			if (listener!=null) {
				status = dir;
				listener.setSpeedMode(status);
			}
		}
	}
	
	public void setBitmaps(Bitmap centerBitmap, Bitmap handleBitmap, Bitmap arrowBitmap) {
		this.centerBitmap = centerBitmap;
		this.handleBitmap = handleBitmap;
		this.arrowBitmap = arrowBitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (arrowBitmap==null) return;
		final int headerWidth = arrowBitmap.getWidth();
		final int headerHeight = arrowBitmap.getHeight();
		if (viewWidth==0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			// For example, a 200-wide view with a 40-high arrow gives a radius of 40.
			orbitRadius = (viewWidth-headerHeight)/4;
			centerPos.x = viewWidth/2;
			centerPos.y = viewHeight/2;
			handlePos = centerPos;
		}

		canvas.drawBitmap(centerBitmap, headerHeight/2, headerHeight/2, null);
		// Draws the handle offset up and left by orbitRadius from handlePos.
		canvas.drawBitmap(handleBitmap, handlePos.x-orbitRadius, handlePos.y-orbitRadius, null);

		Matrix matrix = new Matrix();
		matrix.reset();
		// Code 4 puts the unrotated arrow at the top, 1 rotates it 90 degrees to the right, 2
		// rotates it 180 degrees below, and 3 rotates it 270 degrees at the left edge.
		if (status==4) {
			canvas.drawBitmap(arrowBitmap, centerPos.x-arrowBitmap.getWidth()/2, 0, null);
		}else if (status==1) {
			matrix.setRotate(90);
			Bitmap rotate = Bitmap.createBitmap(arrowBitmap, 0, 0, headerWidth, headerHeight, matrix, true);
			canvas.drawBitmap(rotate, centerPos.x+orbitRadius*2-rotate.getWidth()/2, centerPos.y-rotate.getHeight()/2, null);
		}else if (status==2) {
			matrix.setRotate(180);
			Bitmap rotate = Bitmap.createBitmap(arrowBitmap, 0, 0, headerWidth, headerHeight, matrix, true);
			canvas.drawBitmap(rotate, centerPos.x-rotate.getWidth()/2, centerPos.y+orbitRadius*2-rotate.getHeight()/2, null);
		}else if (status==3) {
			matrix.setRotate(270);
			Bitmap rotate = Bitmap.createBitmap(arrowBitmap, 0, 0, headerWidth, headerHeight, matrix, true);
			canvas.drawBitmap(rotate, 0, centerPos.y-rotate.getHeight()/2, null);
		}
		
		//mark the center
		Paint p = new Paint();
		p.setColor(Color.RED);
		canvas.drawRect(new RectF(centerPos.x-2, centerPos.y-2, centerPos.x+2, centerPos.y+2), p);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Before the first draw, centerPos and orbitRadius are still zero.
			double tdegree = Geometry.angleBetween(centerPos.x, centerPos.y, eventX, eventY);
			setStatus(tdegree);
			handlePos = Geometry.polarToPoint(centerPos.x, centerPos.y, orbitRadius, tdegree);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE: 
			tdegree = Geometry.angleBetween(centerPos.x, centerPos.y, eventX, eventY);
			setStatus(tdegree);
			if (GeometryUtil.distance(eventX, eventY, 
					centerPos.x, centerPos.y)>orbitRadius) {
				handlePos = Geometry.polarToPoint(centerPos.x, centerPos.y, orbitRadius, tdegree);
			}else {
				handlePos.x = eventX;
				handlePos.y = eventY;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Releasing reports code 0 and returns the handle to the center.
			setStatus(0);
			handlePos = centerPos;
			invalidate();
		}
		
		// Consuming every event keeps MOVE and UP events coming to this view.
		return true;
	}

	public void setListener(SpeedListener listener) {
		this.listener = listener;
	}
}

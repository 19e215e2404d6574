package com.pridatra.tankwar.sprite;

import android.graphics.PointF;

/**
 * Static helpers for angles, direction buckets, polar offsets and the facing test used by bullet
 * collisions.
 */
public class Geometry
{
	/**
	 * Returns radians in [-pi, pi], negative when the second point is above the first on screen;
	 * equal points give mag 0 and a NaN result.
	 */
	public static double angleBetween(float x1, float y1, float x2, float y2)
	{
		float dx = x2 - x1;
		float dy = y1 - y2;
		
		// exploring adjacent over hypotenuse to find angle
		float mag = (float)Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		float angle = (float)Math.acos(dx / mag);
		
		if (y2 < y1) // converting to flipped y space
		{
			angle = -angle;
		}
		
		return angle;
	}
	
	/**
	 * Splits the circle near pi/4 and 3pi/4: angle 0 gives 1, 1.57 gives 2, 3.0 gives 3, -1.57
	 * gives 4.
	 */
	public static int directionOf(double angle)
	{
		int direction;
		
		if (Math.abs(angle) > 2.355)
		{
			direction = 3;
		}
		else if (angle < -0.785 && angle > -2.355)
		{
			direction = 4;
		}
		else if (Math.abs(angle) < 0.785)
		{
			direction = 1;
		}
		else
		{
			direction = 2;
		}
		
		return direction;
	}
	
	public static PointF polarToPoint(float n, float m, float radius, double angle)
	{		
		float dx = (float)(radius * Math.cos(angle));
		float dy = (float)(radius * Math.sin(angle));
		PointF point = new PointF(n + dx, m + dy);
		
		return point;
	}
	
	/**
	 * True only for the kind pairs 0 with 3 and 5 with 6, in either order.
	 */
	public static boolean canCollide(Sprite a, Sprite b)
	{
		int facingA = a.getKind();
		int facingB = b.getKind();
		
		if (facingA == 0 && facingB == 3
			|| facingA == 3 && facingB == 0
			|| facingA == 5 && facingB == 6
			|| facingA == 6 && facingB == 5)
		{
			return true;
		}
		
		return false;
	}
}

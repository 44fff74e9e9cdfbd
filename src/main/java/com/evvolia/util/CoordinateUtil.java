package com.evvolia.util;

/**
 * Bounds are float[4] arrays {x, y, width, height} with (x, y) the top-left corner.
 */
public class CoordinateUtil {

	/** Scratch bound shared by callers that fill it just before a test. */
	public static final float[] TEMP_BOUND					= new float[4];


	public static boolean contains(float[] bound, float x, float y)
	{
		return x >= bound[0] && x < bound[0] + bound[2] && y >= bound[1] && y < bound[1] + bound[3];
	}


	/**
	 * Whether the rectangle bound meets the oval that fills the box (x, y, w, h).
	 * @param isCenter true when (x, y) is the oval's centre instead of its box's top-left corner
	 */
	public static boolean intersectsOval(float[] bound, float x, float y, float w, float h, boolean isCenter)
	{
		final float rx	= w / 2f;
		final float ry	= h / 2f;
		final float cx	= isCenter ? x : x + rx;
		final float cy	= isCenter ? y : y + ry;

		// The bound's point nearest to the centre decides, measured in the oval's own radii.
		final float dx	= (Math.max(bound[0], Math.min(cx, bound[0] + bound[2])) - cx) / rx;
		final float dy	= (Math.max(bound[1], Math.min(cy, bound[1] + bound[3])) - cy) / ry;

		return dx * dx + dy * dy <= 1f;
	}


	public static float moveDistance(float[] from, float[] to, boolean isRoot)
	{
		return moveDistance(from, to[0], to[1], isRoot);
	}


	/**
	 * @param isRoot false gives the squared distance
	 */
	public static float moveDistance(float[] from, float x, float y, boolean isRoot)
	{
		final float dx	= x - from[0];
		final float dy	= y - from[1];
		final float sq	= dx * dx + dy * dy;

		return isRoot ? (float) Math.sqrt(sq) : sq;
	}


	/**
	 * Moves position by speed straight toward (x, y), stopping on the point when it is nearer.
	 */
	public static void moveToPosition(float[] position, float x, float y, float speed)
	{
		final float distance	= moveDistance(position, x, y, true);

		if (distance <= speed) {
			position[0]	= x;
			position[1]	= y;
		}
		else {
			position[0]	+= (x - position[0]) * speed / distance;
			position[1]	+= (y - position[1]) * speed / distance;
		}
	}


	/**
	 * Puts the point at radian on the circle of radius around (cx, cy) into position: radian 0 lies
	 * straight below the centre, PI straight above it, and PI / 2 ahead (to the right).
	 */
	public static void getRadianToPosition(float radian, float radius, float cx, float cy, float[] position)
	{
		position[0]	= cx + (float) Math.sin(radian) * radius;
		position[1]	= cy + (float) Math.cos(radian) * radius;
	}

}

package com.evvolia.games.run_free.objects;

import com.evvolia.games.run_free.scenes.maps.LayerRunningGround;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.CoordinateUtil;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Base of every moving thing on the running ground: position (x is the centre, y the bottom),
 * size, speed, a state with its frame count, motions and their sprites built from RSRCS tables,
 * effect sprites and the ground it stands on.
 */
public abstract class Object {
	/**
	 * Columns of a motion frame: motions[motion][frame] = { sprite index, dx, dy }.
	 */
	public static final int MOTION_SPRITE = 0;

	protected LayerRunningGround mRunGround = null;

	protected float[] mPosition = new float[2];
	protected int[] mWH = { 0, 0 };
	protected float mMoveSpeed = 0;

	protected int mState = 0;
	/**
	 * Frames since the last accepted state change.
	 */
	protected int mFrame = 0;
	protected int mMotion = 0;
	/**
	 * Frame index inside the current motion, advanced by setFrame.
	 */
	protected int mMotionFrame = 0;
	protected int[][][] mMotions = null;
	private boolean mIsPulled = false;

	/**
	 * mSprites[row][sprite], one row per RSRCS row; effects likewise.
	 */
	protected Shape[][] mSprites = null;
	protected Shape[][] mEffectSprites = null;
	protected Shape mDrawSprite = null;
	protected Shape mDrawEffectSprite = null;
	/**
	 * Row and sprite index of the sprite drawn last; only the sprite index is read, by the partners
	 * that follow the runner.
	 */
	protected int[] mDrawSpriteIndex = { 0, 0 };

	public Object() {
	}

	public Object(int[] wh, float speed, int[][][] motions) {
		setDatas(wh, speed, motions);
		initDatas();
	}

	protected void setDatas(int[] wh, float speed, int[][][] motions) {
		mWH = wh;
		mMoveSpeed = speed;
		mMotions = motions;
	}

	public void initDatas() {
		mState = 0;
		mFrame = 0;
		mMotion = 0;
		mMotionFrame = 0;
		mIsPulled = false;
	}

	public void setLayerRun(LayerRunningGround layerRun) {
		mRunGround = layerRun;
	}

	/**
	 * textures and sprites
	 */
	public static void createTextures(int[][][] rsrcs) {
		SpriteManager.createTextures(rsrcs);
	}

	public abstract void createSprites();

	protected void createSprites(int[][][] rsrcs) {
		mSprites = SpriteManager.createSprites(mRunGround.getLayerScene(), rsrcs, mPosition[0], mPosition[1]);
	}

	protected void createEffectSprites(int[][][] rsrcs) {
		mEffectSprites = SpriteManager.createSprites(mRunGround.getLayerScene(), rsrcs, mPosition[0], mPosition[1]);
	}

	public void clearSprites() {
		SpriteManager.clearShapes(mSprites);
		SpriteManager.clearShapes(mEffectSprites);
		mSprites = null;
		mEffectSprites = null;
		mDrawSprite = null;
		mDrawEffectSprite = null;
	}

	/**
	 * Hides what was drawn last.
	 */
	public void setInvisiblePreSprites() {
		SpriteManager.setEntityVisible(mDrawSprite, false);
		SpriteManager.setEntityVisible(mDrawEffectSprite, false);
	}

	/**
	 * Hides every sprite of every motion and every effect.
	 */
	public void setInvisiblePreMotions() {
		setInvisible(mSprites);
		setInvisible(mEffectSprites);
	}

	private static void setInvisible(Shape[][] shapes) {
		if (shapes != null) {
			for (int i = 0; i < shapes.length; i++) {
				SpriteManager.setVisibleSprites(shapes[i], false);
			}
		}
	}

	/**
	 * state
	 */
	public boolean setState(int state) {
		if (mState == state) {
			return false;
		}
		mState = state;
		mFrame = 0;
		return true;
	}

	public boolean isState(int state) {
		return mState == state;
	}

	public int getFrame() {
		return mFrame;
	}

	public abstract boolean isAvailable();

	/**
	 * motion
	 */
	public void setMotion(int motion) {
		if (mMotion != motion) {
			mMotion = motion;
			mMotionFrame = 0;
		}
	}

	/**
	 * Picks the motion that follows when the current one has played through.
	 */
	protected abstract void setMotion();

	public int getMotion() {
		return mMotion;
	}

	protected int[][] getMotions() {
		return mMotions == null ? null : mMotions[mMotion];
	}

	protected int getMotionIndex() {
		int[][] motions = getMotions();
		return motions == null ? 0 : mMotionFrame % motions.length;
	}

	protected int getSpriteIndex(int motionIndex) {
		return getMotions()[motionIndex][MOTION_SPRITE];
	}

	/**
	 * Advances the motion frame; at the end of the motion it starts again and setMotion() may
	 * choose the next one.
	 */
	protected void setFrame() {
		int[][] motions = getMotions();
		mMotionFrame++;
		if (motions != null && mMotionFrame >= motions.length) {
			mMotionFrame = 0;
			setMotion();
		}
	}

	/**
	 * Hides the last sprites, places this frame's sprite and shows it. It hides them itself:
	 * the partners' setInvisiblePreSprites() also ends their flight and bombs.
	 */
	protected void drawMotion() {
		SpriteManager.setEntityVisible(mDrawSprite, false);
		SpriteManager.setEntityVisible(mDrawEffectSprite, false);
		int index = setMotionSprite();
		if (index >= 0 && mDrawSprite != null) {
			SpriteManager.setEntityVisible(mDrawSprite, true);
			setExtraMotion(index);
		}
	}

	/**
	 * Places this frame's sprite into mDrawSprite and returns its index, or -1.
	 */
	protected int setMotionSprite() {
		return -1;
	}

	/**
	 * Places this frame's sprite of sprites at its rsrcs offset into mDrawSprite and returns its
	 * index.
	 */
	protected int setMotionSprite(Shape[] sprites, int[][] rsrcs) {
		int index = getSpriteIndex(getMotionIndex());
		mDrawSprite = sprites[index];
		mDrawSprite.setPosition(mPosition[0] + rsrcs[index][1], mPosition[1] + rsrcs[index][2]);
		mDrawSpriteIndex[1] = index;
		return index;
	}

	protected abstract void setExtraMotion(int spriteIndex);

	public abstract void doAction(int mode, final float... actions);

	/**
	 * position
	 */
	public void setPosition(float x, float y) {
		mPosition[0] = x;
		mPosition[1] = y;
	}

	public float[] getPosition() {
		return mPosition;
	}

	public float getPositionX() {
		return mPosition[0];
	}

	public float getPositionY() {
		return mPosition[1];
	}

	public float getMoveSpeed() {
		return mMoveSpeed;
	}

	public Shape getDrawSprite() {
		return mDrawSprite;
	}

	/**
	 * Pulled toward a point: the absorbing partner draws items (and obstacles) in.
	 */
	public void moveToPosition(float x, float y, float step) {
		mIsPulled = true;
		CoordinateUtil.moveToPosition(mPosition, x, y, step);
	}

	public boolean isPulled() {
		return mIsPulled;
	}
}

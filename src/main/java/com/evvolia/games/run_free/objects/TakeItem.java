package com.evvolia.games.run_free.objects;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.scenes.maps.LayerRunningGround;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;

import org.anddev.andengine.entity.shape.Shape;

/**
 * A pick-up on the running ground (TextData.TAKEITEM_NAMES): it waits until the runner touches
 * it, then plays the get effect once and leaves.
 */
public class TakeItem extends com.evvolia.games.run_free.objects.Object {
	public static final int
		ITEM_HEART = 0,
		ITEM_RING_BRONZE = 1,
		ITEM_RING_SILVER = 2,
		ITEM_RING_GOLD = 3,
		ITEM_APPLE_GREEN = 4,
		ITEM_APPLE_RED = 5,
		ITEM_TUNA_SMALL = 6,
		ITEM_TUNA_BIG = 7;

	public static final int
		MOTION_NORMAL = 0,
		MOTION_GET = 1;

	public static final int
		STATE_NORMAL = 1,
		STATE_GET = 2;

	/**
	 * Rows by MOTION_*: the bronze ring, which every pick-up falls back on, and the get effect
	 * all pick-ups share.
	 */
	public static final int[][][] RSRCS_DEFAULT = {
		{{ R.drawable.item_ring00, -15, -30, 30, 30 }}, // normal
		{{ R.drawable.effect_item_get, -32, -48, 256, 64, 50331908 }}, // get
	};

	/**
	 * RSRCS[item][motion][sprite][RSRC_*], items in ITEM_* order.
	 */
	public static final int[][][][] RSRCS = {
		{ {{ R.drawable.item_heart00, -16, -30, 32, 30 }}, RSRCS_DEFAULT[1] },
		RSRCS_DEFAULT,
		{ {{ R.drawable.item_ring01, -15, -30, 30, 30 }}, RSRCS_DEFAULT[1] },
		{ {{ R.drawable.item_ring02, -15, -30, 30, 30 }}, RSRCS_DEFAULT[1] },
		{ {{ R.drawable.item_apple00, -16, -34, 32, 34 }}, RSRCS_DEFAULT[1] },
		{ {{ R.drawable.item_apple01, -16, -34, 32, 34 }}, RSRCS_DEFAULT[1] },
		{ {{ R.drawable.item_can00, -22, -30, 44, 30 }}, RSRCS_DEFAULT[1] },
		{ {{ R.drawable.item_can01, -30, -40, 60, 40 }}, RSRCS_DEFAULT[1] },
	};

	private static final int[][][] MOTIONS = {
		{ { 0, 0, 0 } }, // normal
		{ { 0, 0, 0 } }, // get
	};

	private int mItem = 0;
	private boolean mIsCrash = false;

	public TakeItem(int item, LayerRunningGround runGround, float x, float y) {
		mItem = item;
		mRunGround = runGround;
		setDatas(new int[] { RSRCS[item][MOTION_NORMAL][0][3], RSRCS[item][MOTION_NORMAL][0][4] }, 0, MOTIONS);
		initDatas();
		setPosition(x, y);
	}

	public static void createTextures() {
		SpriteManager.createTextures(RSRCS);
	}

	public static TakeItem createTakeItem(int item, LayerRunningGround runGround, float x, float y) {
		TakeItem takeItem = new TakeItem(item, runGround, x, y);
		takeItem.createSprites();
		return takeItem;
	}

	@Override
	public void initDatas() {
		super.initDatas();
		mIsCrash = false;
		setState(STATE_NORMAL);
	}

	@Override
	public void createSprites() {
		createSprites(RSRCS[mItem]);
	}

	public void moveItem(float x) {
		mPosition[0] += x;
	}

	public int getItem() {
		return mItem;
	}

	public boolean isCrash() {
		return mIsCrash;
	}

	@Override
	public boolean isAvailable() {
		return mPosition[0] > -mWH[0] * 2;
	}

	/**
	 * Taken when the target touches it; only the first touch counts.
	 */
	public boolean isCrashRunner(Shape target) {
		if (mIsCrash || target == null || mDrawSprite == null) {
			return false;
		}
		mIsCrash = SpriteManager.intersectsOval(target, mDrawSprite);
		if (mIsCrash) {
			setState(STATE_GET);
			setMotion(MOTION_GET);
		}
		return mIsCrash;
	}

	@Override
	public void doAction(int mode, final float... actions) {
		if (mSprites == null) {
			return;
		}
		drawMotion();
		mFrame++;
		// the get effect plays once; its last tile sends the item off the screen
		if (isState(STATE_GET)) {
			if (SpriteManager.isLastTileSprite(mDrawSprite)) {
				setInvisiblePreMotions();
				mPosition[0] = -mWH[0] * 2;
			}
		} else {
			setFrame();
		}
	}

	@Override
	protected int setMotionSprite() {
		int index = setMotionSprite(mSprites[mMotion], RSRCS[mItem][mMotion]);
		if (isState(STATE_GET)) {
			SpriteManager.setNextTileSprite(mDrawSprite, mFrame);
		}
		return index;
	}

	@Override
	protected void setExtraMotion(int spriteIndex) {
	}

	@Override
	protected void setMotion() {
	}
}

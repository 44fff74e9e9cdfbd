package com.evvolia.games.run_free.scenes.maps;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Obstacle;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.objects.TakeItem;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;

import java.util.Vector;

import org.anddev.andengine.entity.shape.Shape;

/**
 * The ground the runner runs on: layer 5 of LayerBackGround (no tiles of its own, its scene sits
 * at the scene's vertical scroll) with the ground pieces, the pits between them, and the obstacles
 * and pick-ups laid out ahead of the runner. Everything scrolls left by the runner's speed.
 */
public class LayerRunningGround extends LayerBackGround {
	/**
	 * What getGroundY answers over a pit.
	 */
	public static final float GROUND_Y_DROP = 9999.0f;

	public static final int GROUND_TILE_WIDTH = 100;
	public static final int GROUND_TILE_HEIGHT = 200;

	/**
	 * Ground tile rows per map: middle, left edge, right edge and, where the map has one, a
	 * second middle tile.
	 */
	public static final int[][][] GROUND_RSRCS = {
		{
			{ R.drawable.bg00_run_ground00, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg00_run_ground01, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg00_run_ground02, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg00_run_ground03, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
		},
		{
			{ R.drawable.bg01_run_ground00, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg01_run_ground01, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg01_run_ground02, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
		},
		{
			{ R.drawable.bg02_run_ground00, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg02_run_ground01, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg02_run_ground02, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
		},
		{
			{ R.drawable.bg03_run_ground00, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg03_run_ground01, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg03_run_ground02, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
		},
		{
			{ R.drawable.bg04_run_ground00, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg04_run_ground01, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
			{ R.drawable.bg04_run_ground02, 0, 0, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT },
		},
	};

	/**
	 * The obstacles each map lays out.
	 */
	public static final int[][] MAP_OBSTACLES = {
		{ Obstacle.OBSTACLE_BEE, Obstacle.OBSTACLE_PIGEON, Obstacle.OBSTACLE_SLUG, Obstacle.OBSTACLE_CAT, Obstacle.OBSTACLE_DOG, Obstacle.OBSTACLE_GOOSE },
		{ Obstacle.OBSTACLE_PARROT, Obstacle.OBSTACLE_SEAGULL, Obstacle.OBSTACLE_TURTLE, Obstacle.OBSTACLE_HERMITCRAB, Obstacle.OBSTACLE_CAT },
		{ Obstacle.OBSTACLE_SEAGULL, Obstacle.OBSTACLE_BSEAGULL, Obstacle.OBSTACLE_SEAL, Obstacle.OBSTACLE_PENGUIN },
		{ Obstacle.OBSTACLE_EAGLE, Obstacle.OBSTACLE_OWL, Obstacle.OBSTACLE_MARMOT, Obstacle.OBSTACLE_FERRET, Obstacle.OBSTACLE_FOX },
		{ Obstacle.OBSTACLE_EAGLE, Obstacle.OBSTACLE_PIGEON, Obstacle.OBSTACLE_SCOLLPION, Obstacle.OBSTACLE_COBRA, Obstacle.OBSTACLE_FOX },
	};

	/**
	 * Heights of a ground piece's top; the runner is kept between y 220 and 400 on the screen.
	 */
	public static final int[] GROUND_TOPS = { 400, 350, 300 };

	/**
	 * The flat, empty ground a run starts on, and how far ahead of the screen's left the ground is
	 * laid out.
	 */
	public static final int START_WIDTH = LAYER_WIDTH * 2;
	public static final int LAYOUT_AHEAD = LAYER_WIDTH * 2;

	public static final int PIECE_TILES_MIN = 6;
	public static final int PIECE_TILES_MAX = 16;

	/**
	 * A pit follows a piece with GAP_RATE + level * GAP_RATE_LEVEL percent; its width grows with
	 * the level from GAP_MIN up to GAP_MIN + level * GAP_LEVEL.
	 */
	public static final int GAP_RATE = 30;
	public static final int GAP_RATE_LEVEL = 10;
	public static final int GAP_MIN = 100;
	public static final int GAP_LEVEL = 20;
	public static final int LEVEL_MAX = 5;

	/**
	 * A piece holds a slot every SLOT_STEP pixels (less by SLOT_STEP_LEVEL a level) away from its
	 * edges; a slot holds an obstacle (OBSTACLE_RATE + level * OBSTACLE_RATE_LEVEL percent), a
	 * row of rings (RING_ROW_RATE percent), a single special pick-up (SPECIAL_RATE) or nothing.
	 */
	public static final int SLOT_MARGIN = 200;
	public static final int SLOT_STEP = 320;
	public static final int SLOT_STEP_LEVEL = 20;
	public static final int OBSTACLE_RATE = 25;
	public static final int OBSTACLE_RATE_LEVEL = 8;
	public static final int RING_ROW_RATE = 50;
	public static final int SPECIAL_RATE = 6;

	public static final int RING_COUNT = 5;
	public static final int RING_STEP = 40;
	public static final int RING_HEIGHT = 30;
	public static final int ARC_HEIGHT = 110;
	public static final int SPECIAL_HEIGHT = 60;

	public static final int[] SPECIAL_ITEMS = {
		TakeItem.ITEM_HEART, TakeItem.ITEM_APPLE_GREEN, TakeItem.ITEM_APPLE_RED, TakeItem.ITEM_TUNA_SMALL, TakeItem.ITEM_TUNA_BIG
	};

	protected Runner mRunner = null;
	/**
	 * Ground pieces, left to right: {left, right, top}.
	 */
	protected Vector<float[]> mGrounds = new Vector<float[]>();
	protected Vector<Shape> mGroundSprites = new Vector<Shape>();
	protected Vector<Obstacle> mObstacles = new Vector<Obstacle>();
	protected Vector<TakeItem> mItems = new Vector<TakeItem>();
	/**
	 * Right end of the ground laid out so far.
	 */
	protected float mLayoutX = 0;
	protected int mLevel = 0;

	public LayerRunningGround(int mapIndex, Runner runner) {
		super(mapIndex, MapManager.LAYER_RUN);
		mRunner = runner;
	}

	public static void createTextures(int map, Runner runner) {
		SpriteManager.createTextures(GROUND_RSRCS[map]);
		Obstacle.createTextures();
		TakeItem.createTextures();
		runner.createTextures();
	}

	@Override
	public void createSprites() {
		super.createSprites();
		clearGround();
		mLevel = 0;
		mLayoutX = -GROUND_TILE_WIDTH;
		addGround(0, GROUND_TOPS[0], START_WIDTH + GROUND_TILE_WIDTH, false);
		layoutAhead();
	}

	@Override
	public void clearSprites() {
		super.clearSprites();
		clearGround();
	}

	/**
	 * Obstacles and pick-ups go, and the pieces' tiles are handed back for reuse.
	 */
	protected void clearGround() {
		for (int i = 0; i < mObstacles.size(); i++) mObstacles.elementAt(i).clearSprites();
		for (int i = 0; i < mItems.size(); i++) mItems.elementAt(i).clearSprites();
		mObstacles.clear();
		mItems.clear();
		mGrounds.clear();
		SpriteManager.addUselessSprite(mGroundSprites);
		mGroundSprites.clear();
	}

	public void setLevel(int level) {
		mLevel = Math.min(level, LEVEL_MAX);
	}

	@Override
	public void doAction(float fullSpeed, float scrollY) {
		scrollLayer(fullSpeed);
		setLayerSceneScroll(scrollY);
		scrollGround(fullSpeed);
		layoutAhead();

		for (int i = 0; i < mObstacles.size(); i++) {
			Obstacle obs = mObstacles.elementAt(i);
			obs.moveObstacle(fullSpeed);
			obs.doAction(0);
			if (!obs.isAvailable()) {
				obs.clearSprites();
				mObstacles.removeElementAt(i--);
			}
		}
		for (int i = 0; i < mItems.size(); i++) {
			TakeItem item = mItems.elementAt(i);
			item.moveItem(fullSpeed);
			item.doAction(0);
			if (!item.isAvailable()) {
				item.clearSprites();
				mItems.removeElementAt(i--);
			}
		}
		mRunner.doAction(0);
		mLayerScene.sortChildren();
	}

	protected void scrollGround(float speed) {
		for (int i = 0; i < mGrounds.size(); i++) {
			float[] ground = mGrounds.elementAt(i);
			ground[0] += speed;
			ground[1] += speed;
			if (ground[1] < 0.0f) mGrounds.removeElementAt(i--);
		}
		for (int i = 0; i < mGroundSprites.size(); i++) {
			Shape sprite = mGroundSprites.elementAt(i);
			SpriteManager.moveSprite(sprite, speed, 0.0f);
			if (SpriteManager.getSpriteRight(sprite) < 0.0f) {
				SpriteManager.addUselessSprite(sprite);
				mGroundSprites.removeElementAt(i--);
			}
		}
		mLayoutX += speed;
	}

	/**
	 * Lays out pieces until the ground reaches LAYOUT_AHEAD: a pit (with an arc of rings over it)
	 * comes more often at higher levels, and only after a pit may the height change.
	 */
	protected void layoutAhead() {
		while (mLayoutX < LAYOUT_AHEAD) {
			float[] last = mGrounds.isEmpty() ? null : mGrounds.lastElement();
			float top = last != null ? last[2] : GROUND_TOPS[0];
			int gap = 0;
			if (GameUtil.getRandomInt(0, 99) < GAP_RATE + mLevel * GAP_RATE_LEVEL) {
				gap = GameUtil.getRandomInt(GAP_MIN, GAP_MIN + mLevel * GAP_LEVEL);
				float newTop = GROUND_TOPS[GameUtil.getRandomInt(0, GROUND_TOPS.length - 1)];
				layoutArc(mLayoutX, mLayoutX + gap, Math.min(top, newTop));
				top = newTop;
			}
			int width = GameUtil.getRandomInt(PIECE_TILES_MIN, PIECE_TILES_MAX) * GROUND_TILE_WIDTH;
			addGround(gap, top, width, true);
		}
	}

	protected void addGround(int gap, float top, int width, boolean isLayout) {
		float left = mLayoutX + gap;
		float right = left + width;
		mGrounds.add(new float[] { left, right, top });
		int[][] rsrcs = GROUND_RSRCS[mMapIndex];
		for (float x = left; x < right; x += GROUND_TILE_WIDTH) {
			int tile = (x == left) ? 1 : (x + GROUND_TILE_WIDTH >= right) ? 2
					: (rsrcs.length > 3 && GameUtil.getRandomInt(0, 3) == 0) ? 3 : 0;
			Shape sprite = SpriteManager.createSprite(mLayerScene, rsrcs[tile][0], x, top, GROUND_TILE_WIDTH, GROUND_TILE_HEIGHT, 0, true);
			// Behind the runner and everything else on the ground.
			sprite.setZIndex(-1);
			SpriteManager.setEntityVisible(sprite, true);
			mGroundSprites.add(sprite);
		}
		mLayoutX = right;
		if (isLayout) layoutPiece(left, right, top);
	}

	protected void layoutPiece(float left, float right, float top) {
		int step = SLOT_STEP - mLevel * SLOT_STEP_LEVEL;
		for (float x = left + SLOT_MARGIN; x + step <= right - SLOT_MARGIN; x += step) {
			int rate = GameUtil.getRandomInt(0, 99) - (OBSTACLE_RATE + mLevel * OBSTACLE_RATE_LEVEL);
			if (rate < 0) {
				int[] obstacles = MAP_OBSTACLES[mMapIndex];
				int obstacle = obstacles[GameUtil.getRandomInt(0, obstacles.length - 1)];
				mObstacles.add(Obstacle.createObstacle(obstacle, this, x + step / 2, top));
			} else if (rate < RING_ROW_RATE) {
				for (int i = 0; i < RING_COUNT; i++) addItem(getRandomRing(), x + i * RING_STEP, top - RING_HEIGHT);
			} else if (rate - RING_ROW_RATE < SPECIAL_RATE) {
				addItem(SPECIAL_ITEMS[GameUtil.getRandomInt(0, SPECIAL_ITEMS.length - 1)], x + step / 2, top - SPECIAL_HEIGHT);
			}
		}
	}

	/**
	 * Rings in an arc over a pit, from its left to its right end, ARC_HEIGHT above top at the
	 * middle.
	 */
	protected void layoutArc(float left, float right, float top) {
		for (int i = 0; i < RING_COUNT; i++) {
			float rate = (i + 0.5f) / RING_COUNT;
			float height = RING_HEIGHT + ARC_HEIGHT * 4 * rate * (1 - rate);
			addItem(getRandomRing(), left + (right - left) * rate, top - height);
		}
	}

	protected int getRandomRing() {
		int rate = GameUtil.getRandomInt(0, 99);
		return rate < 5 ? TakeItem.ITEM_RING_GOLD : rate < 25 ? TakeItem.ITEM_RING_SILVER : TakeItem.ITEM_RING_BRONZE;
	}

	protected void addItem(int item, float x, float y) {
		mItems.add(TakeItem.createTakeItem(item, this, x, y));
	}

	/**
	 * The top of the ground at x, or GROUND_Y_DROP over a pit.
	 */
	public float getGroundY(float x) {
		for (int i = 0; i < mGrounds.size(); i++) {
			float[] ground = mGrounds.elementAt(i);
			if (ground[0] <= x && x < ground[1]) return ground[2];
		}
		return GROUND_Y_DROP;
	}

	public boolean isDropBottom(float x) {
		return getGroundY(x) == GROUND_Y_DROP;
	}

	public float[] getRunnerPosition() {
		return mRunner.getPosition();
	}

	public Vector<Obstacle> getObstacles() {
		return mObstacles;
	}

	public Vector<TakeItem> getItems() {
		return mItems;
	}
}

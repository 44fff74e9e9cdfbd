package com.evvolia.games.run_free.scenes.sprites;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.evvolia.base.actMain;
import com.evvolia.util.CoordinateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Builds and handles the game's sprites, texts, number strips and fills from RSRCS rows.
 *
 * A row is {drawable, x, y, width, height, flag, animation type, animation param}; x and y are
 * added to the offset the caller gives, and width is the whole image strip.
 * flag: 0x40000000 a Rectangle, slot 0 then being its ARGB colour; 0x10000000 flipped
 * horizontally; 0x02000000 tiled, bits 0-7 columns and bits 8-15 rows (a tile is width/columns
 * wide); 0x04000000 tiles animated, bits 16-23 the time of a tile in 10 ms (0: the caller starts
 * it); 0x01000000 each sprite keeps its own tile and flip (always so here).
 * animation type: bits 0-3 move in (0x01) from the left, or from the right (0x02), top (0x04) or
 * bottom (0x08); bits 4-7 the same for moving out (0x10) to that side; 0x0100 fades in;
 * 0x00010000 and 0x00020000 scale x and y from (param >>> 16) / 10 to 1.
 * animation param: bits 0-7 the number of frames. Other bits are not read.
 * A text row is {colour, x, y, width, height, align: 1 centred, 2 right}.
 * Everything made here starts hidden, but for scenes and full rectangles.
 */
public class SpriteManager {
	private static final int FLAG_TILED = 0x02000000;
	private static final int FLAG_ANIMATED = 0x04000000;
	private static final int FLAG_FLIP = 0x10000000;
	private static final int FLAG_RECTANGLE = 0x40000000;

	public static BaseGameActivity mAct = null;
	public static Scene mScene = null;

	private static final HashMap<Integer, Texture> mTextures = new HashMap<Integer, Texture>();
	private static final HashMap<Long, Font> mFonts = new HashMap<Long, Font>();
	private static final ArrayList<Shape> mUselessSprites = new ArrayList<Shape>();
	private static final ArrayList<Animated> mAnimates = new ArrayList<Animated>();

	/**
	 * Tiles that step by themselves; one that does not loop can hide itself at its end, and all
	 * can be held by stopAnimate.
	 */
	private static class Animated extends AnimatedSprite {
		boolean mIsHideAtEnd = false;
		boolean mIsStop = false;

		Animated(final float pX, final float pY, final TiledTextureRegion pRegion) {
			super(pX, pY, pRegion);
		}

		@Override
		public void onUpdate(final float pSecondsElapsed) {
			if (mIsStop)
				return;
			final boolean wasRunning = isAnimationRunning();
			super.onUpdate(pSecondsElapsed);
			if (wasRunning && !isAnimationRunning() && mIsHideAtEnd)
				setVisible(false);
		}
	}

	//**************************
	// rows
	//**************************
	public static int getRsrcValue(final int[] rsrc, final int index, final int defaultValue) {
		return (rsrc != null && index < rsrc.length) ? rsrc[index] : defaultValue;
	}

	private static boolean isFlag(final int[] rsrc, final int flag) {
		return (getRsrcValue(rsrc, 5, 0) & flag) == flag;
	}

	private static int getColumns(final int[] rsrc) {
		return isFlag(rsrc, FLAG_TILED) ? Math.max(1, rsrc[5] & 0xFF) : 1;
	}

	private static int getRows(final int[] rsrc) {
		return isFlag(rsrc, FLAG_TILED) ? Math.max(1, (rsrc[5] >> 8) & 0xFF) : 1;
	}

	//**************************
	// textures and fonts
	//**************************
	private static Texture getTexture(final int drawable, final int width, final int height) {
		Texture texture = mTextures.get(drawable);
		if (texture == null) {
			texture = new Texture(width, height, TextureOptions.BILINEAR);
			if (mAct != null)
				mAct.getEngine().getTextureManager().loadTexture(texture);
			mTextures.put(drawable, texture);
		}
		return texture;
	}

	public static void createTextures(final int[] rsrc) {
		if (rsrc != null && rsrc.length >= 5 && rsrc[0] != 0 && !isFlag(rsrc, FLAG_RECTANGLE))
			getTexture(rsrc[0], rsrc[3], rsrc[4]);
	}

	public static void createTextures(final int[][] rsrcs) {
		if (rsrcs != null)
			for (int[] rsrc : rsrcs)
				createTextures(rsrc);
	}

	public static void createTextures(final int[][][] rsrcs) {
		if (rsrcs != null)
			for (int[][] rows : rsrcs)
				createTextures(rows);
	}

	public static void createTextures(final int[][][][] rsrcs) {
		if (rsrcs != null)
			for (int[][][] rows : rsrcs)
				createTextures(rows);
	}

	public static boolean isLoadAllSprites(final Scene scene) {
		for (Texture texture : mTextures.values())
			if (!texture.isLoadedToHardware())
				return false;
		return true;
	}

	/**
	 * One font a size and colour, made on first use and kept until clearFontDatas.
	 */
	public static Font getFont(final int size, final int color) {
		final long key = ((long) size << 32) | (color & 0xFFFFFFFFL);
		Font font = mFonts.get(key);
		if (font == null) {
			font = FontFactory.create(new Texture(256, 256, TextureOptions.BILINEAR), Typeface.DEFAULT, size, true, color);
			if (mAct != null) {
				mAct.getEngine().getTextureManager().loadTexture(font.getTexture());
				mAct.getEngine().getFontManager().loadFont(font);
			}
			mFonts.put(key, font);
		}
		return font;
	}

	public static boolean isLoadAllFont() {
		for (Font font : mFonts.values())
			if (!font.getTexture().isLoadedToHardware())
				return false;
		return true;
	}

	public static void unloadSprite(final Scene scene) {
		if (mAct != null)
			for (Texture texture : mTextures.values())
				mAct.getEngine().getTextureManager().unloadTexture(texture);
	}

	/**
	 * Forgets the scene's textures, its reusable sprites and its animations.
	 */
	public static void clearDatas() {
		mTextures.clear();
		mUselessSprites.clear();
		mAnimates.clear();
	}

	public static void clearFontDatas() {
		mFonts.clear();
	}

	//**************************
	// scenes and fills
	//**************************
	public static Scene createScene(final float y, final boolean isBackground) {
		final Scene scene = new Scene();
		scene.setPosition(0, y);
		scene.setBackgroundEnabled(isBackground);
		return scene;
	}

	public static Rectangle createFullRectangle(final Entity parent) {
		final Rectangle rect = new Rectangle(0, 0, actMain.CAMERA_WIDTH, actMain.CAMERA_HEIGHT);
		parent.attachChild(rect);
		return rect;
	}

	/**
	 * Puts the children of the current scene, and of every entity under it, in z-index order;
	 * equal z-indexes keep the order they were attached in.
	 */
	public static void initEntityZIndex() {
		if (mScene != null)
			sortChildren(mScene);
	}

	private static void sortChildren(final Entity entity) {
		entity.sortChildren();
		for (int i = 0; i < entity.getChildCount(); i++)
			sortChildren(entity.getChild(i));
	}

	//**************************
	// sprites
	//**************************
	/**
	 * The row's sprite at its x, y plus the offset, hidden, under parent (or under nothing); null
	 * for a row without a drawable (its slot is filled by a text or left empty).
	 */
	public static Shape createSprite(final Entity parent, final int[] rsrc, final float x, final float y) {
		if (rsrc == null)
			return null;
		Shape shape;
		if (isFlag(rsrc, FLAG_RECTANGLE)) {
			shape = new Rectangle(rsrc[1] + x, rsrc[2] + y, rsrc[3], rsrc[4]);
			setSpriteColor(shape, rsrc[0]);
		} else if (rsrc[0] == 0) {
			return null;
		} else {
			final Texture texture = getTexture(rsrc[0], rsrc[3], rsrc[4]);
			shape = createSprite(texture, rsrc, rsrc[0], rsrc[1] + x, rsrc[2] + y);
		}
		shape.setVisible(false);
		if (parent != null)
			parent.attachChild(shape);
		return shape;
	}

	private static Shape createSprite(final Texture texture, final int[] rsrc, final int drawable, final float x, final float y) {
		final Sprite sprite;
		if (isFlag(rsrc, FLAG_TILED)) {
			final TiledTextureRegion region = new TiledTextureRegion(texture, 0, 0, rsrc[3], rsrc[4], getColumns(rsrc), getRows(rsrc));
			region.setResourceId(drawable);
			if (isFlag(rsrc, FLAG_ANIMATED)) {
				final Animated animated = new Animated(x, y, region);
				mAnimates.add(animated);
				final int time = (rsrc[5] >> 16) & 0xFF;
				if (time > 0)
					animated.animate(time * 10L, true);
				sprite = animated;
			} else {
				sprite = new TiledSprite(x, y, region);
			}
		} else {
			final TextureRegion region = new TextureRegion(texture, 0, 0, rsrc[3], rsrc[4]);
			region.setResourceId(drawable);
			sprite = new Sprite(x, y, region);
		}
		sprite.setFlippedHorizontal(isFlag(rsrc, FLAG_FLIP));
		return sprite;
	}

	public static Shape createSprite(final Entity parent, final int drawable, final int[] rsrc) {
		final int[] row = rsrc.clone();
		row[0] = drawable;
		return createSprite(parent, row, 0, 0);
	}

	/**
	 * A sprite of a loaded image (an ad), sized by the row; it has no drawable.
	 */
	public static Shape createSprite(final Entity parent, final Bitmap image, final int[] rsrc) {
		return createImageSprite(parent, rsrc);
	}

	public static Shape createSprite(final Entity parent, final String imageFile, final int[] rsrc) {
		return createImageSprite(parent, rsrc);
	}

	private static Shape createImageSprite(final Entity parent, final int[] rsrc) {
		final Shape shape = createSprite(new Texture(rsrc[3], rsrc[4], TextureOptions.BILINEAR), rsrc, 0, rsrc[1], rsrc[2]);
		shape.setVisible(false);
		parent.attachChild(shape);
		return shape;
	}

	/**
	 * With isReuse, a sprite of the same drawable left by addUselessSprite is taken back first.
	 */
	public static Shape createSprite(final Entity parent, final int drawable, final float x, final float y,
									 final int width, final int height, final int flag, final boolean isReuse) {
		if (isReuse) {
			for (int i = 0; i < mUselessSprites.size(); i++) {
				final Shape shape = mUselessSprites.get(i);
				if (shape instanceof Sprite && ((Sprite) shape).getTextureRegion().getResourceId() == drawable) {
					mUselessSprites.remove(i);
					parent.attachChild(shape);
					shape.setPosition(x, y);
					return shape;
				}
			}
		}
		return createSprite(parent, new int[] {drawable, 0, 0, width, height, flag}, x, y);
	}

	public static Shape[] createSprites(final Entity parent, final int[][] rsrcs, final float x, final float y) {
		if (rsrcs == null)
			return null;
		return createSprites(parent, null, rsrcs, 0, rsrcs.length - 1, x, y);
	}

	public static Shape[] createSprites(final Entity parent, final int[][] rsrcs, final boolean isVisible) {
		final Shape[] sprites = createSprites(parent, rsrcs, 0, 0);
		setVisibleSprites(sprites, isVisible);
		return sprites;
	}

	/**
	 * Fills rows from to to (both included) of sprites, a new array as long as rsrcs when null.
	 */
	public static Shape[] createSprites(final Entity parent, Shape[] sprites, final int[][] rsrcs,
										final int from, final int to, final float x, final float y) {
		if (sprites == null)
			sprites = new Shape[rsrcs.length];
		for (int i = from; i <= to; i++)
			sprites[i] = createSprite(parent, rsrcs[i], x, y);
		return sprites;
	}

	public static Shape[][] createSprites(final Entity parent, final int[][][] rsrcs, final float x, final float y) {
		final Shape[][] sprites = new Shape[rsrcs.length][];
		for (int i = 0; i < rsrcs.length; i++)
			sprites[i] = createSprites(parent, rsrcs[i], x, y);
		return sprites;
	}

	public static void clearShapes(final Shape[] shapes) {
		if (shapes != null)
			for (Shape shape : shapes)
				if (shape != null) {
					shape.detachSelf();
					mUselessSprites.remove(shape);
					mAnimates.remove(shape);
				}
	}

	public static void clearShapes(final Shape[][] shapes) {
		if (shapes != null)
			for (Shape[] row : shapes)
				clearShapes(row);
	}

	/**
	 * Hides the sprite and keeps it for createSprite(..., isReuse).
	 */
	public static void addUselessSprite(final Shape sprite) {
		sprite.setVisible(false);
		if (!mUselessSprites.contains(sprite))
			mUselessSprites.add(sprite);
	}

	public static void addUselessSprite(final List<? extends Shape> sprites) {
		for (Shape sprite : sprites)
			addUselessSprite(sprite);
		sprites.clear();
	}

	//**************************
	// visibility, tiles and flips
	//**************************
	public static void setEntityVisible(final Entity entity, final boolean isVisible) {
		if (entity != null)
			entity.setVisible(isVisible);
	}

	public static void setVisibleSprites(final Shape[] sprites, final boolean isVisible) {
		if (sprites != null)
			for (Shape sprite : sprites)
				setEntityVisible(sprite, isVisible);
	}

	public static void setInVisibleSprites(final Shape[] sprites) {
		setVisibleSprites(sprites, false);
	}

	public static boolean isTiledSprite(final Shape sprite) {
		return sprite instanceof TiledSprite && !(sprite instanceof AnimatedSprite);
	}

	public static boolean isAnimatedSprite(final Shape sprite) {
		return sprite instanceof AnimatedSprite;
	}

	/**
	 * Only a tiled sprite changes, and only to one of its tiles.
	 */
	public static void setTileIndex(final Shape sprite, final int tile) {
		if (sprite instanceof TiledSprite) {
			final TiledSprite tiled = (TiledSprite) sprite;
			if (tile >= 0 && tile < tiled.getTileCount())
				tiled.setCurrentTileIndex(tile);
		}
	}

	public static void setTileIndex(final Shape sprite, final int tile, final boolean isVisible) {
		setTileIndex(sprite, tile);
		setEntityVisible(sprite, isVisible);
	}

	public static int getTileIndex(final Shape sprite) {
		return (sprite instanceof TiledSprite) ? ((TiledSprite) sprite).getCurrentTileIndex() : 0;
	}

	public static void setNextTileSprite(final Shape sprite) {
		if (sprite instanceof TiledSprite)
			((TiledSprite) sprite).nextTile();
	}

	/**
	 * Plays the tiles once by frame and holds the last.
	 */
	public static void setNextTileSprite(final Shape sprite, final int frame) {
		if (sprite instanceof TiledSprite)
			setTileIndex(sprite, Math.max(0, Math.min(frame, ((TiledSprite) sprite).getTileCount() - 1)));
	}

	public static boolean isLastTileSprite(final Shape sprite) {
		return sprite instanceof TiledSprite
			&& ((TiledSprite) sprite).getCurrentTileIndex() == ((TiledSprite) sprite).getTileCount() - 1;
	}

	public static boolean isFlipHorizontalSprite(final Shape sprite) {
		return sprite instanceof Sprite && ((Sprite) sprite).isFlippedHorizontal();
	}

	public static void setFlippedHorizontalSprite(final Shape sprite, final boolean isFlip) {
		if (sprite instanceof Sprite)
			((Sprite) sprite).setFlippedHorizontal(isFlip);
	}

	//**************************
	// tile animations
	//**************************
	/**
	 * Shows the sprite and steps its tiles from the first, each for ms; one that does not loop
	 * stops on its last tile and then hides.
	 */
	public static void startAnimate(final Shape sprite, final long ms, final boolean isLoop) {
		startAnimate(sprite, ms, isLoop, true);
	}

	public static void startAnimate(final Shape sprite, final long ms, final boolean isLoop, final boolean isHideAtEnd) {
		if (sprite instanceof Animated) {
			final Animated animated = (Animated) sprite;
			animated.mIsHideAtEnd = isHideAtEnd && !isLoop;
			animated.mIsStop = false;
			animated.animate(ms, isLoop);
			animated.setVisible(true);
		}
	}

	public static boolean isEndAnimated(final Shape sprite) {
		return !(sprite instanceof AnimatedSprite) || !((AnimatedSprite) sprite).isAnimationRunning();
	}

	/**
	 * Loops the tiles and shows the sprite, or stops and hides it; a running loop goes on.
	 */
	public static void setAnimateSprite(final Shape sprite, final int ms, final boolean isAnimate) {
		if (sprite instanceof AnimatedSprite) {
			if (!isAnimate)
				((AnimatedSprite) sprite).stopAnimation();
			else if (isEndAnimated(sprite))
				startAnimate(sprite, ms, true);
		}
		setEntityVisible(sprite, isAnimate);
	}

	/**
	 * Holds every tile animation where it is, until startAnimate().
	 */
	public static void stopAnimate() {
		for (Animated animated : mAnimates)
			animated.mIsStop = true;
	}

	public static void startAnimate() {
		for (Animated animated : mAnimates)
			animated.mIsStop = false;
	}

	//**************************
	// position and size
	//**************************
	public static void setSpritePosX(final Shape sprite, final float x) {
		sprite.setPosition(x, sprite.getY());
	}

	public static void setSpritePosY(final Shape sprite, final float y) {
		sprite.setPosition(sprite.getX(), y);
	}

	public static void setSpritePosition(final Shape sprite, final int[] rsrc) {
		sprite.setPosition(rsrc[1], rsrc[2]);
	}

	public static void setSpritePosition(final Shape sprite, final float x, final float y, final int[] rsrc) {
		sprite.setPosition(x + rsrc[1], y + rsrc[2]);
	}

	public static void setSpritePosition(final Shape sprite, final float[] position, final int[] rsrc) {
		setSpritePosition(sprite, position[0], position[1], rsrc);
	}

	public static void moveSprite(final Shape sprite, final float dx, final float dy) {
		sprite.setPosition(sprite.getX() + dx, sprite.getY() + dy);
	}

	/**
	 * Centres the sprite on target: 1 across, 2 up and down, 3 both.
	 */
	public static void setSpritePositionCenterSprite(final Shape sprite, final int center, final Shape target) {
		float x = sprite.getX(), y = sprite.getY();
		if ((center & 1) != 0)
			x = target.getX() + (target.getWidth() - sprite.getWidth()) / 2;
		if ((center & 2) != 0)
			y = target.getY() + (target.getHeight() - sprite.getHeight()) / 2;
		sprite.setPosition(x, y);
	}

	public static float getSpriteRight(final Shape sprite) {
		return sprite.getX() + sprite.getWidth();
	}

	public static float getSpriteBottom(final Shape sprite) {
		return sprite.getY() + sprite.getHeight();
	}

	public static boolean isDisappearSprite(final Shape sprite) {
		return getSpriteRight(sprite) < 0;
	}

	public static void setWidthSprite(final Shape sprite, final float width) {
		sprite.setWidth(width);
	}

	public static void setHeightSprite(final Shape sprite, final float height) {
		sprite.setHeight(height);
	}

	public static void setWidthHeightSprite(final Shape sprite, final float width, final float height) {
		sprite.setSize(width, height);
	}

	public static void setScaleCenterSprite(final Shape sprite, final int[] rsrc) {
		sprite.setScaleCenter(rsrc[3] / getColumns(rsrc) / 2f, rsrc[4] / getRows(rsrc) / 2f);
	}

	/**
	 * A bar at x, y, shown filled from its left edge to rate (0 to 1) of its width.
	 */
	public static void setSpriteGauge(final Shape sprite, final float x, final float y, final float rate) {
		sprite.setVisible(true);
		sprite.setPosition(x, y);
		sprite.setScaleCenter(0, sprite.getHeight() / 2);
		sprite.setScale(Math.max(0, Math.min(1, rate)), 1);
	}

	public static void setSpriteColor(final Shape sprite, final int argb) {
		sprite.setColor(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, ((argb >>> 24) & 0xFF) / 255f);
	}

	//**************************
	// hit tests
	//**************************
	/**
	 * On the sprite as shown: its visible tile, with its position and scale.
	 */
	public static boolean contains(final Shape sprite, final float x, final float y) {
		return sprite != null && sprite.contains(x, y);
	}

	/**
	 * On the row's box, one tile wide and high.
	 */
	public static boolean contains(final int[] rsrc, final float x, final float y) {
		return CoordinateUtil.contains(new float[] {rsrc[1], rsrc[2], rsrc[3] / getColumns(rsrc), rsrc[4] / getRows(rsrc)}, x, y);
	}

	public static boolean isSpriteTouch(final Shape sprite, final float x, final float y) {
		return sprite != null && sprite.isVisible() && sprite.contains(x, y);
	}

	/**
	 * The sprite's box scaled by scale about its centre, as {x, y, width, height}.
	 */
	public static void getSpriteScaleBound(final Shape sprite, final float scale, final float[] bound) {
		bound[2] = sprite.getWidth() * scale;
		bound[3] = sprite.getHeight() * scale;
		bound[0] = sprite.getX() + (sprite.getWidth() - bound[2]) / 2;
		bound[1] = sprite.getY() + (sprite.getHeight() - bound[3]) / 2;
	}

	/**
	 * The box of sprite, as it is scaled (isScaled) or as it is, against the oval in the box x, y,
	 * w, h (top-left corner).
	 */
	public static boolean intersectsOval(final Shape sprite, final float x, final float y, final float w, final float h, final boolean isScaled) {
		if (sprite == null)
			return false;
		final float[] bound = {sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight()};
		if (isScaled) {
			bound[0] += sprite.getScaleCenterX() * (1 - sprite.getScaleX());
			bound[1] += sprite.getScaleCenterY() * (1 - sprite.getScaleY());
			bound[2] = sprite.getWidthScaled();
			bound[3] = sprite.getHeightScaled();
		}
		return CoordinateUtil.intersectsOval(bound, x, y, w, h, false);
	}

	/**
	 * The box of target against the oval in the box of sprite.
	 */
	public static boolean intersectsOval(final Shape target, final Shape sprite, final boolean isScaled) {
		return sprite != null && intersectsOval(target, sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight(), isScaled);
	}

	public static boolean intersectsOval(final Shape target, final Shape sprite) {
		return intersectsOval(target, sprite, true);
	}

	//**************************
	// texts
	//**************************
	private static float getAlignX(final int[] rsrc, final float x, final float width) {
		switch (getRsrcValue(rsrc, 5, 0)) {
			case 1:		return x + (rsrc[3] - width) / 2;
			case 2:		return x + rsrc[3] - width;
			default:	return x;
		}
	}

	public static Shape createTextShape(final Entity parent, final int maxLength, final String text, final int size,
										final int color, final float x, final float y) {
		final ChangeableText txt = new ChangeableText(x, y, getFont(size, color), text, maxLength);
		txt.setVisible(false);
		(parent != null ? parent : mScene).attachChild(txt);
		return txt;
	}

	/**
	 * A null parent puts the text on the current scene.
	 */
	public static Shape createTextShape(final Entity parent, final String text, final int size, final int color,
										final float x, final float y) {
		return createTextShape(parent, text.length(), text, size, color, x, y);
	}

	/**
	 * The text at the row's y, aligned in the row's width.
	 */
	public static Shape createTxtSprite(final Entity parent, final String text, final int size, final int color, final int[] rsrc) {
		final Shape txt = createTextShape(parent, text, size, color, rsrc[1], rsrc[2]);
		setSpritePosX(txt, getAlignX(rsrc, rsrc[1], txt.getWidth()));
		return txt;
	}

	public static Shape createTxtSprite(final Entity parent, final String text, final int size, final int[] rsrc) {
		return createTxtSprite(parent, text, size, rsrc[0], rsrc);
	}

	public static Shape createTxtSprite(final Entity parent, final String text, final int size, final int[] rsrc,
										final float x, final float y) {
		final Shape txt = createTextShape(parent, text, size, rsrc[0], x, y);
		setSpritePosX(txt, getAlignX(rsrc, x, txt.getWidth()));
		return txt;
	}

	/**
	 * Sets the text; true when there is no text sprite to set, so the caller makes one.
	 */
	public static boolean changeText(final Shape sprite, final String text) {
		if (!(sprite instanceof ChangeableText))
			return true;
		final ChangeableText txt = (ChangeableText) sprite;
		if (!text.equals(txt.getText()))
			txt.setText(text);
		return false;
	}

	public static boolean changeText(final Shape sprite, final String text, final int[] rsrc) {
		if (changeText(sprite, text))
			return true;
		setSpritePosX(sprite, getAlignX(rsrc, rsrc[1], sprite.getWidth()));
		return false;
	}

	/**
	 * The text with line breaks put in so that no line is wider than the row's width.
	 */
	public static String getBoundString(final String text, final int[] rsrc, final int size) {
		final Font font = getFont(size, rsrc[0]);
		final StringBuilder bound = new StringBuilder();
		final StringBuilder line = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c == '\n') {
				bound.append(line).append('\n');
				line.setLength(0);
				continue;
			}
			line.append(c);
			if (line.length() > 1 && font.getStringWidth(line.toString()) > rsrc[3]) {
				line.setLength(line.length() - 1);
				bound.append(line).append('\n');
				line.setLength(0);
				line.append(c);
			}
		}
		return bound.append(line).toString();
	}

	//**************************
	// number strips
	//**************************
	/**
	 * digits sprites of the row's digit strip (tiles 0 to 9), side by side from the row's x, y
	 * plus the offset, gap pixels apart.
	 */
	private static Shape[] createNumSprite(final Entity parent, final int[] rsrc, final int digits, final float gap,
										   final float x, final float y) {
		final Shape[] nums = new Shape[digits];
		for (int i = 0; i < digits; i++)
			nums[i] = createSprite(parent, rsrc, x, y);
		setPositionNumSprites(nums, rsrc[1] + x, 0, gap);
		return nums;
	}

	public static Shape[] createNumSprite(final Entity parent, final int[] rsrc, final int digits, final float x, final float y) {
		return createNumSprite(parent, rsrc, digits, 0, x, y);
	}

	/**
	 * One strip a row, as many digits as the row has tiles.
	 */
	public static Shape[][] createNumSprites(final Entity parent, final int[][] rsrcs, final float gap, final float x, final float y) {
		final Shape[][] nums = new Shape[rsrcs.length][];
		for (int i = 0; i < rsrcs.length; i++)
			nums[i] = createNumSprite(parent, rsrcs[i], getColumns(rsrcs[i]) * getRows(rsrcs[i]), gap, x, y);
		return nums;
	}

	public static Shape[][] createNumSprites(final Entity parent, final int[][] rsrcs) {
		return createNumSprites(parent, rsrcs, 0, 0, 0);
	}

	/**
	 * Lays the strip out gap pixels apart so that it starts (align 0), is centred (1) or ends (2)
	 * at x.
	 */
	public static void setPositionNumSprites(final Shape[] nums, final float x, final int align, final float gap) {
		final float pitch = nums[0].getWidth() + gap;
		final float width = pitch * nums.length - gap;
		final float left = (align == 2) ? x - width : (align == 1) ? x - width / 2 : x;
		for (int i = 0; i < nums.length; i++)
			nums[i].setPosition(left + pitch * i, nums[i].getY());
	}

	/**
	 * Shows value on the strip's first (align 0), middle (1) or last (2) digits and hides the
	 * others; a value longer than the strip keeps its last digits. Returns the right edge of the
	 * shown number, or its left edge when it is aligned right.
	 */
	public static float setNumSprites(final Shape[] nums, final long value, final int align) {
		String digits = String.valueOf(Math.max(0, value));
		final int count = Math.min(digits.length(), nums.length);
		digits = digits.substring(digits.length() - count);
		final int first = (align == 2) ? nums.length - count : (align == 1) ? (nums.length - count) / 2 : 0;
		for (int i = 0; i < nums.length; i++) {
			final boolean isShown = i >= first && i < first + count;
			if (isShown)
				setTileIndex(nums[i], digits.charAt(i - first) - '0');
			nums[i].setVisible(isShown);
		}
		return (align == 2) ? nums[first].getX() : getSpriteRight(nums[first + count - 1]);
	}
}

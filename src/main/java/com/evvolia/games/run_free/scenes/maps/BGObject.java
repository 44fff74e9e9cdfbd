package com.evvolia.games.run_free.scenes.maps;

import com.evvolia.games.run_free.scenes.sprites.SpriteManager;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;

/**
 * One background object of a LayerBackGround (a cloud, a tree, a house): a sprite that scrolls
 * with its layer, plus the sprites it shows only during fever.
 */
public class BGObject {
	protected int mRsrcId = 0;
	protected Shape mSprite = null;
	/**
	 * Fever sprites, each placed at the object's position plus its row's x and y.
	 */
	protected Shape[] mFeverSprites = null;
	protected int[][] mFeverData = null;
	protected boolean mIsScroll = true;
	/**
	 * Whether the fever sprites are shown; true at first so that the constructor hides them.
	 */
	protected boolean mIsFever = true;

	public BGObject(Scene layerScene, int[] rsrcData, float x, float y, int[][] feverData) {
		mRsrcId = rsrcData[0];
		mSprite = SpriteManager.createSprite(layerScene, rsrcData, x, y);
		if (feverData != null) {
			mFeverData = feverData;
			mFeverSprites = SpriteManager.createSprites(layerScene, feverData, x, y);
		}
		setPosition(x, y);
		setVisible(false, false);
	}

	public boolean isBGObject(int rsrcId) {
		return mRsrcId == rsrcId;
	}

	public void setIsScroll(boolean isScroll) {
		mIsScroll = isScroll;
	}

	public void setPosition(float x, float y) {
		mSprite.setPosition(x, y);
		if (mFeverSprites != null) {
			for (int i = 0; i < mFeverSprites.length; i++) {
				mFeverSprites[i].setPosition(x + mFeverData[i][1], y + mFeverData[i][2]);
			}
		}
	}

	/**
	 * The fever sprites show, and animate, only with the object during fever.
	 */
	public void setVisible(boolean isVisible, boolean isFever) {
		SpriteManager.setEntityVisible(mSprite, isVisible);
		boolean isFeverVisible = isVisible && isFever;
		if (mFeverSprites != null && isFeverVisible != mIsFever) {
			for (int i = 0; i < mFeverSprites.length; i++) {
				SpriteManager.setEntityVisible(mFeverSprites[i], isFeverVisible);
				SpriteManager.setAnimateSprite(mFeverSprites[i], 80, isFeverVisible);
			}
		}
		mIsFever = isFeverVisible;
	}

	/**
	 * Moves the object with its layer and shows it once it is on the screen. Returns false, hiding
	 * it, when it has passed the left edge.
	 */
	public boolean actionObject(float speedX, float speedY, boolean isFever) {
		if (mIsScroll) {
			SpriteManager.moveSprite(mSprite, speedX, speedY);
			if (mFeverSprites != null) {
				for (int i = 0; i < mFeverSprites.length; i++) SpriteManager.moveSprite(mFeverSprites[i], speedX, speedY);
			}
		}
		if (SpriteManager.getSpriteRight(mSprite) < 0.0f) {
			setVisible(false, false);
			return false;
		}
		setVisible(mSprite.getX() < LayerBackGround.LAYER_WIDTH, isFever);
		return true;
	}

	public void clearSprites() {
		SpriteManager.clearShapes(new Shape[] { mSprite });
		SpriteManager.clearShapes(mFeverSprites);
		mSprite = null;
		mFeverSprites = null;
	}
}

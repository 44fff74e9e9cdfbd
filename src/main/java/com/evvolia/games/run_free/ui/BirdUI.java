package com.evvolia.games.run_free.ui;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;

/**
 * The five partners' bird and egg sprites, shared by the screens that show them (prepare, retry,
 * result, store). A screen attaches them to its scene with its own positions, one per partner
 * slot; with fewer positions than partners the last one is used.
 */
public class BirdUI {
	public static final int UI_BIRD = 0;
	public static final int UI_EGG_BASE = 5;
	public static final int UI_EGG = 10;
	public static final int UI_CRACK0 = 15;
	public static final int UI_CRACK1 = 20;
	public static final int UI_RESULT = 25;
	public static final int UI_EFFECT_HATCH = 30;
	public static final int UI_EFFECT_HEART = 31;

	/**
	 * x and y are offsets from the partner's position. Partner 0 starts hatched and has no egg,
	 * so its egg rows are empty.
	 */
	public static final int[][] RSRCS = {
		{R.drawable.ui_store_bird00_view00, 0, 0, 84, 89},
		{R.drawable.ui_store_bird01_view00, 0, 0, 84, 89},
		{R.drawable.ui_store_bird02_view00, 0, 0, 84, 89},
		{R.drawable.ui_store_bird03_view00, 0, 0, 84, 89},
		{R.drawable.ui_store_bird04_view01, 8, 10, 138, 69, 33554690},
		{0, 0, 62, 84, 30},
		{R.drawable.ui_store_bird_egg_base01, 0, 62, 84, 30},
		{R.drawable.ui_store_bird_egg_base02, 0, 62, 84, 30},
		{R.drawable.ui_store_bird_egg_base03, 0, 62, 84, 30},
		{R.drawable.ui_store_bird_egg_base04, 0, 62, 84, 30},
		{0, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_egg01, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_egg02, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_egg03, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_egg04, 10, 0, 64, 80},
		{0, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_crack00, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_crack00, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_crack00, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_crack00, 10, 0, 64, 80},
		{0, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_crack01, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_crack01, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_crack01, 10, 0, 64, 80},
		{R.drawable.ui_store_bird_crack01, 10, 0, 64, 80},
		{R.drawable.ui_result_partner00, 0, 0, 84, 89},
		{R.drawable.ui_result_partner01, 0, 0, 84, 89},
		{R.drawable.ui_result_partner02, 0, 0, 84, 89},
		{R.drawable.ui_result_partner03, 0, 0, 84, 89},
		{R.drawable.ui_result_partner04, 0, 0, 84, 89},
		{R.drawable.ui_store_bird_effect_hatch, -40, -40, 164, 169},
		{R.drawable.ui_store_bird_effect_heart, 20, -30, 44, 40},
	};

	/** Hatch values from which the egg shows its first and second crack. */
	public static final int HATCH_CRACK0 = 50;
	public static final int HATCH_CRACK1 = 75;
	public static final int FRAME_UPGRADE = 16;

	private static Shape[] mSprites = null;
	private static int[][] mPositions = null;
	/** The partner and position drawn last, where the effects are shown. */
	private static int mPartner = 0;
	private static int mPosition = 0;

	/**
	 * With a null scene the sprites wait on a holder of their own until attachSprites.
	 */
	public static void createSprites(Scene scene, int index, int[][] positions) {
		mSprites = SpriteManager.createSprites((scene != null) ? scene : new Entity(), RSRCS, 0.0F, 0.0F);
		if (scene != null) attachSprites(scene, index, positions);
		else initUIAll();
	}

	public static void clearSprites() {
		SpriteManager.clearShapes(mSprites);
		mSprites = null;
		mPositions = null;
	}

	/**
	 * Moves every sprite onto scene, above its current children (index is the last child's
	 * index), hidden until a do* call shows it.
	 */
	public static void attachSprites(Scene scene, int index, int[][] positions) {
		mPositions = positions;
		for (int i = 0; i < mSprites.length; i++) {
			if (mSprites[i] != null) {
				mSprites[i].detachSelf();
				scene.attachChild(mSprites[i]);
			}
		}
		initUIAll();
	}

	public static void initUIAll() {
		SpriteManager.setInVisibleSprites(mSprites);
	}

	public static void doPartnerEgg(Partner partner, int frame) {
		doPartnerEgg(partner, frame, partner.getPartner(), 1.0f);
	}

	/**
	 * The egg shakes for 4 of every 16 frames and shows its cracks as the hatch grows.
	 */
	public static void doPartnerEgg(Partner partner, int frame, int position, float alpha) {
		int p = partner.getPartner();
		setDrawn(p, position);
		setVisible(UI_BIRD + p, false);
		int hatch = partner.getHatch();
		float dx = (frame % 16 < 4) ? ((frame % 2 == 0) ? -2 : 2) : 0;
		show(UI_EGG_BASE + p, 0, 0, alpha);
		show(UI_EGG + p, dx, 0, alpha);
		if (hatch >= HATCH_CRACK0) show(UI_CRACK0 + p, dx, 0, alpha);
		else setVisible(UI_CRACK0 + p, false);
		if (hatch >= HATCH_CRACK1) show(UI_CRACK1 + p, dx, 0, alpha);
		else setVisible(UI_CRACK1 + p, false);
	}

	/**
	 * The equipped bird hops, 4 px up for 4 of every 8 frames.
	 */
	public static void doPartnerBird(Partner partner, int frame, boolean isEquip) {
		int p = partner.getPartner();
		setDrawn(p, p);
		setVisible(UI_EGG_BASE + p, false);
		setVisible(UI_EGG + p, false);
		setVisible(UI_CRACK0 + p, false);
		setVisible(UI_CRACK1 + p, false);
		show(UI_BIRD + p, 0, (isEquip && frame % 8 >= 4) ? -4 : 0, 1.0f);
	}

	/**
	 * Shows the runner's partner at the first position, the others hidden.
	 */
	public static void doPartner(Runner runner, boolean isVisible) {
		Partner partner = runner.getPartner();
		for (int p = 0; p < Partner.COUNT_PARTNER; p++) {
			if (isVisible && partner != null && partner.getPartner() == p) {
				setDrawn(p, 0);
				show(UI_RESULT + p, 0, 0, 1.0f);
			} else {
				setVisible(UI_RESULT + p, false);
			}
		}
	}

	/**
	 * The hatched bird takes alpha while the glow takes the rest, brightest when the egg has
	 * faded out.
	 */
	public static void applyCmpltHatch(int frame, float alpha) {
		if (mSprites[UI_BIRD + mPartner].isVisible()) mSprites[UI_BIRD + mPartner].setAlpha(alpha);
		show(UI_EFFECT_HATCH, 0, 0, 1.0f - alpha);
	}

	/**
	 * Hearts rise over the bird for FRAME_UPGRADE frames; true once they are done.
	 */
	public static boolean effectUpgradeBird(int frame) {
		if (frame >= FRAME_UPGRADE) {
			setVisible(UI_EFFECT_HEART, false);
			return true;
		}
		show(UI_EFFECT_HEART, 0, -2 * frame, 1.0f - (float) frame / FRAME_UPGRADE);
		return false;
	}

	private static void setDrawn(int partner, int position) {
		mPartner = partner;
		mPosition = Math.min(position, mPositions.length - 1);
	}

	private static void show(int ui, float dx, float dy, float alpha) {
		Shape sp = mSprites[ui];
		if (sp != null) {
			int[] pos = mPositions[mPosition];
			sp.setPosition(pos[0] + RSRCS[ui][1] + dx, pos[1] + RSRCS[ui][2] + dy);
			sp.setAlpha(alpha);
			sp.setVisible(true);
		}
	}

	private static void setVisible(int ui, boolean isVisible) {
		SpriteManager.setEntityVisible(mSprites[ui], isVisible);
	}
}

/*
 * Checks BirdUI's view of a partner egg: partway through hatching the egg shows its first crack
 * only, and once hatched the bird replaces the egg. BirdUI is used through static calls, so its
 * sprites are cleared at the end of the test.
 */
package com.evvolia.games.run_free.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BirdUITest {
	private final Scene mScene = new Scene();

	/**
	 * Looks up the first child with the given drawable and reports its visibility; if no child has
	 * it, the result is false. Every child is expected to be a Sprite.
	 */
	private boolean isShown(int drawable) {
		for (int i = 0; i < mScene.getChildCount(); i++) {
			Sprite sprite = (Sprite) mScene.getChild(i);
			if (sprite.getTextureRegion().getResourceId() == drawable) return sprite.isVisible();
		}
		return false;
	}

	@Test
	public void anEggCracksAsItHatchesAndTheHatchedBirdReplacesIt() {
		Partner partner = new Runner(0).getPartner(Partner.PARTNER_BOMB);
		BirdUI.createSprites(null, -1, null);
		// Attaches the sprites at the first of the bird positions, slot 0.
		BirdUI.attachSprites(mScene, 0, GamePrepare.BIRD_POSITIONS);

		partner.doHatch(50);
		// After one hatch step of 50, the egg shows crack 00 but not crack 01.
		BirdUI.doPartnerEgg(partner, 0);
		assertTrue(isShown(R.drawable.ui_store_bird_egg01));
		assertTrue(isShown(R.drawable.ui_store_bird_crack00));
		assertFalse(isShown(R.drawable.ui_store_bird_crack01));

		partner.doHatch(50);
		// A second step of 50 hatches the partner, so the bird view is shown and the egg is
		// hidden.
		BirdUI.doPartnerBird(partner, 0, true);
		assertTrue(isShown(R.drawable.ui_store_bird01_view00));
		assertFalse(isShown(R.drawable.ui_store_bird_egg01));
		BirdUI.clearSprites();
	}
}

/*
 * Sets up the shared runner, map manager and options, then builds the world map and the popups on
 * one scene. The map is opened, and ten frames run so it is ready before any touch. A tap is a
 * down and an up at the same point followed by ten frames. Results are read with isTouchAction,
 * which consumes each action, and with the popup's state. A fresh MapManager leaves map 1 locked,
 * so starting it opens a ticket popup rather than a start action.
 */
package com.evvolia.games.run_free.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.evvolia.games.run_free.objects.Item;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.maps.MapManager;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;
import com.evvolia.util.OptionDatas;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The world map as SceneTitle drives it: touches in, one-shot actions out, popups of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldMapUITest {
	private WorldMapUI mMap;

	@Before
	public void setUp() {
		GameUtil.mOption = new OptionDatas();
		SceneBase.mRunner = new Runner(0);
		SceneBase.mMapManager = new MapManager();
		Scene scene = new Scene();
		SpriteManager.mScene = scene;
		mMap = new WorldMapUI();
		mMap.createTextures();
		mMap.createSprites();
		mMap.attachUiScene(scene);
		Popup.createTextures();
		Popup.createSprites();
		Popup.attachUiScene(scene);
		mMap.openWorldMap();
		// Ten frames let the opening finish before the first touch.
		frames(10);
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) mMap.doAction();
	}

	/** Touches the row's sprite 10 px inside its top left corner. */
	private void touch(int action, int[] row) {
		mMap.checkTouch(TouchEvent.obtain(row[1] + 10, row[2] + 10, action, 0, null));
	}

	private void tap(int[] row) {
		touch(TouchEvent.ACTION_DOWN, row);
		touch(TouchEvent.ACTION_UP, row);
		// The frames after the release let the map act on the tap before the test reads it.
		frames(10);
	}

	private void tapLockedMapStart() {
		tap(WorldMapUI.RSRCS[WorldMapUI.UI_MAP00 + 1]);
		assertEquals(1, mMap.getSelMap());
		tap(WorldMapUI.RSRCS[WorldMapUI.UI_BTN_START]);
		// A locked map gives no start action; a popup opens instead.
		assertFalse(mMap.isTouchAction(WorldMapUI.TOUCH_ACTION_START));
	}

	@Test
	public void aTouchActionIsReadOnce() {
		tap(WorldMapUI.RSRCS[WorldMapUI.UI_BTN_STORE]);
		assertTrue(mMap.isTouchAction(WorldMapUI.TOUCH_ACTION_STORE));
		// The first read consumed the action, so the second one is false.
		assertFalse(mMap.isTouchAction(WorldMapUI.TOUCH_ACTION_STORE));
	}

	@Test
	public void dragOffAButtonCancelsIt() {
		touch(TouchEvent.ACTION_DOWN, WorldMapUI.RSRCS[WorldMapUI.UI_BTN_STORE]);
		// Moving off the button before release cancels the press, so the release over it does
		// nothing.
		mMap.checkTouch(TouchEvent.obtain(400, 240, TouchEvent.ACTION_MOVE, 0, null));
		touch(TouchEvent.ACTION_UP, WorldMapUI.RSRCS[WorldMapUI.UI_BTN_STORE]);
		assertFalse(mMap.isTouchAction(WorldMapUI.TOUCH_ACTION_STORE));
	}

	@Test
	public void anOpenMapStartsAndBackClosesTheMap() {
		tap(WorldMapUI.RSRCS[WorldMapUI.UI_BTN_START]);
		assertTrue(mMap.isTouchAction(WorldMapUI.TOUCH_ACTION_START));
		assertEquals(0, mMap.getSelMap());
		// With no popup open, back closes the map itself.
		mMap.checkKeyUp(KeyEvent.KEYCODE_BACK);
		assertFalse(mMap.isOpen());
	}

	@Test
	public void aLockedMapWithoutTicketOffersTheStoreAndBackClosesOnlyThePopup() {
		tapLockedMapStart();
		assertTrue(Popup.isOpenPopup(mMap, Popup.POPUP_NO_TICKET));
		// With a popup open, back closes only the popup and the map stays open.
		mMap.checkKeyUp(KeyEvent.KEYCODE_BACK);
		assertFalse(Popup.isOpenPopup(mMap));
		assertTrue(mMap.isOpen());

		tapLockedMapStart();
		// Yes on the no-ticket popup asks for the ticket action rather than a start.
		tapPopupYes();
		assertTrue(mMap.isTouchAction(WorldMapUI.TOUCH_ACTION_TICKET));
	}

	@Test
	public void aLockedMapIsEnteredOnceForATicket() {
		SceneBase.mRunner.getItem().addItem(Item.ITEM_TICKET, 1);
		tapLockedMapStart();
		assertTrue(Popup.isOpenPopup(mMap, Popup.POPUP_USE_TICKET));
		// With one ticket, yes spends it, starts the map and marks map 1 as tried by ticket.
		tapPopupYes();
		assertTrue(mMap.isTouchAction(WorldMapUI.TOUCH_ACTION_START));
		assertEquals(0, SceneBase.mRunner.getItem().getItemCnt(Item.ITEM_TICKET));
		assertTrue(SceneBase.mMapManager.isMapTryType(1, MapManager.TRY_TYPE_TICKET));
	}

	/**
	 * Unlike tap, runs no frames, so the action is read right after the release.
	 */
	private void tapPopupYes() {
		int[] yes = Popup.RSRCS[Popup.UI_POPUP_BTN_YES];
		mMap.checkTouch(TouchEvent.obtain(yes[1] + 10, yes[2] + 10, TouchEvent.ACTION_DOWN, 0, null));
		mMap.checkTouch(TouchEvent.obtain(yes[1] + 10, yes[2] + 10, TouchEvent.ACTION_UP, 0, null));
	}
}

/*
 * Builds a SceneStore for a run without the engine, by calling its load steps in an anonymous
 * subclass. It checks that the store opens with the retry-prepare callback. Pressing back must
 * then ask, through GameUtil's handler, for the run scene. Scene changes arrive as messages on the
 * main looper, so the looper is idled before the answer is read.
 */
package com.evvolia.games.run_free.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.SceneStore;
import com.evvolia.games.run_free.scenes.maps.MapManager;
import com.evvolia.util.GameUtil;
import com.evvolia.util.OptionDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneStoreTest {
	/**
	 * Holds -1 until the handler receives a scene request.
	 */
	private int mSceneAsked = -1;

	@Test
	public void theStoreOfARunReturnsToTheRunWhenClosed() {
		GameUtil.mOption = new OptionDatas();
		SceneBase.mRunner = new Runner(0);
		SceneBase.mMapManager = new MapManager();
		GameUtil.mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Only messages whose action is 8192 are taken as scene requests; their SCENE
				// value is kept.
				if (msg.getData().getInt("action") == 8192) mSceneAsked = msg.getData().getInt("SCENE");
			}
		};
		final boolean[] isOpen = new boolean[1];
		// The instance initializer runs the load steps in order and can reach the scene's
		// protected flags.
		SceneStore scene = new SceneStore(null, null) {
			{
				onLoadResources();
				onLoadScene();
				onLoadComplete();
				// The engine loads the textures; here nothing does.
				mIsLoadSprites = true;
				mIsLoadFonts = true;
				// Opened from a run, the store's callback must be the retry-prepare one.
				isOpen[0] = mStore.isOpen() && mStore.getCallback() == Store.CALL_BACK_RETRY_PREPARE;
			}
		};
		assertTrue(isOpen[0]);
		scene.actionScene();

		scene.applyKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The back key only posts a message; idling the looper delivers it to the handler.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SceneBase.SCENE_ID_RUN, mSceneAsked);
	}
}

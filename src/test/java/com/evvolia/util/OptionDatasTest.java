/*
 * Exercises OptionDatas with SceneBase's BGM and sound tables. The music, sound and vibrate
 * switches must survive getSaveData and setLoadData. playSoundIndex and playMediaPlayer must play
 * only while their switch is on. Pause, resume, stop and clearMedia must act on the current
 * player. setUp assigns the static tables before the instance is created and initialised.
 */
package com.evvolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.evvolia.games.run_free.scenes.SceneBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Music, sound and vibration switches over SceneBase's BGM and sound tables, as RunRunRun joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionDatasTest {
	private OptionDatas mOption;

	@Before
	public void setUp() {
		// Gives every data source an empty MediaInfo so the shadow player accepts any resource
		// instead of failing on one it does not know.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo());
		OptionDatas.BGM_RSRCS = SceneBase.BGM_RSRCS;
		OptionDatas.SND_RSRCS = SceneBase.SND_RSRCS;
		mOption = new OptionDatas();
		mOption.initOptions(RuntimeEnvironment.getApplication());
	}

	@Test
	public void switchesComeBackThroughSaveData() {
		mOption.changePlayMusic();
		mOption.changePlaySound();
		mOption.changeVibrate();
		OptionDatas loaded = new OptionDatas();
		loaded.setLoadData(mOption.getSaveData());
		// All three switches were toggled once from their defaults, and all three load back as
		// off.
		assertFalse(loaded.isPlayMusic() || loaded.isPlaySound() || loaded.isVibrate());

		loaded = new OptionDatas();
		// A null save gives the defaults, with every switch on.
		loaded.setLoadData(null);
		assertTrue(loaded.isPlayMusic() && loaded.isPlaySound() && loaded.isVibrate());
	}

	@Test
	public void playsTheTableEntryOnlyWhileSwitchedOn() {
		ShadowSoundPool sounds = shadowOf(mOption.mSoundPool);
		mOption.playSoundIndex(1);
		assertTrue(sounds.wasResourcePlayed(SceneBase.SND_RSRCS[1]));
		mOption.playSoundIndex(12);
		mOption.changePlaySound();
		mOption.playSoundIndex(2);
		assertFalse(sounds.wasResourcePlayed(SceneBase.SND_RSRCS[2]));

		mOption.playMediaPlayer(0);
		assertEquals(SceneBase.BGM_RSRCS[0], shadowOf(mOption.mMediaPlayer).getSourceResId());
		assertTrue(mOption.mMediaPlayer.isPlaying());
		mOption.changePlayMusic();
		// While music is off, playMediaPlayer leaves no player; turning music back on starts the
		// last requested track, index 1.
		mOption.playMediaPlayer(1);
		assertNull(mOption.mMediaPlayer);
		mOption.changePlayMusic();
		assertEquals(SceneBase.BGM_RSRCS[1], shadowOf(mOption.mMediaPlayer).getSourceResId());
	}

	@Test
	public void pauseResumeStopAndClearActOnWhatPlays() {
		mOption.playMediaPlayer(2);
		MediaPlayer player = mOption.mMediaPlayer;
		mOption.pauseMediaPlayer();
		// Asking again for the same track while it is paused keeps the same player and does not
		// restart it.
		mOption.playMediaPlayer(2);
		assertSame(player, mOption.mMediaPlayer);
		assertFalse(player.isPlaying());
		mOption.resumeMediaPlayer();
		assertTrue(player.isPlaying());

		mOption.stopMediaPlayer();
		// stopMediaPlayer releases the player, which the shadow reports as the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		mOption.playMediaPlayer(2);
		mOption.clearMedia();
		assertNull(mOption.mMediaPlayer);
		assertNull(mOption.mSoundPool);
		// After clearMedia the sound pool is null, and this call must still return without
		// throwing.
		mOption.playSoundIndex(1);
	}
}

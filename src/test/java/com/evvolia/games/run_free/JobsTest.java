/*
 * Plays the game end to end through Launcher. Each test starts RunRunRun fresh and feeds it
 * commands, either from a job file or inline. It then looks for fragments in the text that
 * Launcher's show command prints: scene ids, sprite resource names, text, popup numbers and
 * positions. Some tests set door.* system properties before the start so the launched game finds a
 * notice or gift, and the @After method clears them. A few tests read game statics such as Popup,
 * RunningUI.mTime or SceneBase.mRunner instead of screen text.
 */
package com.evvolia.games.run_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.ui.Popup;
import com.evvolia.games.run_free.ui.RunningUI;
import com.evvolia.telecom.TelecomUtil;
import com.google.iap.MobirixGoogleInApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each job of the game, played from the start through RunRunRun as the launcher starts it, with the job's command
 * file under src/test/resources/jobs/; each test checks what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class JobsTest {
	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own Launcher
	 * and its own launch.
	 */
	private final Launcher mLauncher = new Launcher();

	@After
	public void clearSettings() {
		// System properties outlive a test, so a notice or gift set by one test would otherwise
		// reach every later launch.
		System.clearProperty("door.notice");
		System.clearProperty("door.gift");
		System.clearProperty("door.gift.id");
	}

	/** Starts the game and plays a job's command file; answers what its show commands printed. */
	private String job(final String pName) throws Exception {
		mLauncher.start();
		// A missing job file gives a null stream, and the reader constructor throws. The lines are
		// played in one call, so the result joins the output of every show in the file.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/jobs/" + pName), StandardCharsets.UTF_8))) {
			return mLauncher.play(in.lines().toArray(String[]::new));
		}
	}

	/**
	 * Checks every fragment in turn. The failure message carries the whole screen text, so a
	 * failing test shows what was actually printed.
	 */
	private static void assertShows(final String pScreen, final String... pParts) {
		for (final String part : pParts) {
			assertTrue(part + " not in:\n" + pScreen, pScreen.contains(part));
		}
	}

	@Test
	public void launchShowsLogoTitleThenMainMenu() throws Exception {
		assertShows(job("job01_launch.txt"), "scene 0 SceneLogo", "logo ", "text \"ver. 1.0.1\"", "title_title", "scene 2 SceneTitle", "ui_mmenu_item01");
	}

	@Test
	public void noticeShowsItsPanelUntilBack() throws Exception {
		// Set before start so the game already has it when it is launched.
		System.setProperty("door.notice", "A notice");
		mLauncher.start();
		assertShows(mLauncher.play("wait 4", "show"), "text \"A notice\"", "ui_worldmap_btn_close");
		assertShows(mLauncher.play("key BACK", "wait 3", "show"), "title_bg");
	}

	@Test
	public void mainMenuBackAsksThenClosesTheGame() throws Exception {
		assertShows(job("job02_menu.txt"), "ui_mmenu_option_off", "popup 8", "finished: the game closed itself");
	}

	@Test
	public void backOnAYesNoPopupAnswersNo() throws Exception {
		mLauncher.start();
		// Taps the middle of the 800x480 game, then presses BACK twice. The result is read from
		// Popup's static touch action rather than from the screen.
		mLauncher.play("wait 3", "tap 400 240", "wait 3", "key BACK", "wait 1", "key BACK");
		assertTrue(Popup.isTouchAction(Popup.TOUCH_ACTION_NO));
	}

	@Test
	public void volumeUpRaisesTheMusicVolume() throws Exception {
		final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Music volume starts at 5, so one VOLUME_UP must leave exactly 6.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		mLauncher.start();
		mLauncher.play("wait 3", "key VOLUME_UP");
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void giftAddsRingsWithItsPopup() throws Exception {
		System.setProperty("door.gift", "500");
		assertShows(job("job03_gift.txt"), "popup 17", "text \"500", "ui_store_have_ring_bg");
	}

	@Test
	public void worldMapShowsLocksAndTicketOffer() throws Exception {
		assertShows(job("job04_worldmap.txt"), "ui_worldmap_map_lock", "ui_worldmap_btn_start", "popup 9");
	}

	@Test
	public void preparedRunStarts() throws Exception {
		assertShows(job("job05_prepare.txt"), "ui_btn_game_start", "scene 5 SceneRun", "runner00_run");
	}

	@Test
	public void runJumpsLosesHeartsAndDiesToTheResult() throws Exception {
		// The first runs show the tutorial: the jump taps here first turn its pages while it is there, then jump.
		String screen = job("job05_prepare.txt");
		for (int i = 0; i < 12; i++) {
			// Twelve rounds of a left-control tap, 0.3 s and a show; the output of every round is
			// appended to the screen text.
			screen += mLauncher.play("tap 105 414", "wait 0.3", "show");
		}
		// Presses the right control and shows while it is still held, then releases it.
		screen += mLauncher.play("wait 1.5", "down 695 414", "wait 0.2", "show", "up 695 414");
		// Another 60 s with no input, which this job expects to end on the result screen.
		assertShows(screen + mLauncher.play("wait 60", "show"), "runner00_jump", "runner00_sliding", "ui_run_gauge_energy10", "ui_run_num_score", "ui_result_bg");
		assertTrue("run time " + RunningUI.mTime, RunningUI.mTime > 10000);
	}

	@Test
	public void pauseOpensFromTheMenuButton() throws Exception {
		assertShows(job("job07_pause.txt"), "ui_pause_btn_resume", "ui_pause_mission_bg");
	}

	@Test
	public void resultOffersRetryAndWorldMap() throws Exception {
		assertShows(job("job08_result.txt"), "ui_result_btn_retry", "ui_result_btn_worldmap");
	}

	@Test
	public void storeTooFewRingsOpensItsPopup() throws Exception {
		assertShows(job("job09_store.txt"), "ui_store_tab00_bird", "popup 5");
	}

	@Test
	public void aStorePurchaseIsReportedOnResumeAndAddsItsRingsOnce() throws Exception {
		mLauncher.start();
		mLauncher.play("wait 3", "tap 400 240", "wait 3");
		final int rings = SceneBase.mRunner.getRing();
		// A pause and resume with no purchase pending must leave the rings unchanged.
		mLauncher.play("pause", "resume");
		assertEquals(rings, SceneBase.mRunner.getRing());

		// Adds a ring purchase to the in-app store. Two pause/resume rounds must add 12500 exactly
		// once, so the second resume adds nothing.
		MobirixGoogleInApp.addPurchase(TelecomUtil.getPayID(TelecomUtil.PAY_TYPE_RING12500), "GPA.1234-5678-9012");
		mLauncher.play("pause", "resume", "pause", "resume");
		assertEquals(rings + 12500, SceneBase.mRunner.getRing());
	}

	@Test
	public void rankingShowsMyRankAndTable() throws Exception {
		final String screen = job("job10_ranking.txt");
		// The rank column texts 1/, 2/ and 3/ must all show.
		assertShows(screen, "ui_rank_table", "text \"1/\"", "text \"2/\"", "text \"3/\"");
		// Registered at both openings, the player holds one row: the second row has no partner icon.
		assertTrue("a second row:\n" + screen, !screen.contains(" 20,308 "));
	}

	@Test
	public void trophiesListScrolls() throws Exception {
		assertShows(job("job11_trophy.txt"), "ui_trophy_bonus_board", "text \"0%\"");
	}

	@Test
	public void helpTurnsItsPages() throws Exception {
		assertShows(job("job12_help.txt"), "ui_help_main00", "ui_help_main01");
	}

	@Test
	public void progressAndOptionsSurviveARestart() throws Exception {
		System.setProperty("door.gift", "500");
		System.setProperty("door.gift.id", "13");
		final String screen = job("job13_save.txt");
		// Keeps the text from the first scene line after the option button first appears, so only
		// shows after the restart are checked. If the button never shows, indexOf gives -1 and the
		// search for "scene " starts from the beginning.
		final String afterRestart = screen.substring(screen.indexOf("scene ", screen.indexOf("ui_mmenu_btn_option")));
		// Positions follow Launcher's "x,y" format. The ring number is checked by its sprite tile.
		assertShows(afterRestart, "ui_mmenu_option_off 714,165", "ui_result_num_ring 629,25 23x28 tile 5");
	}

	@Test
	public void leavingDuringARunOpensThePause() throws Exception {
		assertShows(job("job14_leave.txt"), "ui_pause_btn_resume");
	}
}

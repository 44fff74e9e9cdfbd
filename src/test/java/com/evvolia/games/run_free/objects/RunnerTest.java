/*
 * Exercises Runner's rules on a real LayerRunningGround without a scene. setUp builds RunningUI's
 * textures, sprites and data, then a runner and ground. It empties the ground's obstacles and
 * items, so a test meets only what it places. It equips the runner and starts the run. A touch
 * goes to RunningUI.checkTouch and then to Runner.doTouchAction. A frame calls doTouchAction() and
 * then doAction(0). SceneBase.mRunner and RunningUI are static, so setUp rebuilds them for every
 * test.
 */
package com.evvolia.games.run_free.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.maps.LayerRunningGround;
import com.evvolia.games.run_free.ui.RunningUI;
import com.evvolia.util.GameUtil;
import com.evvolia.util.IOUtilBinary;
import com.evvolia.util.OptionDatas;

import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The run's rules on the running ground, driven as SceneRun and LayerRunningGround drive them:
 * touches through RunningUI, then one doAction a frame.
 */
@RunWith(RobolectricTestRunner.class)
public class RunnerTest {
	private Runner mRunner;
	private LayerRunningGround mGround;

	@Before
	public void setUp() {
		// Fresh option data, set before anything else is built.
		GameUtil.mOption = new OptionDatas();
		RunningUI.createTextures();
		RunningUI.createSprites();
		RunningUI.initDatas();
		mRunner = new Runner(0);
		SceneBase.mRunner = mRunner;
		mGround = new LayerRunningGround(0, mRunner);
		mGround.createSprites();
		// Emptied so nothing the ground created meets the runner during a test.
		mGround.getObstacles().clear();
		mGround.getItems().clear();
		mRunner.setLayerRun(mGround);
		mRunner.createSprites();
		// The run-start order: clear the run data, apply the equipped items, then run. usePartner
		// and the heart test call clearDatas again before changing the setup.
		mRunner.clearDatas();
		mRunner.useEquipItems();
		mRunner.doRun();
		// One frame, so each test starts after the run's first step.
		frame();
	}

	private void frame() {
		mRunner.doTouchAction();
		// Every frame passes 0; tests count frames, not time.
		mRunner.doAction(0);
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) frame();
	}

	private void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Height is fixed at 240; x alone picks the control, with 100 on the left control and 600
		// on the right one in these tests.
		TouchEvent event = TouchEvent.obtain(x, 240, action, 0, MotionEvent.obtain(now, now, action, x, 240, 0));
		// RunningUI takes the event first, then the runner reads the same event.
		RunningUI.checkTouch(event);
		mRunner.doTouchAction(event);
	}

	private Obstacle obstacleAtRunner() {
		// A cat at the runner's x and current height. One doAction places it before the runner's
		// next frame meets it.
		Obstacle obs = Obstacle.createObstacle(Obstacle.OBSTACLE_CAT, mGround, Runner.RUNNER_X, mRunner.getPositionY());
		mGround.getObstacles().add(obs);
		obs.doAction(0);
		return obs;
	}

	@Test
	public void leftControlJumpsAndAgainInTheAirDoubleJumpsThenLands() {
		float groundY = mRunner.getPositionY();
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_UP, 100);
		frames(5);
		assertTrue(mRunner.isState(Runner.STATE_JUMP));
		// Screen y grows downward, so rising means a smaller y, here by more than 50.
		assertTrue(mRunner.getPositionY() < groundY - 50);

		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_UP, 100);
		frame();
		assertTrue(mRunner.isState(Runner.STATE_DOUBLE_JUMP));
		// After the double jump no further jump is allowed until landing.
		assertFalse(mRunner.isCanJump());

		frames(60);
		assertTrue(mRunner.isState(Runner.STATE_RUN));
		// The landing puts the runner back at exactly the ground height.
		assertEquals(groundY, mRunner.getPositionY(), 0f);
		assertEquals(1L, mRunner.getRunData(Runner.RUN_DATA_JUMP));
		assertEquals(1L, mRunner.getRunData(Runner.RUN_DATA_DOUBLE_JUMP));
	}

	@Test
	public void anObstacleTakesAHeartAndTheLastHeartEndsTheRun() {
		// A run starts with two hearts.
		assertEquals(2, mRunner.getLife());
		obstacleAtRunner();
		frame();
		assertEquals(1, mRunner.getLife());
		assertTrue(mRunner.isState(Runner.STATE_CRASH));
		assertFalse(mRunner.isDeath());

		// no second heart is lost while the cat blinks
		obstacleAtRunner();
		// The second cat meets the runner inside the blink time and costs nothing.
		frame();
		assertEquals(1, mRunner.getLife());

		// After INVINCIBLE_FRAME frames the blink is over, so the third cat takes the last heart.
		frames(Runner.INVINCIBLE_FRAME);
		obstacleAtRunner();
		frame();
		assertEquals(0, mRunner.getLife());
		assertTrue(mRunner.isDeath());
		// A dead runner stops moving.
		assertEquals(0f, mRunner.getMoveSpeed(), 0f);
	}

	@Test
	public void ringsTakenRaiseTheRingCountAndPulledOnesCountAsAbsorbed() {
		int rings = mRunner.getRing();
		// A gold ring 20 above the runner and a bronze ring at its height.
		mGround.getItems().add(TakeItem.createTakeItem(TakeItem.ITEM_RING_GOLD, mGround, Runner.RUNNER_X, mRunner.getPositionY() - 20));
		mGround.getItems().add(TakeItem.createTakeItem(TakeItem.ITEM_RING_BRONZE, mGround, Runner.RUNNER_X, mRunner.getPositionY()));
		for (TakeItem item : mGround.getItems()) item.doAction(0);
		// Pulls the bronze ring, the last one added, onto the runner so it counts as absorbed.
		mGround.getItems().lastElement().moveToPosition(Runner.RUNNER_X, mRunner.getPositionY(), 30f);
		frame();
		// The two rings together are worth 11.
		assertEquals(rings + 11, mRunner.getRing());
		assertEquals(1L, mRunner.getRunData(Runner.RUN_DATA_RING_BRONZE));
		assertEquals(1L, mRunner.getRunData(Runner.RUN_DATA_ABSORB));
		assertEquals(11L, mRunner.getTotalData(Runner.RUN_DATA_RING));
	}

	@Test
	public void aFullFeverGaugeGivesTheFeverButtonAndFeverTurnsObstaclesIntoItems() {
		// One short of FEVER_MAX; taking one bronze ring fills the gauge and starts the combo at
		// 1.
		mRunner.addFever(Runner.FEVER_MAX - 1);
		assertFalse(mRunner.isFeverFull());
		mRunner.takeItem(TakeItem.ITEM_RING_BRONZE, false);
		assertTrue(mRunner.isFeverFull());
		assertEquals(1, mRunner.getFeverCombo());

		// Sets the fever button's flag directly on RunningUI instead of touching the button; the
		// next frame starts fever.
		RunningUI.mTouchAction |= RunningUI.TOUCH_ACTION_FEVER;
		frame();
		assertTrue(Runner.isFever());

		Obstacle obs = obstacleAtRunner();
		// During fever a new cat is already an item, so meeting it costs no heart and counts as a
		// small tuna.
		assertTrue(obs.isItemState());
		frame();
		assertEquals(2, mRunner.getLife());
		assertEquals(1L, mRunner.getRunData(Runner.RUN_DATA_TUNA_SMALL));

		// FEVER_FRAME frames end the fever and leave the gauge no longer full.
		frames(Runner.FEVER_FRAME);
		assertFalse(Runner.isFever());
		assertFalse(mRunner.isFeverFull());
	}

	@Test
	public void theRightControlDoesThePartnersActionAndSpendsItsEnergy() {
		// The default partner's action is a slide, started on touch down without waiting for a
		// frame, and it spends energy.
		touch(MotionEvent.ACTION_DOWN, 600);
		assertTrue(mRunner.isState(Runner.STATE_SLIDE));
		assertTrue(mRunner.getPartner().getEnergyRate() < 1f);
		assertEquals(1L, mRunner.getRunData(Runner.RUN_DATA_PARTNER_ACTION));
		touch(MotionEvent.ACTION_UP, 600);

		// SLIDE_FRAME + 1 frames bring the runner back to running.
		frames(Runner.SLIDE_FRAME + 1);
		assertTrue(mRunner.isState(Runner.STATE_RUN));
		while (mRunner.getPartner().isUseEnergy()) mRunner.getPartner().useEnergy();
		// Once energy can no longer be spent, the partner is out of control and the right control
		// no longer slides.
		assertTrue(mRunner.getPartner().isOutOfControl());
		touch(MotionEvent.ACTION_DOWN, 600);
		assertFalse(mRunner.isState(Runner.STATE_SLIDE));
	}

	/** Hatches and takes a partner for a new run, as the prepare screen and SceneRun do. */
	private Partner usePartner(int index) {
		// Completes hatching; setPartner then takes the partner, and clearDatas plus doRun begin a
		// new run with it.
		mRunner.getPartner(index).doHatch(Partner.HATCH_MAX);
		mRunner.setPartner(index);
		mRunner.clearDatas();
		mRunner.doRun();
		frame();
		return mRunner.getPartner();
	}

	@Test
	public void thePartnersActionsGoOnAfterTheFrameTheyStart() {
		// the owl carries the cat up while its control is held and lets it down when released
		usePartner(Partner.PARTNER_FLY);
		float groundY = mRunner.getPositionY();
		touch(MotionEvent.ACTION_DOWN, 600);
		// Each partner's control is RunningUI.UI_CTRL_BTN10 offset by the partner's index.
		assertTrue(RunningUI.isTouchDown(RunningUI.UI_CTRL_BTN10 + Partner.PARTNER_FLY));
		frames(15);
		assertTrue(mRunner.isState(Runner.STATE_FLY));
		assertTrue(mRunner.getPositionY() < groundY - 50);
		touch(MotionEvent.ACTION_UP, 600);
		frame();
		// Releasing the control turns flying into dropping.
		assertTrue(mRunner.isState(Runner.STATE_DROP));

		// the bomb bird flies up, and its bomb falls on what is below it
		usePartner(Partner.PARTNER_BOMB);
		// Thirty frames for the bird to fly up before the target is placed on the ground at x 400.
		frames(30);
		Obstacle obs = Obstacle.createObstacle(Obstacle.OBSTACLE_CAT, mGround, 400, groundY);
		mGround.getObstacles().add(obs);
		obs.doAction(0);
		touch(MotionEvent.ACTION_DOWN, 600);
		touch(MotionEvent.ACTION_UP, 600);
		frames(20);
		// The bomb hit is counted once.
		assertEquals(1L, mRunner.getRunData(Runner.RUN_DATA_BOMB_HIT));

		// with no target the twin bird's missile arcs ahead and returns, and the control works again
		mGround.getObstacles().clear();
		Partner twin = usePartner(Partner.PARTNER_MISSILE);
		touch(MotionEvent.ACTION_DOWN, 600);
		touch(MotionEvent.ACTION_UP, 600);
		// The launch locks the control; within 60 frames the missile is back and the control works
		// again.
		assertTrue(twin.isOutOfControl());
		frames(60);
		assertFalse(twin.isOutOfControl());
	}

	@Test
	public void equippedItemsAreUsedUpAtTheStartAndGiveHearts() {
		// Equipping one heart item and applying it raises the max and current hearts from 2 to 4,
		// and the item is used up.
		mRunner.addItem(Item.ITEM_HEART, 1);
		mRunner.setEquipItem(Item.ITEM_HEART);
		mRunner.clearDatas();
		mRunner.useEquipItems();
		assertEquals(4, mRunner.getLifeMax());
		assertEquals(4, mRunner.getLife());
		assertEquals(0, mRunner.getItemCnt(Item.ITEM_HEART));

		// With no heart item left, the max is 2 again, so a call does not keep the max from the
		// previous one.
		mRunner.useEquipItems();
		assertEquals(2, mRunner.getLifeMax());
	}

	@Test
	public void theDistanceScoresAndSpeedsTheRunUp() {
		// RunningUI converts SPEED_UP_DST metres into ground distance. The run data counts metres,
		// the score is metres × SCORE_DST, and the speed rises by one SPEED_UP step.
		mRunner.addDistance((int) RunningUI.getDstFromMeter(Runner.SPEED_UP_DST));
		assertEquals(Runner.SPEED_UP_DST, mRunner.getRunData(Runner.RUN_DATA_DISTANCE));
		assertEquals(Runner.SPEED_UP_DST * Runner.SCORE_DST, mRunner.getRunScore());
		assertEquals(Runner.MOVE_SPEED + Runner.SPEED_UP, mRunner.getMoveSpeed(), 0f);
	}

	@Test
	public void progressSurvivesSaveAndLoad() {
		Context context = RuntimeEnvironment.getApplication();
		mRunner.addRing(1234);
		mRunner.getPartner(Partner.PARTNER_BOMB).doHatch(Partner.HATCH_MAX);
		mRunner.getPartner(Partner.PARTNER_BOMB).doTraining(2);
		mRunner.addItem(Item.ITEM_TICKET, 3);
		mRunner.setRunnerIndex(2);
		mRunner.setHighScore(5000);
		mRunner.addRunData(Runner.RUN_DATA_JUMP, 5000L);
		mRunner.addRunData(Runner.RUN_DATA_DOUBLE_JUMP, 1000L);
		mRunner.setTrophyProgress();

		// Saving follows a fixed order: start IO, write the version, open a high block, write the
		// runner's data, close the block, then write the file.
		assertTrue(IOUtilBinary.startIO());
		IOUtilBinary.setSaveVersion();
		IOUtilBinary.setSaveHighStart((byte) 80);
		mRunner.setSaveData();
		IOUtilBinary.setSaveHighEnd();
		assertTrue(IOUtilBinary.saveDataFile(context, "runner.sav"));

		Runner loaded = new Runner(0);
		IOUtilBinary.loadDataFile(context, "runner.sav");
		// Loading reads the file and calls getLoadIndex(1) before the new runner reads its fields
		// back.
		IOUtilBinary.getLoadIndex(1);
		loaded.setLoadData();

		assertEquals(mRunner.getRing(), loaded.getRing());
		assertTrue(loaded.getPartner(Partner.PARTNER_BOMB).isCompleteHatch());
		assertEquals(2, loaded.getPartner(Partner.PARTNER_BOMB).getTraining());
		assertEquals(3, loaded.getItemCnt(Item.ITEM_TICKET));
		assertEquals(2, loaded.getRunnerIndex());
		assertEquals(5000, loaded.getHighScore());
		assertEquals(5000L, loaded.getTotalData(Runner.RUN_DATA_JUMP));
		// The 5000-jump trophy is at 100 and award 0 is still held after loading.
		assertEquals(100, loaded.getPercentValue(7));
		assertTrue(loaded.isAward(0));
	}
}

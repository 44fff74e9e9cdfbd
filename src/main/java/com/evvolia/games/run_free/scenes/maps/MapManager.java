package com.evvolia.games.run_free.scenes.maps;

import com.evvolia.games.run_free.gamedatas.Mission;
import com.evvolia.games.run_free.gamedatas.TextData;
import com.evvolia.games.run_free.objects.Item;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.games.run_free.ui.RunningUI;
import com.evvolia.util.IOUtilBinary;

import org.anddev.andengine.entity.scene.Scene;

/**
 * The five maps: how far each map's main missions are cleared, which maps are open (the first
 * always; another once the map before it is cleared and its partner is hatched), how the chosen
 * map is tried (its main mission, a ticket for a locked map, or a free run on a cleared map), and
 * the layers a run on it is drawn with.
 */
public class MapManager {
	public static final int COUNT_MAP = 5;

	public static final int
		TRY_TYPE_NONE = -1,
		TRY_TYPE_MISSION = 0,
		TRY_TYPE_TICKET = 1,
		TRY_TYPE_FREE = 2;

	/**
	 * Music of each map; the village and the tropics share the beach tune.
	 */
	public static final int[] BGMS = {
		SceneBase.BGM04_BEACH,
		SceneBase.BGM04_BEACH,
		SceneBase.BGM05_SOUTHPOLE,
		SceneBase.BGM06_MOUNTAIN,
		SceneBase.BGM07_DESERT,
	};

	/**
	 * The layers behind the running ground, and the one in front of it.
	 */
	public static final int[] LAYERS_BACK = { 0, 1, 2, 3, 4 };
	public static final int LAYER_FRONT = 6;
	public static final int LAYER_RUN = 5;

	/**
	 * Run distance (in meters) that raises the ground's level by one.
	 */
	public static final int LEVEL_METER = 100;

	protected int mMap = 0;
	protected int mTryType = TRY_TYPE_NONE;
	/**
	 * Locked maps a ticket was spent on since the title was last loaded.
	 */
	protected boolean[] mIsTickets = new boolean[COUNT_MAP];
	/**
	 * Per map, the index of the main mission to play next; the stage count once all are cleared.
	 */
	protected int[] mMainMissions = new int[COUNT_MAP];

	protected LayerBackGround[] mLayers = null;
	protected LayerRunningGround mLayerRun = null;
	protected Runner mRunner = null;

	/**
	 * Tickets spent on locked maps count until the title is loaded again.
	 */
	public void initMapTryType() {
		for (int i = 0; i < COUNT_MAP; i++) mIsTickets[i] = false;
	}

	/**
	 * How a map is tried: a locked one only with a ticket, an open one for its main mission until
	 * it is cleared.
	 */
	public int getMapTryType(int map) {
		if (isLockedMap(map)) return mIsTickets[map] ? TRY_TYPE_TICKET : TRY_TYPE_NONE;
		return isClearMap(map) ? TRY_TYPE_FREE : TRY_TYPE_MISSION;
	}

	public void setMap(int map) {
		mMap = map;
	}

	public int getBgm() {
		return BGMS[mMap];
	}

	public boolean isLockedMap() {
		return isLockedMap(mMap);
	}

	public boolean isLockedMap(int map) {
		return map > 0 && !(isClearMap(map - 1) && SceneBase.mRunner.getPartner(map).isCompleteHatch());
	}

	public boolean isClearMap(int map) {
		return mMainMissions[map] >= Mission.STAGE_MISSIONS[map].length;
	}

	/**
	 * A locked map is tried once for one of the runner's tickets. False when there is none to
	 * spend.
	 */
	public boolean useTicket(int map) {
		if (!SceneBase.mRunner.getItem().useItem(Item.ITEM_TICKET)) return false;

		mIsTickets[map] = true;
		return true;
	}

	public boolean isMapTryType(int tryType) {
		return isMapTryType(mMap, tryType);
	}

	public boolean isMapTryType(int map, int tryType) {
		return getMapTryType(map) == tryType;
	}

	/**
	 * The try type of the run being played, fixed when its mission is set.
	 */
	public boolean isTryType(int tryType) {
		return mTryType == tryType;
	}

	/**
	 * Sets the mission of the coming run: the map's main mission when it is tried for it, a random
	 * one otherwise.
	 */
	public void setMissionCondition(Runner runner) {
		mTryType = getMapTryType(mMap);
		if (mTryType == TRY_TYPE_MISSION) {
			setMainMissionCondition(runner);
		} else {
			Mission.setRandomMission();
		}
	}

	public void setMainMissionCondition(Runner runner) {
		if (!isClearMap(mMap)) Mission.setStageMission(mMap, mMainMissions[mMap]);
	}

	public String getMainMissionTxt() {
		return getMainMissionTxt(mMap);
	}

	public String getMainMissionTxt(int map) {
		return isClearMap(map) ? TextData.TXT_EMPTY : Mission.getStageText(map, mMainMissions[map]);
	}

	public int getMainMissionPercent(int map) {
		return mMainMissions[map] * 100 / Mission.STAGE_MISSIONS[map].length;
	}

	public boolean isMissionPartner(int partner) {
		return Mission.getPartner() == partner;
	}

	public boolean isLastMainMission() {
		return mMainMissions[mMap] == Mission.STAGE_MISSIONS[mMap].length - 1;
	}

	/**
	 * The main mission of a run tried for it is cleared: the map's next main mission follows, and
	 * clearing the last one may open the next map.
	 */
	public void clearMainMission() {
		if (mTryType != TRY_TYPE_MISSION || isClearMap(mMap)) return;

		mMainMissions[mMap]++;
	}

	/**
	 * Textures of the chosen map's layers, obstacles, items and runner.
	 */
	public void createBGLayers(Runner runner) {
		mRunner = runner;
		for (int layer = 0; layer < LayerBackGround.LAYERS[mMap].length; layer++) {
			int[] info = LayerBackGround.LAYERS[mMap][layer];
			if (info != null && info[0] > 0) {
				SpriteManager.createTextures(new int[][] { { info[0], 0, 0, info[3], info[4] } });
			}
			if (LayerBackGround.RSRC_OBJECTS[mMap][layer] != null) {
				SpriteManager.createTextures(LayerBackGround.RSRC_OBJECTS[mMap][layer]);
			}
			if (LayerBackGround.RSRC_OBJECTS_FEVER[mMap] != null && LayerBackGround.RSRC_OBJECTS_FEVER[mMap][layer] != null) {
				SpriteManager.createTextures(LayerBackGround.RSRC_OBJECTS_FEVER[mMap][layer]);
			}
		}
		LayerRunningGround.createTextures(mMap, runner);
	}

	public void createBGLayersSprites(Scene scene) {
		mLayers = new LayerBackGround[LAYERS_BACK.length + 1];
		for (int i = 0; i < LAYERS_BACK.length; i++) {
			mLayers[i] = new LayerBackGround(mMap, LAYERS_BACK[i]);
		}
		mLayerRun = new LayerRunningGround(mMap, mRunner);
		mLayers[LAYERS_BACK.length] = new LayerBackGround(mMap, LAYER_FRONT);

		for (int i = 0; i < LAYERS_BACK.length; i++) attachLayer(scene, mLayers[i]);
		attachLayer(scene, mLayerRun);
		attachLayer(scene, mLayers[LAYERS_BACK.length]);
		mRunner.setLayerRun(mLayerRun);
		mRunner.createSprites();
	}

	private void attachLayer(Scene scene, LayerBackGround layer) {
		layer.attachLayerScene(scene);
		layer.createSprites();
	}

	/**
	 * On retry: the layers are built again and the ground starts over.
	 */
	public void initCreateBGLayersDatas() {
		for (int i = 0; i < mLayers.length; i++) mLayers[i].initCreateDatas();
		mLayerRun.initCreateDatas();
	}

	public void clearBGLayersSprites() {
		if (mLayers == null) return;
		for (int i = 0; i < mLayers.length; i++) mLayers[i].clearSprites();
		mLayerRun.clearSprites();
		mRunner.clearSprites();
		mLayers = null;
		mLayerRun = null;
	}

	public void actionBGLayers(float sceneY, int runnerSpeed) {
		for (int i = 0; i < LAYERS_BACK.length; i++) mLayers[i].doAction(-runnerSpeed, sceneY);
		mLayerRun.doAction(-runnerSpeed, sceneY);
		mLayers[LAYERS_BACK.length].doAction(-runnerSpeed, sceneY);
	}

	/**
	 * The run's distance (RunningUI's, already grown by dst) has grown; every LEVEL_METER meters the
	 * ground gets harder.
	 */
	public void setLayerInfo(int dst) {
		if (mLayerRun != null) mLayerRun.setLevel(RunningUI.getMoveDst() / LEVEL_METER);
	}

	public void setSaveData() {
		for (int i = 0; i < COUNT_MAP; i++) {
			IOUtilBinary.setSaveByte(mMainMissions[i]);
		}
	}

	public void setLoadData() {
		for (int i = 0; i < COUNT_MAP; i++) {
			mMainMissions[i] = IOUtilBinary.getLoadByte();
		}
	}
}

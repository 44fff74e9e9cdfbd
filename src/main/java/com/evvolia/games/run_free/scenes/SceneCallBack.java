package com.evvolia.games.run_free.scenes;

/**
 * The activity that runs the scenes (RunRunRun), kept in SceneBase.mSceneCallback.
 */
public interface SceneCallBack {
}

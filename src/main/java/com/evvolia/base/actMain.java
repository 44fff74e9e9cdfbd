package com.evvolia.base;

import com.evvolia.games.run_free.scenes.CustomRatioResolutionPolicy;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * The engine activity: an 800 x 480 camera kept in ratio on the render view, an EngineFPS, the first scene from
 * firstScene, and changeScene to go from one actScene to another.
 */
public abstract class actMain extends LayoutGameActivity {
    public static final int CAMERA_WIDTH = 800;
    public static final int CAMERA_HEIGHT = 480;

    protected actScene mCurrentScene = null;

    protected abstract void onLoadGlobalResources();

    protected abstract void onLoadGlobalRelease();

    protected abstract actScene firstScene();

    @Override
    public Engine onLoadEngine() {
        final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        mEngine = new EngineFPS(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
                new CustomRatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera));
        return mEngine;
    }

    @Override
    public void onLoadResources() {
        onLoadGlobalResources();
        mCurrentScene = firstScene();
        mCurrentScene.onLoadResources();
    }

    @Override
    public Scene onLoadScene() {
        return mCurrentScene.onLoadScene();
    }

    @Override
    public void onLoadComplete() {
        mCurrentScene.onLoadComplete();
    }

    /**
     * Releases the current scene, then loads the given one and shows it.
     */
    public void changeScene(final actScene scene) {
        if (mCurrentScene != null) {
            mCurrentScene.onRelease();
        }
        mCurrentScene = scene;
        scene.onLoadResources();
        mEngine.setScene(scene.onLoadScene());
        scene.onLoadComplete();
    }

    @Override
    protected void onDestroy() {
        if (mCurrentScene != null) {
            mCurrentScene.onRelease();
            mCurrentScene = null;
        }
        onLoadGlobalRelease();
        super.onDestroy();
    }
}

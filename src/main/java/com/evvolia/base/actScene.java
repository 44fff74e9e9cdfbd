package com.evvolia.base;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * One scene's life in actMain: onLoadResources, onLoadScene (the engine shows the scene it returns), onLoadComplete,
 * and onRelease when actMain changes to another scene. The scene's touches come to onSceneTouchEvent.
 */
public abstract class actScene implements Scene.IOnSceneTouchListener, IAccelerometerListener {
    protected actMain mAct;
    protected Engine mEngine;
    protected Scene mScene = null;

    public actScene(final actMain act, final Engine engine) {
        mAct = act;
        mEngine = engine;
    }

    protected void onLoadResources() {
    }

    /** A new scene whose touches come to this actScene. */
    protected Scene onLoadScene() {
        final Scene scene = new Scene();
        scene.setOnSceneTouchListener(this);
        return scene;
    }

    protected void onLoadComplete() {
    }

    protected void onRelease() {
    }

    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
        return false;
    }

    @Override
    public void onAccelerometerChanged(final AccelerometerData pAccelerometerData) {
    }
}

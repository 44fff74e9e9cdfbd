package com.evvolia.base;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;

/**
 * An engine whose frame rate the game sets (SceneBase.setFPS): a frame every 1000 / fps milliseconds.
 */
public class EngineFPS extends Engine {

    public EngineFPS(final EngineOptions pEngineOptions) {
        super(pEngineOptions);
    }

    public void setFPS(final int pFPS) {
        mFrameMillis = 1000L / pFPS;
    }
}

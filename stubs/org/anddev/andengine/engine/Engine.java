/*
 * Stand-in for the engine: keeps the scene, camera, options and touch controller, and runs frames;
 * nothing is drawn and no GL is used.
 * How frames are driven: start() posts a frame Runnable on the main looper (a Handler on
 * Looper.getMainLooper()); each frame posts the next one mFrameMillis later (1000 / frame rate: 60
 * unless EngineFPS sets another) until stop(). Under Robolectric, shadowOf(getMainLooper()).idleFor(...)
 * runs them. A frame runs what runOnUpdateThread queued, then the scene's onUpdate with the seconds
 * since the previous frame (SystemClock.uptimeMillis).
 */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.input.touch.controller.SingleTouchController;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private final EngineOptions mEngineOptions;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private ITouchController mTouchController = new SingleTouchController();
	private Scene mScene;
	private boolean mRunning = false;
	private long mLastFrameMillis;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	protected long mFrameMillis = 1000 / 60;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastFrameMillis) / 1000f;
			Engine.this.mLastFrameMillis = now;
			Engine.this.onUpdate(secondsElapsed);
			if (Engine.this.mRunning) {
				Engine.this.mHandler.removeCallbacks(this);
				Engine.this.mHandler.postDelayed(this, Engine.this.mFrameMillis);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void onLoadComplete(final Scene pScene) {
		this.setScene(pScene);
	}

	public void setTouchController(final ITouchController pTouchController) {
		this.mTouchController = pTouchController;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastFrameMillis = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mFrame, this.mFrameMillis);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	protected void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
		this.mUpdateThreadRunnables.clear();
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Called by the render view with its touches in view pixels. */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (!this.mRunning) {
			return false;
		}
		this.mSurfaceWidth = pView.getWidth();
		this.mSurfaceHeight = pView.getHeight();
		return this.mTouchController.onHandleMotionEvent(pMotionEvent, this);
	}

	/** Takes a touch in view pixels from the touch controller and hands it, in scene coordinates, to the scene. */
	public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent) {
		if (this.mScene == null) {
			return false;
		}
		this.getCamera().convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent, this.mSurfaceWidth, this.mSurfaceHeight);
		return this.mScene.onSceneTouchEvent(pSurfaceTouchEvent);
	}
}

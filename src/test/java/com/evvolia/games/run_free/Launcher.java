/*
 * The start: does what a phone does for the game and no more. It builds and starts RunRunRun under Robolectric,
 * grants the manifest's permissions as a phone grants them to a legacy app on install, registers the raw sounds
 * as media, runs the clock, hands the game touches and keys, and prints what the screen holds. Commands come one a
 * line from the file named as the first argument, else from standard input:
 *   wait S | tap X Y | down X Y | move X Y | up X Y | key NAME | pause | resume | restart | show
 * Run: java -Drobolectric.usePreinstrumentedJars=false -cp <test classpath> com.evvolia.games.run_free.Launcher [file]
 */
package com.evvolia.games.run_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.games.run_free.ui.Popup;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Launcher {
	static final String COMMANDS_PROPERTY = "launcher.commands";
	static final float GAME_WIDTH = 800;
	static final float GAME_HEIGHT = 480;
	/** The clock runs in steps this long, so a thread the game starts finishes before the next step. */
	static final long STEP_MILLIS = 100;

	/**
	 * The end of a sound: a looping one starts again from 0, another stops and tells its listener. (Robolectric's
	 * own end event schedules a looping sound's next end twice, so their number doubles each time round.)
	 */
	static final ShadowMediaPlayer.MediaEvent END_OF_MEDIA = (pPlayer, pShadow) -> {
		if (pPlayer.isLooping()) {
			pShadow.setCurrentPosition(0);
			pShadow.setCurrentPosition(-pShadow.getCurrentPositionRaw());
		} else {
			pShadow.doStop();
			pShadow.invokeCompletionListener();
		}
	};

	private ActivityController<RunRunRun> mController;
	private RunRunRun mActivity;
	private final Set<Thread> mOwnThreads = new HashSet<Thread>();
	private int mToastsShown = 0;
	private long mDownTime = 0;

	public static void main(final String[] args) {
		if (args.length > 0) {
			System.setProperty(COMMANDS_PROPERTY, args[0]);
		}
		// The run command passes every door setting, empty when it is not given: an empty one stays unset.
		for (final String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("door.") && System.getProperty(name).isEmpty()) {
				System.clearProperty(name);
			}
		}
		final Result result = new JUnitCore().run(Launcher.class);
		for (final Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts the game and plays the commands; when the game finishes itself the phone closes it. */
	@Test
	public void run() throws Exception {
		final String file = System.getProperty(COMMANDS_PROPERTY);
		final BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
		start();
		for (String line = in.readLine(); line != null && !mActivity.isFinishing(); line = in.readLine()) {
			System.out.print(play(line));
			System.out.flush();
		}
		if (mActivity.isFinishing()) {
			mController.pause().stop().destroy();
		}
	}

	/** Installs the game as a phone would and launches it. */
	void start() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		if (permissions != null) {
			shadowOf(app).grantPermissions(permissions);
		}
		for (final Field field : R.raw.class.getFields()) {
			final int id = field.getInt(null);
			final int millis = wavMillis(app.getResources(), id);
			final ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(millis, 0);
			media.events.clear();
			media.scheduleEventAtOffset(millis, END_OF_MEDIA);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id), media);
		}
		mOwnThreads.addAll(Thread.getAllStackTraces().keySet());
		launch();
	}

	private void launch() throws InterruptedException {
		// A new process: what the game keeps in its statics (progress, textures, fonts) starts empty; progress is loaded
		// from its files.
		SceneBase.mRunner = null;
		SceneBase.mMapManager = null;
		SpriteManager.clearDatas();
		SpriteManager.clearFontDatas();
		mController = Robolectric.buildActivity(RunRunRun.class).setup();
		mActivity = mController.get();
		idle(0);
	}

	/** The length of a raw sound, from its WAV header's byte rate. */
	private static int wavMillis(final Resources pResources, final int pId) throws Exception {
		try (InputStream in = pResources.openRawResource(pId)) {
			final byte[] data = in.readAllBytes();
			final int byteRate = (data[28] & 0xff) | (data[29] & 0xff) << 8 | (data[30] & 0xff) << 16 | (data[31] & 0xff) << 24;
			return (int) ((data.length - 44) * 1000L / byteRate);
		}
	}

	/** Plays several commands and answers what they printed. */
	String play(final String... pLines) throws Exception {
		final StringBuilder out = new StringBuilder();
		for (final String line : pLines) {
			command(line.trim(), out);
		}
		return out.toString();
	}

	private void command(final String pLine, final StringBuilder pOut) throws Exception {
		if (pLine.isEmpty() || pLine.startsWith("#")) {
			return;
		}
		final String[] words = pLine.split("\\s+");
		switch (words[0]) {
			case "wait":
				idle((long) (Float.parseFloat(words[1]) * 1000));
				break;
			case "tap":
				touch(MotionEvent.ACTION_DOWN, words);
				idle(STEP_MILLIS);
				touch(MotionEvent.ACTION_UP, words);
				break;
			case "down":
				touch(MotionEvent.ACTION_DOWN, words);
				break;
			case "move":
				touch(MotionEvent.ACTION_MOVE, words);
				break;
			case "up":
				touch(MotionEvent.ACTION_UP, words);
				break;
			case "key":
				final int code = KeyEvent.keyCodeFromString("KEYCODE_" + words[1].toUpperCase(Locale.ROOT));
				mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				break;
			case "pause":
				mController.pause().stop();
				break;
			case "resume":
				mController.restart().resume();
				break;
			case "restart":
				// The activity is closed and launched again in a new process (RunRunRun's finish ends the process
				// with System.exit): the app's files stay.
				mController.pause().stop().destroy();
				launch();
				break;
			case "show":
				show(pOut);
				break;
			default:
				pOut.append("? ").append(pLine).append('\n');
				return;
		}
		idle(0);
		if (mActivity.isFinishing()) {
			pOut.append("finished: the game closed itself\n");
		}
	}

	/** Lets the given milliseconds pass on the main looper, step by step, waiting for the game's own threads between steps. */
	private void idle(final long pMillis) throws InterruptedException {
		long left = pMillis;
		do {
			final long step = Math.min(left, STEP_MILLIS);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			left -= step;
			for (final Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!mOwnThreads.contains(thread) && !thread.isDaemon() && thread.isAlive()) {
					thread.join(10000);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (left > 0);
	}

	/** A touch at game coordinates, turned into the render view's pixels. */
	private void touch(final int pAction, final String[] pWords) {
		final View view = mActivity.findViewById(R.id.RenderSurfaceView_Main);
		final float x = Float.parseFloat(pWords[1]) * view.getWidth() / GAME_WIDTH;
		final float y = Float.parseFloat(pWords[2]) * view.getHeight() / GAME_HEIGHT;
		final long now = SystemClock.uptimeMillis();
		if (pAction == MotionEvent.ACTION_DOWN) {
			mDownTime = now;
		}
		final MotionEvent event = MotionEvent.obtain(mDownTime, now, pAction, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void show(final StringBuilder pOut) throws Exception {
		final int sceneId = (Integer) field(RunRunRun.class, "mSceneId").get(mActivity);
		pOut.append("scene ").append(sceneId);
		final SceneBase[] scenes = (SceneBase[]) field(RunRunRun.class, "mScenes").get(mActivity);
		if (sceneId >= 0 && scenes[sceneId] != null) {
			pOut.append(' ').append(scenes[sceneId].getClass().getSimpleName())
					.append(String.format(" state 0x%08x", field(SceneBase.class, "mState").getInt(scenes[sceneId])));
		}
		pOut.append('\n');
		final int popup = field(Popup.class, "mPopup").getInt(null);
		final Scene popupScene = (Scene) field(Popup.class, "mPopupScene").get(null);
		if (popupScene != null && popupScene.isVisible() && popup != Popup.POPUP_NONE) {
			pOut.append("popup ").append(popup).append('\n');
		}
		final Scene scene = mActivity.getEngine().getScene();
		if (scene != null) {
			entity(scene, "", pOut);
		}
		views(mActivity.getWindow().getDecorView(), pOut);
		final List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; mToastsShown < toasts.size(); mToastsShown++) {
			pOut.append("toast \"").append(field(ShadowToast.class, "text").get(shadowOf(toasts.get(mToastsShown)))).append("\"\n");
		}
	}

	/** Each visible entity on the screen, children indented under their parent. */
	private void entity(final Entity pEntity, final String pIndent, final StringBuilder pOut) {
		if (!pEntity.isVisible()) {
			return;
		}
		String indent = pIndent;
		if (pEntity instanceof Shape && pEntity.getAlpha() > 0) {
			final Shape shape = (Shape) pEntity;
			final float[] at = shape.convertLocalToSceneCoordinates(0, 0);
			final float width = shape.getWidthScaled();
			final float height = shape.getHeightScaled();
			if (at[0] < GAME_WIDTH && at[1] < GAME_HEIGHT && at[0] + width > 0 && at[1] + height > 0) {
				pOut.append(pIndent).append(name(shape))
						.append(String.format(Locale.ROOT, " %.0f,%.0f %.0fx%.0f", at[0], at[1], width, height));
				if (shape instanceof TiledSprite) {
					pOut.append(" tile ").append(((TiledSprite) shape).getCurrentTileIndex());
				}
				if (shape.getAlpha() < 1) {
					pOut.append(String.format(Locale.ROOT, " alpha %.2f", shape.getAlpha()));
				}
				pOut.append('\n');
				indent = pIndent + "  ";
			}
		}
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			entity(pEntity.getChild(i), indent, pOut);
		}
	}

	private String name(final Shape pShape) {
		if (pShape instanceof Text) {
			return "text \"" + ((Text) pShape).getText().replace("\n", "\\n") + "\"";
		}
		if (pShape instanceof Sprite) {
			final int id = ((Sprite) pShape).getTextureRegion().getResourceId();
			return id == 0 ? "sprite" : mActivity.getResources().getResourceEntryName(id);
		}
		if (pShape instanceof Rectangle) {
			return String.format(Locale.ROOT, "rect #%02x%02x%02x", (int) (pShape.getRed() * 255), (int) (pShape.getGreen() * 255), (int) (pShape.getBlue() * 255));
		}
		return pShape.getClass().getSimpleName();
	}

	/** The Android views that are shown beside the render view: the loading layout, ads. */
	private void views(final View pView, final StringBuilder pOut) {
		if (!pView.isShown() || pView.getWidth() == 0 || pView.getHeight() == 0) {
			return;
		}
		final boolean own = (pView.getId() >>> 24) == 0x7f;
		if (own && pView.getId() != R.id.RenderSurfaceView_Main || pView.getClass().getName().startsWith("com.google.ads")) {
			final int[] at = new int[2];
			pView.getLocationInWindow(at);
			pOut.append("view ").append(own ? mActivity.getResources().getResourceEntryName(pView.getId()) : pView.getClass().getSimpleName())
					.append(' ').append(at[0]).append(',').append(at[1]).append(' ').append(pView.getWidth()).append('x').append(pView.getHeight()).append('\n');
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				views(((ViewGroup) pView).getChildAt(i), pOut);
			}
		}
	}

	private static Field field(final Class<?> pClass, final String pName) throws NoSuchFieldException {
		final Field field = pClass.getDeclaredField(pName);
		field.setAccessible(true);
		return field;
	}
}

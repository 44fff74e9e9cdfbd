/*
 * Checks that RunRunRun's scene switch replaces the logo scene. After the switch to scene 2, the
 * current scene must be a different object. The old scene's engine scene must be cleared, and the
 * new scene's must be the one the engine shows.
 */
package com.evvolia.base;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvolia.games.run_free.RunRunRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class actMainTest {

    @Test
    public void changeSceneReleasesTheOldSceneAndShowsTheNewOne() {
        final RunRunRun act = Robolectric.buildActivity(RunRunRun.class).setup().get();
        final actScene logo = act.mCurrentScene;
        assertSame(logo.mScene, act.getEngine().getScene());

        act.changeScene(2);
        // Drains the main looper so the checks below see the state after any queued work has run.
        shadowOf(Looper.getMainLooper()).idle();

        final actScene title = act.mCurrentScene;
        assertNotSame(logo, title);
        assertNull(logo.mScene);
        assertSame(title.mScene, act.getEngine().getScene());
    }
}

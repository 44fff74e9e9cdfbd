/*
 * Compares the resource table against the main sources. named scans src/main/java for every
 * R.<type>.<name> reference. id resolves each one through the generated R class by reflection, and
 * Resources must report the same type and entry name for that id. Drawables must decode and raw
 * files must start with a WAV header. Runner's colour variants are reached by adding multiples of
 * Runner.RSRC_COLOR_STEP to a runner00_ id, so those derived ids are checked as well.
 */
package com.evvolia.games.run_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.evvolia.games.run_free.objects.Runner;

import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resource table aapt builds from res/ holds every resource the code names, under the id R gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Resources mRes = RuntimeEnvironment.getApplication().getResources();

	/** "type/name" of every R.type.name that the main code names. */
	private static Set<String> named(final String pType) throws Exception {
		final Set<String> names = new TreeSet<String>();
		// \b keeps a reference such as xR.drawable.a from matching. \w+ stops at the first
		// non-word character, so R.drawable.a.b yields only a.
		final Pattern p = Pattern.compile("\\bR\\." + pType + "\\.(\\w+)");
		// The path is relative, so the test must run with the module directory as working
		// directory.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// Path.endsWith(String) compares whole name elements, so only a file named exactly
				// R.java is skipped, not one like FooR.java.
				if (!f.toString().endsWith(".java") || f.endsWith("R.java")) continue;
				final Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				while (m.find()) names.add(m.group(1));
			}
		}
		return names;
	}

	private static int id(final String pType, final String pName) throws Exception {
		// Loads the nested class R$type through R's class loader and reads the static field. A
		// referenced name with no field throws NoSuchFieldException, which fails the test.
		return R.class.getClassLoader().loadClass(R.class.getName() + "$" + pType).getField(pName).getInt(null);
	}

	@Test
	public void everyNamedResourceResolvesUnderItsRId() throws Exception {
		for (String type : new String[] {"drawable", "raw", "layout", "id", "string"}) {
			final Set<String> names = named(type);
			// Every type but string must have at least one reference, so a scan that finds nothing
			// fails instead of passing with no checks.
			assertTrue(type, type.equals("string") || !names.isEmpty());
			for (String name : names) {
				final int id = id(type, name);
				assertEquals(name, type, mRes.getResourceTypeName(id));
				assertEquals(type, name, mRes.getResourceEntryName(id));
			}
		}
		// Runner reaches the other four runner colours RSRC_COLOR_STEP ids on from runner00_*
		for (String name : named("drawable")) {
			// The startsWith test sits in the loop condition, so names other than runner00_* run
			// no rounds.
			for (int c = 1; name.startsWith("runner00_") && c < 5; c++) {
				// substring(8) keeps the text from the underscore on. For example, runner00_run
				// with c = 2 must be runner02_run at its id + 2 × RSRC_COLOR_STEP.
				assertEquals("runner0" + c + name.substring(8), mRes.getResourceEntryName(id("drawable", name) + c * Runner.RSRC_COLOR_STEP));
			}
		}
	}

	@Test
	public void mainInflatesWithItsFourViews() {
		final View main = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main, null);
		assertTrue(main.findViewById(R.id.RenderSurfaceView_Main) instanceof RenderSurfaceView);
		final RelativeLayout loading = (RelativeLayout) main.findViewById(R.id.loadingLayout);
		assertTrue(loading.findViewById(R.id.loadingView) instanceof ImageView);
		assertTrue(main.findViewById(R.id.admobLayout) instanceof RelativeLayout);
	}

	@Test
	public void everyNamedDrawableDecodes() throws Exception {
		for (String name : named("drawable")) {
			// Five colours (c from 0 to 4) for runner00_ names, one for every other name.
			for (int c = 0; c < (name.startsWith("runner00_") ? 5 : 1); c++) {
				assertNotNull(name, BitmapFactory.decodeResource(mRes, id("drawable", name) + c * Runner.RSRC_COLOR_STEP));
			}
		}
		// RunRunRun's loading animation: seven frames from loading00 on
		for (int i = 0; i < 7; i++) {
			// The seven loading frames must have consecutive ids starting at loading00.
			assertTrue(mRes.getDrawable(R.drawable.loading00 + i) instanceof BitmapDrawable);
		}
	}

	@Test
	public void everyNamedSoundOpens() throws Exception {
		for (String name : named("raw")) {
			final byte[] head = new byte[12];
			try (InputStream in = mRes.openRawResource(id("raw", name))) {
				// A WAV file starts with "RIFF", a 4-byte size and "WAVE". The single read must
				// return all 12 bytes.
				assertEquals(name, 12, in.read(head));
			}
			final String s = new String(head, StandardCharsets.US_ASCII);
			assertTrue(name, s.startsWith("RIFF") && s.endsWith("WAVE"));
		}
	}
}

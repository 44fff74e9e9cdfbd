// Stand-in for the engine's font manager: loading a font loads its texture.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFont(final Font pFont) {
		pFont.getTexture().setLoadedToHardware(true);
	}
}

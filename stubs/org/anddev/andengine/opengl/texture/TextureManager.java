// Stand-in for the engine's texture manager: marks textures loaded (nothing goes to a GPU).
package org.anddev.andengine.opengl.texture;

public class TextureManager {
	public boolean loadTexture(final Texture pTexture) {
		final boolean wasLoaded = pTexture.isLoadedToHardware();
		pTexture.setLoadedToHardware(true);
		return !wasLoaded;
	}

	public boolean unloadTexture(final Texture pTexture) {
		final boolean wasLoaded = pTexture.isLoadedToHardware();
		pTexture.setLoadedToHardware(false);
		return wasLoaded;
	}
}

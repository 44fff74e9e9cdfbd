// Stand-in for the engine's texture: only whether it is loaded is kept; the regions on it keep their sources.
package org.anddev.andengine.opengl.texture;

public class Texture {
	private boolean mLoadedToHardware = false;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}

	public boolean isLoadedToHardware() {
		return this.mLoadedToHardware;
	}

	public void setLoadedToHardware(final boolean pLoadedToHardware) {
		this.mLoadedToHardware = pLoadedToHardware;
	}
}

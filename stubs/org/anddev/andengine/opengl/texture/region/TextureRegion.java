// Stand-in for the engine's texture region: a part of a texture, by its size, with the source it came from (a drawable id).
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegion {
	private final int mWidth;
	private final int mHeight;
	private int mResourceId = 0;

	public TextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	/** The drawable resource id the region was made from, 0 if none. */
	public int getResourceId() {
		return this.mResourceId;
	}

	public void setResourceId(final int pResourceId) {
		this.mResourceId = pResourceId;
	}
}

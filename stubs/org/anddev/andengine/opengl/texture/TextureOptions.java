// Stand-in for the engine's texture options: nothing is filtered, so no option is kept.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
}

// Stand-in for the engine's texture region factory: makes regions from drawables sized by the image's bounds.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegionFactory {
	public static TextureRegion createFromResource(final Texture pTexture, final Context pContext, final int pDrawableResourceID, final int pTexturePositionX, final int pTexturePositionY) {
		final BitmapFactory.Options bounds = decodeResourceBounds(pContext, pDrawableResourceID);
		final TextureRegion region = new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, Math.max(0, bounds.outWidth), Math.max(0, bounds.outHeight));
		region.setResourceId(pDrawableResourceID);
		return region;
	}

	public static TiledTextureRegion createTiledFromResource(final Texture pTexture, final Context pContext, final int pDrawableResourceID, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final BitmapFactory.Options bounds = decodeResourceBounds(pContext, pDrawableResourceID);
		final TiledTextureRegion region = new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, Math.max(0, bounds.outWidth), Math.max(0, bounds.outHeight), pTileColumns, pTileRows);
		region.setResourceId(pDrawableResourceID);
		return region;
	}

	private static BitmapFactory.Options decodeResourceBounds(final Context pContext, final int pDrawableResourceID) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(pContext.getResources(), pDrawableResourceID, options);
		return options;
	}
}

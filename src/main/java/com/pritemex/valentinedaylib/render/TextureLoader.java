/*
 * Loads an image into a new OpenGL texture with a full mipmap chain and returns its texture name,
 * keeping every generated name in a list.
 */
package com.pritemex.valentinedaylib.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class TextureLoader
{
	private List textureIds;

	public TextureLoader()
	{
		this.textureIds = new ArrayList();
	}

	public final int loadTexture(GL10 gl, String path, Context context)
	{
		Bitmap bitmap = null;

		try
		{
			InputStream is;
			// Looks in the app's assets first and falls back to opening the path as a file.
			try {
				is = context.getAssets().open(path);
			} catch (IOException e) {
				is = new FileInputStream(path);
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// ARGB_8888 with no density scaling keeps the image's stored pixel size and alpha.
			options.inScaled = false;

			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		}
		catch (Exception e)
		{
		}

		// create a new texture
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);

		this.textureIds.add(textures[0]);

		// bind the new texture
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

		// texture filtering parameters
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		int width = bitmap.getWidth();
		int level = 0;
		Bitmap scaledBitmap;

		// upload each mipmap level, halving the size every time
		while (width > 0)
		{
			// Each level is width by width, so the image height is ignored; a 256-pixel-wide image
			// uploads levels 0 to 8 at 256, 128, ..., 1.
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, width, false);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, scaledBitmap, 0);

			// createScaledBitmap returns the source bitmap itself when the size already matches,
			// and the source must not be recycled until the end.
			if (scaledBitmap != bitmap)
			{
				scaledBitmap.recycle();
			}

			width = width / 2;
			level++;
		}

		// clean up
		bitmap.recycle();

		return textures[0];
	}
}

package com.pritemex.valentinedaylib.render;

import javax.microedition.khronos.opengles.GL10;

/** A sprite is a object with an associated image. */
public abstract class TexturedSprite extends Accumulator
{
	/**
	 * -1 means no texture. bindTexture then leaves whatever texture is bound.
	 */
	private int textureId = -1;

	public final void setTextureId(int textureId)
	{
		this.textureId = textureId;
	}

	public final void bindTexture(GL10 gl)
	{
		if (this.textureId != -1)
		{
			gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
		}
	}
}

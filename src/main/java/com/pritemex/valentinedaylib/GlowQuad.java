package com.pritemex.valentinedaylib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/** Untextured quad behind the heart, drawn in the current color. */
final class GlowQuad
{
	/**
	 * Around the heart, which stands 0.6 above the floor; triangle-strip order as in Quad.
	 */
	private static final float[] vertices = new float[]
	{
		-0.6f, 0.0f, -0.1f,
		-0.6f, 1.2f, -0.1f,
		0.6f, 0.0f, -0.1f,
		0.6f, 1.2f, -0.1f
	};
	private static FloatBuffer vertexBuffer;

	/**
	 * Builds the buffer once; later calls keep it.
	 */
	static void initBuffers()
	{
		if (vertexBuffer != null)
		{
			return;
		}
		ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		vertexByteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = vertexByteBuffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	static void draw(GL11 gl)
	{
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}

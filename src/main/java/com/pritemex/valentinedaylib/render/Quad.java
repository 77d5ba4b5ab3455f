/*
 * Draws a unit square as a four-vertex triangle strip from direct float buffers. Its texture
 * coordinates default to the whole image but can be replaced to sample only part of it.
 */
package com.pritemex.valentinedaylib.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/** Generic textured quad. */
public final class Quad extends TexturedSprite
{
	private float[] vertices = new float[]
	{
		-0.5f, -0.5f, 0.0f,
		-0.5f, 0.5f, 0.0f,
		0.5f, -0.5f, 0.0f,
		0.5f, 0.5f, 0.0f
	};

	/**
	 * Bottom vertices (y = -0.5) take v = 1, the bottom row of an uploaded bitmap; a replacement
	 * array must hold two floats for each of the four vertices.
	 */
	private float[] texCoords = new float[]
	{
		0.0f, 1.0f,
		0.0f, 0.0f,
		1.0f, 1.0f,
		1.0f, 0.0f
	};
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;

	public Quad()
	{
		this.initBuffers();
	}

	public Quad(float[] texCoords)
	{
		this.texCoords = texCoords;
		this.initBuffers();
	}

	private void initBuffers()
	{
		// a float has 4 bytes so we allocate for each coordinate 4 bytes
		ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(this.vertices.length * 4);
		// GL reads these buffers as native memory, so they must be direct and in the platform byte
		// order.
		vertexByteBuffer.order(ByteOrder.nativeOrder());
		this.vertexBuffer = vertexByteBuffer.asFloatBuffer();
		this.vertexBuffer.put(this.vertices);
		// Rewinds so GL reads from the first coordinate.
		this.vertexBuffer.position(0);

		// same as above
		ByteBuffer texCoordByteBuffer = ByteBuffer.allocateDirect(this.texCoords.length * 4);
		texCoordByteBuffer.order(ByteOrder.nativeOrder());
		this.texCoordBuffer = texCoordByteBuffer.asFloatBuffer();
		this.texCoordBuffer.put(this.texCoords);
		this.texCoordBuffer.position(0);
	}

	public final void draw(GL11 gl)
	{
		this.bindTexture(gl);

		// set the vertex pointer to the vertex buffer
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
		// 12 floats / 3 per vertex = 4 vertices, forming two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, this.vertices.length / 3);

		// disable the client state before leaving
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}

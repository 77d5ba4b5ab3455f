/*
 * Models and draws one butterfly. Each addValue call ages it, advances its wing flap phase and
 * moves it along a rising, slowly turning heading. draw renders two textured wing quads that fade
 * in while the butterfly is young and fade out near the top. It counts as out of view once y
 * exceeds 1.5, which the owning swarm uses to drop it.
 */
package com.pritemex.valentinedaylib.render;

import com.pritemex.valentinedaylib.ValentineRenderer;
import com.pritemex.valentinedaylib.Vector3;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class Butterfly extends TexturedSprite
{
	private float flapPhase;
	private Vector3 position;
	private float size;
	private float heading;
	private float wingScaleX = 0.5f;
	private float wingScaleY = 1.0f;
	/**
	 * Shared by all butterflies; each wing maps one horizontal half of the texture.
	 */
	private static Quad leftWing;
	private static Quad rightWing;
	private float speed;
	private float tilt;
	private float turnRate;

	static
	{
		// flip left wing
		leftWing = new Quad(new float[]
		{
			0f, 1f,
			0f, 0f,
			.5f, 1f,
			.5f, 0f
		});
		// right wing
		rightWing = new Quad(new float[]
		{
			.5f, 1f,
			.5f, 0f,
			1f, 1f,
			1f, 0f
		});
	}

	public Butterfly()
	{
		this.flapPhase = (float)Math.random();
		this.position = new Vector3();
		this.heading = (float)(Math.random() * 2.0 * Math.PI);
		this.size = 1.0f;
		this.speed = 1.0f;
		this.tilt = (float)Math.toRadians(20);
		this.turnRate = (float)(2.0 * Math.random() - 1.0);
	}

	@Override
	public final void addValue(float time, float elapsedTime)
	{
		super.addValue(time, elapsedTime);
		this.flapPhase += this.speed * elapsedTime;
		// Keeps the phase in [0, 1), e.g. 0.9 plus 0.3 gives 1.2, which wraps to 0.2.
		this.flapPhase -= (float)Math.floor(this.flapPhase);
		Vector3 direction = new Vector3(Math.cos(this.heading), Math.sin(this.tilt) * 7.0 / 2.0, Math.sin(this.heading));
		// Speed scales with size: a 0.2 butterfly over 0.1 s moves 0.2 * 0.03 * 0.1 * 30 = 0.018,
		// rising about 0.018 * sin(20°) * 3.5 ≈ 0.0215 in y.
		float speedMultiplier = this.size * 0.03f;
		float velocity = speedMultiplier * elapsedTime * 30;
		float scaledVelocity = ValentineRenderer.skipDraw ? 0.0f : velocity;
		direction.x *= scaledVelocity;
		direction.y *= scaledVelocity;
		direction.z *= scaledVelocity;
		this.position.x += direction.x;
		this.position.y += direction.y;
		this.position.z += direction.z;
		this.heading += this.turnRate * elapsedTime;
	}

	public final void setPosition(Vector3 value)
	{
		this.position = value;
	}

	public final void draw(GL11 gl)
	{
		gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE);
		gl.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);

		float alpha;
		// Fades out over the last 0.1 below the 1.5 exit line (y = 1.45 gives 0.5), and otherwise
		// fades in over the first 0.8 s of accumulated age.
		if (this.position.y > 1.4f)
		{
			alpha = (float)(1.5 - this.position.y) / 0.1f;
			if (alpha < 0.0f)
			{
				alpha = 0.0f;
			}
		}
		else if (this.getValue() < 0.8f)
		{
			alpha = this.getValue() / 0.8f;
		}
		else
		{
			alpha = 1.0f;
		}

		float[] colorParts = new float[4];
		// The wing colour is the current GL colour scaled by alpha, which dims the wings under
		// additive ONE, ONE blending; the saved colour is restored at the end.
		gl.glGetFloatv(GL11.GL_CURRENT_COLOR, colorParts, 0);
		gl.glColor4f(alpha * colorParts[0], alpha * colorParts[1], alpha * colorParts[2], alpha * colorParts[3]);
		this.bindTexture(gl);
		// Triangle wave over the flap cycle, so the wing angle swings from -10° up to 35° at phase
		// 0.5 and back again.
		float phase = this.flapPhase < 0.5f ? this.flapPhase : 1.0f - this.flapPhase;
		float angleOffset = phase * 90.0f + -10.0f;
		gl.glPushMatrix();
		gl.glTranslatef((float)this.position.x, (float)this.position.y, (float)this.position.z);
		gl.glScalef(this.size, this.size, this.size); // scale butterfly to its appropriate size
		gl.glRotatef(90.0f - (float)Math.toDegrees(this.tilt), 1.0f, 0.0f, 0.0f);
		gl.glRotatef((float)Math.toDegrees(this.heading) - 90.0f, 0.0f, -(float)Math.sin(this.tilt), (float)Math.cos(this.tilt)); // align butterfly direction
		gl.glPushMatrix();
		gl.glRotatef(angleOffset, 0.0f, 1.0f, 0.0f);
		gl.glScalef(this.wingScaleX, this.wingScaleY, 1.0f);
		// The quad spans -0.5 to 0.5, so shifting it by 0.5 hinges the wing's edge on the body
		// axis.
		gl.glTranslatef(0.5f, 0f, 0f);
		rightWing.draw(gl);
		gl.glTranslatef(-0.5f, 0f, 0f);
		gl.glPopMatrix();
		gl.glRotatef(180 - angleOffset * 2, 0.0f, 1.0f, 0.0f);
		gl.glScalef(this.wingScaleX, this.wingScaleY, 1.0f);
		gl.glTranslatef(0.5f, 0f, 0f);
		leftWing.draw(gl);
		gl.glPopMatrix();
		gl.glColor4f(colorParts[0], colorParts[1], colorParts[2], colorParts[3]);
	}

	public final void setSize(float value)
	{
		this.size = value;
	}

	public final float getSize()
	{
		return this.size;
	}

	public final void setHeading(float value)
	{
		this.heading = value;
	}

	public final void setSpeed(float value)
	{
		this.speed = value;
	}

	public final boolean isOutOfView()
	{
		return this.position.y > 1.5;
	}
}

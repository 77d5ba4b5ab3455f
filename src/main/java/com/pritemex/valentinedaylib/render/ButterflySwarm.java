/*
 * Owns the set of live butterflies. On each frame it may spawn one, drops those that have flown
 * out of view, then advances the rest. Spawning odds come from the butterfly-count setting, which
 * is read on every frame so a change applies at once.
 */
package com.pritemex.valentinedaylib.render;

import android.content.Context;

import com.pritemex.valentinedaylib.AppSettings;
import com.pritemex.valentinedaylib.ButterflyCount;
import com.pritemex.valentinedaylib.ValentineRenderer;
import com.pritemex.valentinedaylib.Vector3;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public final class ButterflySwarm extends TexturedSprite
{
	private List<Butterfly> butterflies;
	private Context context;
	private float lastSpawnTime = 0.0f;

	public ButterflySwarm(Context context)
	{
		this.context = context;
		this.butterflies = new ArrayList<Butterfly>(1);

		// Runs once, so the swarm starts with a single butterfly.
		for (int i = 0; i <= 0; i++)
		{
			this.butterflies.add(ButterflySwarm.spawnButterfly());
		}
	}

	private static Butterfly spawnButterfly()
	{
		Butterfly butterfly = new Butterfly();
		Vector3 position = new Vector3();
		position.y = 0.5;
		butterfly.setPosition(position);
		butterfly.setSize((float)(0.12f + Math.random() * 0.15f));
		if (ValentineRenderer.skipDraw)
		{
			butterfly.setSize(butterfly.getSize() * 8.0f);
		}
		butterfly.setSpeed((float)(4.0 + Math.random() * 2.0));

		// initialize heading
		double headingDegrees = 30 + 120 * Math.random();
		if (Math.random() >= 0.5)
		{
			headingDegrees = -headingDegrees;
		}

		butterfly.setHeading((float)Math.toRadians(headingDegrees));
		return butterfly;
	}

	@Override
	public final void addValue(float time, float elapsedTime)
	{
		float spawnRate;
		float over;
		float overTotal;
		ButterflyCount butterflyCount = AppSettings.getButterflyCount(this.context);
		if (ButterflyCount.SMALL.equals(butterflyCount))
		{
			spawnRate = 0.3f;
			over = 1.0f;
			overTotal = 1.0f;
		}
		else if (ButterflyCount.MEDIUM.equals(butterflyCount))
		{
			spawnRate = 0.45f;
			over = 3.0f;
			overTotal = 7.0f;
		}
		else if (ButterflyCount.LARGE.equals(butterflyCount))
		{
			spawnRate = 1.2f;
			over = 5.0f;
			overTotal = 6.0f;
		}
		else
		{
			spawnRate = 0.0f;
			over = 1.0f;
			overTotal = 1.0f;
		}
		double rand = Math.random();
		// Spawn chance shrinks as the swarm grows: for MEDIUM, 3 or fewer butterflies give 1, 5
		// give 1 - 2/7 ≈ 0.71, and 10 or more give 0 or less, which stops spawning.
		float divisor = 1.0f - (this.butterflies.size() - over) / overTotal;
		float chanceToSpawn = divisor > 1.0f ? 1.0f : divisor;
		if (ValentineRenderer.skipDraw)
		{
			chanceToSpawn = this.butterflies.size() == 0 ? 1 : 0;
		}
		// Spawns with probability of about spawnRate * elapsedTime * chance, e.g. 0.45 * 0.033 ≈
		// 1.5% per frame at MEDIUM, and never more often than once every 0.05 s.
		if (rand >= 0.5 && rand < 0.5 + spawnRate * elapsedTime * chanceToSpawn)
		{
			if (time - this.lastSpawnTime > 0.05f)
			{
				Butterfly butterfly = ButterflySwarm.spawnButterfly();
				this.butterflies.add(butterfly);
				this.lastSpawnTime = time;
			}
		}

		int i = 0;
		while (i < this.butterflies.size())
		{
			if (this.butterflies.get(i).isOutOfView())
			{
				// The last butterfly replaces the removed one, and i is not advanced, so the moved
				// butterfly is checked too; list order is not kept.
				int last = this.butterflies.size() - 1;
				this.butterflies.set(i, this.butterflies.get(last));
				this.butterflies.remove(last);

				continue;
			}

			i++;
		}

		for (Butterfly butterfly : this.butterflies)
		{
			butterfly.addValue(time, elapsedTime);
		}
	}

	public final void draw(GL11 gl)
	{
		// Butterflies made here never get a texture id, so their own bindTexture calls do nothing
		// and this binding stays in effect.
		this.bindTexture(gl);

		for (Butterfly butterfly : this.butterflies)
		{
			butterfly.draw(gl);
		}

	}
}

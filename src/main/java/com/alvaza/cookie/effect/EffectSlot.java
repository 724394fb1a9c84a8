package com.alvaza.cookie.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.u;
import com.badlogic.gdx.utils.Disposable;

public class EffectSlot implements Disposable{
	private com.badlogic.gdx.utils.Array particles;
	private EffectPool pool;
	/**
	 * A particle slot for use with the particle manager.
	 */

	public EffectSlot() {
		particles = new com.badlogic.gdx.utils.Array();
	}

	public int count() {
		return particles.b;
	}

	public void emit(float x, float y, float time) {
		// The time is set after obtainEffect, which resets elapsed to zero and would otherwise
		// wipe it.
		PooledEffect e = pool.obtainEffect();
		e.setElapsed(time);
		e.a(x, y);
		particles.a(e);
	}

	public void update(u batch, float delta) {
		// Walking backwards keeps the lower indices valid when a finished effect is removed at i.
		for (int i = particles.b - 1; i >= 0; i = i - 1) {
			PooledEffect particle = (PooledEffect) particles.a(i);
			particle.a(batch, delta);
			if (particle.b()) {
				particle.d();
				particles.b(i);
			}
		}
	}

	public void load(TextureAtlas atlas, String path, int pool, int maxpool) {
		ParticleEffect e = new ParticleEffect();
		e.load(Gdx.e.b(path),
				atlas);
		this.pool = new EffectPool(e, pool, maxpool);
	}

	@Override
	public void dispose() {
		// Live effects are handed back through d() before the list and the pool are released.
		for (int i = particles.b - 1; i >= 0; i = i - 1) {
			PooledEffect particle = (PooledEffect) particles.a(i);
			particle.d();
		}
		particles.d();
		pool.d();
		pool = null;
		
		
		
	}
}

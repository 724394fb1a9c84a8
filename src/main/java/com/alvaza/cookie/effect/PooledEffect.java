/*
 * A ParticleEffect copy that keeps its EffectPool so free() returns it there; reset also clears
 * its elapsed time.
 */
package com.alvaza.cookie.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class PooledEffect extends ParticleEffect {
	final EffectPool pool;
	private float elapsed;

	PooledEffect (EffectPool pool, ParticleEffect effect) {
		super(effect);
		this.pool = pool;
	}
	
	@Override
	public void reset() {
		super.reset();
		setElapsed(0);
	}

	public void setElapsed(float elapsed) {
		this.elapsed = elapsed;
	}

	public void free() {
		pool.free(this);
	}
}

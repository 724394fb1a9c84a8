package com.alvaza.cookie.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Pool;

/**
 * Pool of PooledEffect copies, each built from the one template effect passed to the constructor.
 */
public class EffectPool extends Pool {
	private final ParticleEffect effect;

	public EffectPool (ParticleEffect effect, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.effect = effect;
	}

	protected PooledEffect createEffect () {
		return new PooledEffect(this, effect);
	}

	public PooledEffect obtainEffect() {
		// Calls super.obtain() rather than obtain(), because the override of obtain() calls back into this method
		// and would recurse.
		PooledEffect effect = (PooledEffect) super.obtain();
		effect.reset();
		return effect;
	}

	@Override
	protected Object newObject() {
		return createEffect();
	}

	@Override
	public Object obtain() {
		return obtainEffect();
	}


}

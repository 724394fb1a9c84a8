/*
 * Holds the live instances of one particle effect and draws them every frame. Finished instances
 * go back to an EffectPool created in load, so load must run before emit. dispose frees the live
 * instances and clears the pool.
 */
package com.alvaza.cookie.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

public class EffectSlot implements Disposable{
	/**
	 * Live effect instances that have not finished yet.
	 */
	private com.badlogic.gdx.utils.Array particles;
	private EffectPool pool;
	/**
	 * A particle slot for use with the particle manager.
	 */

	public EffectSlot() {
		particles = new com.badlogic.gdx.utils.Array();
	}

	public int count() {
		return particles.size;
	}

	/**
	 * The elapsed time is set on a freshly reset instance, and the instance is added to the live
	 * list.
	 */
	public void emit(float x, float y, float time) {
		PooledEffect e = pool.obtainEffect();
		e.setElapsed(time);
		e.setPosition(x, y);
		particles.add(e);
	}

	public void update(SpriteBatch batch, float delta) {
		// Walking backwards lets removeIndex drop finished effects without skipping the next one.
		for (int i = particles.size - 1; i >= 0; i = i - 1) {
			PooledEffect particle = (PooledEffect) particles.get(i);
			particle.draw(batch, delta);
			if (particle.isComplete()) {
				particle.free();
				particles.removeIndex(i);
			}
		}
	}

	public void load(TextureAtlas atlas, String path, int initialCapacity, int maxCapacity) {
		ParticleEffect e = new ParticleEffect();
		e.load(Gdx.files.internal(path),
				atlas);
		this.pool = new EffectPool(e, initialCapacity, maxCapacity);
	}

	@Override
	public void dispose() {
		// Live effects are handed back through free() before the list and the pool are released.
		for (int i = particles.size - 1; i >= 0; i = i - 1) {
			PooledEffect particle = (PooledEffect) particles.get(i);
			particle.free();
		}
		particles.clear();
		pool.clear();
		// After this the slot must be loaded again before emit can use it.
		pool = null;
		
		
		
	}
}

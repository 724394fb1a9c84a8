/*
 * Drip-feeds particles from a ParticleManager over the widget's area: each draw updates the
 * effect's slot and, while fewer than count are alive and the burst allows, emits one more at a
 * random point inside the bounds. By default emission happens only while none are alive, and stops
 * after four.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.effect.ParticleManager;
import java.util.Random;

public class SparkEmitter extends Widget {
    private Random random = new Random();
    private int count;
    private int burstRemaining;
    private ParticleManager particles;
    private int effectType;

    public SparkEmitter() {
        setCount(1);
        setBurst(4);
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    @Override
    protected void drawContent(com.badlogic.gdx.graphics.Camera camera, com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float scale,
                               com.badlogic.gdx.math.Rectangle modelTransform, float offsetX, float offsetY) {
        super.drawContent(camera, batch, scale, modelTransform, offsetX, offsetY);
        if (particles != null) {
            int alive = particles.updateSlot(batch, scale, effectType);
            if (alive < getCount()) {
                // A negative burst emits without limit.
                if (burstRemaining < 0 || burstRemaining > 0) {
                    // A positive burst counts down to 0, after which nothing more is emitted until
                    // setBurst restarts it.
                    if (burstRemaining > 0) {
                        burstRemaining--;
                    }
                    particles.emitAt(randomX() + offsetX, randomY() + offsetY, effectType, 0.0f);
                }
            }
        }
    }

    public float randomX() {
        float value = getX();
        if (random != null) {
            // x is uniform over getX up to, but not including, getX plus the width; randomY does
            // the same with height.
            value += random.nextFloat() * getWidth();
        }
        return value;
    }

    public float randomY() {
        float value = getY();
        if (random != null) {
            value += random.nextFloat() * getHeight();
        }
        return value;
    }

    public void setEffect(ParticleManager particles) {
        this.particles = particles;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setBurst(int burst) {
        this.burstRemaining = burst;
    }
}

/*
 * Owns one FrameAnimation built with speed as frame duration, loop as frame count and size as
 * start frame. dispose drops it, after which getProgress returns 0 instead of the total duration.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.utils.Disposable;
import com.alvaza.cookie.assets.AssetProvider;

public class AnimationHolder implements Disposable {
	private FrameAnimation animation;
	
	public AnimationHolder(AssetProvider service, float speed, int loop, int size) {
		animation = new FrameAnimation(this, speed, loop, size);
	}
	
	public FrameAnimation getAnimation() {
		return animation;
	}
	
	public float getProgress() {
		return ((animation == null) ? 0.0f : animation.getDuration());
	}
	
	@Override
	public void dispose() {
		animation = null;
	}
}

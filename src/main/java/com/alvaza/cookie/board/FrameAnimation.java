package com.alvaza.cookie.board;

public class FrameAnimation {
	private float frameDuration;
	
	private int startFrame;
	
	private int frameCount;
	
	private float elapsed;
	
	private float offset;
	
	final AnimationHolder owner;
	
	public FrameAnimation(AnimationHolder holder, float duration, int size, int start) {
		this.owner = holder;
		this.frameDuration = duration;
		setFrameCount(size);
		setStartFrame(start);
	}
		
	public float getDuration() {
		return frameCount * frameDuration;
	}

	/**
	 * Advances the elapsed time and returns the looping frame.
	 * 
	 * @param every
	 * @return frame
	 */
	public int frameAt(float every) {
		int frame = 0;
		if (frameCount > 1) {
			elapsed += every;
			// Wraps around; with frameDuration 0.1, 4 frames and elapsed 0.55, this gives 5 % 4 =
			// 1, i.e. startFrame + 1.
			frame = startFrame + ((int)(elapsed/frameDuration) % frameCount);
		} else {
			frame = 0;
		}		
		return frame;
	}
	
	public void setFrameCount(int size) {
		this.frameCount = size;
	}
		
	/**
	 * Advances the elapsed time and returns the frame counted from
	 * the offset, or -1 outside one animation run.
	 * @param delta
	 * @return frame
	 */
	public int frameWithin(float delta) {
		int frame = -1;
		if (frameCount > 1) {
			elapsed += delta;
			float point = (elapsed - offset);
			// Before offset or past one full run this stays -1; exactly at the end, the modulo
			// wraps back to startFrame.
			if (!(point < 0 || point > getDuration())) {
				frame = startFrame + ((int)(point/frameDuration) % frameCount);
			}
		} else {
			// With one frame or none, this is 0 rather than startFrame, and elapsed does not
			// advance.
			frame = 0;
		}			
		return frame;
	}

	public void setStartFrame(int start) {
		this.startFrame = start;
	}

	public void setElapsed(float elapse) {
		this.elapsed = elapse;
	}

	public void setOffset(float offset2) {
		this.offset = offset2;
	}	
}

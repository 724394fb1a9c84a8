/*
 * Owns eight EffectSlots, one per file in the particle list under data/particles/, all loaded in
 * the constructor from the shared atlas. emitAt starts an instance in a slot. updateLayers draws
 * either the primary or the secondary slot group, and updateSlot draws one slot by index. After
 * dispose the slot array is null.
 */
package com.alvaza.cookie.effect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

public class ParticleManager implements Disposable{
	
	private static final String[] particleFiles =
	{
		"broken_tile.p",		// 0
		"broken_tile2.p",		// 1
		"broken_tile_color1.p",	// 2
		"firework.p",			// 3
		"blick.p",				// 4
		"spider.p",				// 5
		"radian_ex.p",			// 6
		"broken_stone.p",		// 7
	};
	
	/**
	 * Slot 3 is in neither group, so only updateSlot draws it.
	 */
	private static final int[] secondaryIndices = new int[] { 4, 6 };
	private static final int[] primaryIndices = new int[] { 0,1,2,5,7 };
	
	private EffectSlot slots[];
	private TextureAtlas atlas;
	
	/**
	 * Returns the live count after drawing. It returns 0 for an out-of-range or empty slot, or
	 * after dispose.
	 */
	public int updateSlot(SpriteBatch batch, float delta, int slot) {
	
		int count = 0;
		if (slots == null
			|| slot >= slots.length
			|| slot < 0
			|| slots[slot] == null) return count;
		
		slots[slot].update(batch, delta);
		count = slots[slot].count();
		return count;
	}

	public ParticleManager(TextureAtlas atlas) {
		super();
		this.atlas = atlas;
		slots = new EffectSlot[8];
		loadAll();
	}

	public void loadAll() {

		for (int i = 0; i < slots.length; i++)
			loadSlot(i);
	}

	/**
	 * Loads the slot on demand if it is empty.
	 */
	public void emitAt(float x, float y, int slotIndex, float time) {
		if (slots[slotIndex] == null)
			loadSlot(slotIndex);
		
		if (slots[slotIndex] == null) {
			return;
		}
		
		slots[slotIndex].emit(x, y, time);
	}
	
	/**
	 * The default pool is 5 with a maximum of 10. Slots 0, 1 and 7 get 25 and 50, and slot 6 gets
	 * 1 and 2. A slot that is already loaded is left unchanged.
	 */
	public void loadSlot(int i) {
		
		if (slots[i] != null)
			return;
		
		slots[i] = new EffectSlot();
		String path = particlePath(i);
		int pool,maxpool;
		pool=5;
		maxpool=10;
		switch (i){
		case 0: 
		case 1: 
		case 7:
			pool=25;
			maxpool=50;
			break;
		
			
		case 6:
			pool=1;
			maxpool=2;
			break;
			
		}
		
		
		slots[i].load(atlas, path,pool,maxpool);
	}

	public void updateLayers(SpriteBatch batch, float delta, boolean showPrimary, boolean stop) {
		if (stop) return;
		
		int[] layerIndices;
		if (showPrimary) {
			layerIndices = primaryIndices;
		} else {
			layerIndices = secondaryIndices;
		}
		// Draws in reverse list order, so primary draws 7, 5, 2, 1, 0 and slot 0 lands on top.
		for (int i = layerIndices.length - 1; i >= 0; i--) {
			int index = layerIndices[i];
			if (slots[index] != null)
				slots[index].update(batch, delta);
		}
	}

	private String particlePath(int i) {
		return "data/particles/" +particleFiles[i];
	}

	@Override
	public void dispose() {
		for (int i = slots.length - 1; i >= 0; i = i - 1) {
			if (slots[i] != null) {
				slots[i].dispose();
				slots[i] = null;
			}
		}
		slots = null;
	}
}

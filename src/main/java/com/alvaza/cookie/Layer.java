package com.alvaza.cookie;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.cookie.assets.AssetProvider;

/**
 * An interface to a visual element.
 */
public interface Layer {

	/** Renders the component */
	void draw(AssetProvider manager, SpriteBatch batch, float delta, int color);
	
	/** Checks if the visual element is finished and can be released */
	boolean isFinished();
}

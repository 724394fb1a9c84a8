package com.alvaza.cookie;

import com.badlogic.gdx.graphics.g2d.u;
import com.alvaza.cookie.assets.AssetProvider;

/**
 * An interface to a visual element.
 */
public interface Layer {

	/** Renders the component */
	void draw(AssetProvider manager, u batch, float delta, int color);
	
	/** Checks if the visual element is finished and can be released */
	boolean isFinished();
}

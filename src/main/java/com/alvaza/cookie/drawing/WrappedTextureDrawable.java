/*
 * Builds a switch whose primary is the given drawable and whose secondary wraps that same
 * drawable.
 */
package com.alvaza.cookie.drawing;

import com.alvaza.cookie.assets.AssetProvider;

public class WrappedTextureDrawable extends SwitchDrawable {
    public WrappedTextureDrawable(AssetProvider assets, int id) {
        // Wraps the asset region in a stretching TextureDrawable.
        this(new TextureDrawable(assets.getRegion(id)));
    }

    public WrappedTextureDrawable(Drawable drawable) {
        setPrimary(drawable);
        WrapperDrawable wrappedDrawable = new WrapperDrawable();
        wrappedDrawable.setTarget(drawable);
        setSecondary(wrappedDrawable);
    }
}

/*
 * Adds nothing to WrappedTextureDrawable, and both constructors pass straight to its constructors.
 */
package com.alvaza.cookie.drawing;

import com.alvaza.cookie.assets.AssetProvider;

public class SimpleDrawable extends WrappedTextureDrawable {
    public SimpleDrawable(AssetProvider assets, int id) {
        super(assets, id);
    }

    public SimpleDrawable(Drawable drawable) {
        super(drawable);
    }
}

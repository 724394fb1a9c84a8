/*
 * Shows one of two drawables, chosen by a boolean flag that onChanged sets, and DelegatingDrawable
 * passes each draw on to the chosen one.
 */
package com.alvaza.cookie.drawing;

public class SwitchDrawable extends DelegatingDrawable implements SizedDrawable {
    private Drawable primary;
    private Drawable secondary;
    private boolean useSecondary;

    @Override
    public Drawable resolve() {
        // Falls back to primary when the flag is set but no secondary exists, and a null primary
        // then draws nothing.
        return isUseSecondary() && getSecondary() != null ? getSecondary() : getPrimary();
    }

    public void setPrimary(Drawable primary) {
        this.primary = primary;
    }

    @Override
    public void onChanged(boolean newValue) {
        this.useSecondary = newValue;
    }

    public Drawable getPrimary() {
        return primary;
    }

    public void setSecondary(Drawable secondary) {
        this.secondary = secondary;
    }

    public Drawable getSecondary() {
        return secondary;
    }

    public boolean isUseSecondary() {
        return useSecondary;
    }

    // Size always comes from the primary drawable, whichever one is shown
    @Override
    public float getWidth() {
        // A negative primary width becomes 0, and a missing primary gives 0.
        return primary != null ? Math.max(0, primary.getWidth()) : 0;
    }

    @Override
    public float getHeight() {
        return primary != null ? Math.max(0, primary.getHeight()) : 0;
    }
}

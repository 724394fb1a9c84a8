package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.g2d.u;
import com.badlogic.gdx.math.ae;
import com.badlogic.gdx.math.af;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.board.TutorialEffects;

public class ScrollPane extends Dialog implements DragListener {
    private float maxOffset;
    private float animTime;
    private boolean horizontalEnabled;
    private boolean verticalEnabled;
    private ae clipBounds;
    private ae bounds;
    protected af dragStart;
    protected af targetPos;
    protected af currentPos;
    private float snapThreshold;

    public ScrollPane(GameContext game) {
        this.setDrawable(game);
        this.clipBounds = new ae();
        this.bounds = new ae();
        this.dragStart = new af();
        this.targetPos = new af();
        this.currentPos = new af();
        this.setHorizontalEnabled(true);
        this.setVerticalEnabled(true);
        this.setMaxOffset(200.0F);
        // One twentieth of the shorter screen side, at least 20. A 720x1280 screen gives 36.
        this.snapThreshold = Math.min(game.getScreenWidth(), game.getScreenHeight()) / 20.0F;
        if(this.snapThreshold < 20.0F) {
            this.snapThreshold = 20.0F;
        }

    }

    /**
     * Callers pass wasTap as the flag, so those deltas are multiplied by 5 and the rest by 2.
     */
    private float scaleDelta(float value, boolean released) {
        return released?value * 5.0F:value * 2.0F;
    }

    /**
     * Runs only while animTime > 0, counting down by the value drawWidget passes. resetPosition
     * and stopAnimation set it to -1 to halt.
     */
    private void animate(float state) {
        if(this.animTime > 0.0F) {
            this.animTime -= state;
            if(this.animTime < 0.0F) {
                this.animTime = 0.0F;
            }
            Widget clt = (Widget)this.children.c();
            float blendFactor = this.animTime / 1.0F;
            this.currentPos.d = com.badlogic.gdx.math.b.a.a(this.currentPos.d, this.targetPos.d, blendFactor);
            this.currentPos.e = com.badlogic.gdx.math.b.a.a(this.currentPos.e, this.targetPos.e, blendFactor);
            clt.setPosition(this.currentPos.d, this.currentPos.e);
        }

    }

    /**
     * Keeps value in [-total + visible - maxOffset, maxOffset]. Example: visible 400, total 1000,
     * maxOffset 200 gives [-800, 200]; with maxOffset 0 it gives [-600, 0].
     */
    protected float clampPos(float value, float visible, float total, float maxOffset) {
        value = value >= maxOffset?maxOffset:(value < -total + visible - maxOffset?-total + visible - maxOffset:value);
        return value;
    }

    @Override
    public void onDrag(float deltaX, float deltaY, boolean released, boolean wasTap, Widget selected) {
        if(this.children.b == 1) {
            Widget child = (Widget)this.children.c();
            float parentWidth = this.getWidth();
            float parentHeight = this.getHeight();
            float childWidth = child.getWidth();
            float childHeight = child.getHeight();
            // Vertical-only panes get 10 extra units of content height to scroll past.
            if(!this.isHorizontalEnabled() && this.isVerticalEnabled()) {
                childHeight += 10.0F;
            }

            float newX = this.isHorizontalEnabled()?this.clampPos(child.getX() + this.scaleDelta(deltaX, wasTap), parentWidth, childWidth, this.getMaxOffset()):child.getX();
            float newY = this.isVerticalEnabled()?this.clampPos(child.getY() + this.scaleDelta(deltaY, wasTap), parentHeight, childHeight, this.getMaxOffset()):child.getY();
            if(released) {
                this.resetPosition(newX, newY);
            } else if(wasTap) {
                this.stopAnimation();
                // Clamps again with no overscroll before animating into place.
                newX = this.isHorizontalEnabled()?this.clampPos(newX, parentWidth, childWidth, 0.0F):child.getX();
                newY = this.isVerticalEnabled()?this.clampPos(newY, parentHeight, childHeight, 0.0F):child.getY();
                SaveUtils.log("onMove End y=" + child.getY() + " : " + childHeight + " height " + parentHeight);
                this.moveChild(child, newX, newY);
            } else {
                this.targetPos.d = newX;
                this.targetPos.e = newY;
                this.animTime = 1.0F;
            }

        }
    }

    /**
     * Only the first child is wired for dragging. Drag axes are read now, so the enabled flags
     * must be set before adding.
     */
    @Override
    public void add(Widget child) {
        super.add(child);
        if(this.children.b == 1) {
            Widget tmp = (Widget)this.children.c();
            tmp.setDragX(this.isHorizontalEnabled());
            tmp.setDragY(this.isVerticalEnabled());
            tmp.setDragListener(this);
        }

    }

    protected void moveChild(Widget w, float newX, float newY) {
        TutorialEffects.playMove(this.getGame().getAnimator(), w, newX, newY);
    }

    protected boolean exceedsThreshold(float value) {
        return Math.abs(value) > this.snapThreshold;
    }

    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset;
    }

    @Override
    public void drawWidget(com.badlogic.gdx.graphics.a_2 batch, u sprites, float parentAlpha, ae parentOffset, float scale, float objectWidth) {
        // Advances the animation before drawing, so children appear at the current position. The
        // pane bounds become the children's parent offset.
        this.animate(parentAlpha);
        this.bounds.a(this.getLayoutX(), this.getLayoutY(), this.getWidth(), this.getHeight());
        // children are drawn clipped to the pane's bounds
        com.badlogic.gdx.e.a.a.a_2.a(batch, sprites.i(), this.bounds, this.clipBounds);
        if(com.badlogic.gdx.e.a.a.a_2.a(this.clipBounds)) {
            super.drawWidget(batch, sprites, parentAlpha, this.bounds, scale, objectWidth);
            sprites.f();
            com.badlogic.gdx.e.a.a.a_2.a();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * x and y are scroll amounts; the child moves the opposite way, clamped with no overscroll.
     */
    public void nudge(float x, float y) {
        Widget child = (Widget)this.children.c();
        float childX = this.clampPos(-x, this.getWidth(), child.getWidth(), 0.0F);
        float childY = this.clampPos(-y, this.getHeight(), child.getHeight(), 0.0F);
        child.setPosition(childX, childY);
    }

    public void setVerticalEnabled(boolean verticalEnabled) {
        this.verticalEnabled = verticalEnabled;
    }

    /**
     * Also clears selection across all children.
     */
    protected void resetPosition(float newX, float newY) {
        this.dragStart.d = newX;
        this.dragStart.e = newY;
        this.currentPos.d = newX;
        this.currentPos.e = newY;
        this.animTime = -1.0F;
        this.clearSelected();
    }

    public void setHorizontalEnabled(boolean horizontalEnabled) {
        this.horizontalEnabled = horizontalEnabled;
    }

    protected void setTarget(float newX, float newY) {
        this.targetPos.d = newX;
        this.targetPos.e = newY;
        this.animTime = 1.0F;
    }

    protected void stopAnimation() {
        this.animTime = -1.0F;
    }

    public boolean isVerticalEnabled() {
        return this.verticalEnabled;
    }

    public boolean isHorizontalEnabled() {
        return this.horizontalEnabled;
    }

    public float getMaxOffset() {
        return this.maxOffset;
    }
}

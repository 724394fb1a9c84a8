/*
 * A Dialog that clips drawing to its own bounds and scrolls its single child by dragging. The
 * first child added gets the drag flags and this pane as its DragListener, and onDrag does nothing
 * unless there is exactly one child. While dragging, onDrag sets a target that allows up to
 * maxOffset of overscroll, and drawWidget eases the child toward it on each frame. When the drag
 * ends, the position is clamped with no overscroll and handed to TutorialEffects.playMove to
 * settle.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.board.TutorialEffects;

public class ScrollPane extends Dialog implements DragListener {
    private float maxOffset;
    private float animTime;
    private boolean horizontalEnabled;
    private boolean verticalEnabled;
    private Rectangle clipBounds;
    private Rectangle bounds;
    protected Vector2 dragStart;
    protected Vector2 targetPos;
    protected Vector2 currentPos;
    private float snapThreshold;

    public ScrollPane(GameContext game) {
        this.setContext(game);
        this.clipBounds = new Rectangle();
        this.bounds = new Rectangle();
        this.dragStart = new Vector2();
        this.targetPos = new Vector2();
        this.currentPos = new Vector2();
        this.setHorizontalEnabled(true);
        this.setVerticalEnabled(true);
        this.setMaxOffset(200.0F);
        // One twentieth of the smaller screen side, with a minimum of 20: 1280 by 720 gives 36,
        // and 320 by 240 gives 12, which is raised to 20.
        this.snapThreshold = Math.min(game.getScreenWidth(), game.getScreenHeight()) / 20.0F;
        if(this.snapThreshold < 20.0F) {
            this.snapThreshold = 20.0F;
        }

    }

    /**
     * Callers pass the drag's ended flag, so those deltas are multiplied by 5 and the rest by 2.
     */
    private float scaleDelta(float value, boolean ended) {
        return ended?value * 5.0F:value * 2.0F;
    }

    private void animate(float state) {
        // animTime counts down by the step passed in; the -1 set by stopAnimation or resetPosition
        // keeps this method idle.
        if(this.animTime > 0.0F) {
            this.animTime -= state;
            if(this.animTime < 0.0F) {
                this.animTime = 0.0F;
            }
            Widget clt = (Widget)this.children.first();
            float blendFactor = this.animTime / 1.0F;
            // Each frame moves currentPos by the fraction animTime of its gap to targetPos, so
            // with 0.6 left it moves 60% of the way.
            this.currentPos.x = com.badlogic.gdx.math.Interpolation.linear.apply(this.currentPos.x, this.targetPos.x, blendFactor);
            this.currentPos.y = com.badlogic.gdx.math.Interpolation.linear.apply(this.currentPos.y, this.targetPos.y, blendFactor);
            clt.setPosition(this.currentPos.x, this.currentPos.y);
        }

    }

    protected float clampPos(float value, float visible, float total, float maxOffset) {
        // The range runs from -total + visible - maxOffset up to maxOffset. Visible 400, total
        // 1000 and maxOffset 200 allow -800 to 200, and maxOffset 0 allows -600 to 0.
        value = value >= maxOffset?maxOffset:(value < -total + visible - maxOffset?-total + visible - maxOffset:value);
        return value;
    }

    @Override
    public void onDrag(float deltaX, float deltaY, boolean started, boolean ended, Widget selected) {
        if(this.children.size == 1) {
            Widget child = (Widget)this.children.first();
            float parentWidth = this.getWidth();
            float parentHeight = this.getHeight();
            float childWidth = child.getWidth();
            float childHeight = child.getHeight();
            if(!this.isHorizontalEnabled() && this.isVerticalEnabled()) {
                // Vertical-only panes count 10 extra height, so the content can scroll 10 further.
                childHeight += 10.0F;
            }

            float newX = this.isHorizontalEnabled()?this.clampPos(child.getX() + this.scaleDelta(deltaX, ended), parentWidth, childWidth, this.getMaxOffset()):child.getX();
            float newY = this.isVerticalEnabled()?this.clampPos(child.getY() + this.scaleDelta(deltaY, ended), parentHeight, childHeight, this.getMaxOffset()):child.getY();
            // A new drag records its start and clears notify-on-touch on every child.
            if(started) {
                this.resetPosition(newX, newY);
            } else if(ended) {
                this.stopAnimation();
                // Clamping again with 0 removes the overscroll, so the child settles back inside
                // the pane.
                newX = this.isHorizontalEnabled()?this.clampPos(newX, parentWidth, childWidth, 0.0F):child.getX();
                newY = this.isVerticalEnabled()?this.clampPos(newY, parentHeight, childHeight, 0.0F):child.getY();
                SaveUtils.log("onMove End y=" + child.getY() + " : " + childHeight + " height " + parentHeight);
                this.moveChild(child, newX, newY);
            } else {
                this.targetPos.x = newX;
                this.targetPos.y = newY;
                this.animTime = 1.0F;
            }

        }
    }

    @Override
    public void add(Widget child) {
        super.add(child);
        if(this.children.size == 1) {
            Widget tmp = (Widget)this.children.first();
            tmp.setDragX(this.isHorizontalEnabled());
            tmp.setDragY(this.isVerticalEnabled());
            tmp.setDragListener(this);
        }

    }

    protected void moveChild(Widget w, float newX, float newY) {
        TutorialEffects.playMove(this.getContext().getClock(), w, newX, newY);
    }

    protected boolean exceedsThreshold(float value) {
        return Math.abs(value) > this.snapThreshold;
    }

    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset;
    }

    @Override
    public void drawWidget(com.badlogic.gdx.graphics.Camera batch, SpriteBatch sprites, float parentAlpha, Rectangle parentOffset, float scale, float objectWidth) {
        this.animate(parentAlpha);
        // parentAlpha is used as the time step for animate.
        this.bounds.set(this.getLayoutX(), this.getLayoutY(), this.getWidth(), this.getHeight());
        // children are drawn clipped to the pane's bounds
        com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.calculateScissors(batch, sprites.getTransformMatrix(), this.bounds, this.clipBounds);
        // The child is drawn with the pane's bounds as its offset. The flush before popping makes
        // the batched sprites render while the scissor is still active. If the clip area is empty,
        // nothing is drawn.
        if(com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.pushScissors(this.clipBounds)) {
            super.drawWidget(batch, sprites, parentAlpha, this.bounds, scale, objectWidth);
            sprites.flush();
            com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.popScissors();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void nudge(float x, float y) {
        Widget child = (Widget)this.children.first();
        // Places the child at -x, -y within the content bounds with no overscroll, so nudge(100,
        // 0) puts its x at -100.
        float childX = this.clampPos(-x, this.getWidth(), child.getWidth(), 0.0F);
        float childY = this.clampPos(-y, this.getHeight(), child.getHeight(), 0.0F);
        child.setPosition(childX, childY);
    }

    public void setVerticalEnabled(boolean verticalEnabled) {
        this.verticalEnabled = verticalEnabled;
    }

    protected void resetPosition(float newX, float newY) {
        this.dragStart.x = newX;
        this.dragStart.y = newY;
        this.currentPos.x = newX;
        this.currentPos.y = newY;
        // Cancels any running ease.
        this.animTime = -1.0F;
        this.clearSelected();
    }

    public void setHorizontalEnabled(boolean horizontalEnabled) {
        this.horizontalEnabled = horizontalEnabled;
    }

    protected void setTarget(float newX, float newY) {
        this.targetPos.x = newX;
        this.targetPos.y = newY;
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

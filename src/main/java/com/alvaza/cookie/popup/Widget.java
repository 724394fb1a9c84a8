/*
 * Base UI element that sizes itself from margins and padding, places itself using bit-flag align
 * and origin settings, draws a background plus subclass content, and turns raw touch events into
 * tap, release and drag callbacks. The margin setters and setPadding call updateLayout, which
 * overwrites the stored width and height, while getWidth and getHeight floor those at the minimum
 * size. handleTouch drives the gesture: a down runs the touchDown hit test, moves past
 * getDragThreshold become drags through dispatchDrag, and the up fires at most one of drag-end,
 * tap or release. drawWidget culls against bounds, then draws at layout position plus translation
 * plus the parent offset.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.board.Actor;
import com.alvaza.cookie.drawing.Drawable;
import com.alvaza.cookie.drawing.SizedDrawable;

public class Widget extends Actor implements com.badlogic.gdx.utils.Disposable {
    /**
     * Counts every drawWidget call that actually drew, summed over all widgets.
     */
    public static int drawCount;
    /**
     * Set when a touch-down misses the hit box; the next touch-up then calls the release listener
     * unless a drag cleared it.
     */
    protected boolean pendingRelease;
    /**
     * Set when a touch-down hits; the touch-up turns it into a tap unless a drag cleared it first.
     */
    protected boolean notifyOnTouch;
    /**
     * Wall-clock millis of the last tap that passed the throttle; starting at 0 lets the first tap
     * through.
     */
    private long lastNotifyTime;
    protected boolean autoSize = true;
    protected float lastX = 0.0f;
    protected float lastY = 0.0f;
    private float minWidth;
    private float minHeight;
    private float padX;
    private float padY;
    private float marginLeft;
    private float marginBottom;
    private float marginRight;
    private float marginTop;
    /**
     * Holds the batch color during drawWidget so it can be restored after drawContent.
     */
    private com.badlogic.gdx.graphics.Color tint;
    protected Drawable drawer;
    private Matrix4 tmpMatrix;
    private Matrix4 tmpMatrix2;
    public boolean disabled;
    private float widthScale;
    private float heightScale;
    private boolean finished;
    private GameContext context;
    /**
     * Holds the touch-down point until a drag starts, then the last position a drag was reported
     * from, so drag deltas are incremental.
     */
    private float touchStartX;
    private float touchStartY;
    private boolean dragging;
    /**
     * True only after a touch-down that hit, and required before moves are examined; cleared on
     * touch-up.
     */
    private boolean touchActive;
    private boolean interactive;
    private boolean dragX;
    private boolean dragY;
    private TapListener tapListener;
    private ReleaseListener releaseListener;
    private DragListener dragListener;
    private CheckListener checkListener;
    private int id;
    /**
     * Minimum milliseconds between taps that notifyTap passes to the listener; 0 lets every tap
     * through.
     */
    private int throttle;
    /**
     * Bit flags read by layout and the align offsets: 0x2 or 0x4 on the horizontal axis, 0x10 or
     * 0x20 on the vertical axis.
     */
    private int align;
    /**
     * Bit flags passed by getLayoutX and getLayoutY to both the align and origin offset helpers.
     */
    private int origin;
    private int cullMode;
    private float offsetX;
    private float offsetY;
    /**
     * Shift added at draw and cull time only; layout and hit testing ignore it.
     */
    private float translateX;
    private float translateY;
    private float pivotX;
    private float pivotY;

    public Widget() {
        this.tint = new com.badlogic.gdx.graphics.Color(com.badlogic.gdx.graphics.Color.WHITE);
        this.tmpMatrix = new Matrix4();
        this.tmpMatrix2 = new Matrix4();
        this.setThrottle(0);
        this.lastNotifyTime = 0L;
        this.disabled = false;
        this.setFinished(false);
        // 9 sets bits 0x1 and 0x8, which originOffsetX and originOffsetY treat as half offsets; 18
        // sets 0x2 and 0x10, which layout and the align offsets treat as centering.
        this.setOrigin(9);
        this.setCullMode(9);
        this.setAlign(18);
        this.resetTranslation();
    }

    // Checks whether the point lies inside the box scaled by (sx, sy) around its center.
    private boolean hitTest(final float x, final float y, final float lx, final float ly, final float w, final float h, final float sx, final float sy) {
        // Example: w=100, sx=1.2, lx=0 accepts x strictly between -10 and 110; with sx=1 it is 0
        // to 100, and points on an edge miss.
        final float scaledWidth = w * sx;
        final float scaledHeight = h * sy;
        return x > (w - scaledWidth) / 2.0f + lx && x < (scaledWidth + w) / 2.0f + lx && y > (h - scaledHeight) / 2.0f + ly && y < (h + scaledHeight) / 2.0f + ly;
    }

    @Override
    public float getWidth() {
        // Floors the stored width at minWidth, so layout slack, culling and hit testing all see at
        // least the minimum size.
        return Math.max(super.getWidth(), this.getMinWidth());
    }

    @Override
    public float getHeight() {
        return Math.max(super.getHeight(), this.getMinHeight());
    }

    public float getMarginTop() {
        return this.marginTop;
    }

    public TapListener getTapListener() {
        return this.tapListener;
    }

    protected void notifyTap() {
        // Math.abs makes a backwards clock jump count as elapsed time. Example: with throttle 300,
        // taps at t and t+200 drop the second tap. The timestamp is updated even when no listener
        // is set.
        if (Math.abs(System.currentTimeMillis() - this.lastNotifyTime) >= this.getThrottle()) {
            this.lastNotifyTime = System.currentTimeMillis();
            if (this.getTapListener() != null) {
                this.getTapListener().onTap(this);
            }
        }
    }

    public float getPadX() {
        return this.padX;
    }

    public float getPadY() {
        return this.padY;
    }

    /**
     * With the default origin 9, ox is 0 and spw is half the scale growth. Example: w=100,
     * getOriginX()=1.2 gives scaled width 120, spw=10, and result getX()+offsetX+10, so the scaled
     * hit box starts at getX().
     */
    public float getLayoutX() {
        final float w = this.getWidth();
        final int origin = this.getOrigin();
        final float ox = this.alignOffsetX(origin, w);
        final float ux = this.getOffsetX();
        final float spw = this.originOffsetX(origin, this.getScaledWidth() - w);
        return this.getX() + (ux + spw - ox);
    }

    public float getLayoutY() {
        final float h = this.getHeight();
        final int origin = this.getOrigin();
        final float oy = this.alignOffsetY(origin, h);
        final float uy = this.getOffsetY();
        final float sph = this.originOffsetY(origin, this.getScaledHeight() - h);
        return this.getY() + (uy + sph - oy);
    }

    public float getPivotX() {
        return this.pivotX;
    }

    public float getPivotY() {
        return this.pivotY;
    }

    public float getWidthScale() {
        return this.widthScale;
    }

    public float getHeightScale() {
        return this.heightScale;
    }

    public void updateLayout() {
        // Replaces the stored size with margins plus padding, so any width set directly is lost on
        // the next margin or padding change.
        this.setWidth(this.getMarginLeft() + this.getMarginRight() + this.getPadX());
        this.setHeight(this.getMarginBottom() + this.getMarginTop() + this.getPadY());
    }

    public float getMinWidth() {
        return this.minWidth;
    }

    public float getMinHeight() {
        return this.minHeight;
    }

    public int getAlign() {
        return this.align;
    }

    public void layout() {
        // w and h are the slack beyond margins and padding, which is positive only when a minimum
        // size exceeds that sum. Example: minWidth 200, padX 50, margins 0 gives w=150. Centering
        // sets both margins to 75; right alignment raises marginLeft to 150. Either way the width
        // becomes 200.
        final int i = this.getAlign();
        final float w = this.getWidth() - (this.getPadX() + this.getMarginLeft() + this.getMarginRight());
        final float h = this.getHeight() - (this.getPadY() + this.getMarginBottom() + this.getMarginTop());
        if (w > 0.0f) {
            // Centering replaces both margins with half of (width minus padding) rather than
            // adding to them, and 0x2 wins when both horizontal bits are set.
            if ((i & 0x2) != 0x0) {
                this.setMarginLeft((this.getWidth() - this.getPadX()) / 2.0f);
                this.setMarginRight((this.getWidth() - this.getPadX()) / 2.0f);
            } else if ((i & 0x4) != 0x0) {
                this.setMarginLeft(w + this.getMarginLeft());
            }
        }
        if (h > 0.0f) {
            if ((i & 0x10) != 0x0) {
                this.setMarginTop((this.getHeight() - this.getPadY()) / 2.0f);
                this.setMarginBottom((this.getHeight() - this.getPadY()) / 2.0f);
            } else if ((i & 0x20) != 0x0) {
                // All vertical slack goes into the bottom margin.
                this.setMarginBottom(this.getMarginBottom() + h);
            }
        }
    }

    public float alignOffsetX(final int align, final float x) {
        // Returns half for 0x2, the full amount for 0x4, and 0 otherwise; 0x2 is checked first.
        if ((align & 0x2) != 0x0) {
            return x / 2.0f;
        }
        if ((align & 0x4) == 0x0) {
            return 0.0f;
        }
        return x;
    }

    /**
     * Hook for subclasses; x and y already include layout, translation and parent offsets.
     */
    protected void drawContent(final com.badlogic.gdx.graphics.Camera camera, final SpriteBatch batch, final float parentAlpha, final Rectangle bound, final float x, final float y) {
    }

    public void setBackground(final SizedDrawable background) {
        this.drawer = background;
    }

    public void setCheckListener(final CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setTapListener(final TapListener tapListener) {
        // Passing null leaves the interactive flag unchanged.
        if (tapListener != null) {
            this.setInteractive(true);
        }
        this.tapListener = tapListener;
    }

    public void setDragListener(final DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setReleaseListener(final ReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }

    public void setNotifyOnTouch(final boolean v) {
        this.notifyOnTouch = v;
    }

    public boolean handleTouch(final float x, final float y, final boolean down, boolean move) {
        if (!this.disabled) {
            // A new press clears any drag state. touchActive becomes true only on a hit, and
            // touchDown sets notifyOnTouch or pendingRelease.
            if (down) {
                this.touchStartX = x;
                this.touchStartY = y;
                this.dragging = false;
                if (this.touchDown(this.touchStartX, this.touchStartY)) {
                    this.touchActive = true;
                }
            } else if (!move) {
                if (this.dragging) {
                    this.dispatchDrag(x - this.touchStartX, y - this.touchStartY, false, true);
                }
                if (this.notifyOnTouch) {
                    this.notifyTap();
                } else if (this.pendingRelease && this.getReleaseListener() != null) {
                    this.getReleaseListener().onRelease(this);
                }
                this.setNotifyOnTouch(false);
                this.pendingRelease = false;
                this.dragging = false;
                this.touchActive = false;
            } else if (move && this.touchActive) {
                final float thresholdDrag = this.getDragThreshold();
                final float dx = x - this.touchStartX;
                final float dy = y - this.touchStartY;
                // Example with threshold 50: a move to dx=30 reports nothing. dx=60 starts the
                // drag with started=true and delta (60, dy). A later move 10 further reports 10
                // with started=false.
                if (!this.dragging && (Math.abs(dx) > thresholdDrag || Math.abs(dy) > thresholdDrag)) {
                    this.dragging = true;
                } else {
                    // Moves under the threshold and every move after the first drag report
                    // started=false.
                    move = false;
                }
                if (this.dragging) {
                    this.dispatchDrag(dx, dy, move, false);
                    // Moving the reference point makes each later delta relative to the previous
                    // report.
                    this.touchStartX = x;
                    this.touchStartY = y;
                }
            }
        }
        return false;
    }

    // True when the widget lies completely outside the given bounds.
    public boolean isOutside(final Rectangle bound) {
        // A null bound means no culling.
        if (bound != null) {
            final float x = this.getLayoutX() + this.getTranslateX();
            final float y = this.getLayoutY() + this.getTranslateY();
            // Touching an edge counts as inside, because the comparisons are strict.
            if (x + this.getWidth() < bound.x || x > bound.x + bound.width || y + this.getHeight() < bound.y || y > bound.y + bound.height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses may override this; the value is in the same units as the handleTouch coordinates.
     */
    protected float getDragThreshold() {
        return 50.0f;
    }

    public boolean isDragX() {
        return this.dragX;
    }

    public boolean isDragY() {
        return this.dragY;
    }

    public DragListener getDragListener() {
        return this.dragListener;
    }

    public GameContext getContext() {
        return this.context;
    }

    public int getId() {
        return this.id;
    }

    public CheckListener getCheckListener() {
        return this.checkListener;
    }

    public int getThrottle() {
        return this.throttle;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public ReleaseListener getReleaseListener() {
        return this.releaseListener;
    }

    public float getTranslateX() {
        return this.translateX;
    }

    public float getTranslateY() {
        return this.translateY;
    }

    protected float getDrawX() {
        return this.getLayoutX() + this.getTranslateX();
    }

    protected float getDrawY() {
        return this.getLayoutY() + this.getTranslateY();
    }

    public void drawWidget(final com.badlogic.gdx.graphics.Camera camera, final SpriteBatch batch, final float parentAlpha, final Rectangle bounds, final float parentX, final float parentY) {
        final boolean draw = !this.disabled && !this.isOutside(bounds);
        if (draw) {
            // Saves the batch color so that whatever drawContent sets does not leak to later
            // widgets.
            this.tint.set(batch.getColor());
            final float lx = this.getDrawX() + parentX;
            final float ly = this.getDrawY() + parentY;
            if (this.drawer != null) {
                // The background is drawn at the absolute position using the floored width and
                // height.
                this.drawer.draw(batch, lx, ly, this.getWidth(), this.getHeight());
            }
            this.drawContent(camera, batch, parentAlpha, bounds, lx, ly);
            batch.setColor(this.tint);
            ++Widget.drawCount;
        }
    }

    public float originOffsetX(final int orientation, final float currentWidth) {
        float offset = 0.0f;
        // 0x1 gives half of the value and 0x4 gives its negation; 0x1 is checked first.
        if ((orientation & 0x1) != 0x0) {
            offset = currentWidth / 2.0f;
        } else if ((orientation & 0x4) != 0x0) {
            offset = -currentWidth;
        }
        return offset;
    }

    public void setMargins(final float left, final float bottom, final float right, final float top) {
        // Each setter runs updateLayout, so the size is recomputed four times and ends as margins
        // plus padding.
        this.setMarginLeft(left);
        this.setMarginRight(right);
        this.setMarginBottom(bottom);
        this.setMarginTop(top);
    }

    protected void dispatchDrag(final float x, final float y, final boolean started, final boolean ended) {
        // Any drag event cancels the pending tap and release, so the gesture ends as a drag.
        if (this.notifyOnTouch) {
            this.setNotifyOnTouch(false);
        }
        if (this.pendingRelease) {
            this.pendingRelease = false;
        }
        // Only enabled axes pass their delta and the other is zeroed. Example: dragX only with
        // delta (60, 20) reports (60, 0). Nothing is reported when neither axis is enabled.
        if ((this.isDragX() || this.isDragY()) && this.getDragListener() != null) {
            this.getDragListener().onDrag(this.isDragX() ? x : 0.0f, this.isDragY() ? y : 0.0f, started, ended, this);
        }
    }

    public float alignOffsetY(final int align, final float y) {
        if ((align & 0x10) != 0x0) {
            return y / 2.0f;
        }
        if ((align & 0x20) == 0x0) {
            return 0.0f;
        }
        return y;
    }

    @Override
    public void dispose() {
        // Drops only the background reference; the drawable itself is not disposed here.
        this.setBackground(null);
    }

    /**
     * Clears what a subclass holds for reuse; a plain widget holds nothing.
     */
    public void reset() {
    }

    public float originOffsetY(final int orientation, final float y) {
        float offset = 0.0f;
        // 0x8 gives half of the value and 0x20 gives negative half; 0x8 is checked first.
        if ((orientation & 0x8) != 0x0) {
            offset = y / 2.0f;
        } else if ((orientation & 0x20) != 0x0) {
            offset = -y / 2.0f;
        }
        return offset;
    }

    public void setOrigin(final int origin) {
        this.origin = origin;
    }

    public void setContext(final GameContext context) {
        this.context = context;
    }

    public void setAlign(final int align) {
        this.align = align;
    }

    public void setOffset(final float ox, final float oy) {
        this.offsetX = ox;
        this.offsetY = oy;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setInteractive(final boolean interactive) {
        this.interactive = interactive;
    }

    public void setDragX(final boolean dragX) {
        this.dragX = dragX;
    }

    public void setThrottle(final int throttle) {
        this.throttle = throttle;
    }

    public void setDragY(final boolean dragY) {
        this.dragY = dragY;
    }

    public void setCullMode(final int cullMode) {
        this.cullMode = cullMode;
    }

    public boolean touchDown(final float x, final float y) {
        boolean result;
        // Tests the untranslated layout position, with getOriginX and getOriginY as scale factors.
        // A hit arms a tap; a miss arms a release.
        if (result = this.hitTest(x, y, this.getLayoutX(), this.getLayoutY(), this.getWidth(), this.getHeight(), this.getOriginX(), this.getOriginY())) {
            this.setNotifyOnTouch(true);
        } else {
            this.pendingRelease = true;
        }
        return result;
    }

    public void setPadding(final float px, final float py) {
        this.setPadX(px);
        this.setPadY(py);
        // setPadX and setPadY alone leave the size unchanged; this call also resizes through
        // updateLayout.
        this.updateLayout();
    }

    public void setFinished(final boolean v) {
        this.finished = v;
    }

    public void setMarginLeft(final float marginLeft) {
        this.marginLeft = marginLeft;
        // Every margin setter recomputes the size through updateLayout.
        this.updateLayout();
    }

    public void setMarginBottom(final float marginBottom) {
        this.marginBottom = marginBottom;
        this.updateLayout();
    }

    public void setMarginRight(final float marginRight) {
        this.marginRight = marginRight;
        this.updateLayout();
    }

    public void setMarginTop(final float marginTop) {
        this.marginTop = marginTop;
        this.updateLayout();
    }

    public void setAllMargins(final float padding) {
        this.setMarginLeft(padding);
        this.setMarginRight(padding);
        this.setMarginBottom(padding);
        this.setMarginTop(padding);
    }

    public void resetTranslation() {
        this.setTranslateX(0.0f);
        this.setTranslateY(0.0f);
    }

    public void setPadX(final float padX) {
        this.padX = padX;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public void setPadY(final float padY) {
        this.padY = padY;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void setMinWidth(final float minWidth) {
        this.minWidth = minWidth;
    }

    public float getScaledWidth() {
        // Uses getOriginX as the scale factor. Example: width 100 and factor 1.2 give 120.
        return this.getWidth() * this.getOriginX();
    }

    public void setMinHeight(final float minHeight) {
        this.minHeight = minHeight;
    }

    public float getScaledHeight() {
        return this.getHeight() * this.getOriginY();
    }

    public void setTranslateX(final float translateX) {
        this.translateX = translateX;
    }

    public int getOrigin() {
        return this.origin;
    }

    public void setTranslateY(final float translateY) {
        this.translateY = translateY;
    }

    public float getMarginLeft() {
        return this.marginLeft;
    }

    public float getMarginBottom() {
        return this.marginBottom;
    }

    public float getMarginRight() {
        return this.marginRight;
    }
}

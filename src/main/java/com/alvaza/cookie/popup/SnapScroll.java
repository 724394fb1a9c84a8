/*
 * A ScrollPane that pages horizontally in steps of its own width. During a drag only x is clamped.
 * When the drag ends, the page is the one the drag started on, plus or minus one if the drag
 * passed the snap threshold. The child is then moved to minus page times width.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.GameContext;

public class SnapScroll extends ScrollPane {
    private int page;
    private int pageSteps;

    public SnapScroll(GameContext game) {
        super(game);
        this.setPage(0);
    }

    @Override
    public void onDrag(float x, float y, boolean started, boolean ended, Widget selected) {
        if(this.children.size == 1) {
            Widget parent = (Widget)this.children.first();
            float parentWidth = this.getWidth();
            float parentHeight = this.getHeight();
            float viewX = parent.getLayoutX();
            float viewY = parent.getLayoutY();
            float viewWidth = parent.getWidth();
            float viewHeight = parent.getHeight();
            float newX = this.clampPos(parent.getX() + x, parentWidth, viewWidth, this.getMaxOffset());
            float newY = parent.getY() + y;
            this.clearSelected();
            if(started) {
                this.dragStart.x = newX;
                this.dragStart.y = newY;
                float minPos = parent.getX() >= 0.0F?0.0F:parentWidth / 20.0F;
                // The starting page comes from the child's x: width 400 and x -820 give minPos 20
                // and |(-820 - 20) / 400| = 2.1, truncated to 2.
                this.pageSteps = (int)Math.abs((parent.getX() - minPos) / parentWidth);
                this.resetPosition(newX, newY);
            }

            if(ended) {
                // a long enough drag moves one page forward or back
                float delta = newX - this.dragStart.x;
                float deltaY = newY - this.dragStart.y;
                this.stopAnimation();
                int dx = this.pageSteps;
                if(this.exceedsThreshold(delta)) {
                    // A negative delta means dragging left, which advances a page.
                    dx += delta < 0.0F?1:-1;
                }

                // The page never goes below 0; the clamp on the next move keeps the target within
                // the content.
                if(dx < 0) {
                    dx = 0;
                }

                this.setPage(dx);
                this.moveChild(parent, this.clampPos((float)(-dx) * parentWidth, parentWidth, viewWidth, 0.0F), newY);
            } else {
                this.setTarget(newX, newY);
            }
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void nudge(float x, float y) {
        if(this.getWidth() > 0.0F) {
            // The page comes from the offset, truncated: x 900 with width 400 gives page 2.
            this.setPage(Math.abs((int)(x / this.getWidth())));
        }

        super.nudge(x, y);
    }
}

/*
 * Stacks its children in a line and sizes itself to fit. direction is private and never assigned
 * here, so it stays 0 and the vertical branch runs. Each child then takes its height plus pivotY
 * plus heightScale, and the container is as wide as its widest child.
 */
package com.alvaza.cookie.popup;

public class FlowContainer extends Container {
    private int direction;

    public FlowContainer() {
    }

    public int getDirection() {
        return this.direction;
    }

    @Override
    protected void measureChildren() {
        super.measureChildren();
        float prefWidth = 0.0F;
        float prefHeight = 0.0F;

        for(int i = this.children.size - 1; i >= 0; --i) {
            Widget p = (Widget)this.children.get(i);
            float heightStep = 0.0F;
            float widthStep = 0.0F;
            if(this.getDirection() == 0) {
                prefWidth = Math.max(prefWidth, p.getWidth());
                // Example: heights 30 and 40, pivotY 0 and heightScale 5 give a total height of
                // 80.
                heightStep += p.getHeight() + p.getPivotY();
                heightStep += p.getHeightScale();
            } else {
                prefHeight = Math.max(prefHeight, p.getHeight());
                widthStep += p.getWidth() + p.getPivotX();
                widthStep += p.getWidthScale();
            }

            prefWidth += widthStep;
            prefHeight += heightStep;
        }

        this.setWidth(prefWidth);
        this.setHeight(prefHeight);
    }

    @Override
    protected void placeChildren() {
        super.placeChildren();
        int size = this.children.size;
        int y = 0;
        int x = 0;

        for(int i = 0; i < size; ++i) {
            Widget p = (Widget)this.children.get(i);
            p.setOffset((float)x, (float)y);
            if(this.getDirection() == 0) {
                // Offsets follow insertion order and are truncated to int at each step, so a 35.6
                // step puts the next child at y 35.
                y = (int)(p.getHeightScale() + (p.getHeight() + p.getPivotY()) + y);
            } else {
                x = (int)(p.getWidthScale() + (p.getWidth() + p.getPivotX()) + x);
            }
        }

    }
}

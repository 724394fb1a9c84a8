/*
 * Holds a tree of widgets and passes drawing, touches, disposal and cleanup down through it.
 * Children are drawn in insertion order, so later ones appear on top. Touches, lookups and
 * disposal walk them from last to first. Each add calls the measureChildren and placeChildren
 * hooks, which are empty here; subclasses such as FlowContainer override them to size themselves
 * and position children. Removal takes two steps: widgets are marked finished, and a later
 * removeFinished call drops and disposes them.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.alvaza.cookie.GameContext;

public class Container extends Widget {
    protected final com.badlogic.gdx.utils.Array children;
    /**
     * Scratch rectangle reused on each draw to build the offset handed to children, so drawing
     * allocates nothing.
     */
    private Rectangle tmpVec;
    public Container() {
        this.children = new com.badlogic.gdx.utils.Array();
        this.tmpVec = new Rectangle();
    }
    /**
     * Only leaf widgets match, by getId(); a Container never matches itself. Children are
     * searched last-to-first, so the most recently added wins on duplicate ids.
     */
    public Widget findById(int id) {
        for(int i = this.children.size - 1; i >= 0; --i) {
            Widget p = (Widget)this.children.get(i);
            if(p instanceof Container) {
                p = ((Container)p).findById(id);
                if(p != null) {
                    return p;
                }
            } else if(p != null && p.getId() == id) {
                return p;
            }
        }

        return null;
    }
    @Override
    protected void drawContent(com.badlogic.gdx.graphics.Camera batch, SpriteBatch sprites, float parentAlpha, Rectangle parentOffset, float scale, float objectWidth) {
        if(!this.disabled) {
            if(parentOffset != null) {
                this.tmpVec.set(parentOffset);
                // Children get the parent's rectangle shifted by this container's layout position
                // and translation; for example, parent x 100 with layout x 30 and translate x 5
                // gives 65.
                this.tmpVec.setX(this.tmpVec.getX() - this.getLayoutX() - this.getTranslateX());
                this.tmpVec.setY(this.tmpVec.getY() - this.getLayoutY() - this.getTranslateY());
            }

            super.drawContent(batch, sprites, parentAlpha, parentOffset, scale, objectWidth);
            int i = this.children.size;
            // A null offset is passed on as null rather than as the stale tmpVec.
            Rectangle p = parentOffset == null?null:this.tmpVec;

            for(int j = 0; j < i; ++j) {
                ((Widget)this.children.get(j)).drawWidget(batch, sprites, parentAlpha, p, scale, objectWidth);
            }

        }
    }

    /**
     * Each add reruns both layout hooks over all children, so adding n children one at a time
     * measures n times.
     */
    public void add(Widget p) {
        this.children.add(p);
        this.measureChildren();
        this.placeChildren();
    }
    protected void measureChildren() {
    }
    protected void placeChildren() {
    }
    @Override
    public boolean handleTouch(float worldX, float worldY, boolean down, boolean move) {
        if(!this.disabled) {
            float ox = this.getLayoutX();
            float oy = this.getLayoutY();
            // children get coordinates relative to this container
            int wx = (int)(worldX - ox);
            // The int casts truncate toward zero, so 10.7 minus 3.2 becomes 7, not 7.5.
            int wy = (int)(worldY - oy);

            // Every child gets the touch, last added first; their results are ignored, so one
            // child handling it does not stop the others.
            for(int i = this.children.size - 1; i >= 0; --i) {
                ((Widget)this.children.get(i)).handleTouch((float)wx, (float)wy, down, move);
            }

            // The container's own Widget handling runs after its children and uses the unshifted
            // coordinates.
            super.handleTouch(worldX, worldY, down, move);
            return false;
        } else {
            return false;
        }
    }
    /**
     * Returns the container that directly holds owner, or null. A match inside a nested container
     * returns at once, while a direct match is only remembered, so a nested match at a lower index
     * wins over it.
     */
    public Container findOwner(Widget owner) {
        Container res = null;

        for(int i = this.children.size - 1; i >= 0; --i) {
            Widget p = (Widget)this.children.get(i);
            if(p != null && p == owner) {
                res = this;
            } else if(p instanceof Container) {
                Container owner2 = ((Container)p).findOwner(owner);
                if(owner2 != null) {
                    return owner2;
                }
            }
        }

        return res;
    }
    @Override
    public void dispose() {
        // Children are disposed last to first before the list is emptied, so nested containers
        // release their own children too.
        for(int i = this.children.size - 1; i >= 0; --i) {
            ((Widget)this.children.get(i)).dispose();
        }

        this.children.clear();
    }
    /**
     * Only recurses into child containers; leaf widgets get no call here.
     */
    public void loadAssets(GameContext game) {
        for(int i = this.children.size - 1; i >= 0; --i) {
            Widget p = (Widget)this.children.get(i);
            if(p instanceof Container) {
                Container clt = (Container)p;
                clt.loadAssets(game);
            }
        }

    }
    /**
     * Turns off notify-on-touch for every child at every depth, and Icon also forwards the flag to
     * its drawable. ScrollPane calls this when a drag starts. A disabled container skips its whole
     * subtree.
     */
    public void clearSelected() {
        if(!this.disabled) {
            for(int i = this.children.size - 1; i >= 0; --i) {
                Widget p = (Widget)this.children.get(i);
                p.setNotifyOnTouch(false);
                if(p instanceof Container) {
                    Container clt = (Container)p;
                    clt.clearSelected();
                }
            }

        }
    }
    /**
     * Marks every child finished; removeFinished takes them out, after the touch pass that is
     * running.
     */
    public void finishAll() {
        for (int i = 0; i < this.children.size; i++) {
            ((Widget) this.children.get(i)).setFinished(true);
        }
    }

    public Widget getLast() {
        // Null when there are no children; getFirst behaves the same way.
        return this.children.size > 0?(Widget)this.children.get(this.children.size - 1):null;
    }
    public Widget getFirst() {
        return this.children.size > 0?(Widget)this.children.get(0):null;
    }
    /**
     * Children whose isFinished() is true are removed and disposed. Walking backward keeps the
     * remaining indices valid during removal. Layout is redone only when a direct child went, not
     * for nested removals.
     */
    public void removeFinished() {
        boolean update = false;

        for(int i = this.children.size - 1; i >= 0; --i) {
            Widget p = (Widget)this.children.get(i);
            if(p.isFinished()) {
                this.children.removeIndex(i);
                p.dispose();
                update = true;
            } else if(p instanceof Container) {
                ((Container)p).removeFinished();
            }
        }

        if(update) {
            this.measureChildren();
            this.placeChildren();
        }

    }
    public boolean hasChildren() {
        return this.children.size > 0;
    }
}

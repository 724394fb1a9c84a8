package com.alvaza.cookie.popup;

import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.board.TutorialEffects;
import aurelienribon.tweenengine.BaseTween;

/**
 * A container that slides across the board and is finished after certain events.
 */
public class Dialog extends Container {
    private Ranged anchor;
    private boolean closable;

    public void toggleSlide(GameContext context, boolean animate) {
        if (animate) {
            slideOut(context);
        } else {
            setFinished(true);
        }
    }

    public void addActionListener(TapListener listener) {
        if (listener != null) {
            setReleaseListener(new ActionCallback(this, listener));
        }
    }

    public Dialog() {
        setClosable(true);
    }

    public void setAnchor(Ranged anchor) {
        this.anchor = anchor;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void slideInIf(GameContext context, boolean slideIn) {
        if (slideIn) {
            slideIn(context);
        }
    }

    public void slideOut(GameContext context) {
        // The fly-in covers the distance from the layout x to the right edge of the context.
        float distance = context.getWidth() - getLayoutX();
        TutorialEffects.playFlyIn(context.getClock(), this, distance, this);
    }

    public void slideIn(GameContext context) {
        // It starts left by x plus the scaled width, fully past the left edge, and slides back.
        float distance = getLayoutX() + getScaledWidth();
        TutorialEffects.playSlide(context.getClock(), this, -distance, null);
    }

    public void toggleSlideLater(GameContext context, boolean animate) {
        setReleaseListener(new ToggleSlideCallback(this, context, animate));
    }

    public Ranged getAnchor() {
        return anchor;
    }

    public boolean isClosable() {
        return closable;
    }

    @Override
    public void onEvent(int type, BaseTween event) {
        super.onEvent(type, event);
        // It is finished on COMPLETE and END, after the parent has handled them.
        if (type == COMPLETE || type == END) {
            setFinished(true);
        }
    }

    @Override
    public void loadAssets(GameContext context) {
        if (getAnchor() != null) {
            // An anchor supplies getAnchorX as x and getAnchorY as y. Otherwise the dialog
            // centres in the area above the bar.
            setOffset(getAnchor().getAnchorX(), getAnchor().getAnchorY());
        } else {
            float barHeight = context.getBarHeight();
            setOffset(context.getWidth() / 2.0f, (context.getHeight() - barHeight) / 2.0f);
        }
    }
}

package com.alvaza.cookie.popup;

import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.board.TutorialEffects;
import aurelienribon.tweenengine.BaseTween;

/**
 * A container that slides across the board and re-enables touch after certain events.
 */
public class Dialog extends Container {
    private Ranged anchor;
    private boolean closable;

    public void toggleSlide(GameContext context, boolean slideIn) {
        if (slideIn) {
            slideIn(context);
        } else {
            setTouchable(true);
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
            slideOut(context);
        }
    }

    public void slideIn(GameContext context) {
        // The fly-in covers the distance from the layout x to the right edge of the context.
        float distance = context.getWidth() - getLayoutX();
        TutorialEffects.playFlyIn(context.getClock(), this, distance, this);
    }

    public void slideOut(GameContext context) {
        // Moving left by x plus the scaled width carries the dialog fully past the left edge.
        float distance = getLayoutX() + getScaledWidth();
        TutorialEffects.playSlide(context.getClock(), this, -distance, null);
    }

    public void toggleSlideLater(GameContext context, boolean slideIn) {
        setReleaseListener(new ToggleSlideCallback(this, context, slideIn));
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
        // Touch is restored for event types 8 and 4, after the parent has handled them.
        if (type == 8 || type == 4) {
            setTouchable(true);
        }
    }

    @Override
    public void loadAssets(GameContext context) {
        if (getAnchor() != null) {
            // An anchor supplies getMaxValue as x and getMinValue as y. Otherwise the dialog
            // centres in the area above the bar.
            setOffset(getAnchor().getMaxValue(), getAnchor().getMinValue());
        } else {
            float barHeight = context.getBarHeight();
            setOffset(context.getWidth() / 2.0f, (context.getHeight() - barHeight) / 2.0f);
        }
    }
}

/*
 * A scroll pane around one TextLabel that scrolls only vertically. Horizontal scrolling is
 * disabled before add because ScrollPane copies the flags to its first child at that point.
 * setText wraps to the current width.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.TextureBundle;

public class ListPane extends ScrollPane {
    public ListPane(GameContext game, TextureBundle bundle) {
        super(game);
        TextLabel label = new TextLabel(bundle);
        this.setHorizontalEnabled(false);
        this.add(label);
    }
    private TextLabel getLabel() {
        return (TextLabel)this.children.get(0);
    }
    public void setText(String text, boolean transparent) {
        this.getLabel().setWrappedText(text, this.getWidth(), transparent);
    }
}

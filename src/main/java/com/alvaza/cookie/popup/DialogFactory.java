/*
 * Builds popup dialogs as static recipes. createDialogFrame makes the sized frame, optionally
 * decorated with border ornaments and a close button, and the other builders place titles, wrapped
 * text, icons, a choice row, tappable action lines or a spark emitter inside it, moving a vertical
 * cursor and often resetting the frame height to the space used. addChoiceRow and refreshButtons
 * share three ids counted from idBase, so the option listeners can find and relight the row.
 * Several builders call toggleSlideLater so a later release on the dialog slides it away.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.Colors;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.PurchaseCallback;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.game.BaseState;
import com.alvaza.cookie.game.StateGame;
import com.alvaza.cookie.drawing.FallbackDrawable;
import com.alvaza.cookie.drawing.TextureDrawable;
import com.alvaza.cookie.drawing.WrappedTextureDrawable;

public class DialogFactory {
    // Adds three choice buttons whose ids start at idBase, so refreshButtons can find them again.
    public static float addChoiceRow(AssetProvider assets, Container container, float rowY, float centerX, int selected,
                                     IntListener listener, int idBase) {
        // The middle button has id idBase plus 1, sits 10 off rowY unlike the side buttons, and is
        // lit when selected is above 1.
        Icon optionA = Icon.fromSprite(assets.getRegion(pickButtonImage(selected > 1)), centerX, rowY - 10.0f, 10, 0.0f);
        optionA.setPadding(140.0f, 140.0f);
        optionA.setId(idBase + 1);
        // With a null listener the buttons are only drawn, as in createFullDialog, and taps change
        // nothing.
        if (listener != null) {
            optionA.setTapListener(new SecondOptionListener(assets, container, idBase, listener));
        }
        container.add(optionA);
        // The left button has id idBase and is lit when selected is above 0; its x is centerX less
        // half the middle button's width and another 20.
        Icon optionB = Icon.fromSprite(assets.getRegion(pickButtonImage(selected > 0)),
                (centerX - (optionA.getWidth() / 2.0f)) - 20.0f, rowY, 12, 0.0f);
        optionB.setPadding(140.0f, 140.0f);
        optionB.setId(idBase);
        if (listener != null) {
            optionB.setTapListener(new FirstOptionListener(assets, container, idBase, listener));
        }
        container.add(optionB);
        // The right button mirrors it at centerX plus half the middle width plus 20, with id
        // idBase plus 2, lit when selected is above 2. For selected 2 the left and middle are lit
        // and the right is not.
        Icon optionC = Icon.fromSprite(assets.getRegion(pickButtonImage(selected > 2)),
                optionA.getWidth() / 2.0f + centerX + 20.0f, rowY, 9, 0.0f);
        optionC.setPadding(140.0f, 140.0f);
        optionC.setId(idBase + 2);
        if (listener != null) {
            optionC.setTapListener(new ThirdOptionListener(assets, container, idBase, listener));
        }
        container.add(optionC);
        float unused = optionC.getHeight() + rowY;
        // The returned row height is fixed at 140, the same as each button's padding, whatever the
        // icon sizes.
        return 140.0f;
    }

    public static float addTextLines(AssetProvider assets, Container container, int colorA, int colorB, float centerX,
                                     float startY, String topText, TapListener topListener, String bottomText,
                                     TapListener bottomListener, boolean alignTop, int fillA, String fillTextA,
                                     TapListener fillListenerA) {
        TextLabel label;
        float nextY = startY;
        float height = 0.0f;
        float topHeight;
        boolean dualLines = topText != null && bottomText != null;
        // Stacked lines stand 10 apart, with or without a fill line. A single line has no gap.
        int gap = dualLines ? 10 : 0;
        if (topText != null) {
            label = TextLabel.createActionLabel(assets, topText, centerX, nextY, 10, 1.0f, colorA, topListener);
            topHeight = label.getHeight() + gap;
            if (dualLines) {
                if (alignTop) {
                    nextY += topHeight;
                } else {
                    // The top label is pulled back past the bottom line, and one more topHeight
                    // past the fill line when a fill listener is given; nextY drops by the same
                    // amount less one topHeight, so the bottom line lands one topHeight after the
                    // moved top.
                    float shift = label.getHeight() + topHeight;
                    if (fillListenerA != null) {
                        shift += topHeight;
                    }
                    label.setOffset(label.getOffsetX(), label.getOffsetY() - shift);
                    nextY -= label.getHeight();
                    if (fillListenerA != null) {
                        nextY -= topHeight;
                    }
                }
            }
            container.add(label);
            height = topHeight;
        } else {
            topHeight = 0.0f;
        }
        if (bottomText != null) {
            label = TextLabel.createActionLabel(assets, bottomText, centerX, nextY, 10, 1.0f, colorB, bottomListener);
            height += label.getHeight() + gap;
            container.add(label);
            if (fillTextA != null) {
                // The fill line sits one topHeight after the bottom line; with no top text
                // topHeight is 0 and it shares the bottom line's y.
                label = TextLabel.createActionLabel(assets, fillTextA, centerX, nextY + topHeight, 10, 1.0f, fillA,
                        fillListenerA);
                height = label.getHeight() + height;
                container.add(label);
            }
        }
        return height;
    }

    // Region of a choice button, lit or unlit.
    private static int pickButtonImage(boolean active) {
        return active ? 113 : 114;
    }

    /**
     * Relights the row built by addChoiceRow: the button with id idBase plus i is lit when
     * selected is above i, so selected n lights the first n ids; ids not found or not Icons are
     * skipped.
     */
    static void refreshButtons(AssetProvider assets, Container container, int idBase, int selected) {
        for (int i = 0; i < 3; i++) {
            Widget widget = container.findById(idBase + i);
            if (widget instanceof Icon) {
                ((Icon) widget).setDrawable(new TextureDrawable(assets.getRegion(pickButtonImage(selected > i))));
            }
        }
    }

    /**
     * Makes the empty frame at centerX, centerY padded to width by height. Decorated frames drop
     * the plain background and get a border of nine-patches and ornament regions plus an iconType
     * icon on the top edge; closable adds the close button.
     */
    public static Dialog createDialogFrame(AssetProvider assets, GameContext ctx, float centerX, float centerY,
                                           float width, float height, boolean closable, int styleBackground,
                                           TapListener closeListener, boolean slideIn, boolean decorated, int iconType) {
        Dialog dialog = new Dialog();
        // The dialog's closable flag takes slideIn; the closable argument only decides, further
        // down, whether closeListener and the close button are attached.
        dialog.setClosable(slideIn);
        dialog.setOffset(centerX, centerY);
        dialog.setOrigin(18);
        if (decorated) {
            // Decoration replaces the plain style background, so a negative style skips
            // setBackground.
            styleBackground = -1;
        }
        if (styleBackground >= 0) {
            dialog.setBackground(WidgetFactory.createSwitchDrawable(new FallbackDrawable(assets.getNinePatch(styleBackground)), null));
        }
        dialog.setPadX(width);
        dialog.setPadY(height);
        dialog.updateLayout();
        if (decorated) {
            Icon back = Icon.fromDrawable(new FallbackDrawable(assets.getNinePatch(6)), width / 2.0f, height / 2.0f,
                    18, 0.0f);
            Icon top = Icon.fromSprite(assets.getRegion(86), width / 2.0f, height, 34, 0.0f);
            float topPadX = top.getPadX();
            // padding is the border thickness: the top ornament is stretched to the frame width
            // with its ratio kept, so a 600 by 60 region on an 850 wide frame gives 85. The back
            // panel, side strips and top strip all use it.
            float padding = top.getPadY() * width / topPadX;
            // The inner back panel is shrunk by padding in both directions so it stays inside the
            // border.
            back.setPadding(width - padding, height - padding);
            dialog.add(back);
            top.setPadding(width, padding);
            dialog.add(top);
            Icon left = Icon.fromSprite(assets.getRegion(84), 0.0f, height, 33, 0.0f);
            left.getPadX();
            left.getPadY();
            left.setPadding(padding, height);
            dialog.add(left);
            Icon right = Icon.fromSprite(assets.getRegion(85), width, height, 36, 0.0f);
            right.getPadX();
            right.getPadY();
            right.setPadding(padding, height);
            dialog.add(right);
            Icon bottom = Icon.fromSprite(assets.getRegion(83), width / 2.0f, -20.0f, 18, 0.0f);
            float bottomPadX = bottom.getPadX();
            float bottomPadY = bottom.getPadY();
            // The bottom ornament is scaled from a 595 wide reference frame.
            float bottomWidth = width * bottomPadX / 595.0f;
            // The height follows the region's ratio: a 300 by 100 region on an 850 wide frame
            // becomes about 428.6 by 142.9.
            float bottomHeight = bottomPadY * bottomWidth / bottomPadX;
            bottom.setPadding(bottomWidth, bottomHeight);
            // A second nine-patch, two thirds of the frame wide and 100 high, goes at y -20 plus
            // half the bottom ornament's height, less 5.
            back = Icon.fromDrawable(new FallbackDrawable(assets.getNinePatch(5)), width / 2.0f,
                    -20.0f + bottomHeight / 2.0f - 5.0f, 10, 0.0f);
            back.setPadding(2.0f * width / 3.0f, 100.0f);
            dialog.add(back);
            dialog.add(bottom);
            dialog.add(Icon.fromSprite(assets.getRegion(iconType), 40.0f, height, 34, 0.0f));
        }
        if (closable) {
            // closeListener serves twice: as the dialog's release action and, wrapped in
            // DialogCloseListener, for the button at width less 20, 20.
            dialog.addActionListener(closeListener);
            addCloseButton(assets, dialog, ctx, width - 20.0f, 20.0f, 112, closeListener);
        }
        return dialog;
    }

    /**
     * Frame with an optional 1.3 scaled title and a text pane after it, inset 40 from the sides;
     * fullWidth becomes the frame's slideIn, and a later release toggles the dialog out with
     * animation.
     */
    public static Dialog createDialogFrame(AssetProvider assets, GameContext ctx, float centerX, float centerY,
                                           float width, float height, boolean closable, String titleKey, String bodyText,
                                           int styleBackground, boolean fullWidth, TapListener closeListener) {
        Dialog dialog = createDialogFrame(assets, ctx, centerX, centerY, width, height, closable, styleBackground,
                closeListener, fullWidth, false, -1);
        dialog.toggleSlideLater(ctx, true);
        float cursorY = 0.0f;
        if (titleKey != null) {
            TextLabel titleLabel = TextLabel.createIconLabel(assets, titleKey, 0, Colors.skyBlue, width / 2.0f, 0.0f, 10,
                    1.3f, 1.3f, 0.0f, null);
            titleLabel.setMargins(0.0f, 0.0f + 40.0f, 0.0f, 40.0f / 2.0f);
            dialog.add(titleLabel);
            cursorY = 0.0f + titleLabel.getScaledHeight();
        }
        if (bodyText != null) {
            if (titleKey == null) {
                // Without a title the body starts 40 down, matching the side inset.
                cursorY += 40.0f;
            }
            ListPane panel = new ListPane(ctx, assets.getFont(0));
            panel.setOffset(40.0f, cursorY);
            panel.setMinWidth(width - (2.0f * 40.0f));
            // The pane fills the width less 40 each side and the height from cursorY to 40 short
            // of the bottom: 850 by 600 with cursorY 100 gives 770 by 460.
            panel.setMinHeight((height - cursorY) - 40.0f);
            panel.setText(bodyText, true);
            dialog.add(panel);
            float unused = cursorY + panel.getScaledHeight();
        }
        return dialog;
    }

    /**
     * Frame holding a ScoreTable built from titleKey and callback, 30 narrower than the content on
     * each side and offset to half the content size. startY and viewportWidth are passed as the
     * frame's centre x and y, and with no close listener the close button only slides the dialog
     * out.
     */
    public static Dialog createTitledDialog(AssetProvider assets, BaseState game, float startY, float viewportWidth,
                                            float contentWidth, float contentHeight, boolean closable,
                                            String titleKey, int styleBackground, boolean fullWidth, PurchaseCallback callback) {
        GameContext ctx = game.getHost();
        Dialog dialog = createDialogFrame(assets, ctx, startY, viewportWidth, contentWidth, contentHeight, closable,
                styleBackground, null, fullWidth, false, -1);
        dialog.toggleSlideLater(ctx, true);

        ScoreTable table = new ScoreTable(ctx, titleKey, contentWidth - (2.0f * 30.0f), callback);
        table.setOffset(contentWidth / 2.0f, contentHeight / 2.0f);
        table.setOrigin(18);
        dialog.add(table);
        return dialog;
    }

    public static Dialog createFullDialog(AssetProvider assets, BaseState game, boolean closable,
                                          String messageKey, boolean showSecondary, int styleBackground, String title,
                                          String optionA, String optionALabel, TapListener optionAListener, int iconA,
                                          String optionB, TapListener optionBListener, int optionBColor, int textColor,
                                          int choiceSelected, SparkEmitter emitter, boolean fullWidth, TapListener optionCListener,
                                          TapListener optionDListener) {
        // Forwards with reserved 0 and allowClose true, which decorates the frame.
        return createFullDialog(assets, game, closable, messageKey, showSecondary, styleBackground, title, optionA,
                optionALabel, optionAListener, iconA, optionB, optionBListener, optionBColor, textColor, choiceSelected, 0,
                emitter, fullWidth, optionCListener, optionDListener, true);
    }

    /**
     * Builds the fixed 850 by 810 frame centred in the area above the bar, then lays out a 1.5
     * scaled header, an optional display-only choice row, optional title and text, action lines
     * near the bottom and an optional emitter. allowClose turns on decoration, styleBackground
     * becomes the frame's top icon, and style 6 applies only when allowClose is false.
     */
    public static Dialog createFullDialog(AssetProvider assets, BaseState game, boolean closable,
                                          String messageKey, boolean showSecondary, int styleBackground, String title,
                                          String optionA, String optionALabel, TapListener optionAListener, int iconA,
                                          String optionB, TapListener optionBListener, int optionBColor, int textColor,
                                          int choiceSelected, int reserved, SparkEmitter emitter, boolean fullWidth,
                                          TapListener optionCListener, TapListener optionDListener, boolean allowClose) {
        GameContext ctx = game.getHost();
        Dialog dialog = createDialogFrame(assets, ctx, game.width() / 2.0f, (game.height() - ctx.getBarHeight()) / 2.0f,
                850.0f, 810.0f, closable, 6, null, fullWidth, allowClose, styleBackground);
        float centerY = 810.0f / 2.0f;
        // Decorated frames wrap the title and text 100 narrower than the frame.
        float textInset = allowClose ? 100 : 0;
        float cursorY = 37.5f;
        float centerX = 850.0f / 2.0f;
        TextLabel header = WidgetFactory.createOptionLabel(messageKey, assets.getFont(0), Colors.white, centerX, cursorY, 10,
                0.0f, 1.5f, null, null, null);
        header.setAllMargins(10.0f);
        dialog.add(header);
        // The cursor moves by 1.5 times the header's scaled height plus 10: a 40 high header takes
        // it from 37.5 to 107.5.
        cursorY += (header.getScaledHeight() * 1.5f) + 10.0f;
        if (showSecondary) {
            // With neither title nor text the choice row drops 60 further; without the row, having
            // both moves the cursor back 50.
            if (title == null && optionA == null) {
                cursorY += 60.0f;
            }
            cursorY += addChoiceRow(assets, dialog, cursorY, centerX, choiceSelected, null, 0);
        } else if (title != null && optionA != null) {
            cursorY -= 50.0f;
        }
        String actionLabel = null;
        int actionColor = -1;
        TapListener actionListener = null;
        // The action lines are anchored 100 above the bottom, inside the 85 high bottom border, and
        // stack upward. The optionD label takes precedence over optionC.
        float actionY = 810.0f - 100.0f;
        if (optionDListener != null) {
            actionLabel = game.getText(98);
            actionColor = 4;
            actionListener = optionDListener;
        } else if (optionCListener != null) {
            actionLabel = game.getText(24);
            actionColor = 0;
            actionListener = optionCListener;
        }
        // alignTop false stacks optionALabel, optionB and the chosen action line upward from
        // actionY; iconA colours the top line and optionBColor the bottom.
        addTextLines(assets, dialog, iconA, optionBColor, centerX, actionY, optionALabel, optionAListener, optionB,
                optionBListener, false, actionColor, actionLabel, actionListener);
        if (title != null) {
            TextLabel titleLabel = WidgetFactory.createOptionLabel("", assets.getFont(0), Colors.white, centerX, cursorY, 10,
                    30.0f, 1.0f, null, null, null);
            titleLabel.setWrappedText(title, 850.0f - textInset, false);
            dialog.add(titleLabel);
            cursorY += titleLabel.getScaledHeight();
        }
        if (optionA != null) {
            TextLabel textLabel = WidgetFactory.createOptionLabel("", game.getFont(0), Colors.cream, centerX, cursorY, 10,
                    0.0f, 1.0f, null, null, null);
            textLabel.setWrappedText(optionA, 850.0f - textInset, false);
            dialog.add(textLabel);
            cursorY += textLabel.getScaledHeight();
        }
        if (emitter != null) {
            // The emitter fills the dialog inset 40 horizontally and 100 vertically, so an 850 by
            // 810 dialog gives it 770 by 610.
            emitter.setOffset(40.0f, 100.0f);
            emitter.setMinWidth(dialog.getWidth() - (2.0f * 40.0f));
            emitter.setMinHeight(dialog.getHeight() - (2.0f * 100.0f));
            dialog.add(emitter);
        }
        return dialog;
    }

    /**
     * Builds a frame 850 wide and first 40 high, places a message alone or beside an icon, adds an
     * optional tappable fill line, and finally sets the height to the space used.
     */
    public static Dialog createMessageDialog(BaseState game, String message, int iconId, boolean closable, String fillText,
                                             TapListener tapListener, int fillColor, boolean fullWidth) {
        AssetProvider assets = game.getAssets();
        float x = game.width() / 2.0f;
        float y = game.height() / 2.0f;
        // slideIn, true with fullWidth or no fill text, decides the close button, while closable
        // becomes the dialog's closable flag through the frame's slideIn argument.
        boolean slideIn = fullWidth || fillText == null;
        Dialog dialog = createDialogFrame(assets, game.getHost(), x, y, 850.0f, 40, slideIn, 7, null, closable,
                false, -1);
        dialog.toggleSlideLater(game.getHost(), true);
        float centerX = 850.0f / 2.0f;
        float cursorY = 40;
        int secondaryY;
        if (iconId < 0) {
            TextLabel textLabel = WidgetFactory.createOptionLabel("", assets.getFont(0), Colors.skyBlue, centerX, cursorY, 10,
                    0.0f, 1.2f, null, null, null);
            // At scale 1.2 the wrap width is divided by 1.2, about 641.7, so the scaled text spans
            // 770, the width less 40 each side.
            textLabel.setWrappedText(message, (850.0f - (2.0f * 40.0f)) / 1.2f, false);
            dialog.add(textLabel);
            secondaryY = (int) (textLabel.getScaledHeight() + 40 + 40);
        } else {
            com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion region = assets.getRegion(iconId);
            float iconSize = 212.5f;
            // The icon column is 212.5, a quarter of 850, centred at x 132.25.
            float iconX = 26 + (iconSize / 2.0f);
            Icon icon = Icon.fromSprite(region, iconX, cursorY, 18, 0.0f);
            // The larger of height and width is fitted to 212.5, and the other side keeps the
            // ratio.
            if (region.getRegionHeight() <= region.getRegionWidth()) {
                // Example: a 300 by 150 region becomes 212.5 by 106.25.
                icon.setPadding(iconSize, (region.getRegionHeight() * iconSize) / region.getRegionWidth());
            } else {
                icon.setPadding((region.getRegionWidth() * iconSize) / region.getRegionHeight(), iconSize);
            }
            // The text centres at 531.25, midway between the icon column and the right edge, and
            // wraps at 770 less 212.5, which is 557.5.
            float cursorX = (850.0f + iconSize) / 2.0f;
            TextLabel textLabel = WidgetFactory.createOptionLabel("", assets.getFont(0), Colors.skyBlue, cursorX, cursorY,
                    10, 0.0f, 1.0f, null, null, null);
            textLabel.setWrappedText(message, (850.0f - (2.0f * 40.0f)) - iconSize, false);
            float centerHeight = textLabel.getScaledHeight();
            float iconHeight = iconSize;
            float maxHeight = Math.max(textLabel.getScaledHeight(), iconHeight);
            // The shorter item is centred against the taller: text 100 high beside the 212.5 icon
            // is offset by 56.25, and the icon's y is half the taller height past cursorY.
            float switchCenter = (maxHeight - centerHeight) / 2.0f;
            textLabel.setOffset(textLabel.getOffsetX(), cursorY + switchCenter);
            icon.setOffset(icon.getOffsetX(), cursorY + (maxHeight / 2.0f));
            dialog.add(icon);
            dialog.add(textLabel);
            // The height so far is 80 plus the taller item's height.
            secondaryY = (int) (cursorY + (cursorY + maxHeight));
        }
        if (fillText != null) {
            // The fill line starts 20 inside the space so far and grows the height by its own
            // height plus 40: text 100 high then a 50 high fill gives 180, then 160, then 250.
            int secondaryY2 = secondaryY - 20;
            TextLabel actionLabel = TextLabel.createActionLabel(assets, fillText, centerX, secondaryY2, 10, 1.0f, fillColor, tapListener);
            secondaryY = (int) (secondaryY2 + (actionLabel.getHeight() + 40));
            dialog.add(actionLabel);
        }
        dialog.setPadY(secondaryY);
        dialog.updateLayout();
        return dialog;
    }

    public static Dialog createMessageDialog(BaseState game, String message, int iconId, boolean closable, boolean fullWidth) {
        return createMessageDialog(game, message, iconId, closable, null, null, -1, fullWidth);
    }

    /**
     * Icon-and-text dialog with up to two tappable lines after it, their texts looked up by id; a
     * negative id drops that line. fullWidth serves as both closable and slideIn, and no
     * toggleSlideLater is set.
     */
    public static Dialog createImageDialog(BaseState game, String message, int iconId, int optionA,
                                           TapListener optionAListener, int optionAColor, int optionB, TapListener optionBListener,
                                           int optionBColor, boolean fullWidth) {
        AssetProvider assets = game.getAssets();
        float x = game.width() / 2.0f;
        float y = game.height() / 2.0f;
        // cursorY, 50 with a bottom listener and 40 otherwise, is the first frame height and the
        // margin used everywhere below.
        int cursorY = optionBListener != null ? 50 : 40;
        Dialog dialog = createDialogFrame(assets, game.getHost(), x, y, 850.0f, cursorY, fullWidth, 7, null, fullWidth,
                false, -1);
        float centerX = 850.0f / 2.0f;
        // secondaryY first holds twice the margin, taken off the wrap width: 850 less 80 less
        // 212.5 gives 557.5.
        float secondaryY = cursorY * 2;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion region = assets.getRegion(iconId);
        // The icon's x adds cursorY*2/3 in integer arithmetic: 80/3 is 26, giving 132.25; with
        // margin 50 it is 33, giving 139.25.
        Icon icon = Icon.fromSprite(region, 212.5f / 2.0f + (cursorY * 2 / 3), cursorY, 18, 0.0f);
        float iconSize = 212.5f;
        if (region.getRegionHeight() <= region.getRegionWidth()) {
            icon.setPadding(212.5f, (region.getRegionHeight() * iconSize) / region.getRegionWidth());
        } else {
            icon.setPadding((region.getRegionWidth() * iconSize) / region.getRegionHeight(), iconSize);
        }
        float cursorX = (850.0f + iconSize) / 2.0f;
        TextLabel textLabel = WidgetFactory.createOptionLabel("", assets.getFont(0), Colors.skyBlue, cursorX, cursorY, 10, 0.0f,
                1.0f, null, null, null);
        textLabel.setWrappedText(message, (850.0f - secondaryY) - iconSize, false);
        float centerHeight = textLabel != null ? textLabel.getScaledHeight() : 0.0f;
        float iconHeight = iconSize;
        float maxHeight = Math.max(centerHeight, iconHeight);
        if (textLabel != null) {
            float labelCenter = (maxHeight - textLabel.getScaledHeight()) / 2.0f;
            textLabel.setOffset(textLabel.getOffsetX(), cursorY + labelCenter);
        }
        icon.setOffset(icon.getOffsetX(), cursorY + (maxHeight / 2.0f));
        dialog.add(icon);
        if (textLabel != null) {
            dialog.add(textLabel);
        }
        // secondaryY is reused as the y of the action lines: the taller item plus two margins,
        // truncated to int; 212.5 with margin 40 gives 292.
        secondaryY = (float) ((int) (maxHeight + cursorY + cursorY));
        float actionRows = addTextLines(assets, dialog, optionAColor, optionBColor, centerX, secondaryY,
                optionA >= 0 ? game.getText(optionA) : null, optionAListener,
                optionB >= 0 ? game.getText(optionB) : null, optionBListener, true, -1, null, null);
        // Two 50 high lines return 120, so the final height is 120 + 40 + 292, which is 452.
        dialog.setPadY((int) (actionRows + cursorY + secondaryY));
        dialog.updateLayout();
        return dialog;
    }

    public static Dialog createDialogFromTextId(BaseState game, int textId, int iconId, boolean closable, boolean fullWidth) {
        // Same as the short createMessageDialog, with the message looked up by textId.
        return createMessageDialog(game, game.getText(textId), iconId, closable, null, null, -1, fullWidth);
    }

    /**
     * Adds a close button at x, y with a 20 margin all round, sized to one board cell less both
     * margins: a 120 cell gives an 80 square. A tap runs closeListener, if any, then slides the
     * dialog out.
     */
    public static void addCloseButton(AssetProvider assets, Dialog dialog, GameContext ctx, float x, float y, int iconId,
                                      TapListener closeListener) {
        float padding = StateGame.cellSize();
        WrappedTextureDrawable drawable = new WrappedTextureDrawable(assets, iconId);
        Icon close = Icon.fromImageSource(drawable, x, y, 18, 0.0f, new DialogCloseListener(closeListener, dialog, ctx));
        close.setAllMargins(20.0f);
        close.setPadding(padding - (2.0f * 20.0f), padding - (2.0f * 20.0f));
        dialog.add(close);
    }

}

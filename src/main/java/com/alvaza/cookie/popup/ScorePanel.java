/*
 * Lays out a fixed-size panel: a square icon at the left, a nine-patch backdrop behind the row,
 * and two labels, one beyond the icon and one over its centre. setTexts writes both labels, adding
 * a trailing plus to the first when hasExtra is set.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.Colors;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.drawing.FallbackDrawable;

public class ScorePanel extends Container {
    private TextLabel primaryLabel;
    private TextLabel secondaryLabel;
    public ScorePanel(AssetProvider assets, int iconId, float panelHeight, float padding) {
        // Width is twice the height less twice the padding plus the 150 label room: height 100 and
        // padding 10 give 330, and the backdrop is then 280 by 80.
        float panelWidth = (2.0f * panelHeight) - (2.0f * padding) + getLabelOffset();
        Icon panelBg = Icon.fromDrawable(new FallbackDrawable(assets.getNinePatch(8)),
                panelHeight / 3.0f, panelHeight / 2.0f, 17, 0.0f);
        panelBg.setPadding(panelWidth - (panelHeight / 2.0f), panelHeight - (2.0f * padding));
        Icon iconIcon = Icon.fromSprite(assets.getRegion(iconId),
                0.0f, panelHeight / 2.0f, 17, 0.0f);
        iconIcon.setPadding(panelHeight, panelHeight);
        // The first label goes at x height plus 75, half the label room past the icon width; the
        // second at half the height, over the icon.
        primaryLabel = TextLabel.createIconLabel(assets, "", 0, Colors.skyBlue,
                panelHeight + (getLabelOffset() / 2.0f), panelHeight / 2.0f,
                18, 1.0f, 1.0f, 0.0f, null);
        primaryLabel.setOffsetY(-7.0f);
        secondaryLabel = TextLabel.createIconLabel(assets, "", 0, Colors.skyBlue,
                panelHeight / 2.0f, panelHeight / 2.0f,
                18, 1.0f, 1.0f, 0.0f, null);
        secondaryLabel.setOffsetY(-7.0f);
        add(panelBg);
        add(primaryLabel);
        add(iconIcon);
        add(secondaryLabel);
        setPadding(panelWidth, panelHeight);
    }
    private float getLabelOffset() {
        return 150.0f;
    }
    public void setTexts(String text, String extra, boolean hasExtra) {
        if (primaryLabel != null) {
            if (hasExtra) {
                primaryLabel.setText(new StringBuilder(String.valueOf(text)).append("+").toString());
            } else {
                primaryLabel.setText(text);
            }
        }
        if (secondaryLabel != null) {
            secondaryLabel.setText(extra);
        }
    }
}

/*
 * Builds a purchase popup stacked from the top: a background, a title, one row per item and a
 * close icon. Items come from the BonusData purchases, or from its shop items when that list is
 * null. addRow adds each row's widgets straight to this table. Taps on a row's action label reach
 * notifySelected through RowListener, which asks billing to buy. The close icon is added last, so
 * it is drawn on top and sees touches first.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.alvaza.cookie.Colors;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.Info;
import com.alvaza.cookie.Item;
import com.alvaza.cookie.PurchaseCallback;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.drawing.FallbackDrawable;

import java.util.ArrayList;

public class ScoreTable extends Container {
    private PurchaseCallback listener;
    public ScoreTable(GameContext game, String title, float width, PurchaseCallback listener) {
        this.listener = listener;
        ArrayList data = BonusData.getInstance().getPurchases();
        if(data == null)
            data = BonusData.getInstance().getShopItems();

        AssetProvider provider = game.getAssets();

        Icon background = Icon.fromDrawable(new FallbackDrawable(provider.getNinePatch(9)), width / 2.0f, -10f, 10, 0f);
        background.setPadding(width * 3 / 4, 100.f);
        add(background);

        float iconSize = width / 4;
        AtlasRegion closeIcon = provider.getRegion(99);
        Icon close;
        close = Icon.fromSprite(closeIcon, 20.f, 20.f, 18, 0.f);
        close.setPadding(iconSize, iconSize * closeIcon.getRegionHeight() / closeIcon.getRegionWidth());


        TextLabel titleL = TextLabel.createIconLabel(provider, title, 0, Colors.white, width / 2f, 20f- 10f, 10, 1.5f, 1.5f, 10.f, null);
        // Rows start below the title, and each one adds 200 plus a 20 gap. So a 30-tall title and
        // two items end at 490, which becomes the table height.
        float extraY = 20f + titleL.getPadY();
        titleL.setOffsetY(-20f);
        add(titleL);


        int index = 0;
        for (Item item : (ArrayList<Item>) data) {
            // Null items use no index, so row graphics follow each item's position among the
            // non-null items.
            if (item == null) continue;
            extraY += addRow(game, item, width, extraY, index) + 20.f;
            ++index;
        }


        add(close);
        setPadding(width, extraY);
    }


    void notifySelected(GameContext game, int index) {
        // Does nothing, silently, when there is no host or no billing.
        if (game == null || game.getGameHost() == null) return;
        if (game.getGameHost().getBilling() == null) return;
        game.getGameHost().getBilling().buyBooster(index, listener);
    }

    private static final int OWN_POPUP_NO_ADS = 133;
    private static final int OWN_POPUP_PRESENT_SMALL = 131;
    private static final int OWN_POPUP_PRESENT = 132;

    private float addRow(GameContext game, Info info, float width, float offset, int index) {
        AssetProvider provider = game.getAssets();
        Container row = new Container();
        row.setOffset(0f, offset);
        row.setPadding(width, 200.f);
        FallbackDrawable body = new FallbackDrawable(provider.getNinePatch(10));
        row.setBackground(WidgetFactory.createSwitchDrawable(body, null));
        add(row);

        int presentGfx = OWN_POPUP_NO_ADS;
        // The first row gets one present graphic, the second another, and all later rows use
        // OWN_POPUP_NO_ADS.
        if (index == 0) {
            presentGfx = OWN_POPUP_PRESENT_SMALL;
        } else if (index == 1) {
            presentGfx = OWN_POPUP_PRESENT;
        }
        AtlasRegion noAds = provider.getRegion(OWN_POPUP_NO_ADS);
        AtlasRegion item = provider.getRegion(presentGfx);

        // icons are scaled to fit the row height
        float scale = (200 - 20.f) / noAds.getRegionHeight();
        // Both sizes use the scale taken from the OWN_POPUP_NO_ADS height; for example, height 90
        // gives a scale of 2, and a 50 by 60 item becomes 100 by 120.
        float w1 = item.getRegionWidth() * scale;
        float h2 = scale * item.getRegionHeight();

        Icon icon = Icon.fromSprite(item, 200 / 2 + 25f, 200 / 2 + offset, 18, 0.0f);
        icon.setPadding(w1, h2);
        add(icon);

        TextLabel price = TextLabel.createIconLabel(provider, Integer.toString(info.getCount()), 0, Colors.pink, 25f + 200f + 50f, 200f / 2 + offset, 17, 1.5f, 1.5f, 0.f, null);
        price.setOffsetY(-10f);
        add(price);

        int id = info.getId();
        // The listener receives the item's id, not the loop index, and notifySelected passes it on
        // to buyBooster.
        Widget btn = TextLabel.createScaledActionLabel(provider, info.getName(), width - 25f, 200f / 2 + offset, 20, 1.f, 0, new RowListener(this, game, id), 30.f, 200.f);
        add(btn);

        // Rows are a fixed 200 high whatever their content.
        return 200.f;
    }
}

package com.alvaza.cookie.popup;

import com.alvaza.cookie.assets.AssetProvider;

public class IconButton extends Container {
	private Icon icon;
	private Icon badge;
	private NumberLabel background;

	public IconButton(AssetProvider assets, String theme, int id, float size,
			int imageBgId, int length) {
		// Size2 is 80 percent of size, so a size of 50 gives 40, which serves as the minimum
		// extent and as the label size.
		float size2 = size * 0.8f;

		icon = Icon.fromSprite(assets.getRegion(id), 0, 0, 18, 0);
		badge = null;
		// A negative image background id means no badge is created.
		if (imageBgId >= 0) {
			badge = Icon.fromSprite(assets.getRegion(imageBgId), 0, 0, 18, 0);
		}
		if (size > 0) {
			icon.setPadding(size, size);
		}
		// The button is at least size2 in each direction, and larger if the icon is bigger.
		float actualHeight = Math.max(icon.getScaledHeight(), size2);
		float actualWidth = Math.max(size2, icon.getScaledWidth());
		if (badge != null) {
			// The badge is 1.5 times size, so a size of 40 gives a 60-unit badge.
			float sizeBg = 3 * size / 2;
			badge.setPadding(sizeBg, sizeBg);
			badge.setOffset(actualWidth / 2, actualHeight / 2);
		}
		background = new NumberLabel();
		
		// All three children are offset to the same centre point, so they overlap.
		background.setOffset(actualWidth / 2, actualHeight / 2);
		background.setOrigin(18);
		background.init(assets, 0, size2, length);
		icon.setOffset(actualWidth / 2, actualHeight / 2);
		if (badge != null) {
			add(badge);
		}
		add(background);
		add(icon);
		setPadding(actualWidth, actualHeight);
	}

	public void setState(AssetProvider assets, int index, boolean useIcon) {
		// Without the icon, the number label and badge are shown and the icon is hidden; with the
		// icon, the reverse holds.
		if (!useIcon) {
			background.setValue(assets, index);
			background.disabled = false;
			if (badge != null) {
				badge.disabled = false;
			}
			icon.disabled = true;
		} else {
			background.disabled = true;
			if (badge != null) {
				badge.disabled = true;
			}
			icon.disabled = false;
		}
	}

}

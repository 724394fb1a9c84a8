package com.alvaza.cookie.game;

import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.popup.Container;
import com.alvaza.cookie.popup.NumberLabel;
import com.alvaza.cookie.popup.ScorePanel;
import com.alvaza.cookie.popup.StepIndicator;
import com.alvaza.cookie.drawing.Drawable;
import com.alvaza.cookie.drawing.TextureDrawable;

/**
 * The play screen's heads-up display: the moves left, the score, and the panel of buttons under
 * the board (pause and boosters).
 */
public class GameHud extends Container {
	private final MoveCounter moves = new MoveCounter();
	private final NumberLabel score = new NumberLabel();
	private final ButtonPanel buttons = new ButtonPanel();
	private final ScorePanel coins;
	/** The star meter: a bar image for the score between the stars' points, and a dot a star. */
	private final StepIndicator meter = new StepIndicator();

	public GameHud(AssetProvider assets, float width) {
		// Digits come from the play atlas (regions 170-179), 80 units high.
		moves.init(assets, 0, 80, 170);
		moves.setOffset(130, 60);
		moves.setOrigin(18);
		score.init(assets, 0, 60, 170);
		score.setOffset(width / 2, 60);
		score.setOrigin(18);
		coins = new ScorePanel(assets, 123, 120, 10);
		coins.setOffset(width - 10, 10);
		coins.setOrigin(12);
		Drawable[] bars = new Drawable[12], dots = new Drawable[6];
		for (int i = 0; i < bars.length; i++)
			bars[i] = new TextureDrawable(assets.getRegion(144 + i));
		// Each star's region pair is lit then unlit; the meter takes them unlit first.
		for (int i = 0; i < dots.length; i++)
			dots[i] = new TextureDrawable(assets.getRegion(156 + (i ^ 1)));
		meter.setImages(bars);
		meter.setDots(dots);
		meter.setPadding(257, 257);
		meter.setOffset(width - 320, 120);
		add(meter);
		add(moves);
		add(score);
		add(coins);
		add(buttons);
	}

	public MoveCounter getMoveCounter() {
		return moves;
	}

	public ButtonPanel getButtonPanel() {
		return buttons;
	}

	/**
	 * The moves, score and coins shown, and the meter's dots lit for the score against the level's
	 * star points.
	 */
	public void update(AssetProvider assets, int movesLeft, int points, int coinCount, int[] thresholds) {
		moves.setValue(assets, Math.max(movesLeft, 0));
		score.setValue(assets, points);
		coins.setTexts(Integer.toString(coinCount), null, false);
		meter.updateFromProgress(points, thresholds);
	}

	/** The moves left, drawn with the digit regions. */
	public static class MoveCounter extends NumberLabel {
		private int moves;
		private AssetProvider assets;

		@Override
		public void setValue(AssetProvider font, int value) {
			assets = font;
			moves = value;
			super.setValue(font, value);
		}

		public void setValue(int value) {
			setValue(assets, value);
		}

		public int getValue() {
			return moves;
		}
	}

	/** The buttons under the board; a disabled panel neither shows nor takes touches. */
	public static class ButtonPanel extends Container {
		public void setEnabled(boolean enabled) {
			disabled = !enabled;
		}
	}
}

package com.alvaza.cookie.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.board.AnimationHolder;
import com.alvaza.cookie.board.LevelId;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The play screen ("game"): one level's board with its HUD.
 */
public class StateGame extends BaseState {
	/**
	 * A board is at most 9 cells across the shorter side, which is 1080 virtual units.
	 */
	private static final float CELL_SIZE = 1080f / 9;
	/**
	 * Cookie types 1 to 6 each vanish in five frames, from region 30 on (red01..orange05).
	 */
	private final AnimationHolder[] effects = new AnimationHolder[7];
	private boolean restored;

	public StateGame(GameContext host, String name) {
		super(host, name);
		stateGame = this;
	}

	public static float cellSize() {
		return CELL_SIZE;
	}

	/**
	 * The screen a player leaves a level for: the map, or the menu when no level is current.
	 */
	public static String mapName(LevelId level) {
		return level != null ? "map" : "menu";
	}

	public static void drawBackground(SpriteBatch batch, TextureRegion sprite, float width, float height) {
		if (sprite != null)
			batch.draw(sprite, 0, 0, width, height);
	}

	/**
	 * Draws the region mirrored left to right, turned by angle about its centre.
	 */
	public static void drawSprite(SpriteBatch batch, AtlasRegion region, float x, float y, float width, float height, Color color, float angle, GameContext game) {
		drawRegion(batch, region, x, y, width, height, -1, 1, color, angle);
	}

	public AnimationHolder getEffect(int layer) {
		if (layer < 1 || layer >= effects.length)
			return null;
		if (effects[layer] == null)
			effects[layer] = new AnimationHolder(getAssets(), 0.06f, 5, 30 + 5 * (layer - 1));
		return effects[layer];
	}

	/**
	 * A restored screen keeps its board for one entry; any other screen shown clears the flag.
	 */
	public void setRestoredFlag(boolean restored) {
		this.restored = restored;
	}

	public String describeState() {
		return getStateName();
	}

	/**
	 * Leaves the play screen for the named screen.
	 */
	public void leaveWithSave(String screen) {
		host.setScreen(screen);
	}

	@Override
	protected void render(float delta) {
		drawPopups(host.getBatch(), delta, 0, 0);
	}

	@Override
	public void onEnter() {
	}

	@Override
	protected void onBack() {
		host.setScreen("map");
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
	}
}

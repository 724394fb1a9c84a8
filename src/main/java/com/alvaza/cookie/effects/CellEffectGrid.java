package com.alvaza.cookie.effects;

import com.alvaza.cookie.GameContext;

/**
 * One template CellEffect per board cell. Board hits fill the templates (flags, delay, region),
 * CellEffectManager.addAnimation turns a filled template into pooled copies, and reset empties the
 * grid before the next resolve.
 */
public class CellEffectGrid {
	private CellEffect[][] cells;
	// true once a cell was filled, until clear or reset
	private boolean dirty;

	public CellEffectGrid(final GameContext game, final int width, final int height) {
		this.cells = new CellEffect[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				this.cells[x][y] = new CellEffect(game);
			}
		}
		this.dirty = false;
	}

	/**
	 * Returns null outside the grid.
	 */
	public CellEffect get(final int x, final int y) {
		if (x >= 0 && y >= 0 && x < this.cells.length && y < this.cells[x].length) {
			return this.cells[x][y];
		}
		return null;
	}

	/**
	 * The kind of blast that reached the cell becomes an extra flag: 32 for a colour bomb's
	 * colour, 256 for line bombs of one colour, 512 for two colour bombs, 0 for anything else.
	 */
	public void setCellType(final int x, final int y, final int type) {
		final CellEffect cell = get(x, y);
		if (cell != null) {
			cell.addExtraFlags(type);
			this.dirty = true;
		}
	}

	/**
	 * Adds an effect flag (Board's notifyEffect) and keeps its delay in steps as the duration.
	 */
	public void setCellData(final int x, final int y, final int flag, final int delay) {
		final CellEffect cell = get(x, y);
		if (cell != null) {
			cell.addFlags(flag);
			cell.setDuration(delay);
			this.dirty = true;
		}
	}

	/**
	 * The cookie cleared at the cell: its region (colour and bonus type), its colour as the layer
	 * whose break animation StateGame.getEffect gives, its delay, and as source the cell of the
	 * colour bomb that hit it (-1, -1 for none).
	 */
	public void setCellRegion(final int x, final int y, final int color, final int type,
			final int delay, final int sourceX, final int sourceY) {
		final CellEffect cell = get(x, y);
		if (cell != null) {
			cell.setRegionIndex(regionFor(color, type));
			cell.setLayer(color);
			cell.setDuration(delay);
			cell.setSource(sourceX, sourceY);
			this.dirty = true;
		}
	}

	/**
	 * Regions 0 to 6 are the plain cookies (6 the strawberry), 7 to 12 the vertical and 13 to 18
	 * the horizontal line bombs, 23 the colour bomb and 24 the area bomb. An empty cookie gives -1,
	 * which draws nothing.
	 */
	public static int regionFor(final int color, final int type) {
		if (color < 1) {
			return -1;
		}
		switch (type) {
		case 1:
			return 7 + color - 1;
		case 2:
			return 13 + color - 1;
		case 5:
			return 23;
		case 6:
			return 24;
		default:
			return color - 1;
		}
	}

	/**
	 * Marks the filled templates as taken. The templates keep their data, because addAnimation
	 * still reads its cell after this call and the other cells are animated after it; reset
	 * empties them.
	 */
	public void clear() {
		this.dirty = false;
	}

	/**
	 * dirty tells whether a cell was filled since the last clear or reset, and frame is the
	 * largest delay among the filled cells.
	 */
	public void applyState(final FrameState state) {
		state.dirty = this.dirty;
		state.frame = 0;
		for (int x = 0; x < this.cells.length; x++) {
			for (int y = 0; y < this.cells[x].length; y++) {
				if (this.cells[x][y].getFlags() > 0) {
					state.frame = Math.max(state.frame, this.cells[x][y].getDuration());
				}
			}
		}
	}

	/**
	 * Every template goes back to the defaults of CellEffect.reset.
	 */
	public void reset() {
		for (int x = 0; x < this.cells.length; x++) {
			for (int y = 0; y < this.cells[x].length; y++) {
				this.cells[x][y].reset();
			}
		}
		this.dirty = false;
	}
}

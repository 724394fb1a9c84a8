/*
 * Holds a width-by-height grid of Cookie cells on top of a working Level and runs the match rules
 * on it. findMatches collects runs of three or more, swap pairs and single-cell entries into a
 * shared MatchFinder. resolveMatches clears those through processCell and processCellPair, which
 * fire bonus blasts that call back into processCell. dropAndFill makes cookies fall and spawns new
 * ones, and refillBoard regenerates the board until it has no ready match and at least one
 * matching swap. Lists, coordinate pools and swap edges are allocated once and reused, so each
 * result is overwritten by the next call; feedback goes to the CellEffectManager and BoardListener
 * given to setListeners.
 */
package com.alvaza.cookie.board;

import com.alvaza.cookie.Persistable;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.effects.CellEffectManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Board implements Grid, Persistable
{
	private BreakEmitter spawner;
	private OpenTileRule bombFinder;
	private NonEmptyRule rowFinder;
	private AvailableRule columnFinder;
	/**
	 * savedScore and savedMoves are filled once by captureStats, cleared by resetStats, and saved
	 * and restored with the board.
	 */
	private int savedScore;
	private int savedMoves;
	private BoardListener listener;
	/**
	 * Static, so every Board shares one id sequence; write saves it and read overwrites it.
	 */
	private static int idCounter = 0;
	private int height;
	private int width;
	/**
	 * Indexed [x][y]: the first index runs across the width and a larger second index is lower on
	 * the board. The array is always 9 by 9, so width and height must not exceed 9.
	 */
	private Cookie[][] cells;
	private CellEffectManager animator;
	/**
	 * Counts random draws since the last reseed; write stores it so that read can replay the same
	 * number of draws.
	 */
	private int randomCalls;
	private Random random;
	/**
	 * The level as loaded. restartWithSeed copies it back into layout, which is the copy that play
	 * changes.
	 */
	private Level initialLayout;
	private Level layout;
	private GameTarget effects;
	/**
	 * Shared result of runSwapEdges; it is cleared at the start of every call.
	 */
	private com.badlogic.gdx.utils.Array swapResults;
	private MatchFinder matchBuffer;
	/**
	 * Coordinates already handled during the current resolveMatches call; processCellPair returns
	 * early for any cell found here, which ends blast chains that reach the same cell again.
	 */
	private MatchList visited;
	/**
	 * verticalChains and horizontalChains hold one reusable list per start cell for the two scans
	 * in findMatches.
	 */
	private MatchList[][] verticalChains;
	private MatchList specialChain;
	private MatchList[][] horizontalChains;
	/**
	 * verticalEdges[x][y] joins (x,y) and (x,y+1); horizontalEdges is indexed by the second
	 * coordinate first, so horizontalEdges[y][x] joins (x,y) and (x+1,y).
	 */
	private SwapMove[][] verticalEdges;
	private SwapMove[][] horizontalEdges;
	private MatchList[] columnScratch;
	private MatchList pair;
	/**
	 * findMatches hands out these coordinates in order through its counter m, so its returned
	 * lists point into this pool and change on the next scan.
	 */
	private Coord[] pointPool;
	/**
	 * Destinations reached by settleSprites in its current pass; it uses them to skip a flag that
	 * has just moved onto a cell.
	 */
	private Coord[] spawnedCells;
	private Move[] sprites;
	/**
	 * Number of random draws that reseed must repeat after a seeded restore; it is set by read and
	 * cleared by loadLayout.
	 */
	private int pendingShuffles;
	/**
	 * Rebuilt by collectEdges on each runSwapEdges call.
	 */
	private SwapMove[] edges;
	private int colorCount;
	/**
	 * Per column, the largest second index that is open and not blocked, or -1; filled by
	 * computeTopRows.
	 */
	private int[] topRows;

	/**
	 * Builds every grid, list and pool at the 9 by 9 maximum once; loadLayout and read only change
	 * width and height.
	 */
	public Board()
	{
		int i;
		cells = new Cookie[9][9];
		i = 0;
		while (i < 9)
		{
			int j = 0;
			while (j < 9)
			{
				cells[i][j] = new Cookie();
				j += 1;
			}
			i += 1;
		}
		topRows = new int[9];
		initialLayout = new Level();
		layout = new Level();
		effects = new GameTarget();
		swapResults = new com.badlogic.gdx.utils.Array();
		matchBuffer = new MatchFinder();
		visited = new MatchList();
		verticalChains = new MatchList[9][9];
		i = 0;
		while (i < 9)
		{
			int j = 0;
			while (j < 9)
			{
				verticalChains[i][j] = new MatchList();
				j += 1;
			}
			i += 1;
		}
		specialChain = new MatchList();
		horizontalChains = new MatchList[9][9];
		i = 0;
		while (i < 9)
		{
			int j = 0;
			while (j < 9)
			{
				horizontalChains[i][j] = new MatchList();
				j += 1;
			}
			i += 1;
		}
		verticalEdges = new SwapMove[9][8];
		i = 0;
		while (i < 9)
		{
			int j = 0;
			while (j < 8)
			{
				// Example: verticalEdges[2][3] is the swap of (2,3) with (2,4).
				verticalEdges[i][j] = new SwapMove(i, j, i, j + 1);
				j += 1;
			}
			i += 1;
		}
		horizontalEdges = new SwapMove[9][8];
		i = 0;
		while (i < 9)
		{
			int j = 0;
			while (j < 8)
			{
				// The array's first index is the second coordinate: horizontalEdges[4][2] is the
				// swap of (2,4) with (3,4).
				horizontalEdges[i][j] = new SwapMove(j, i, j + 1, i);
				j += 1;
			}
			i += 1;
		}
		columnScratch = new MatchList[9];
		int k = 0;
		while (k < 9)
		{
			columnScratch[k] = new MatchList();
			k += 1;
		}
		pair = new MatchList();
		// 1024 coordinates leave room for a full scan: one optional swap pair, plus at most 81 per
		// horizontal, vertical and one-cell pass, is 2 + 3 * 81 = 245.
		pointPool = new Coord[1024];
		int l = 0;
		while (l < pointPool.length)
		{
			pointPool[l] = new Coord();
			l += 1;
		}
		spawnedCells = new Coord[81];
		int m = 0;
		while (m < spawnedCells.length)
		{
			spawnedCells[m] = new Coord();
			m += 1;
		}
		sprites = new Move[81];
		int n = 0;
		while (n < sprites.length)
		{
			sprites[n] = new Move();
			n += 1;
		}
	}

	/**
	 * Resets all 81 cells, not only the width by height area, so no cookie from a larger earlier
	 * level remains.
	 */
	private void resetCells()
	{
		int n, i;
		n = 0;
		while (n < 9)
		{
			i = 0;
			while (i < 9)
			{
				cells[n][i].reset(null);
				i += 1;
			}
			n += 1;
		}
	}

	/**
	 * Clears the saved score and moves, then starts the goal tracker from the layout's moves,
	 * target, progress and state.
	 */
	private void reportProgress()
	{
		resetStats();
		effects.init(layout.getMaxMoves(), layout.getTarget(), layout.getProgress(), layout.getState());
	}

	/**
	 * Only cells that pass layout.canMove are paired; with flag false, empty cells are kept here
	 * and runSwapEdges filters them out. A new array is allocated each time.
	 */
	private void collectEdges()
	{
		ArrayList<SwapMove> n;
		int j, i;
		n = new ArrayList<SwapMove>();
		j = 0;
		while (j < width)
		{
			i = 0;
			while (i < height - 1)
			{
				if (canMove(j, i, false) && canMove(j, i + 1, false)) n.add(verticalEdges[j][i]);
				i += 1;
			}
			j += 1;
		}
		j = 0;
		while (j < height)
		{
			i = 0;
			while (i < width - 1)
			{
				if (canMove(i, j, false) && canMove(i + 1, j, false)) n.add(horizontalEdges[j][i]);
				i += 1;
			}
			j += 1;
		}
		edges = new SwapMove[n.size()];
		n.toArray(edges);
	}

	/**
	 * Scans each column from the bottom (height - 1) upward, so the first open, unblocked cell
	 * found is the lowest one.
	 */
	private void computeTopRows()
	{
		int k, i;
		k = 0;
		while (k < width)
		{
			topRows[k] = -1;
			i = height - 1;
			while (i >= 0)
			{
				if (isFree(k, i) && !isBlockedAt(k, i))
				{
					topRows[k] = i;
					break;
				}
				i -= 1;
			}
			k += 1;
		}
	}

	/**
	 * Works out how many extra cookies of the kind counted by countIngredients may still spawn,
	 * given i already on the board. The layout's no-colour count is raised to at least 1; the
	 * result is that count minus i, capped so it plus i does not pass tracker target 6 when that
	 * target is positive. Example: count 3, i = 1, target 2: 3 - 1 = 2, and 2 + 1 > 2, so the
	 * result is 1.
	 */
	private int extraDropCount(int i)
	{
		int n0, n1, n2;
		n0 = 0;
		n1 = getRules().getProgress().getNoColorCount();
		if (n1 < 1) n1 = 1;
		if (i < n1)
		{
			n0 = n1 - i;
			n2 = effects.getTargetCount(6);
			if (n2 > 0 && n0 + i > n2) n0 = n2 - i;
			if (n0 < 0) n0 = 0;
		}
		return n0;
	}

	/**
	 * When f is set and tracker target 6 is not yet complete, this spawns colour 7, the colour
	 * countIngredients counts. Otherwise it draws an ordinary colour through randomExcluding.
	 */
	private int pickSpawnType(int a, int b, int c, boolean f)
	{
		if (f)
		{
			if (!getEffects().getTracker().isGoalMet(6)) return 7;
		}
		return randomExcluding(a, b, c);
	}

	/**
	 * Fills pointPool[idx] and pointPool[idx + 1] and returns the single shared pair list, so the
	 * caller must use it before the next call.
	 */
	private MatchList buildPair(int idx, int r1, int c1, int r2, int c2)
	{
		pair.clear();
		pointPool[idx].row = r1;
		pointPool[idx].col = c1;
		pair.add((Object) pointPool[idx]);
		pointPool[idx + 1].row = r2;
		pointPool[idx + 1].col = c2;
		pair.add((Object) pointPool[idx + 1]);
		return pair;
	}

	/**
	 * Plays the flag effect first, then the score animation with the same delay and source cell.
	 */
	private void animateSwap(int color, int type, int row, int col, int delay, int flag, int sourceRow, int sourceCol)
	{
		notifyEffect(row, col, flag, delay);
		animator.playScore(row, col, color, type, delay, sourceRow, sourceCol);
	}

	/**
	 * Sweeps every second index in column keyRow. (t, m) is skipped only when both equal (keyRow,
	 * n); activateCross passes -1, -1 so nothing is skipped. Each cell's delay grows with its
	 * distance from keyCol: from keyCol 4 with base 0, the cell at 7 gets delay 3. Empty open
	 * cells still go through settleCell with key true, so the flags on them are cleared too.
	 */
	private void triggerRowBlast(int keyRow, int keyCol, int t, int m, boolean amt, int score, int targetRow)
	{
		int n;
		notifyStep(17);
		n = 0;
		while (n < height)
		{
			if ((n != m || keyRow != t) && isFree(keyRow, n))
			{
				Cookie cookie = getCell(keyRow, n);
				if (cookie != null)
				{
					if (!cookie.isEmpty()) processCell(cookie, keyRow, n, targetRow + Math.abs(n - keyCol), 1, false, amt, 0, false, score, -1, -1, false, false);
					else settleCell(keyRow, n, cookie, amt, true, false, targetRow);
				}
			}
			n++;
		}
	}

	/**
	 * Hits every open cookie whose type equals keyRow, except the cell at (keyCol, t). The first
	 * sweep (amt false) takes plain cookies with delay key + 20. It then calls itself with amt
	 * true, which also admits line-bonus cookies of that type with delay key; cells handled in the
	 * first sweep are already in visited and are skipped.
	 */
	private void triggerColumnBlast(int keyRow, int keyCol, int t, boolean amt, int key, boolean sat, int score, int effScore)
	{
		int extra, n, m;
		notifyStep(15);
		extra = amt ? key : key + 20;
		n = 0;
		while (n < width)
		{
			m = 0;
			while (m < height)
			{
				if ((n != keyCol || m != t) && isFree(n, m))
				{
					Cookie cookie = getCell(n, m);
					if (cookie != null)
					{
						if (!cookie.isEmpty())
						{
							if (!cookie.isActive() || (amt && cookie.isLineBonus()))
							{
								int k = cookie.getType();
								if (k == keyRow) processCell(cookie, n, m, extra, 2, false, sat, 0, false, 32, score, effScore, false, false);
							}
						}
					}
				}
				m++;
			}
			n++;
		}
		if (!amt) triggerColumnBlast(keyRow, keyCol, t, true, key, sat, score, effScore);
	}

	/**
	 * Peels one layer per call: flag 1048576 becomes 16, and 16 is removed. A cell with 1048576
	 * therefore needs two hits to clear.
	 */
	private void activateSpecial(int row, int col, boolean amt, int score)
	{
		if (isAt(row, col, 1048576))
		{
			effects.getTimer().onFlagCleared(row, col, 1048576, amt);
			layout.removeFlag(row, col, 1048576, spawner);
			layout.addFlag(row, col, 16);
			notifyEffect(row, col, 4096, score);
			notifyStep(11);
			if (listener != null) listener.onEffect(7, row, col, score);
		}
		else if (isAt(row, col, 16))
		{
			effects.getTimer().onFlagCleared(row, col, 16, amt);
			layout.removeFlag(row, col, 16, spawner);
			notifyEffect(row, col, 1024, score);
			notifyStep(11);
			if (listener != null) listener.onEffect(7, row, col, score);
		}
	}

	/**
	 * Despite the parameter names, d3startRow is the floating flag passed on, d3startCol and
	 * d3endRow are the animation source, and d3endCol is the base delay. In the first sweep, every
	 * open cookie of cookieType becomes a bonus of mode m2stripe unless it already is one, and all
	 * of them are marked triggered. The second sweep then fires them line by line.
	 */
	private void activateLines(int cookieType, int m2stripe, boolean d3startRow, int d3startCol, int d3endRow, int d3endCol)
	{
		int colorCount, n, m, j;
		notifyStep(15);
		m = 0;
		while (m < width)
		{
			n = 0;
			while (n < height)
			{
				if (isFree(m, n))
				{
					Cookie cookie = getCell(m, n);
					if (cookie != null)
					{
						if (!cookie.isEmpty() && cookie.getType() == cookieType)
						{
							if (!cookie.isActive())
							{
								cookie.setMode(m2stripe);
								notifyStep(16);
							}
							cookie.setTriggered(true);
						}
					}
				}
				n++;
			}
			m++;
		}
		// Mode 1 fires column by column, and every other mode fires row by row. Each line's delay
		// is the base plus the number of earlier lines that had a hit. Example: hits only in
		// columns 0 and 3 give delays base + 0 and base + 1.
		if (m2stripe == 1)
		{
			n = 0;
			colorCount = 0;
			j = 0;
			while (j < width)
			{
				int count = 0;
				m = 0;
				while (m < height)
				{
					if (isFree(j, m))
					{
						Cookie cookie = getCell(j, m);
						if (cookie != null)
						{
							if (!cookie.isEmpty())
							{
								if (cookie.isActive() && cookie.isTriggered())
								{
									// Triggered must be cleared before processCell, because
									// processCellPair skips any active cell that is still
									// triggered.
									cookie.setTriggered(false);
									processCell(cookie, j, m, d3endCol + colorCount, 2, false, d3startRow, 0, false, 256, d3startCol, d3endRow, false, false);
									count += 1;
								}
							}
						}
					}
					m += 1;
				}
				if (count > 0) n += 1;
				colorCount = n;
				j += 1;
			}
		}
		else
		{
			n = 0;
			colorCount = 0;
			j = 0;
			while (j < height)
			{
				int count = 0;
				m = 0;
				while (m < width)
				{
					if (isFree(m, j))
					{
						Cookie cookie = getCell(m, j);
						if (cookie != null)
						{
							if (!cookie.isEmpty())
							{
								if (cookie.isActive() && cookie.isTriggered())
								{
									cookie.setTriggered(false);
									processCell(cookie, m, j, d3endCol + colorCount, 2, false, d3startRow, 0, false, 256, d3startCol, d3endRow, false, false);
									count += 1;
								}
							}
						}
					}
					m += 1;
				}
				if (count > 0) n += 1;
				colorCount = n;
				j += 1;
			}
		}
	}

	/**
	 * With apply set, plays effect 8 and passes 8 on as the hit flag; otherwise the flag is 0.
	 * score is the base delay of the sweep.
	 */
	private void activateCross(int m, int n, boolean amt, boolean apply, int score)
	{
		int k = 8;
		if (apply) notifyEffect(m, n, 8, score);
		triggerRowBlast(m, n, -1, -1, amt, apply ? k : 0, score);
	}

	/**
	 * With a positive seed the stream is rebuilt deterministically. The saved number of draws is
	 * then spent through randomInRange, which also brings randomCalls back to that number, and the
	 * loop leaves pendingShuffles at 0. A seed of zero or less gives an unseeded Random and leaves
	 * pendingShuffles unchanged.
	 */
	private void reseed(long seed)
	{
		int colorCount;
		randomCalls = 0;
		if (seed > 0)
		{
			random = new Random(seed);
			// replay the random calls made before the state was saved
			while (pendingShuffles > 0)
			{
				pendingShuffles -= 1;
				// Uses 6 colours if the colour count has not been set yet.
				colorCount = this.colorCount > 0 ? this.colorCount : 6;
				randomInRange(0, colorCount);
			}
		}
		else random = new Random();
	}

	/**
	 * processCellPair with no partner cookie and partner coordinates -1, -1.
	 */
	private void processCell(Cookie cookie, int r, int c, int col, int key, boolean base, boolean floating, int mode, boolean clear, int shooterRow, int shooterCol, int bombCol, boolean col2, boolean affected)
	{
		processCellPair(cookie, r, c, col, null, -1, -1, key, base, floating, mode, clear, shooterRow, shooterCol, bombCol, col2, affected);
	}

	/**
	 * Clears one cell and fires its bonus, or a bonus pair when neighbor is given. col is the
	 * animation delay, and key is passed to clearCell, which scores plain cookies only when key is
	 * nonzero. base lets bomb-type cells through but keeps a single bonus from firing. clear lets
	 * modes 5 and 6 look for a target of their own, bombRow makes settleCell hit neighbouring
	 * special flags, and compareRow still settles the flags of a cell that was already visited.
	 */
	private void processCellPair(Cookie cell, int r, int c, int col, Cookie neighbor, int nr, int nc, int key, boolean base, boolean floating, int mode, boolean clear, int shooterRow, int shooterCol, int bombCol, boolean bombRow, boolean compareRow)
	{
		// Bomb-type cells are skipped unless base is set; active cells already detonated or
		// waiting as triggered are skipped too.
		if (!cell.isBombType() || base)
		{
			if (!cell.isActive() || !cell.isDetonated())
			{
				if (!cell.isActive() || !cell.isTriggered())
				{
					Coord coord;
					coord = new Coord(r, c);
					if (visited.isValidCell(coord))
					{
						if (compareRow) settleCell(r, c, cell, floating, false, bombRow, col);
						return;
					}
					// The cell is recorded before any blast fires, so a blast that comes back to
					// this cell stops at the visited check.
					visited.add((Object) coord);
					notifyCell(r, c, shooterRow);
					boolean isCombo = (neighbor != null && cell.isActive() && neighbor.isActive());
					// In a bonus pair, the flags under the first cell are not settled here.
					if (!isCombo)
					{
						settleCell(r, c, cell, floating, false, bombRow, col);
					}
					// An empty cell only has its flags settled.
					if (cell.isEmpty()) return;
					if (neighbor != null && cell.isActive() && neighbor.isActive())
					{
						int type1 = cell.getMode();
						int type2 = neighbor.getMode();
						int cookieType = cell.getType();
						int neighborType = neighbor.getType();
						if (listener != null)
						{
							// The board-centre effect is 4 when both cookies have mode 5, and 3
							// for any other pair.
							listener.onEffect((type1 == 5 && type2 == 5) ? 4 : 3, width / 2, height / 2, null);
						}
						// Both cookies are cleared before their combined effect fires, so sweeps
						// that reach them find empty cells.
						clearCell(cell, r, c, 0, floating, false);
						clearCell(neighbor, nr, nc, 0, floating, false);
						// Combo table by the two modes. Modes 1 and 2 map to activateCross and
						// activateLine. A 5 with a 1 or 2 turns every cookie of the striped one's
						// colour into that stripe, two 5s sweep the whole board, and a 5 with a 6
						// fires plus shapes oriented by the swap direction. A 6 with a 1 or 2
						// fires a triple blast at the neighbour.
						switch (type1)
						{
							case 1:
								switch (type2)
								{
									case 1:
										// Same first index: a cross at the cell and a line at the
										// neighbour; otherwise crosses at both.
										if (r == nr)
										{
											activateCross(r, c, floating, true, 0);
											activateLine(nr, nc, floating, true, 0);
										}
										else
										{
											activateCross(r, c, floating, true, 0);
											activateCross(nr, nc, floating, true, 0);
										}
										break;
									case 2:
										activateCross(r, c, floating, true, 0);
										activateLine(nr, nc, floating, true, 0);
										break;
									case 5:
										activateLines(cookieType, type1, floating, r, c, col);
										if (effects != null) effects.onColorCombo();
										break;
									case 6:
										activateCrossBomb(nr, nc, floating, col);
										break;
								}
								break;
							case 2:
								switch (type2)
								{
									case 1:
										activateLine(r, c, floating, true, 0);
										activateCross(nr, nc, floating, true, 0);
										break;
									case 2:
										if (c == nc)
										{
											activateLine(r, c, floating, true, 0);
											activateCross(nr, nc, floating, true, 0);
										}
										else
										{
											activateLine(r, c, floating, true, 0);
											activateLine(nr, nc, floating, true, 0);
										}
										break;
									case 5:
										activateLines(cookieType, type1, floating, r, c, col);
										if (effects != null) effects.onColorCombo();
										break;
									case 6:
										activateRowBomb(nr, nc, floating, col);
										break;
								}
								break;
							case 5:
								switch (type2)
								{
									case 1:
									case 2:
										if (effects != null) effects.onColorCombo();
										activateLines(neighborType, type2, floating, r, c, col);
										break;
									case 5:
										if (effects != null) effects.onDoubleColorCombo();
										activateWholeBoard(r, c, floating);
										break;
									case 6:
										// When both cells share the first index, the column plus
										// is centred on the cell; otherwise the row plus is.
										if (r == nr) activateColumnPlus(r, c, floating);
										else activateRowPlus(r, c, floating);
										break;
								}
								break;
							case 6:
								switch (type2)
								{
									case 1:
										activateCrossBomb(nr, nc, floating, col);
										break;
									case 2:
										activateRowBomb(nr, nc, floating, col);
										break;
									case 5:
										if (r == nr) activateColumnPlus(nr, nc, floating);
										else activateRowPlus(nr, nc, floating);
										break;
									case 6:
										// Two mode-6 cookies fire both triple blasts at the
										// neighbour's position.
										activateRowBomb(nr, nc, floating, col);
										activateCrossBomb(nr, nc, floating, col);
										break;
								}
								break;
						}
						animateSwap(cookieType, type1, r, c, col, 1, shooterCol, bombCol);
						animateSwap(neighborType, type2, nr, nc, col, 1, shooterCol, bombCol);
					}
					else if (cell.isActive())
					{
						notifyEffect(r, c, 1, col);
						int t = cell.getMode();
						int m = cell.getType();
						clearCell(cell, r, c, 0, floating, base);
						if (!base)
						{
							switch (t)
							{
								case 1:
									activateCross(r, c, floating, true, col);
									break;
								case 2:
									activateLine(r, c, floating, true, col);
									break;
								case 5:
									notifyEffect(r, c, 32, col);
									// With no partner coordinates and clear set, NonEmptyRule
									// chooses the cell whose colour is swept; if it finds none,
									// nothing is swept.
									if (clear && (nr < 0 || nc < 0))
									{
										if (rowFinder == null) rowFinder = new NonEmptyRule();
										Coord bc = rowFinder.findTarget(this, r, c);
										if (bc != null)
										{
											nr = bc.row;
											nc = bc.col;
										}
									}
									if (nr >= 0 && nr >= 0)
									{
										Cookie cell2 = getCell(nr, nc);
										if (cell2 != null && !cell2.isEmpty())
										{
											triggerColumnBlast(cell2.getType(), r, c, false, col, floating, r, c);
										}
									}
									break;
								case 6:
									// AvailableRule chooses the partner; if it finds none, the
									// cell's own position is used, which makes r == nr, so a cross
									// fires.
									if (clear && (nr < 0 || nc < 0))
									{
										if (columnFinder == null) columnFinder = new AvailableRule();
										Coord bc = columnFinder.findTarget(this, r, c);
										if (bc != null)
										{
											nr = bc.row;
											nc = bc.col;
										}
										else
										{
											nc = c;
											nr = r;
										}
									}
									if (nr >= 0 && nr >= 0)
									{
										if (r == nr)
										{
											activateCross(r, c, floating, true, col);
										}
										else if (c == nc)
										{
											activateLine(r, c, floating, true, col);
										}
									}
									break;
							}
						}
						animateSwap(m, t, r, c, col, 1, shooterCol, bombCol);
					}
					else
					{
						// A plain cookie animates with flag 16384 when isIngredient is true, or 1
						// otherwise, before it is cleared.
						int t = (cell.isIngredient()) ? 16384 : 1;
						animateSwap(cell.getType(), cell.getMode(), r, c, col, t, shooterCol, bombCol);
						clearCell(cell, r, c, key, floating, base);
					}
				}
			}
		}
	}

	/**
	 * An active cookie is reported to the timer as a bonus. A plain one is reported only when key
	 * is nonzero, so key 0 clears it without scoring. It is always collected and then reset.
	 */
	private void clearCell(Cookie cell, int row, int col, int key, boolean b, boolean c)
	{
		if (cell.isActive()) effects.getTimer().onBonusCleared(cell, row, col, b);
		else if (key != 0) effects.getTimer().onCookieCleared(cell, row, col, key, b);
		getEffects().collect(listener, cell, c);
		cell.reset(null);
	}

	private void notifyStep(int step)
	{
		if (listener != null) listener.onSound(step);
	}

	private void notifyEffect(int row, int col, int flag, int value)
	{
		animator.playEffect(row, col, flag, value);
	}

	/**
	 * Mirror of triggerRowBlast along the first index at fixed second index col. The cell at (t,
	 * m) is skipped only when n == t and col == m, and each delay is b plus the distance from row.
	 */
	private void clearColumnBlast(int row, int col, int t, int m, boolean amt, int a, int b)
	{
		int n;
		notifyStep(17);
		n = 0;
		while (n < width)
		{
			if ((n != t || col != m) && isFree(n, col))
			{
				Cookie cookie = getCell(n, col);
				if (cookie != null)
				{
					if (!cookie.isEmpty()) processCell(cookie, n, col, b + Math.abs(n - row), 1, false, amt, 0, false, a, -1, -1, false, false);
					else settleCell(n, col, cookie, amt, true, false, b);
				}
			}
			n++;
		}
	}

	/**
	 * A line at col and more lines at col plus and minus 2, 4, 6 and 8 inside the height. Example:
	 * col 4, height 9 gives lines at 4 (delay 0), 6 (2), 2 (3), 8 (4) and 0 (5).
	 */
	private void activateRowPlus(int row, int col, boolean amt)
	{
		int idx = 0;
		notifyStep(18);
		activateLine(row, col, amt, true, 0);
		idx = 2;
		while (idx < 10)
		{
			if (col + idx >= 0 && (col + idx) < height) activateLine(row, col + idx, amt, true, idx);
			if (col - idx >= 0 && (col - idx) < height) activateLine(row, col - idx, amt, true, idx + 1);
			idx += 2;
		}
	}

	/**
	 * Three adjacent lines at col - 1, col and col + 1, with a single effect 64 and no per-line
	 * effect.
	 */
	private void activateRowBomb(int row, int col, boolean amt, int score)
	{
		notifyEffect(row, col, 64, score);
		notifyStep(18);
		activateLine(row, col, amt, false, score);
		activateLine(row, col - 1, amt, false, score);
		activateLine(row, col + 1, amt, false, score);
	}

	/**
	 * With apply set, plays effect 16 and passes 16 on as the hit flag.
	 */
	private void activateLine(int m, int n, boolean amt, boolean apply, int score)
	{
		int k = 16;
		if (apply) notifyEffect(m, n, 16, score);
		clearColumnBlast(m, n, -1, -1, amt, apply ? k : 0, score);
	}

	/**
	 * read passes true so that the restored score and move counters are not reset and progress is
	 * not re-reported.
	 */
	private void setupBoard(boolean apply)
	{
		if (!apply) reportProgress();
		reseed(layout.getRand());
		markSpriteCells();
		computeTopRows();
	}

	private void notifyCell(int row, int col, int flag)
	{
		animator.playHit(row, col, flag);
	}

	/**
	 * A cross at row and more crosses at row plus and minus 2, 4, 6 and 8 inside the width, with
	 * delays idx and idx + 1, as in activateRowPlus.
	 */
	private void activateColumnPlus(int row, int col, boolean amt)
	{
		int idx;
		notifyStep(18);
		activateCross(row, col, amt, true, 0);
		idx = 2;
		while (idx < 10)
		{
			if (row + idx >= 0 && (row + idx) < width) activateCross(row + idx, col, amt, true, idx);
			if (row - idx >= 0 && (row - idx) < width) activateCross(row - idx, col, amt, true, idx + 1);
			idx += 2;
		}
	}

	/**
	 * Three adjacent crosses at row - 1, row and row + 1, with a single effect 128.
	 */
	private void activateCrossBomb(int row, int col, boolean amt, int score)
	{
		notifyEffect(row, col, 128, score);
		notifyStep(18);
		activateCross(row, col, amt, false, score);
		activateCross(row - 1, col, amt, false, score);
		activateCross(row + 1, col, amt, false, score);
	}

	/**
	 * n starts equal to a, so at least one draw is always made. It returns only once a draw in
	 * 1..colorCount differs from a, b and c, where -1 means no constraint, so at least one colour
	 * must lie outside the three.
	 */
	private int randomExcluding(int a, int b, int c)
	{
		int n = a;
		while (n == a || n == b || n == c)
		{
			n = randomInRange(1, colorCount);
		}
		return n;
	}

	/**
	 * Every open, non-empty cell except (row, col) is hit, with a delay equal to its grid distance
	 * from the origin: from (4,4), the cell (6,1) gets 2 + 3 = 5.
	 */
	private void activateWholeBoard(int row, int col, boolean amt)
	{
		int n, m;
		notifyStep(15);
		n = 0;
		while (n < width)
		{
			m = 0;
			while (m < height)
			{
				if ((n != row || m != col) && isFree(n, m))
				{
					Cookie cookie = getCell(n, m);
					if (cookie != null)
					{
						if (!cookie.isEmpty()) processCell(cookie, n, m, Math.abs(m - col) + Math.abs(n - row), 2, false, amt, 0, false, 512, -1, -1, false, false);
					}
				}
				m++;
			}
			n++;
		}
	}

	/**
	 * Post-increment: returns the current value and then advances it.
	 */
	public static int nextId()
	{
		return idCounter++;
	}

	public static void resetId()
	{
		idCounter = 0;
	}

	private boolean isEmptyAt(int x, int y)
	{
		return isFree(x, y) && this.cells[x][y].isEmpty();
	}

	/**
	 * A cell a cookie may fall or slide into: open, empty, not marked by the layout and not
	 * blocked.
	 */
	private boolean isFallable(int x, int y)
	{
		return isFree(x, y) && this.cells[x][y].isEmpty() && !isMarked(x, y) && !isBlockedAt(x, y);
	}

	/**
	 * Open cells with STOP_FLAG or a block act as a floor for sliding.
	 */
	private boolean isSolid(int x, int y)
	{
		return isFree(x, y) && (isAt(x, y, Level.STOP_FLAG) || isBlockedAt(x, y));
	}

	/**
	 * Walks column c upward from s toward index 0, skipping closed cells. A solid cell gives true.
	 * A start cell or an open non-empty cell gives false, and open empty cells are passed over,
	 * except that an empty cell at index 0 turns the result false. Example: solid at 2, empty at 3
	 * and 4, s = 4 gives true. dropAndFill allows a diagonal slide only when this is true.
	 */
	private boolean canSlideDown(int c, int s)
	{
		int j;
		boolean success;
		j = s;
		success = true;
		while (j >= 0)
		{
			if (isFree(c, j))
			{
				if (isSolid(c, j)) return true;
				if (isStart(c, j)) return false;
				if (isEmptyAt(c, j))
				{
					if (j == 0) success = false;
				}
				else return false;
			}
			j -= 1;
		}
		return success;
	}

	/**
	 * Inclusive at both ends: randomInRange(1, 6) calls nextInt(6) + 1, giving 1 to 6.
	 */
	private int randomInRange(int min, int max)
	{
		randomCalls += 1;
		return random.nextInt(max - min + 1) + min;
	}

	/**
	 * Deactivates every active Move whose destination is (row, col).
	 */
	private void releaseSprite(int row, int col)
	{
		int n;
		n = 0;
		while (n < sprites.length)
		{
			if (sprites[n].isActive() && sprites[n].getToRow() == row && sprites[n].getToCol() == col) sprites[n].setActive(false);
			n += 1;
		}
	}

	public void clearBoard()
	{
		resetCells();
	}

	@Override
	public int[][] getGrid()
	{
		return layout != null ? layout.getBoard() : null;
	}

	@Override
	public int getColumns()
	{
		return layout != null ? layout.getBoardColumn() : 0;
	}

	@Override
	public int[][] getSpawnGrid()
	{
		return layout != null ? layout.getRunLengths() : null;
	}

	/**
	 * Only orthogonal neighbours (distance 1) are tried. The cells are swapped, scanned and
	 * swapped back, so the board is left as it was. Returns the shared matchBuffer, or null when
	 * the cells are not adjacent or either is closed.
	 */
	public MatchFinder trySwap(int fr, int fc, int tr, int tc, boolean base)
	{
		MatchFinder result;
		result = null;
		if ((Math.abs(fr - tr) + Math.abs(fc - tc)) == 1)
		{
			if (swapCells(fr, fc, tr, tc))
			{
				result = findMatches(false, fr, fc, tr, tc);
				swapCells(fr, fc, tr, tc);
			}
		}
		return result;
	}

	public MatchFinder trySwapEdge(SwapMove edge, boolean amt)
	{
		return trySwap(edge.from.row, edge.from.col, edge.to.row, edge.to.col, amt);
	}

	/**
	 * Three modes. Normal mode with coordinates scans for a swap: the pair comes first, then runs,
	 * then the one-cell pass only if something matched. With all -1 (findAllMatches), every pass
	 * runs. Hint mode returns single bonus cells.
	 */
	public MatchFinder findMatches(boolean hintMode, int cellRow, int cellCol, int targetRow, int targetCol)
	{
		int i, k, off;
		int m = 0;
		matchBuffer.clear();
		if (!hintMode)
		{
			boolean n0, n1, n2, n3;
			n0 = cellRow >= 0;
			n1 = cellCol >= 0;
			n2 = targetRow >= 0;
			n3 = targetCol >= 0;
			if (n0 && n1 && n2 && n3)
			{
				n0 = true;
			}
			else
			{
				n0 = false;
			}
			// Both coordinates must be non-negative and inside the board before the cells are
			// read.
			if (n0 && cellRow < width && targetRow < width && cellCol < height && targetCol < height)
			{
				Cookie cell = cells[cellRow][cellCol];
				Cookie neighbor = cells[targetRow][targetCol];
				// Two bonuses, or one that activates on a swap next to a cookie that does not
				// ignore it, form a pair entry; m = 2 keeps pool slots 0 and 1 for that pair.
				if (cell.isActive() && neighbor.isActive())
				{
					matchBuffer.add((Object) buildPair(0, cellRow, cellCol, targetRow, targetCol));
					m = 2;
				}
				else if ((cell.activatesOnSwap() && !neighbor.ignoresSwapActivation()) || (neighbor.activatesOnSwap() && !cell.ignoresSwapActivation()))
				{
					matchBuffer.add((Object) buildPair(0, cellRow, cellCol, targetRow, targetCol));
					m = 2;
				}
			}

			i = 0;
			while (i < height)
			{
				k = 0;
				while (k < width - 3 + 1)
				{
					MatchList cellList = horizontalChains[i][k];
					cellList.clear();
					// A run starts only on an open, non-empty, valid cookie. It extends while the
					// next open cookie matches the start cookie, and it is kept at length 3 or
					// more.
					if (isFree(k, i) && !cells[k][i].isEmpty() && cells[k][i].isValid())
					{
						pointPool[m].row = k;
						pointPool[m].col = i;
						cellList.add((Object) pointPool[m]);
						m += 1;
						off = k + 1;
						while (off < width)
						{
							Cookie next = cells[off][i];
							if (isFree(off, i) && cells[k][i].matches(next) && !next.isEmpty())
							{
								pointPool[m].row = off;
								pointPool[m].col = i;
								cellList.add((Object) pointPool[m]);
								m += 1;
							}
							else
							{
								break;
							}
							off += 1;
						}
						if (cellList.size >= 3) matchBuffer.add((Object) cellList);
						// Jumps past the run, so each cell starts at most one horizontal run.
						// Example: types A A A B B across a width of 5 give one run, 0 to 2.
						k = off - 1;
					}
					k += 1;
				}
				i += 1;
			}

			k = 0;
			while (k < width)
			{
				i = 0;
				while (i < height - 3 + 1)
				{
					if (isFree(k, i) && !cells[k][i].isEmpty() && cells[k][i].isValid())
					{
						MatchList col = verticalChains[k][i];
						col.clear();
						pointPool[m].row = k;
						pointPool[m].col = i;
						col.add((Object) pointPool[m]);
						m += 1;
						off = i + 1;
						while (off < height)
						{
							Cookie next = cells[k][off];
							if (isFree(k, off) && cells[k][i].matches(next) && !next.isEmpty())
							{
								pointPool[m].row = k;
								pointPool[m].col = off;
								col.add((Object) pointPool[m]);
								m += 1;
							}
							else
							{
								break;
							}
							off += 1;
						}
						if (col.size >= 3) matchBuffer.add((Object) col);
						i = off - 1;
					}
					i += 1;
				}
				k += 1;
			}

			// The one-cell pass adds the cell above whenever its cookie isCollectedBy the flag
			// value of the open cell just below it.
			if (!n0 || (n0 && matchBuffer.size > 0))
			{
				k = 0;
				while (k < width)
				{
					i = 0;
					while (i < height - 1)
					{
						if (isFree(k, i) && isFree(k, i + 1) && cells[k][i].isCollectedBy(getFlagValue(k, i + 1)))
						{
							MatchList col = columnScratch[k];
							col.clear();
							pointPool[m].row = k;
							pointPool[m].col = i;
							col.add((Object) pointPool[m]);
							m += 1;
							matchBuffer.add((Object) col);
						}
						i += 1;
					}
					k += 1;
				}
			}

			// mergeMatches is applied to all gathered lists before they are returned.
			matchBuffer.mergeMatches();
		}
		else
		{
			// Hint mode with a cell returns just that cell. Without one it makes three passes, so
			// that mode-five bonuses come first, then mode-six, then line bonuses, and
			// resolveMatches handles them in that order.
			if (cellRow >= 0 && cellCol >= 0)
			{
				pointPool[0].row = cellRow;
				pointPool[0].col = cellCol;
				specialChain.clear();
				specialChain.add((Object) pointPool[0]);
				matchBuffer.add((Object) specialChain);
			}
			else
			{
				int ln = 0;
				while (ln < 3)
				{
					k = 0;
					while (k < width)
					{
						i = 0;
						while (i < height)
						{
							if (isFree(k, i) && cells[k][i].isActive() && !cells[k][i].isEmpty())
							{
								Cookie ball = cells[k][i];
								if ((ln == 0 && ball.isModeFive()) || (ln == 1 && ball.isModeSix()) || (ln == 2 && ball.isLineBonus()))
								{
									MatchList col = verticalChains[k][i];
									col.clear();
									pointPool[m].row = k;
									pointPool[m].col = i;
									col.add((Object) pointPool[m]);
									m += 1;
									matchBuffer.add((Object) col);
								}
							}
							i += 1;
						}
						k += 1;
					}
					ln += 1;
				}
			}
		}
		return matchBuffer;
	}

	public void restart()
	{
		// Starts over from a fresh Level rather than from initialLayout.
		loadLayout(new Level());
	}

	/**
	 * Moves flag mask from (r, c) to (nr, nc); a positive newValue is left behind at the source.
	 */
	public void moveFlag(int r, int c, int nr, int nc, int mask, int newValue)
	{
		layout.removeFlag(r, c, mask, null);
		if (newValue > 0) layout.addFlag(r, c, newValue);
		layout.addFlag(nr, nc, mask);
	}

	/**
	 * Runs when the cell holds a cookie, or always when key is set, as blasts do on empty cells.
	 * Each layered flag loses one layer per call: 4 becomes 2 and 2 is removed, and 4194304
	 * becomes 2097152 and 2097152 is removed. Flags 8 and 8192 are removed outright. Example: a
	 * cell with 4 needs two hits.
	 */
	public void settleCell(int row, int col, Cookie cell, boolean amt, boolean key, boolean base, int score)
	{
		if ((cell != null && !cell.isEmpty()) || key)
		{
			if (cell != null) cell.getColor();
			if (cell != null) cell.isValid();
			if (isAt(row, col, 8))
			{
				effects.getTimer().onFlagCleared(row, col, 8, amt);
				layout.removeFlag(row, col, 8, spawner);
				notifyEffect(row, col, 2, score);
				notifyStep(10);
			}
			if (isAt(row, col, 2))
			{
				effects.getTimer().onFlagCleared(row, col, 2, amt);
				layout.removeFlag(row, col, 2, spawner);
				notifyStep(12);
				if (listener != null) listener.onEffect(0, row, col, score);
			}
			else if (isAt(row, col, 4))
			{
				effects.getTimer().onFlagCleared(row, col, 4, amt);
				layout.removeFlag(row, col, 4, spawner);
				layout.addFlag(row, col, 2);
				notifyStep(12);
				if (listener != null) listener.onEffect(1, row, col, score);
			}
			if (isAt(row, col, 2097152))
			{
				effects.getTimer().onFlagCleared(row, col, 2097152, amt);
				layout.removeFlag(row, col, 2097152, spawner);
				notifyStep(23);
				if (listener != null) listener.onEffect(2, row, col, score);
			}
			else if (isAt(row, col, 4194304))
			{
				effects.getTimer().onFlagCleared(row, col, 4194304, amt);
				layout.removeFlag(row, col, 4194304, spawner);
				layout.addFlag(row, col, 2097152);
				notifyStep(23);
				if (listener != null) listener.onEffect(2, row, col, score);
			}
			if (isAt(row, col, 8192))
			{
				effects.getTimer().onFlagCleared(row, col, 8192, amt);
				layout.removeFlag(row, col, 8192, spawner);
				releaseSprite(row, col);
				SaveUtils.log("removespider= " + row + " " + col);
				// Logs a second line only when flag 8192 is still present after removeFlag.
				if (isAt(row, col, 8192)) SaveUtils.log("removespiderF");
				notifyEffect(row, col, 2048, score);
				notifyStep(5);
				if (listener != null) listener.onEffect(5, row, col, score);
			}
			// key hits the cell's own special flags, and base also hits those of its four
			// orthogonal neighbours.
			if (key)
			{
				if (isAt(row, col, 16) || isAt(row, col, 1048576)) activateSpecial(row, col, amt, score);
			}
			if (base)
			{
				if (isAt(row + 1, col, 16) || isAt(row + 1, col, 1048576)) activateSpecial(row + 1, col, amt, score);
				if (isAt(row - 1, col, 16) || isAt(row - 1, col, 1048576)) activateSpecial(row - 1, col, amt, score);
				if (isAt(row, col + 1, 16) || isAt(row, col + 1, 1048576)) activateSpecial(row, col + 1, amt, score);
				if (isAt(row, col - 1, 16) || isAt(row, col - 1, 1048576)) activateSpecial(row, col - 1, amt, score);
			}
		}
	}

	/**
	 * Must be called before any method that reaches animator, which is used without a null check.
	 */
	public void setListeners(CellEffectManager manager, BoardListener boardListener)
	{
		listener = boardListener;
		animator = manager;
	}

	/**
	 * Cells are reset, but not filled; restartWithSeed or refillBoard fills them. pendingShuffles
	 * is zeroed so that reseed replays nothing for a fresh load.
	 */
	public void loadLayout(Level layout)
	{
		resetCells();
		initialLayout.copyFrom(layout);
		this.layout.copyFrom(layout);
		height = this.layout.getBoardRow();
		width = this.layout.getBoardColumn();
		colorCount = this.layout.getNumCellTypes();
		pendingShuffles = 0;
		setupBoard(false);
	}

	/**
	 * visited is cleared first, so each cell is processed at most once per call. With base set,
	 * marks and the timer's combo are reset, and every list after the second advances the timer step.
	 */
	public void resolveMatches(MatchFinder matches, SwapMove swap, boolean base, boolean afford, boolean amt, int col, boolean base2, int mode)
	{
		int k, idx;
		// Clearing visited lets each cell be processed again in this call, at most once.
		visited.clear();
		animator.reset();
		if (base)
		{
			clearAllMarks();
			// base opens a player action (swap, booster, end bonus): its combo starts over, while
			// the score of the level stays.
			effects.getTimer().resetCombo();
		}

		effects.getTimer().nextStep();
		if (matches != null)
		{
			k = 0;
			while (k < matches.size)
			{
				MatchList runs;
				// Entries come in three sizes: one cell (hint, booster or collection), two cells
				// (a swap pair) or a run of three or more.
				runs = (MatchList) matches.get(k);
				if (base)
				{
					if (k > 1) effects.getTimer().nextStep();
				}

				boolean amt1;
				amt1 = true;
				if (runs.size == 1)
				{
					int cellRow, cellCol;
					cellRow = ((Coord) runs.get(0)).row;
					cellCol = ((Coord) runs.get(0)).col;
					Cookie cell = getCell(cellRow, cellCol);
					// An isDelayed cookie is not animated unless afford is set.
					boolean animate = afford || !cell.isDelayed();
					if (!amt && mode <= 0)
					{
						effects.getTimer().onSingleCleared(cellRow, cellCol, cell.getType(), animate);
					}
					// Mode 2 fires a line from the leftmost open cell on that line, mode 3 a cross
					// from the lowest open cell; otherwise the cell is processed. With !amt and
					// mode <= 0 it is processed as base, so a single bonus is cleared without
					// firing. The method's col goes in as the unused mode slot and base2 as clear.
					if (mode == 2) activateLine(findLeftmostFlag(cellRow, cellCol), cellCol, animate, false, 0);
					else if (mode == 3) activateCross(cellRow, findBottomFlag(cellRow, cellCol), animate, false, 0);
					else processCell(cell, cellRow, cellCol, 0, 0, !amt && mode <= 0, animate, col, base2, 0, -1, -1, amt || mode > 0, true);
					if (mode > 0)
					{
						int bonus;
						switch (mode)
						{
							// The animation flag is 65536 for mode 2, 131072 for mode 3, and 8192
							// for any other positive mode.
							case 2: bonus = 65536; break;
							case 3: bonus = 131072; break;
							default: bonus = 8192;
						}
						animateSwap(cell.getType(), cell.getMode(), cellRow, cellCol, 0, bonus, -1, -1);
						if (listener != null)
						{
							listener.onEffect(6, cellRow, cellCol, 0);
						}
					}
					else if (!amt)
					{
						animateSwap(cell.getType(), cell.getMode(), cellRow, cellCol, 0, 16384, -1, -1);
					}
				}
				else if (runs.size != 2)
				{
					// Unless afford is set, one isDelayed cookie in the run makes the whole run
					// clear without the floating flag.
					if (!afford)
					{
						int p = 0;
						while (p < runs.size)
						{
							Coord posObj = (Coord) runs.get(p);
							Cookie cookie = getCell(posObj.row, posObj.col);
							if (cookie != null)
							{
								if (cookie.isDelayed())
								{
									amt1 = false;
									break;
								}
							}
							p += 1;
						}
					}
					notifyStep(7);
					effects.getTimer().onMatch(this, runs, amt1);
					int t = runs.getShapeType();
					int bonusRow = -1;
					int bonusCol = -1;
					int bonusColor = -1;
					if (t > 0)
					{
						// When the run follows this swap, the bonus goes to whichever swapped cell
						// is in the run; if neither is, no bonus is created. Shape 6 with no swap
						// uses the run's cross point instead.
						boolean atSwap = swap != null && base;
						boolean needColor = t == 2 || t == 1;
						if (!atSwap && t == 6)
						{
							Coord coord = runs.getCrossPoint();
							if (coord != null)
							{
								bonusRow = coord.row;
								bonusCol = coord.col;
								Cookie cookie2 = getCell(bonusRow, bonusCol);
								if (cookie2 != null && cookie2.isValid()) bonusColor = cookie2.getType();
							}
						}
						// the new bonus goes to the swapped cookie, otherwise to the one with the highest priority
						if (bonusRow < 0 && bonusCol < 0)
						{
							int best = -1;
							for (Coord posObj : (Iterable<Coord>) runs)
							{
								// Shapes 1 and 2 take their colour from the first valid cookie in
								// the run.
								if (needColor && bonusColor < 0)
								{
									Cookie cellObj = getCell(posObj.row, posObj.col);
									if (cellObj != null && cellObj.isValid()) bonusColor = cellObj.getType();
								}
								if (atSwap)
								{
									if ((posObj.row == swap.from.row && posObj.col == swap.from.col) || (posObj.row == swap.to.row && posObj.col == swap.to.col))
									{
										bonusRow = posObj.row;
										bonusCol = posObj.col;
										break;
									}
								}
								else if (getCell(posObj.row, posObj.col).getOrder() > best)
								{
									best = getCell(posObj.row, posObj.col).getOrder();
									bonusRow = posObj.row;
									bonusCol = posObj.col;
								}
							}
						}
					}
					int foundSpecial = 0;
					// plain cookies are cleared in the first pass, bonus cookies in the second
					int pass = 0;
					while (pass < 2)
					{
						int p = 0;
						while (p < runs.size)
						{
							Coord posObj = (Coord) runs.get(p);
							int m = posObj.row;
							int q = posObj.col;
							Cookie cellObj = getCell(m, q);
							if (cellObj != null && isFree(m, q))
							{
								if (cellObj.isActive())
								{
									foundSpecial = 1;
								}
								if (!cellObj.isActive() || pass != 0)
								{
									processCell(cellObj, m, q, 0, 0, false, amt1, col, base2, 0, -1, -1, true, true);
								}
							}
							p += 1;
						}
						pass += 1;
					}
					// The chosen cell was reset by processCell, so the new bonus is written on an
					// empty cell and given a fresh id.
					if (t > 0 && bonusRow >= 0 && bonusCol >= 0)
					{
						Cookie cookie3;
						cookie3 = getCell(bonusRow, bonusCol);
						cookie3.setBonus(t, bonusColor);
						notifyStep(16);
						cookie3.setColumn(nextId());
						cookie3.setBonusCreated(true, t);
					}
				}
				else
				{
					Cookie cell, neighbor;
					int n0, n1, n2, n3;
					n0 = ((Coord) runs.get(0)).row;
					n1 = ((Coord) runs.get(0)).col;
					n2 = ((Coord) runs.get(1)).row;
					n3 = ((Coord) runs.get(1)).col;
					cell = getCell(n0, n1);
					neighbor = getCell(n2, n3);
					if (!afford)
					{
						if (cell.isDelayed() || neighbor.isDelayed())
						{
							amt1 = false;
						}
					}
					// Two bonuses fire as a combo. A single bonus fires with the other cell as its
					// partner, so a mode-5 bonus sweeps the other cookie's colour.
					if (cell.isActive() && neighbor.isActive())
					{
						getEffects().trackBoards(cell, neighbor);
						processCellPair(cell, n0, n1, 0, neighbor, n2, n3, 0, false, amt1, col, base2, 0, -1, -1, true, true);
					}
					else if (cell.isActive())
					{
						processCellPair(cell, n0, n1, 0, null, n2, n3, 0, false, amt1, col, base2, 0, -1, -1, true, true);
					}
					else if (neighbor.isActive())
					{
						processCellPair(neighbor, n2, n3, 0, null, n0, n1, 0, false, amt1, col, base2, 0, -1, -1, true, true);
					}
				}
				k += 1;
			}
			if (listener != null)
			{
				// Combo 3 gives effect 0 and combo 4 effect 1. Combos 6 and 7 give effect 2 at
				// height - 3 and height - 2; 5, and 8 or more, give nothing.
				idx = effects.getTimer().getCombo();
				if (idx == 3)
				{
					listener.onEffect(0, width / 2, height - 1, null);
				}
				else if (idx == 4)
				{
					listener.onEffect(1, width / 2, height - 3, null);
				}
				else if (idx > 5 && idx < 8)
				{
					listener.onEffect(2, width / 2, height - 5 + (idx - 4), null);
				}
			}
		}
	}

	@Override
	public void read(DataInputStream stream) throws IOException
	{
		// Must read fields in exactly the order write writes them: version (ignored), height,
		// width, colours, cells across then down, both layouts, effects, saved score and moves, id
		// counter, and random draw count.
		int n;
		resetCells();
		stream.readInt();
		height = stream.readInt();
		width = stream.readInt();
		colorCount = stream.readInt();
		n = 0;
		while (n < width)
		{
			int i = 0;
			while (i < height)
			{
				cells[n][i].read(stream);
				i++;
			}
			n++;
		}
		initialLayout.read(stream);
		layout.read(stream);
		initialLayout.rebuildState();
		layout.rebuildState();
		effects.read(stream);
		savedScore = stream.readInt();
		savedMoves = stream.readInt();
		idCounter = stream.readInt();
		pendingShuffles = stream.readInt();
		// Reseeds from the restored layout seed and replays the stored number of draws through
		// reseed.
		setupBoard(true);
	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		// Written first and skipped by read.
		int version = 0;
		stream.writeInt(version);
		stream.writeInt(getHeight());
		stream.writeInt(getWidth());
		stream.writeInt(colorCount);
		int i = 0;
		while (i < width)
		{
			int n = 0;
			while (n < height)
			{
				cells[i][n].write(stream);
				n += 1;
			}
			i += 1;
		}
		initialLayout.write(stream);
		layout.write(stream);
		effects.write(stream);
		stream.writeInt(getSavedScore());
		stream.writeInt(getSavedMoves());
		stream.writeInt(idCounter);
		// Stored as the replay count that read puts in pendingShuffles.
		stream.writeInt(randomCalls);
	}

	public void logMessage(String msg)
	{
		SaveUtils.log(msg);
		animator.onLog();
	}

	@Override
	public boolean isFree(int row, int col)
	{
		return layout.isOpenCell(row, col);
	}

	@Override
	public boolean isAt(int row, int col, int flag)
	{
		return layout.hasFlag(row, col, flag);
	}

	/**
	 * Swaps cell references, and only when both cells are open; otherwise it returns false and
	 * leaves the grid unchanged. Calling it twice restores the board.
	 */
	public boolean swapCells(int row1, int col1, int row2, int col2)
	{
		boolean result;
		result = false;
		Cookie tmp;
		if (isFree(row1, col1) && isFree(row2, col2))
		{
			tmp = cells[row1][col1];
			cells[row1][col1] = cells[row2][col2];
			cells[row2][col2] = tmp;
			result = true;
		}
		return result;
	}

	@Override
	public boolean canMove(int row, int col, boolean flag)
	{
		if (flag)
		{
			// flag also requires the cell to hold a cookie.
			return layout.canMove(row, col) && !cells[row][col].isEmpty();
		}
		return layout.canMove(row, col);
	}

	public boolean hasFlagIn(int row, int col, int[] flags)
	{
		return layout.hasAnyFlag(row, col, flags);
	}

	/**
	 * Resets layout from initialLayout, and a positive seed replaces the stored one. Unless
	 * skipRandom is set, restart data is prepared, progress re-reported and the board refilled;
	 * the result is refillBoard's result, or true when skipped.
	 */
	public boolean restartWithSeed(long seed, boolean skipRandom)
	{
		boolean result;
		result = true;
		if (initialLayout != null)
		{
			if (!skipRandom) initialLayout.prepareRestart();
			layout.copyFrom(initialLayout);
			if (seed > 0) layout.setRand(seed);
		}
		if (!skipRandom)
		{
			reportProgress();
			result = refillBoard(true, false);
		}
		return result;
	}

	public boolean swapEdge(SwapMove edge)
	{
		return swapCells(edge.from.row, edge.from.col, edge.to.row, edge.to.col);
	}

	public boolean applyScoring(StepListener gameContext, CellChangeListener cellChangeListener)
	{
		boolean result;
		result = false;
		if (layout != null)
		{
			// The tracker's collected count is set from the layout after each collection.
			result = layout.collectCompleteBlocks(gameContext, cellChangeListener);
			CollectionGoals tracker = getEffects().getTracker();
			if (tracker != null) tracker.setCollected(layout.countActiveBlocks());
		}
		return result;
	}

	public boolean shuffleBoard(boolean skipRandom)
	{
		// Seed 0 keeps the layout's own seed, and on success the Move pool is rebuilt.
		if (restartWithSeed(0L, skipRandom))
		{
			markSpriteCells();
			return true;
		}
		return false;
	}

	public boolean refillBoard(boolean base, boolean fill)
	{
		boolean afford, col;
		int k;
		int bonusRemaining;
		int n3, n4;

		// The base argument is not read in this method.
		SaveUtils.log("board.reinitBalls random=" + layout.getRand());
		reseed(layout.getRand());
		// A seeded layout relaxes the colour constraint: the cell two above and the cell two to
		// the left are excluded only at odd coordinates. Unseeded, they are always excluded.
		afford = layout.getRand() > 0 ? true : false;
		k = 0;
		col = true;
		// refill until the board has no ready-made match and at least one possible move
		while (col)
		{
			// With fill set, extra cookies already on the board count against the allowance.
			bonusRemaining = extraDropCount(fill ? countIngredients() : 0);
			layout.damageJelly(bonusRemaining);
			n3 = 0;
			while (n3 < width)
			{
				n4 = 0;
				while (n4 < height)
				{
					if (isFree(n3, n4))
					{
						if (!isMarked(n3, n4) && !isBlockedAt(n3, n4))
						{
							// With fill set, existing cookies that pass isIngredient and existing
							// bonus modes are kept; otherwise modes come from the layout. Marked
							// or blocked open cells are emptied.
							if (!fill || !cells[n3][n4].isIngredient())
							{
								if (cells[n3][n4].getMode() > 0) SaveUtils.log("bonus " + n3 + " " + n4);

								cells[n3][n4].setMode(fill ? cells[n3][n4].getMode() : layout.getSpecialType(n3, n4));
								// Excluding the colour two cells back stops three equal cookies in
								// a straight line. Example, unseeded: (3,4) avoids the types at
								// (3,2) and (1,4).
								cells[n3][n4].setType(pickSpawnType(n4 > 1 && (!afford || (n4 % 2) == 1) ? cells[n3][n4 - 2].getType() : -1,
										n3 > 1 && (!afford || (n3 % 2) == 1) ? cells[n3 - 2][n4].getType() : -1, -1,
										bonusRemaining > 0 && layout.hasJellyAt(n3, n4)));

								cells[n3][n4].setColumn(nextId());
								cells[n3][n4].setMoving(true);
								// A new cookie starts 10 cells above its slot and gets an entry to
								// its slot with delay 0.
								cells[n3][n4].setStartPosition(n3, n4 - 10);
								cells[n3][n4].addEntry(n3, n4, 0);
								if (cells[n3][n4].isIngredient())
								{
									bonusRemaining -= 1;
								}
							}
						}
						else
						{
							cells[n3][n4].reset(null);
						}
					}
					n4 += 1;
				}
				n3 += 1;
			}
			col = false;
			if (findAllMatches().size > 0)
			{
				col = true;
			}
			if (!col && runSwapEdges().size == 0)
			{
				col = true;
			}
			k += 1;
			// Each retry draws more random numbers. The method returns false as soon as the
			// attempt counter passes 100.
			if (k > 100) return false;
		}
		return true;
	}

	public boolean hasFlagsIn(int[] flags)
	{
		return layout.containsAnyFlag(flags);
	}

	/**
	 * Highest getPoints over the width by height area; 0 if none is positive.
	 */
	public int maxCellPoints()
	{
		int g = 0;
		int i = 0;
		while (i < width)
		{
			int j = 0;
			while (j < height)
			{
				g = Math.max(g, cells[i][j].getPoints());
				j += 1;
			}
			i += 1;
		}
		return g;
	}

	public MatchFinder findMatchesEdge(SwapMove edge)
	{
		return findMatches(false, edge.from.row, edge.from.col, edge.to.row, edge.to.col);
	}

	/**
	 * addFlag is skipped when the flag is already present.
	 */
	public void setFlag(int x, int y, int flag)
	{
		if (!isAt(x, y, flag))
		{
			layout.addFlag(x, y, flag);
		}
	}

	@Override
	public boolean isStart(int x, int y)
	{
		return layout.isStart(x, y);
	}

	/**
	 * Runs passes until one moves nothing. Each pass moves every cookie at most one step, and step
	 * is passed to addEntry as that move's delay. The first index runs across the width, and a
	 * larger second index is lower on the board, so height - 1 is the bottom row.
	 */
	public boolean dropAndFill(boolean base, boolean skipIfNoRefill)
	{
		boolean success;
		int step, bonusRemaining;
		int nFlag;
		int n5;
		int row, col, row2;
		int m;
		Coord teleport;
		Cookie cookie;

		// Every open cell's start position is set to where it is now, so fall entries begin from
		// the current layout.
		n5 = 0;
		while (n5 < width)
		{
			m = height - 1;
			while (m >= 0)
			{
				if (isFree(n5, m))
				{
					cookie = cells[n5][m];
					cookie.setStartPosition(n5, m);
					cookie.setMoving(false);
					cookie.setSliding(false);
				}
				m--;
			}
			n5++;
		}

		step = 0;
		do
		{
			success = false;
			m = height - 1;
			// Scanning from the bottom up means that a cookie moved down lands on a row already
			// scanned in this pass, so it moves at most one step per pass.
			while (m >= 0)
			{
				row = 0;
				while (row < width)
				{
					col = m;

					// Bottom-row and solid cells never move. A teleport target, when the layout
					// has one, replaces the cell directly below.
					if (isFree(row, col) && !isSolid(row, col) && !cells[row][col].isEmpty() && col != height - 1)
					{
						teleport = layout.getTeleportTarget(row, col);
						if (teleport == null)
						{
							nFlag = col + 1;
						}
						else
						{
							nFlag = teleport.col;
						}
						if (isFallable(row, nFlag))
						{
							cookie = cells[row][col];
							cookie.addEntry(row, nFlag, step);
							cookie.setMoving(true);
							cells[row][nFlag].copyFrom(cookie);
							cookie.reset(null);
							success = true;
						}
						else if (!isEmptyAt(row, col))
						{
							if (canSlideDown(row - 1, col) && isFallable(row - 1, col + 1) && !isStart(row - 1, col + 1))
							{
								cookie = cells[row][col];
								cookie.addEntry(row - 1, col + 1, step);
								cookie.setMoving(true);
								cells[row - 1][col + 1].copyFrom(cookie);
								cookie.reset(null);
								success = true;
							}
							else if (canSlideDown(row + 1, col) && isFallable(row + 1, col + 1) && !isStart(row + 1, col + 1))
							{
								cookie = cells[row][col];
								cookie.addEntry(row + 1, col + 1, step);
								cookie.setMoving(true);
								cells[row + 1][col + 1].copyFrom(cookie);
								cookie.reset(null);
								success = true;
							}
						}
					}
					row++;
				}
				m--;
			}
			bonusRemaining = extraDropCount(countIngredients());
			m = 0;
			while (m < width)
			{
				row2 = 0;
				while (row2 < height)
				{
					// Open start cells that are fallable get a new cookie each pass, one cell
					// above with delay step.
					if (isFree(m, row2) && isStart(m, row2) && isFallable(m, row2))
					{
						// An unconstrained draw, which may spawn colour 7 on cracked jelly while
						// the allowance remains. In the other branch, the type avoids the cookies
						// below, left and right.
						if (!base && (!skipIfNoRefill || bonusRemaining > 0))
						{
							cells[m][row2].setType(pickSpawnType(-1, -1, -1, bonusRemaining > 0 && layout.isJellyCracked(m, row2)));
						}
						else
						{
							cells[m][row2].setType(pickSpawnType(row2 < height - 1 ? cells[m][row2 + 1].getType() : -1,
									m > 0 ? cells[m - 1][row2].getType() : -1,
									m < width - 1 ? cells[m + 1][row2].getType() : -1, false));
						}
						if (cells[m][row2].isIngredient()) bonusRemaining -= 1;
						cells[m][row2].setColumn(nextId());
						cells[m][row2].setMoving(true);
						cells[m][row2].setStartPosition(m, row2 - 1);
						cells[m][row2].addEntry(m, row2, step);
						cells[m][row2].setMarked(true);
						success = true;
					}
					row2++;
				}
				m++;
			}
			step++;
		}
		while (success);

		// The last pass moved nothing, so any earlier pass means something fell or spawned.
		return step > 1;
	}

	public MatchFinder findAllMatches()
	{
		// With all -1, no swap pair is checked and the one-cell pass always runs.
		return findMatches(false, -1, -1, -1, -1);
	}

	public boolean isBlockedAt(int row, int col)
	{
		return layout.isBlockedCell(row, col);
	}

	/**
	 * swapEdge performs the swap, so it is called twice to restore the board. Edges whose trial
	 * swap matches are gathered into the shared swapResults, which the next call clears.
	 */
	public com.badlogic.gdx.utils.Array runSwapEdges()
	{
		MatchFinder matches;
		int n;
		swapResults.clear();
		collectEdges();
		n = 0;
		while (n < edges.length)
		{
			// Edges with an empty end are not tried.
			if (!isEmptyAt(edges[n].from.row, edges[n].from.col) && !isEmptyAt(edges[n].to.row, edges[n].to.col))
			{
				swapEdge(edges[n]);
				matches = findMatchesEdge(edges[n]);
				if (matches.size > 0)
				{
					swapResults.add(edges[n]);
					// The matches are handed to the edge at once, because the shared buffer is
					// overwritten by the next trial swap.
					edges[n].setMatches(matches, this);
				}
				swapEdge(edges[n]);
			}
			n++;
		}
		return swapResults;
	}

	public boolean isMarked(int row, int col)
	{
		return layout.isColored(row, col);
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	public boolean isCellSpecial(int row, int col)
	{
		return layout.hasSpecialAt(row, col);
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	public int getFlagValue(int row, int col)
	{
		return layout.getCellValue(row, col);
	}

	@Override
	public Cookie getCell(int row, int col)
	{
		// The one accessor with bounds checks: it returns null outside width by height, while most
		// other accessors index cells directly.
		if (cells != null && row >= 0 && row < width && col >= 0 && col < height)
		{
			return cells[row][col];
		}
		return null;
	}

	/**
	 * Settles animation state: each open cell stops moving and starts from where it is.
	 */
	public void refreshCells()
	{
		int m;
		m = 0;
		while (m < width)
		{
			int off = 0;
			while (off < height)
			{
				if (isFree(m, off))
				{
					cells[m][off].setMoving(false);
					cells[m][off].setStartPosition(m, off);
				}
				off += 1;
			}
			m += 1;
		}
	}

	public MatchFinder findHintMatches(int row, int col)
	{
		return findMatches(true, row, col, -1, -1);
	}

	public void noop()
	{
	}

	/**
	 * Returns true at the first open cell holding an active cookie.
	 */
	public boolean hasSpecialCell()
	{
		boolean result;
		int n;
		int off;
		result = false;
		n = 0;
		while (n < width)
		{
			off = 0;
			while (off < height)
			{
				if (isFree(n, off))
				{
					Cookie cookie = getCell(n, off);
					if (cookie != null)
					{
						if (!cookie.isEmpty())
						{
							if (cookie.isActive())
							{
								return true;
							}
						}
					}
				}
				off += 1;
			}
			n += 1;
		}
		return result;
	}

	@Override
	public boolean isMatch(int row, int col)
	{
		return isFree(row, col) && !cells[row][col].isEmpty();
	}

	@Override
	public boolean isLockedAt(int row, int col)
	{
		return isFree(row, col) && cells[row][col].isIngredient();
	}

	@Override
	public int getType(int row, int col)
	{
		return layout != null ? layout.getType(row, col) : 0;
	}

	/**
	 * Returns the smallest open first index left of x on line y, passing over closed gaps, or x
	 * itself. Example: open at 0 and 3, x = 5 gives 0. The other three find methods work the same
	 * way in their own direction.
	 */
	public int findLeftmostFlag(int x, int y)
	{
		int k = x - 1;
		while (k >= 0)
		{
			if (layout.isOpenCell(k, y)) x = k;
			k -= 1;
		}
		return x;
	}

	public GameTarget getEffects()
	{
		return effects;
	}

	public int findRightmostFlag(int x, int y)
	{
		int k = x + 1;
		while (k < getWidth())
		{
			if (layout.isOpenCell(k, y)) x = k;
			k += 1;
		}
		return x;
	}

	public boolean isComplete()
	{
		return layout.hasGoals();
	}

	public int findTopFlag(int x, int y)
	{
		int k = y - 1;
		while (k >= 0)
		{
			if (layout.isOpenCell(x, k)) y = k;
			k -= 1;
		}
		return y;
	}

	public void onIdle()
	{
	}

	/**
	 * Counts open cells whose cookie type is 7, the colour pickSpawnType spawns for target 6.
	 */
	public int countIngredients()
	{
		int count;
		int off;
		int n;
		count = 0;
		n = 0;
		while (n < width)
		{
			off = 0;
			while (off < height)
			{
				if (isFree(n, off) && cells[n][off].getType() == 7) count += 1;
				off += 1;
			}
			n += 1;
		}
		return count;
	}

	public int findBottomFlag(int x, int y)
	{
		int k = y + 1;
		while (k < getHeight())
		{
			if (layout.isOpenCell(x, k)) y = k;
			k += 1;
		}
		return y;
	}

	@Override
	public boolean isFilled(int row, int col)
	{
		return layout != null ? layout.isFilled(row, col) : false;
	}

	@Override
	public Cookie[][] getCells()
	{
		return cells;
	}

	@Override
	public Level getRules()
	{
		return layout;
	}

	public void clearAllMarks()
	{
		int n;
		n = 0;
		while (n < width)
		{
			int i = 0;
			while (i < height)
			{
				cells[n][i].setMarked(false);
				i++;
			}
			n++;
		}
	}

	/**
	 * Deactivates all 81 Moves, then gives one, in x-major order, to each open cell that carries
	 * flag 8192.
	 */
	public void markSpriteCells()
	{
		int n;
		int idx;
		n = 0;
		while (n < sprites.length)
		{
			sprites[n].setActive(false);
			n += 1;
		}
		idx = 0;
		n = 0;
		while (n < width)
		{
			int m = 0;
			while (m < height)
			{
				if (isFree(n, m) && isAt(n, m, 8192))
				{
					sprites[idx].setCell(n, m);
					idx = idx + 1;
				}
				m++;
			}
			n++;
		}
	}

	public boolean settleSprites()
	{
		int m;
		int off;
		Coord nextCoord;
		int idx;
		int n;
		int idx2;
		boolean result;

		result = false;

		n = 0;
		while (n < sprites.length)
		{
			sprites[n].setActive(false);
			sprites[n].setPosition(0.0F, 0.0F);
			n += 1;
		}
		idx = 0;
		idx2 = 0;
		n = 0;
		while (n < width)
		{
			m = 0;
			while (m < height)
			{
				// Cells are visited across then down, so a flag moved onto a later cell would be
				// met again. The destinations in spawnedCells stop it moving twice in a pass.
				if (isFree(n, m) && isAt(n, m, 8192))
				{
					// skip sprites that already moved onto this cell in this pass
					boolean moved = false;
					off = 0;
					while (off < idx2)
					{
						if (spawnedCells[off].row == n && spawnedCells[off].col == m)
						{
							moved = true;
							break;
						}
						off += 1;
					}
					if (!moved)
					{
						if (bombFinder == null) bombFinder = new OpenTileRule();
						// No target leaves the flag in place and adds flag 8 under it. A target
						// moves the flag there and leaves 8 behind. In both cases 8 is added only
						// if the cell lacks it and does not pass isLockedAt.
						nextCoord = bombFinder.findTarget(this, n, m);
						int markCol;
						int markRow;
						if (nextCoord == null)
						{
							if (!isAt(n, m, 8) && !isLockedAt(n, m))
							{
								setFlag(n, m, 8);
								notifyStep(19);
								markCol = m;
								markRow = n;
							}
							else
							{
								markCol = -1;
								markRow = -1;
							}
							sprites[idx].setCell(n, m);
						}
						else
						{
							notifyStep(4);
							int row = nextCoord.row;
							int col = nextCoord.col;
							if (!isAt(n, m, 8) && !isLockedAt(n, m))
							{
								notifyStep(19);
								markCol = m;
								markRow = n;
							}
							else
							{
								markCol = -1;
								markRow = -1;
							}
							moveFlag(n, m, row, col, 8192, markRow >= 0 && markCol >= 0 ? 8 : -1);
							spawnedCells[idx2].row = row;
							spawnedCells[idx2].col = col;
							idx2 += 1;
							sprites[idx].setCell(row, col);
							sprites[idx].setFrom(n, m);
							if (isAt(n, m, 8192))
							{
								SaveUtils.log("F");
							}
						}
						if (listener != null && markRow >= 0 && markCol >= 0) notifyEffect(markRow, markCol, 4, 0);
						idx = idx + 1;
						result = true;
					}
				}
				m = m + 1;
			}
			n = n + 1;
		}
		// True when any cell carrying the flag was handled, moved or not.
		return result;
	}

	@Override
	public Move[] getPieces()
	{
		return sprites;
	}

	public void captureStats()
	{
		// Only the first capture after resetStats sticks, while the recorded moves stay nonzero.
		if (savedMoves == 0) savedScore = getEffects().getTimer().getScore();
		if (savedMoves == 0) savedMoves = getEffects().getMovesUsed();
	}

	public void resetStats()
	{
		savedScore = 0;
		savedMoves = 0;
	}

	public int getSavedScore()
	{
		return savedScore;
	}

	public int getSavedMoves()
	{
		return savedMoves;
	}

	public int getLevelNumber()
	{
		// Taken from the level as loaded, not from the working copy.
		return initialLayout.getLevelNumber();
	}
}

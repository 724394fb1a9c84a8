package com.alvaza.cookie.board;

import com.alvaza.cookie.Persistable;
import com.alvaza.cookie.SaveUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Each board entry is a bit set in which bit 1 marks an open cell. The arrays stay 9×9, while
 * isInBounds limits the used area to boardColumn by boardRow.
 */
public class Level implements com.badlogic.gdx.utils.Json.Serializable, Persistable {
	private static int[] spawnFlags = { 2, 4, 2097152, 4194304 };
	public static int[] colorFlags = { 256, 512, 1024, 2048 };
	/**
	 * These are indices into cellFlags: 0 is 2, 1 is 4, 3 is 16 and 5 is 1048576.
	 */
	public static int typeIndexZero = 0;
	public static int typeIndexOne = 1;
	public static int typeIndexThree = 3;
	public static int typeIndexFive = 5;
	public static int[] cellFlags = { 2, 4, 8, 16, 8192, 1048576 };
	/**
	 * This is colorFlags, spawnFlags and cellFlags, in that order.
	 */
	public static int[] allFlags = { 256, 512, 1024, 2048, 2, 4, 2097152, 4194304, 8, 16, 8192, 1048576 };

	public static int[] bonusFlags = { 8, 16, 1048576, 8192 };

	public static int[] specialFlags = { 16, 1048576 };

	private static int[] layerFlags = { 65536, 131072, 262144, 524288 };

	/**
	 * The web (lock) flag: a cookie in a web stays where it is, so nothing falls past it.
	 */
	public static int STOP_FLAG = 8;

	private int mask;
	// the number of columns on the board
	private int boardColumn;
	// the number of rows on the board
	private int boardRow;
	private int numCellTypes;
	private int maxMoves;
	// target values for current level
	private int[] target;

	// random seed of the level
	private long rand;

	// optional tutorial for this level
	private TutorialSequence tutorial;
	// optional jelly cells of this board
	private ShuffledEntries jelly;
	// board state
	private int[][] board = new int[9][9];

	private Rect[] blocks = null;
	// next open cell further along the column, when it is not a start cell
	private Coord edges[][] = new Coord[9][9];
	// position is a spawn location
	private boolean[][] startFlags = new boolean[9][9];
	// contains the nearest position [0..8] that is a new candy spawn
	private int[][] runLengths = new int[9][9];
	// summary of local neighbor states where a set bit means an empty cell
	private int[][] neighborBits = new int[10][10];
	// true if cell is open and has no color
	private boolean filled[][] = new boolean[9][9];

	// current collection targets
	private CollectionGoals progress;

	public Level() {
		this(9, 9, 6);
	}

	/**
	 * Create a level of size rows × columns.
	 *
	 * @param cols -
	 *            the number of columns desired
	 * @param rows -
	 *            the number of rows desired
	 * @param numCellTypes -
	 *            the number of cell types (colors)
	 */
	private Level(final int cols, final int rows, int numCellTypes) {
		progress = new CollectionGoals();
		// Ensure valid parameters.
		setBoardColumn(cols);
		setBoardRow(rows);
		setNumCellTypes(numCellTypes);
		initDefaults();
	}

	private void computeStarts() {
		// clear values
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				startFlags[x][y] = false;
				runLengths[x][y] = 0;
			}
		}
		// compute start positions
		for (int x = 0; x < 9; x++) {
			// In each column, the first open cell is a start unless it has flag 32768. Later open
			// cells are starts only with flag 16384.
			boolean needBottom = true;
			for (int y = 0; y < 9; y++) {
				if (!isOpenCell(x, y))
					continue;
				if (needBottom) {
					if (!hasFlag(x, y, 32768)) {
						startFlags[x][y] = true;
					}
				} else {
					if (hasFlag(x, y, 16384)) {
						startFlags[x][y] = true;
					}
				}
				// first open cell of the column found
				needBottom = false;
			}
		}
		// compute run length for existing item for all cells
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				// This holds the index of the nearest start at or before y, or 0 when there is
				// none. With starts at 0 and 4, y=5 gives 4 and y=3 gives 0. It relies on
				// startFlags already being filled above.
				for (int j = y; j >= 0; j--) {
					if (isStart(x, j)) {
						runLengths[x][y] = j;
						break;
					}
				}
			}
		}
	}

	private void resetBoard() {
		// reset every cell to an open cell
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				board[y][x] = 1;
			}
		}
	}

	/**
	 * Returns null when the file is missing or cannot be parsed. Parse errors are caught, not
	 * thrown.
	 */
	private static Level loadLevel(com.badlogic.gdx.files.FileHandle levelFile) {
		Level level = null;
		com.badlogic.gdx.utils.Json json = new com.badlogic.gdx.utils.Json();
		if (levelFile.exists()) {
			try {
				level = json.fromJson(Level.class, levelFile.readString());
			} catch (Exception e) {
				com.badlogic.gdx.Gdx.app.log("Level", "Unable to parse existing profile data file", e);
			}

		} else
			com.badlogic.gdx.Gdx.app.error("Level", "Not Exist");

		return level;
	}

	public static Level loadLevelFile(String filePath) {
		com.badlogic.gdx.files.FileHandle levelFile = com.badlogic.gdx.Gdx.files.internal(filePath);
		return loadLevel(levelFile);
	}

	/**
	 * Fills in, for every cell, the number of consecutive available cells
	 * starting at that cell. A cell is available when its entry in unavailable is
	 * false.
	 *
	 * @param unavailable
	 *            cells that cannot be used
	 * @param vertical
	 *            result of run lengths along the first index
	 * @param horizontal
	 *            result of run lengths along the second index
	 */
	private void computeDistances(boolean[][] unavailable, int[][] vertical, int[][] horizontal) {
		// runs along the second index
		for (int y = 8; y >= 0; y--) {
			for (int x = 8; x >= 0; x--) {
				int v = unavailable[y][x] ? 0 : 1;
				// Runs are counted toward index 8. With only [y][5] unavailable, horizontal[y][3]
				// is 2, horizontal[y][5] is 0 and horizontal[y][6] is 3.
				horizontal[y][x] = x < 8 ? (v > 0 ? horizontal[y][x + 1] + 1 : 0) : v;
			}
		}
		// runs along the first index
		for (int y = 8; y >= 0; y--) {
			for (int x = 8; x >= 0; x--) {
				int v = unavailable[x][y] ? 0 : 1;
				vertical[x][y] = x < 8 ? (v > 0 ? vertical[x + 1][y] + 1 : 0) : v;
			}
		}
	}

	public static Level loadLevelByName(String levelName) {
		Level level = loadLevel(com.badlogic.gdx.Gdx.files.external("/levels/levelname_" + levelName));
		return level;
	}

	private void initDefaults() {
		setMaxMoves(100);
		setRand(0L);
		target = new int[3];
		target[0] = 100;
		target[1] = 200;
		target[2] = 300;
		progress = new CollectionGoals();
	}

	/**
	 * This reads startFlags, so computeStarts must run first, as in rebuildState.
	 */
	private void buildEdges() {
		// clear values
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				edges[x][y] = null;
			}
		}
		// compute start and end positions
		for (int x = 0; x < boardColumn; x++) {
			int start = 0;
			for (int y = 0; y < boardRow - 1; y++) {
				start = 0;
				// first open cell further along the column, unless it is a start position
				for (int j = y + 1; j < boardRow; j++) {
					if (isOpenCell(x, j)) {
						start = isStart(x, j) ? 0 : j;
						break;
					}
				}
				// j is at least 1, so start > 0 means an open cell was found that is not a start.
				if (start > 0 && start < boardRow) {
					edges[x][y] = new Coord(x, start);
				}
			}
		}
	}

	private void buildJellyLayer() {
		com.badlogic.gdx.utils.Array<Coord> cells = new com.badlogic.gdx.utils.Array<Coord>();
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				if (isOpenCell(x, y) && hasFlag(x, y, 4096)) {
					cells.add(new Coord(x, y));
				}
			}
		}
		// When no cell qualifies, the board has no jelly.
		if (cells.size > 0) {
			jelly = new ShuffledEntries(cells);
		} else {
			jelly = null;
		}
	}

	public CollectionGoals getProgress() {
		return progress;
	}

	public void damageJelly(int count) {
		if (jelly != null) {
			jelly.shrinkTo(count);
		}
	}

	public void addFlag(int x, int y, int flag) {
		if (isInBounds(x, y)) {
			board[x][y] = board[x][y] | flag;
		}
	}

	public void removeFlag(int x, int y, int flag, BreakEmitter breakEmitter) {
		if (isInBounds(x, y)) {
			if (breakEmitter != null) {
				breakEmitter.emitBreak(x, y, flag);
			}
			board[x][y] = board[x][y] & ~flag;
		}
	}

	public void setRand(long rand) {
		this.rand = rand;
	}

	// Read in the Json data for the level
	@Override
	public void read(com.badlogic.gdx.utils.Json json, com.badlogic.gdx.utils.JsonValue jsonData) {
		int version = json.readValue("version", Integer.class, jsonData);
		if (version >= 1) {
			// Fields are assigned directly here, so sizes are not clamped and the board is not
			// reset before it is read.
			boardColumn = json.readValue("boardColumn", Integer.class, jsonData);
			boardRow = json.readValue("boardRow", Integer.class, jsonData);
			numCellTypes = json.readValue("numCellTypes", Integer.class, jsonData);
			maxMoves = json.readValue("maxMoves", Integer.class, jsonData);

			for (int x = 0; x < 9; x++) {
				for (int y = 0; y < 9; y++) {
					board[y][x] = json.readValue("board[" + y + "][" + x + "]", Integer.class, jsonData);
				}
			}

			for (int i = 0; i < 3; i++) {
				// Missing entries keep their current values, which are 100, 200 and 300 after
				// construction.
				Integer iVal = json.readValue("target[" + i + "]", Integer.class, jsonData);
				if (iVal != null) {
					target[i] = iVal;
				}
			}

			progress.setMapVersion(version);
			progress.read(json, jsonData);
			Long randVal = json.readValue("rand", Long.class, jsonData);
			this.setRand(randVal == null ? 0 : randVal);
			int cur = 0;
			int[] steps = null;
			com.badlogic.gdx.utils.Array<Integer> list = null;
			// read tutorial steps until a missing or non-positive entry
			do {
				// For example, tut[0]=3, tut[1]=7, tut[2]=0 gives steps {3, 7}. If the first entry
				// is missing, the tutorial is cleared.
				Integer iVal = json.readValue("tut[" + cur + "]", Integer.class, jsonData);
				if (iVal != null && iVal > 0) {
					if (list == null) {
						list = new com.badlogic.gdx.utils.Array<Integer>();
					}
					list.add(iVal);
					cur++;
				} else {
					break;
				}
			} while (true);

			// copy the list into array
			if (list != null) {
				steps = new int[list.size];
				for (int i = 0; i < steps.length; i++) {
					steps[i] = list.get(i);
				}
				setTutorial(new TutorialSequence(steps));
			} else {
				setTutorial(null);
			}
		}
		// This also runs when version is below 1, so a maxMoves below 1 becomes 30 in either case.
		ensureMoves();
	}

	@Override
	public void write(com.badlogic.gdx.utils.Json json) {
		// Levels are only ever read from their files.
	}

	public void setTutorial(TutorialSequence sequence) {
		tutorial = sequence;
	}

	/**
	 * Copy values from passed level.
	 *
	 * @param other
	 *            source level to duplicate object values from
	 */
	public void copyFrom(Level other) {
		if (other != null) {
			// Sizes must be set before the board copy, because each size setter resets every cell
			// to 1.
			this.setBoardColumn(other.getBoardColumn());
			this.setBoardRow(other.getBoardRow());
			this.setNumCellTypes(other.getNumCellTypes());
			this.setMaxMoves(other.getMaxMoves());
			this.setRand(other.getRand());
			// The tutorial object is shared with other, while blocks are copied into new Rect
			// objects.
			this.setTutorial(other.getTutorial());
			int[] val = other.getTarget();
			// setTargetValue ignores indices beyond this level's target length.
			for (int i = 0; i < val.length; i++) {
				setTargetValue(val[i], i);
			}
			progress.copyFrom(other.getProgress());
			Rect[] otherBlocks = other.getBlocks();
			blocks = null;
			if (otherBlocks != null && otherBlocks.length > 0) {
				blocks = new Rect[otherBlocks.length];
				for (int i = 0; i < otherBlocks.length; i++) {
					if (otherBlocks[i] != null) {
						blocks[i] = new Rect(otherBlocks[i]);
					}
				}
			}
			for (int x = 0; x < 9; x++) {
				System.arraycopy(other.board[x], 0, board[x], 0, other.board[x].length);
			}
			// The derived arrays are rebuilt from the copied board.
			rebuildState();
		}
	}

	// Read in the binary data from the DataInputStream and create the level
	@Override
	public void read(DataInputStream dataStream) throws IOException {
		// clear old level
		clearBoard();
		int version = dataStream.readInt();
		// The size setters reset every cell to 1, so they must run before the board is read.
		setBoardColumn(dataStream.readInt());
		setBoardRow(dataStream.readInt());
		setNumCellTypes(dataStream.readInt());
		setMaxMoves(dataStream.readInt());
		// board state
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				board[y][x] = dataStream.readInt();
			}
		}
		SaveUtils.readInts(target, dataStream);
		progress.read(dataStream);
		blocks = SaveUtils.readBlocks(dataStream);
		setRand(dataStream.readLong());
		// When the flag is false, the tutorial is cleared. When it is true, an existing
		// tutorial is restored in place.
		boolean test = dataStream.readBoolean();
		if (test) {
			if (tutorial == null) {
				tutorial = new TutorialSequence(null);
			}
			tutorial.read(dataStream);
		} else {
			tutorial = null;
		}
	}

	@Override
	public void write(DataOutputStream dataStreamOut) throws IOException {
		// The field order must match read: version, sizes, type count, moves, 81 cells as
		// board[y][x] with y varying fastest, targets, progress, blocks, rand, then the tutorial
		// flag and tutorial.
		int version = 4;
		dataStreamOut.writeInt(version);
		dataStreamOut.writeInt(getBoardColumn());
		dataStreamOut.writeInt(getBoardRow());
		dataStreamOut.writeInt(getNumCellTypes());
		dataStreamOut.writeInt(getMaxMoves());
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				dataStreamOut.writeInt(board[y][x]);
			}
		}
		SaveUtils.writeInts(target, dataStreamOut);
		progress.write(dataStreamOut);
		SaveUtils.writeBlocks(blocks, dataStreamOut);
		dataStreamOut.writeLong(getRand());
		// whether a tutorial follows
		boolean test = getTutorial() != null;
		dataStreamOut.writeBoolean(test);
		if (test) {
			getTutorial().write(dataStreamOut);
		}
	}

	public boolean isStart(int x, int y) {
		return isInBounds(x, y) ? startFlags[x][y] : false;
	}

	public boolean hasAnyFlag(int x, int y, int[] flag) {
		boolean ret = false;
		if (flag != null && isInBounds(x, y)) {
			for (int i = 0; i < flag.length; i++) {
				// all bits of the flag must be set
				if ((board[x][y] & flag[i]) == flag[i]) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * A block is collected once no cell in its rectangle is blocked, and cells outside the board
	 * never count as blocked. Its slot becomes null so it is reported once, with onProgress(6) for
	 * each block.
	 */
	public boolean collectCompleteBlocks(StepListener gameContext, CellChangeListener cellChangeListener) {
		if (blocks != null) {
			boolean hit = false;
			boolean isValid;
			// check for clear
			for (int i = 0; i < blocks.length; i++) {
				if (blocks[i] != null && blocks[i].isValid()) {
					int endx = blocks[i].x;
					int endy = blocks[i].y;
					isValid = true;
					for (int xx = 0; xx < blocks[i].width; xx++) {
						for (int yy = 0; yy < blocks[i].height; yy++) {
							if (isBlockedCell(endx + xx, endy + yy)) {
								// not clear
								isValid = false;
								break;
							}
						}
					}
					if (isValid) {
						if (cellChangeListener != null) {
							cellChangeListener.onCellUpdate(blocks[i].x, blocks[i].y, blocks[i].width, blocks[i].height,
									getBoardColumn(), getBoardRow());
						}
						if (gameContext != null) {
							gameContext.onProgress(6);
						}
						blocks[i] = null;
						hit = true;
					}
				}
			}
			return hit;
		} else {
			return false;
		}
	}

	/**
	 * counts needs at least 6 entries, indexed like cellFlags. Flag 4 also counts toward flag 2,
	 * and flag 1048576 toward flag 16, unless the cell already counted the lower flag. A cell with
	 * only 4 raises counts[0] and counts[1]. The result is true only when no open cell holds any
	 * of these flags.
	 */
	public boolean countTypes(int[] counts) {
		boolean done = true;
		boolean flag16detected = false;
		boolean flag2detected = false;
		for (int i = 0; i < counts.length; i++) {
			counts[i] = 0;
		}
		for (int x = 0; x < boardColumn; x++) {
			for (int y = 0; y < boardRow; y++) {
				if (isOpenCell(x, y)) {
					flag2detected = false;
					flag16detected = false;
					// Index 0 is checked before 1 and index 3 before 5, so each detected flag is
					// set before it is read.
					for (int i = 0; i < cellFlags.length; i++) {
						if (hasFlag(x, y, cellFlags[i])) {
							counts[i]++;
							if (i == typeIndexZero) {
								flag2detected = true;
								done = false;
							} else if (i == typeIndexThree) {
								flag16detected = true;
								done = false;
							} else {
								if (i == typeIndexOne) {
									if (!flag2detected) {
										counts[typeIndexZero]++;
									}
								} else if (i == typeIndexFive && !flag16detected) {
									counts[typeIndexThree]++;
								}
								done = false;
							}
						}
					}
				}
			}
		}
		return done;
	}

	public Coord getTeleportTarget(int x, int y) {
		return isInBounds(x, y) ? edges[x][y] : null;
	}

	/**
	 * Order matters, because buildEdges depends on the start flags computed first.
	 */
	public void rebuildState() {
		// recompute starts
		computeStarts();
		// update neighbors
		updateNeighbors();
		// recompute jelly
		buildJellyLayer();
		// compute edge states
		buildEdges();
		// update mask
		updateMask();
	}

	/**
	 * Set the number of columns, do some range checking, and reset every cell to
	 * an open cell.
	 *
	 * @param cols
	 *            int number of columns [4-9]
	 */
	public void setBoardColumn(final int cols) {
		boardColumn = cols;
		// Make sure that the level has between four and nine columns.
		if (boardColumn < 4) {
			boardColumn = 4;
		} else if (boardColumn > 9) {
			boardColumn = 9;
		}
		// Every cell becomes 1, so any board content set earlier is lost.
		resetBoard();
	}

	/**
	 * A flag of 0 is true for any in-bounds cell.
	 */
	public boolean hasFlag(int x, int y, int flag) {
		// all bits of the flag must be set
		return isInBounds(x, y) && (board[x][y] & flag) == flag;
	}

	public void ensureMoves() {
		if (getMaxMoves() < 1) {
			SaveUtils.log("moves invalid");
			setMaxMoves(30);
		}
	}

	/**
	 * Set the number of rows, do some range checking, and reset every cell to an
	 * open cell.
	 *
	 * @param rows
	 *            int number of rows [4-9]
	 */
	public void setBoardRow(final int rows) {
		boardRow = rows;
		// Make sure that the level has between four and nine rows.
		if (boardRow < 4) {
			boardRow = 4;
		} else if (boardRow > 9) {
			boardRow = 9;
		}
		resetBoard();
	}

	public boolean hasJellyAt(int x, int y) {
		return jelly != null ? jelly.hasActiveEntry(x, y) : false;
	}

	public void setNumCellTypes(final int numCellTypes) {
		this.numCellTypes = numCellTypes;
		// Ensure that there are between four and six types
		if (this.numCellTypes < 4) {
			this.numCellTypes = 4;
		} else if (this.numCellTypes > 6) {
			this.numCellTypes = 6;
		}
	}

	public boolean isJellyCracked(int x, int y) {
		return jelly != null ? jelly.hasEntry(x, y) : false;
	}

	public Rect[] getBlocks() {
		return blocks;
	}

	/**
	 * Create blocks as number randomly placed on level
	 *
	 */
	public void prepareRestart() {
		if (progress != null) {

			int[] targets = progress.getTargets();
			// Block counts are read from targets[29], [28] and [27]. copy[0] counts 3×6 blocks,
			// copy[1] counts 2×4 blocks and copy[2] counts 1×2 blocks.
			if (targets != null && 30 < targets.length) {

				// copy block counts, largest size first
				int[] copy = new int[3];
				int numBlocks = 0;
				for (int i = 0; i < copy.length; i++) {
					copy[i] = targets[29 - i];
					numBlocks += copy[i];
				}

				// make sure we have something there
				if (numBlocks != 0) {
					// make room
					blocks = new Rect[numBlocks];
					int blockIdx = 0;

					// cells that cannot take a block: everything except blocked cells
					boolean[][] unavailable = new boolean[9][9];
					for (int x = 0; x < 9; x++) {
						for (int y = 0; y < 9; y++) {
							unavailable[x][y] = !isBlockedCell(x, y);
						}
					}
					// The generator is seeded from the clock, so placement differs per call and
					// does not follow the level's rand.
					Random rng = new Random(System.currentTimeMillis());
					// temporary storage for valid locations
					int[][] block1choice = new int[unavailable.length * unavailable[0].length][2];
					int[][] block2choice = new int[unavailable.length * unavailable[0].length][2];
					int[][] block1BonusChoice = new int[unavailable.length * unavailable[0].length][2];
					int[][] block2BonusChoice = new int[unavailable.length * unavailable[0].length][2];

					int x = 0;
					int y = 0;
					int xx;
					int yy;
					boolean isValid = false;
					int[][] vertical = new int[9][9];
					int[][] horizontal = new int[9][9];
					computeDistances(unavailable, vertical, horizontal);

					int numChoices = 0;
					int numChoices2 = 0;
					int bcounter = 0;
					int bcounter2 = 0;
					for (int i = 0; i < copy.length; i++) {
						int blockWidth;
						int blockHeight;
						switch (i) {
						case 0:
							blockWidth = 3;
							blockHeight = 6;
							break;

						case 1:
							blockWidth = 2;
							blockHeight = 4;
							break;

						default:
							blockWidth = 1;
							blockHeight = 2;
							break;
						}

						for (int ccount = copy[i]; ccount > 0; ccount--) {
							// compute available positions for both orientations
							numChoices = 0;
							numChoices2 = 0;
							bcounter = 0;
							bcounter2 = 0;
							for (x = 0; x < 9; x++) {
								for (y = 0; y < 9; y++) {
									for (int orientation = 0; orientation < 2; orientation++) {
										int width;
										int height;
										if (orientation == 0) {
											width = blockWidth;
											height = blockHeight;
										} else {
											// rotated
											width = blockHeight;
											height = blockWidth;
										}
										// initially we're valid
										isValid = true;
										// A position is valid when each of the width columns from
										// x has at least height available cells from y, and each
										// of the height rows from y has at least width. The whole
										// rectangle then lies on free cells.
										if (x + width <= 9 && y + height <= 9) {
											for (xx = 0; xx < width; xx++) {
												if (height > horizontal[x + xx][y]) {
													isValid = false;
													break;
												}
											}
										} else {
											isValid = false;
										}
										// iff valid, look vertical as well
										if (isValid) {
											for (yy = 0; yy < height; yy++) {
												if (width > vertical[x][y + yy]) {
													isValid = false;
													break;
												}
											}
										}
										// if still valid, add to list
										if (isValid) {
											if (orientation == 0) {
												block1choice[numChoices][0] = x;
												block1choice[numChoices][1] = y;
												numChoices++;
												// bonus cells are preferred
												if (isBonusCell(x, y)) {
													block1BonusChoice[bcounter][0] = x;
													block1BonusChoice[bcounter][1] = y;
													bcounter++;
												}
											} else {
												block2choice[numChoices2][0] = x;
												block2choice[numChoices2][1] = y;
												numChoices2++;
												if (isBonusCell(x, y)) {
													block2BonusChoice[bcounter2][0] = x;
													block2BonusChoice[bcounter2][1] = y;
													bcounter2++;
												}
											}
										}
									}
								}
							}
							int com = numChoices + numChoices2;
							// check if we're done
							if (com <= 0) {
								// This leaves only the current size; smaller sizes are still
								// tried.
								break;
							}

							int rectX;
							int rectY;
							int rectHeight;

							// use a single rand to decide
							com = bcounter + bcounter2;
							int rand = 0;
							if (com > 0) {
								rand = rng.nextInt(com);
								if (rand < bcounter) {
									// we're the first set
									rectX = block1BonusChoice[rand][0];
									rectY = block1BonusChoice[rand][1];
									rectHeight = blockHeight;
								} else {
									// we're the second set
									rand -= bcounter;
									rectX = block2BonusChoice[rand][0];
									rectY = block2BonusChoice[rand][1];
									rectHeight = blockWidth;
									blockWidth = blockHeight;
								}
							} else {
								rand = rng.nextInt(numChoices + numChoices2);
								if (rand < numChoices) {
									// we're the first set
									rectX = block1choice[rand][0];
									rectY = block1choice[rand][1];
									rectHeight = blockHeight;
								} else {
									// we're the second set
									rand -= numChoices;
									rectX = block2choice[rand][0];
									rectY = block2choice[rand][1];
									rectHeight = blockWidth;
									blockWidth = blockHeight;
								}
							}

							// add the rect block
							Rect rect = new Rect(rectX, rectY, blockWidth, rectHeight);
							blocks[blockIdx] = rect;
							blockIdx++;

							// mark the covered area as unavailable
							for (xx = 0; xx < blockWidth; xx++) {
								for (yy = 0; yy < rectHeight; yy++) {
									unavailable[rectX + xx][rectY + yy] = true;
								}
							}
							// update vertical/horiz for area covered
							computeDistances(unavailable, vertical, horizontal);
							blockHeight = rectHeight;
						}
					}
					// refresh target
					progress.setBlockerTarget(countActiveBlocks());
				}
			}
		}
	}

	/**
	 * Set the maximum number of moves allowed to beat the level.
	 *
	 */
	public void setMaxMoves(final int maxMoves) {
		this.maxMoves = maxMoves;
	}

	public boolean isInBounds(int x, int y) {
		return x >= 0 && y >= 0 && x < getBoardColumn() && y < getBoardRow();
	}

	public int countActiveBlocks() {
		int result = 0;
		if (blocks != null) {
			for (int i = 0; i < blocks.length; i++) {
				if (blocks[i] != null && blocks[i].isValid()) {
					result++;
				}
			}
		}
		return result;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public boolean isOpenCell(int x, int y) {
		return isInBounds(x, y) && (board[x][y] & 1) != 0;
	}

	// total number of columns
	public int getBoardColumn() {
		return boardColumn;
	}

	public boolean isBlockedCell(int x, int y) {
		return isInBounds(x, y)
				&& (((board[x][y] & 0x200000) != 0) || ((board[x][y] & 0x400000) != 0));
	}

	// total number of rows
	public int getBoardRow() {
		return boardRow;
	}

	public boolean isBonusCell(int x, int y) {
		return isInBounds(x, y)
				&& ((board[x][y] & 0x800000) != 0)
				&& (((board[x][y] & 0x200000) != 0) || ((board[x][y] & 0x400000) != 0));
	}

	public int getNumCellTypes() {
		return this.numCellTypes;
	}

	public boolean isEmptyCell(int x, int y) {
		if (isInBounds(x, y)) {
			// open and without a color
			if (((board[x][y] & 1) != 0)) {
				for (int i = 0; i < colorFlags.length; i++) {
					if ((board[x][y] & colorFlags[i]) != 0) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public int getMaxMoves() {
		return this.maxMoves;
	}

	public boolean canMove(int x, int y) {
		// open, without flag 8, without special and without color
		return isOpenCell(x, y) && !hasFlag(x, y, STOP_FLAG) && !hasSpecialAt(x, y) && !isColored(x, y);
	}

	public boolean hasNoSpecials() {
		for (int x = 0; x < this.boardColumn; x++) {
			for (int y = 0; y < this.boardRow; y++) {
				if (isOpenCell(x, y)) {
					for (int i = 0; i < cellFlags.length; i++) {
						if (hasFlag(x, y, cellFlags[i])) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	public boolean isOpenUncolored(int x, int y) {
		return isOpenCell(x, y) && !isColored(x, y);
	}

	public int computeFlagMask() {
		int mask = 1;
		for (int x = 0; x < this.boardColumn; x++) {
			for (int y = 0; y < this.boardRow; y++) {
				if (isOpenCell(x, y)) {
					for (int i = 0; i < cellFlags.length; i++) {
						if (hasFlag(x, y, cellFlags[i])) {
							mask = mask | cellFlags[i];
						}
					}
				}
			}
		}
		// These follow the same implications as countTypes: 4 implies 2, and 0x100000 implies
		// 0x10. Bit 1 is always set.
		if ((mask & 4) != 0) {
			mask = mask | 2;
		}
		if ((mask & 0x100000) != 0) {
			mask = mask | 0x10;
		}
		return mask;
	}

	/**
	 * Indicates if X,Y is a colored cell.
	 *
	 * @param x
	 *            -
	 * @param y
	 *            -
	 * @return boolean true if the cell has a color
	 */
	public boolean isColored(int x, int y) {
		return hasAnyFlag(x, y, colorFlags);
	}

	/**
	 * Indicates if cell at X,Y is a special cell.
	 *
	 * @param x
	 *            int x
	 * @param y
	 *            int y
	 * @return boolean true if cell at x,y is a special cell.
	 */
	public boolean hasSpecialAt(int x, int y) {
		return hasAnyFlag(x, y, specialFlags);
	}

	public int[] getTarget() {
		return target;
	}

	/**
	 * Returns the color at the position X,Y.
	 *
	 * @param x
	 *            int x
	 * @param y
	 *            int y
	 * @return int color flag, or 0 if none
	 *
	 */
	public int getCellValue(int x, int y) {
		// get color by value
		int result = 0;
		if (isOpenCell(x, y)) {
			for (int i = 0; i < colorFlags.length; i++) {
				// The first color in colorFlags order is returned. Closed or out-of-range cells
				// give 0.
				if (hasFlag(x, y, colorFlags[i])) {
					return colorFlags[i];
				}
			}
		}
		return result;
	}

	/**
	 * Indicates if the level has collection goals.
	 *
	 * @return boolean true if any goal is set
	 */
	public boolean hasGoals() {
		return progress.hasGoals();
	}

	/**
	 * Returns the current state of the level.
	 *
	 * @return int state
	 *
	 */
	public int getState() {
		int state = 0;
		if (hasGoals()) {
			state = 4;
		}
		if (!hasNoSpecials()) {
			state |= 2;
		}
		// The state is 4 when goals are reached, plus 2 while specials remain. Goals reached with
		// specials left gives 6, and neither gives 1.
		return (state == 0) ? 1 : state;
	}

	/**
	 * Sets one of the target values of the level.
	 *
	 * @param value
	 *            The target value
	 * @param index
	 *            -
	 */
	public void setTargetValue(int value, int index) {
		if (index >= 0 && index < target.length) {
			target[index] = value;
		}
	}

	/**
	 * Provide information about cells adjacent to a corner.
	 *
	 * @param x
	 * @param y
	 * @return neighbor bits
	 */
	public int getType(int x, int y) {
		// There is no bounds check, so x and y must be 0..9.
		return neighborBits[x][y];
	}

	/**
	 * Returns the random number generator seed.
	 *
	 * @return the level seed
	 */
	public long getRand() {
		return rand;
	}

	/**
	 *
	 * Computes the adjacent values for the unused cells. These values are used to
	 * choose the blocks that properly display a continuous outside border.
	 *
	 */
	public void updateNeighbors() {
		// The array is 10×10 so that corners on the far edges also get values. Each entry
		// describes the four cells around corner (x,y): 8 for (x-1,y-1), 4 for (x,y-1), 2 for
		// (x,y) and 1 for (x-1,y). Out-of-range cells never count as empty, so corner (0,0) is
		// either 2 or 0.
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				int val = 0;
				val |= (isEmptyCell(x - 1, y - 1)) ? 8 : 0;
				val |= (isEmptyCell(x, y - 1)) ? 4 : 0;
				val |= (isEmptyCell(x, y)) ? 2 : 0;
				val |= (isEmptyCell(x - 1, y)) ? 1 : 0;
				neighborBits[x][y] = val;
				if (x < 9 && y < 9) {
					filled[x][y] = isEmptyCell(x, y);
				}
			}
		}
	}

	public boolean isFilled(int x, int y) {
		// There is no bounds check, so x and y must be 0..8.
		return filled[x][y];
	}

	public int getSpecialType(int x, int y) {
		// The first matching bit wins, so a cell with both 0x10000 and 0x40000 returns 2.
		if (isInBounds(x, y)) {
			if ((board[x][y] & 0x10000) != 0) {
				return 2;
			}
			if ((board[x][y] & 0x20000) != 0) {
				return 1;
			}
			if ((board[x][y] & 0x40000) != 0) {
				return 6;
			}
			if ((board[x][y] & 0x80000) != 0) {
				return 5;
			}
		}
		return 0;
	}

	public TutorialSequence getTutorial() {
		return tutorial;
	}

	public void clearBoard() {
		// All 81 cells become 0, which leaves them closed. Sizes are kept.
		setRand(0);
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				board[y][x] = 0;
			}
		}
	}

	public int[][] getBoard() {
		return board;
	}

	public int[][] getRunLengths() {
		return runLengths;
	}

	public int getLevelNumber() {
		return mask;
	}

	/**
	 * This scans all 81 cells regardless of board size and considers only positive cell values.
	 * Bit 1 is always included.
	 */
	public void updateMask() {
		int mask = 0x01;
		for (int x = 0; x < board.length; x++) {
			for (int y = 0; y < board[x].length; y++) {
				if (board[x][y] > 0) {
					for (int i = 0; i < allFlags.length; i++) {
						if ((allFlags[i] & mask) == 0) {
							if ((board[x][y] & allFlags[i]) != 0) {
								mask |= allFlags[i];
							}
						}
					}
				}
			}
		}
		setMask(mask);
	}

	/**
	 * True when any open cell holds one of the flags (all bits of that flag, as in hasAnyFlag).
	 */
	public boolean containsAnyFlag(int[] flags) {
		for (int x = 0; x < this.boardColumn; x++) {
			for (int y = 0; y < this.boardRow; y++) {
				if (isOpenCell(x, y) && hasAnyFlag(x, y, flags)) {
					return true;
				}
			}
		}
		return false;
	}
}

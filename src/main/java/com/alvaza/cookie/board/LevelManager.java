/*
 * Tracks the active and current level and turns level indices into names and save paths. It writes
 * finished results to GameProgress and then rebuilds the static visited table of unlocked levels
 * from it. Level names are "t" plus the one-based index padded to three digits. Calling setCurrent
 * with a non-negative index marks the manager active, and setActive(false) clears the current
 * level.
 */
package com.alvaza.cookie.board;

import com.alvaza.cookie.data.GameProgress;
import com.alvaza.cookie.data.Settings;

/**
 * Controller between the game progress and the current level. 
 *
 */
public class LevelManager {
    /**
     * One section of 250 levels; totalSize reads only entry 0.
     */
    public static final int[] SIZES = {250};
			
    /**
     * Static and shared; each constructor reallocates it, and loadLevelFlags fills it, so
     * loadLevelFlags needs a constructor to have run first.
     */
    public static boolean[][] visited;
    
    private boolean active;
    
    private LevelId current;

    private LevelId last;
        			
    private boolean dirty;
    
    public LevelManager() {
		setActive(false);
		visited = new boolean[SIZES.length][];
        for (int i=0; i<SIZES.length; i++) {
        	visited[i] = new boolean[SIZES[i]];
        }
        loadLevelFlags();
		setLast(null);
	}
	    
    /**
     * Number of pages of 20 levels
     * @param index
     * @return
     */
    public static int pagesFor(int index) {
    	int total = SIZES[index];
    	// Rounds up; for example, 250 levels give 250 / 20 = 12 pages plus 1 for the remaining 10,
    	// making 13.
    	int pages = ((total / 20) + ((total % 20 == 0) ? 0 : 1));
    	return pages;	
    }
    
	/**
	 * 
     * @param level
     * @return
     */
    public static int totalSize(LevelId level) {
    	// Ignores its argument and always returns the size of section 0.
    	return SIZES[0];
    }
    
    /**
     * Left-pads with zeros; for example, 7 with padCount 3 gives "007", and values already that
     * long or longer are returned unpadded.
     */
    private static String padNumber(int value, int padCount) {
		StringBuffer buffer = new StringBuffer();
		String str = Integer.toString(value);
		int pads = padCount - str.length();
		if (pads > 0) {
			for (int i = 0; i < pads; i++) {
				buffer.append("0");
			}
		}
		buffer.append(str);
		return buffer.toString();
	}
	
	public static void loadLevelFlags() {
		GameProgress info = GameProgress.getInstance();
		LevelId level = new LevelId(0);
		for (int i = 0; i < SIZES.length; ++i) {
			for (int j = 0; j < visited[i].length; ++j) {
				// Reuses one LevelId for the whole scan instead of allocating one per level.
				level.index = j;
				visited[i][j] = info.isLevelUnlocked(levelName(level), level);
			}
		}
	}
	
	public static LevelId nextLevel(LevelId cur) {
			
		// Returns the same object, not a copy, when cur is null or already the last level (index
		// 249).
		if ((cur != null) && (cur.index < (totalSize(cur) - 1))) {
			cur = new LevelId(cur.index + 1);
		}
		
		return cur;
	}
	
	public static String levelName(LevelId level) {
		String levelName = null;
		// For example, index 0 gives "t001"; the result is null for a null level or an index of
		// 250 or more.
		if ((level != null) && (level.index < totalSize(level)))  {
			StringBuffer levelNameBuffer = new StringBuffer("t");
			levelNameBuffer.append(padNumber(level.index + 1, 3));
			levelName = levelNameBuffer.toString();			
		}
		return levelName;
	}

	private static void ensureBonusUnlocked() {
		if (Settings.getInstance().getRateGame() == 0) {
 	           Settings.getInstance().setRateGame(1, true);
		}
	}
	
	public String levelNamePath(String levelName) {
		return "data/levels/" + "levelname_" + levelName;
	}
	/**
	 * Stores the result of a finished level
	 * @param level
	 */
	public void completeLevel(LevelId level, int score, int stars, boolean known) {
        // From index 13 on, a recorded loss sets the rate-game setting to 1 if it is still 0.
        if ((level != null) && (level.index >= 13)) {
        	if (GameProgress.getInstance().getLose()) {
        		ensureBonusUnlocked();
        	}
        }
        if (level != null) {
			LevelId next = new LevelId(level.index + 1);
			GameProgress.getInstance().updateLevel(levelName(level), level, next, score, stars, known);
			if ((level != null) && (level.index >= totalSize(level) - 1)) {
				setLast(level);
			}
			// The name of the following level becomes the last level played, and it gets an entry
			// with zero score and -1 stars. The visited table is then rebuilt so the new unlock
			// state shows.
			LevelId nextLevel = nextLevel(level);
			String lastLevelName = levelName(nextLevel);
			if (lastLevelName != null) {
				GameProgress.getInstance().setLastLevel(lastLevelName);
			}
			LevelId zero = new LevelId(0);
			GameProgress.getInstance().updateLevel(lastLevelName, zero, zero, 0, -1, false);
			loadLevelFlags();
		}
	}
	
	public void setActive(boolean active) {
		this.active = active;
		if (!active) {
			setCurrent(null);
		}
	}

	public void saveLevel(LevelId level) {
		GameProgress.getInstance().saveLevel(levelName(level), level);
	}
	
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public String getSaveFileName() {		
		// For example, current index 4 gives "data/levels/levelname_t005"; with no current level
		// or a negative index the name is "lastLevel.json".
		return ((getCurrent() != null) && (getCurrent().index >= 0)) ? 
				levelNamePath(levelName(getCurrent())) : "lastLevel.json";
	}

	/**
	 * Tutorial levels
	 * @return
	 */
	public boolean isTutorialLevel() {
		boolean tutorial = false;
		LevelId current = getCurrent();
		// Any index below 5, including negative ones, counts as a tutorial level.
		if ((current != null) && current.index < 5) {
			tutorial = true;
		}
		return tutorial;
	}
	
	public void setCurrent(LevelId current) {
		this.current = current;
		// Passing null or a negative index leaves the active flag unchanged.
		if ((current != null) && (current.index >= 0)) {
			setActive(true);
		}
	}
	
	public boolean canAdvance() {
		boolean advance = false;
		LevelId current = getCurrent();
		if (current != null) {
			// Tutorial levels can always advance; later levels need no recorded loss and getKaer
			// above 7.
			if (current.index < 5) {
				advance = true;
			} else {
				advance = !GameProgress.getInstance().getLose() &&
					(GameProgress.getInstance().getKaer() > 7);
			}
		}
		return advance;
	}
	
	public LevelId getCurrent() {
		return current;
	}
    		    		 
	/**
	 * 
	 * @param lastLevel
	 */
	public void setLast(LevelId lastLevel) {
		this.last = lastLevel;
	}
	
	/**
	 * 
	 * @return
	 */
	public LevelId getLast() {
		return last;
	}

	public boolean isDirty() {
		return dirty;
	}
}

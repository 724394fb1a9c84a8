/*
 * Holds level unlock state, per-level records and a win/loss streak in one shared instance backed
 * by the "gameprogress" Preferences store. The constructor reads the scalar keys and then rebuilds
 * the level map: every String entry except "lastlevel" is parsed as a LevelProgress record stored
 * under its level name. It then makes sure level 0 has a record and a last-level name. updateLevel
 * merges results, raises maxUnlocked and, on a first completion of a coin level, calls BonusData,
 * so BonusData.create must run first.
 */
package com.alvaza.cookie.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.alvaza.cookie.board.LevelId;
import com.alvaza.cookie.board.LevelManager;
import com.alvaza.cookie.game.BaseState;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GameProgress {
	private static GameProgress instance = null;
	/**
	 * Maps a level name to its LevelProgress record.
	 */
	private HashMap levels;
	
	private String lastLevel;
	/**
	 * Highest unlocked level index, compared against LevelId.index.
	 */
	private int maxUnlocked;
	/**
	 * Signed streak kept by adjustKaer: positive after wins, negative after losses.
	 */
	private int kaer;
	private boolean lose;
	private int bestNormal;
	
	/**
	 * Reads as -1 when the key has never been stored.
	 */
	private int lastEarnCoins;
	
	
	private Preferences prefs = Gdx.app.getPreferences("gameprogress");	

	public static synchronized void create() {
		if (instance == null) {
			instance = new GameProgress();
		}
	}
	
	public static GameProgress getInstance() {
		return instance;
	}
	
	private GameProgress() {
		// Snapshot of all stored entries, taken before any setter below writes.
		Map map = prefs.get();
		setLastLevel(prefs.getString("lastlevel", null));
		setMaxUnlocked(prefs.getInteger("max_unlocked", 0));
		setKaer(prefs.getInteger("kaer", 0), false);
		setLose(prefs.getBoolean("lose", false), false);
		setBestNormal(prefs.getInteger("best_normal", 0), false);
		setLastEarnCoins(prefs.getInteger("last_earn_coins", -1), false);

		levels = new HashMap();
		Set<String> set = map.keySet();
		for (String key : set) {
			Object o = map.get(key);
			// Its value is a String but not a level record, so it must not be parsed.
			if ("lastlevel".equals(key)) continue;
			if (o instanceof String) {
				String ldString = (String)o;
				LevelProgress ld = new LevelProgress();
				ld.loadFromString(ldString);
				levels.put(key, ld);
			}
		}
		
		// Gives level 0 a record. With bestMoves -1 and completed false, an existing record only
		// gets a score merge of 0, so it keeps its data.
		LevelId id = new LevelId(0);
		String levelName = LevelManager.levelName(id);
		updateLevel(levelName, id, id, 0, -1, false);
		
		// On first run the last level becomes level 0's name, and that name is saved.
		if (getLastLevel() == null) {
			setLastLevel(levelName);
		}
		
		updateLevel(LevelManager.levelName(id), id, id, 0, -1, false);
	}
	
	private void setBestNormal(int bestNormal,
			boolean prefsSave) {
		this.bestNormal = bestNormal;
		if (prefsSave) {
			prefs.putInteger("best_normal", bestNormal);
			prefs.flush();
		}
	}

	private void setKaer(int kaer, boolean prefsSave) {
		this.kaer = kaer;
		if (prefsSave) {
			prefs.putInteger("kaer", kaer);
			prefs.flush();
		}
	}

	public int getKaer() {
		return kaer;
	}

	public void setLose(boolean lose, boolean prefsSave) {
		this.lose = lose;
		if (prefsSave) {
			prefs.putBoolean("lose", lose);
			prefs.flush();
		}
	}

	public boolean getLose() {
		return lose;
	}
	
	public void setLastEarnCoins(int earnCoins, boolean prefsSave) {
		this.lastEarnCoins = earnCoins;
		
		if (prefsSave) {
			prefs.putInteger("last_earn_coins", lastEarnCoins);
			prefs.flush();
		}
	}
	
	
	/**
	 * True if any record still has the LevelProgress default of bestMoves below zero, meaning no
	 * moves value was ever stored.
	 */
	public boolean hasIncompleteLevel()
	{
		if(levels!=null)
		{
			Set<String> keys = levels.keySet();
			for (String key : keys)
			{
				LevelProgress progress = (LevelProgress)levels.get(key);
				if(progress!=null)
				{	
					int best=progress.getBestMoves();
					if(best<0)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * A null value is kept in memory only, so the stored name stays unchanged.
	 */
	public void setLastLevel(String lastLevel) {
		this.lastLevel = lastLevel;
		if (lastLevel != null) {
			prefs.putString("lastlevel", lastLevel);
			prefs.flush();
		}
	}

	/**
	 * Memory only; updateLevel writes max_unlocked.
	 */
	public void setMaxUnlocked(int maxUnlocked) {
		this.maxUnlocked = maxUnlocked;
	}

	public String getLastLevel() {
		return lastLevel;
	}

	public LevelProgress getLevel(String id) {
		if (levels != null) {
			return (LevelProgress)levels.get(id);
		}
		return null;
	}

	/**
	 * Only the index is compared; with maxUnlocked 4, index 4 is unlocked and 5 is locked. A null
	 * LevelId counts as locked.
	 */
	public boolean isLevelUnlocked(String id, LevelId levelId) {
		if (levelId != null) {
			return levelId.index <= getMaxUnlocked();
		}
		return false;
	}
	
	/**
	 * Adds one completion and saves the record; a null nextLevel skips all of it.
	 */
	public void saveLevel(String id, LevelId nextLevel) {
		if (nextLevel == null) return;
		
		LevelProgress ld;
		if (levels.containsKey(id)) {
			ld = (LevelProgress)levels.get(id);
			ld.recordCompletion();
		} else {
			ld = new LevelProgress();
			ld.recordCompletion();
			levels.put(id, ld);
		}
		
		prefs.putString(id, ld.saveToString());
		prefs.flush();
	}
	
	/**
	 * Scores only ever rise, and a negative bestMoves means no value and is not merged. With
	 * completed set, attempts go up by one, and the call that finds attempts at 0 on a coin level
	 * grants 20 earn-level coins.
	 */
	public void updateLevel(String id, LevelId currentLevelId, LevelId nextLevel, int bestScore, int bestMoves, boolean completed) {
		if (currentLevelId == null) return;

		LevelProgress ld;
		if (levels.containsKey(id)) {
			ld = (LevelProgress)levels.get(id);
			ld.updateBestScore(bestScore);
			if (bestMoves >= 0)
				ld.updateBestMoves(bestMoves);
			if (completed) {
				if (ld.getAttempts() <= 0) {
					if (BaseState.isCoinLevel(currentLevelId.index)) {
						BonusData.getInstance().setEarnLevelCoins(20, true);
					}
				}	
				ld.recordAttempt();
			}
		} else {
			ld = new LevelProgress();
			ld.setBestScore(bestScore);
			if (bestMoves >= 0)
				ld.setBestMoves(bestMoves);
			if (completed) {
				if (ld.getAttempts() <= 0) {
					if (BaseState.isCoinLevel(currentLevelId.index)) {
						BonusData.getInstance().setEarnLevelCoins(20, true);
					}
				}
				ld.recordAttempt();
			}
			levels.put(id, ld);
		}
		
		// Written under the level name, the same key the constructor reads back.
		prefs.putString(id, ld.saveToString());
		
		// For example, with maxUnlocked 3, nextLevel 5 raises it to 5, while nextLevel 2 leaves 3.
		if (nextLevel.index >= getMaxUnlocked()) {
			setMaxUnlocked(nextLevel.index);
			prefs.putInteger("max_unlocked", getMaxUnlocked());
		}
		
		// One flush commits both the record and max_unlocked.
		prefs.flush();
	}

	public int getMaxUnlocked() {
		return maxUnlocked;
	}

	public int getLastEarnCoins() {
		return lastEarnCoins;
	}
	
	/**
	 * A win adds one but jumps to at least 1, so -3 becomes 1. A loss subtracts one but drops to
	 * at most -1, so 4 becomes -1. The first loss also saves the lose flag.
	 */
	public void adjustKaer(boolean win) {
		int k = getKaer();
		if (win) {
			k++;
			k = Math.max(1,k);
		} else {
			if (!lose) {
				setLose(true, true);
			}
			k--;
			k = Math.min(-1,k);
		}
		setKaer(k, true);
	}
	
}

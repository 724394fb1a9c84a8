/*
 * Keeps the player's coin balance, booster counts (moves, spoon, knife, scapula), ad flag, rating
 * and promo flag in one shared instance backed by the "gamebonus2" libGDX Preferences store.
 * create() must run once Gdx.app exists, and getInstance returns null until it has. The
 * constructor reads every value with setters that skip writing. Later changes write their key and
 * flush straight away. Purchases and booster buys both change the balance through addCoins or
 * spendCoins, and those calls persist it.
 */
package com.alvaza.cookie.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.alvaza.cookie.Item;

import java.util.ArrayList;

public class BonusData {
	/**
	 * Stays null until create() runs.
	 */
	private static BonusData instance = null;
	
	private int moves;
	private int spoon;
	private int knife;
	private int scapula;
	private boolean ads;
	private int coins;


	/**
	 * GameProgress.updateLevel sets this to 20, with a save, the first time a coin level is
	 * completed.
	 */
	private int earnLevelCoins;
	private boolean promo;
	private float rating;
	/**
	 * Built on the first getShopItems call and cached after that.
	 */
	private ArrayList shopItems;
	/**
	 * Filled from outside and read and written only through the synchronized accessors.
	 */
	private ArrayList purchases;

	/**
	 * Field initializers run before the constructor body, so this store is open when the
	 * constructor reads from it.
	 */
	private Preferences prefs = Gdx.app.getPreferences("gamebonus2");

	private BonusData() {
		// A fresh install starts with 200 coins, 5 moves, 5 spoons, 3 knives and 3 scapulas.
		int defaultCoins = 200;
		setMoves(prefs.getInteger("moves", 5));
		setSpoon(prefs.getInteger("spoon", 5));
		setKnife(prefs.getInteger("knife", 3));
		setScapula(prefs.getInteger("scapula", 3));
		setCoins(prefs.getInteger("coins", defaultCoins), false);
		setEarnLevelCoins(prefs.getInteger("earnlevelcoins", 0), false);
		setAds(prefs.getBoolean("ads", false));
		setRating(prefs.getFloat("rating", 0.0f), false);
		setPromo(prefs.getBoolean("promo", false), false);
	}

	/**
	 * Unlisted codes fall through to 0. For example, code 7 gives 1100, and getShopItems and
	 * purchase both rely on this table.
	 */
	public static int getPackCoins(int code) {
		int coins = 0;
		switch (code) {
		case 6:
			coins = 400;
			break;
		case 7:
			coins = 1100;
			break;
		case 8:
			coins = 2400;
			break;
		case 4:
			coins = 1;
			break;
		}
		return coins;
	}

	public static int getMovesCost() {
		return 35;
	}

	public static int getSpoonCost() {
		return 35;
	}

	public static int getKnifeCost() {
		return 100;
	}

	public static int getScapulaCost() {
		return 100;
	}

	/**
	 * Synchronized, so concurrent first calls build only one instance.
	 */
	public static synchronized void create() {
		if (instance == null) {
			instance = new BonusData();
		}
	}

	public static BonusData getInstance() {
		return instance;
	}

	/**
	 * An unlisted code leaves amount at 0, so nothing is written. For example, a rating of 1.5
	 * plus code 7 saves 6.5.
	 */
	private void addRatingBonus(int code) {
		float amount = 0;
		switch (code) {
		case 6:
			amount = +2;
			break;
		case 7:
			amount = +5;
			break;
		case 8:
			amount = +10;
			break;
		case 4:
			amount = +0.5f;
			break;
		}

		if (amount > 0) {
			setRating(amount + getRating(), true);
		}
	}

	public void setRating(float rating, boolean savePrefs) {
		this.rating = rating;
		if (savePrefs) {
			prefs.putFloat("rating", this.rating);
			prefs.flush();
		}
	}

	public void setEarnLevelCoins(int earnLevelCoins, boolean savePrefs) {
		this.earnLevelCoins = earnLevelCoins;
		if (savePrefs) {
			prefs.putInteger("earnlevelcoins", earnLevelCoins);
			prefs.flush();
		}
	}

	/**
	 * Each call returns the same cached list, so changes a caller makes to it persist for later
	 * callers.
	 */
	public ArrayList getShopItems() {
		if (shopItems == null) {
			shopItems = new ArrayList();

			shopItems.add(new Item(6, "$ 1.99", getPackCoins(6)));
			shopItems.add(new Item(7, "$ 4.99", getPackCoins(7)));
			shopItems.add(new Item(8, "$ 9.99", getPackCoins(8)));
		}

		return shopItems;
	}

	public synchronized void setPurchases(ArrayList purchases) {
		this.purchases = purchases;
	}

	public synchronized ArrayList getPurchases() {
		return purchases;
	}

	/**
	 * Zero or negative amounts are ignored.
	 */
	public void addCoins(int amount) {
		if (amount > 0) {
			setCoins(getCoins() + amount, true);
		}
	}

	/**
	 * The balance is clamped at zero, so 20 coins minus 35 saves 0.
	 */
	public void spendCoins(int amount) {
		if (amount > 0) {
			setCoins(Math.max(getCoins() - amount, 0), true);
		}
	}

	/**
	 * Code 4 sets the ad flag and adds 0.5 rating. Codes 6 to 8 credit pack coins plus rating. Any
	 * other code changes nothing.
	 */
	public void purchase(int buyCode) {
		switch (buyCode) {
		case 4:
			removeAds();
			addRatingBonus(buyCode);
			break;
		case 6:
		case 7:
		case 8:
			addCoins(getPackCoins(buyCode));
			addRatingBonus(buyCode);
			break;
		}
	}

	/**
	 * Every save flushes, so each change is written on its own.
	 */
	private void saveInt(String code, int value) {
		prefs.putInteger(code, value);
		prefs.flush();
	}

	private void saveBoolean(String code, boolean value) {
		prefs.putBoolean(code, value);
		prefs.flush();
	}

	/**
	 * Codes 0 to 3 buy one move, spoon, knife or scapula. The count is saved before coins are
	 * deducted. For example, 120 coins and code 2 add a knife and leave 20 coins. Too few coins or
	 * an unknown code return false and change nothing.
	 */
	public boolean buyBonus(int code) {
		switch (code) {
		case 0:
			if (getCoins() >= getMovesCost()) {
				setMoves(getMoves() + 1);
				saveInt("moves", getMoves());

				spendCoins(getMovesCost());
				return true;
			}
			break;
		case 1:
			if (getCoins() >= getSpoonCost()) {
				setSpoon(getSpoon() + 1);
				saveInt("spoon", getSpoon());

				spendCoins(getSpoonCost());
				return true;
			}
			break;
		case 2:
			if (getCoins() >= getKnifeCost()) {
				setKnife(getKnife() + 1);
				saveInt("knife", getKnife());

				spendCoins(getKnifeCost());
				return true;
			}

			break;
		case 3:
			if (getCoins() >= getScapulaCost()) {
				setScapula(getScapula() + 1);
				saveInt("scapula", getScapula());

				spendCoins(getScapulaCost());
				return true;
			}

			break;
		}

		return false;
	}

	/**
	 * Private, so outside code can change the balance only through the coin, purchase and buy
	 * methods.
	 */
	private void setCoins(int coins, boolean savePrefs) {
		this.coins = coins;
		if (savePrefs) {
			saveInt("coins", this.coins);
		}
	}

	/**
	 * Booster and ad setters only change memory; callers write the key with saveInt or
	 * saveBoolean.
	 */
	private void setMoves(int moves) {
		this.moves = moves;
	}

	public void setSpoon(int spoon) {
		this.spoon = spoon;
	}

	public void setKnife(int knife) {
		this.knife = knife;
	}

	public void setScapula(int scapula) {
		this.scapula = scapula;
	}

	private void setAds(boolean ads) {
		this.ads = ads;
	}

	private void setPromo(boolean promo, boolean savePrefs) {
		this.promo = promo;
		if (savePrefs) {
			prefs.putBoolean("promo", promo);
			prefs.flush();
		}
	}

	public float getRating() {
		return rating;
	}

	public int getMoves() {
		return moves;
	}

	public int getSpoon() {
		return spoon;
	}

	public int getKnife() {
		return knife;
	}

	public int getScapula() {
		return scapula;
	}

	public int getCoins() {
		return coins;
	}

	public int getEarnLevelCoins() {
		return earnLevelCoins;
	}

	public boolean getAds() {
		return ads;
	}

	public void removeAds() {
		setAds(true);
		saveBoolean("ads", getAds());
	}

	/**
	 * Returns whether a move was spent; at zero nothing changes, and the other use methods ignore
	 * zero the same way.
	 */
	public boolean useMove() {
		if (getMoves() > 0) {
			setMoves(getMoves() - 1);
			saveInt("moves", getMoves());
			return true;
		}
		return false;
	}

	public void useSpoon() {
		if (getSpoon() > 0) {
			setSpoon(getSpoon() - 1);
			saveInt("spoon", getSpoon());
		}

	}

	public void useKnife() {
		if (getKnife() > 0) {
			setKnife(getKnife() - 1);
			saveInt("knife", getKnife());
		}

	}

	public void useScapula() {
		if (getScapula() > 0) {
			setScapula(getScapula() - 1);
			saveInt("scapula", getScapula());
		}
	}

}

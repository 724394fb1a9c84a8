package com.alvaza.cookie;

/**
 * A coin pack on sale: the product id (6, 7 or 8), its price as the store shows it and the coins
 * it gives.
 */
public class Item implements Info {
	private int id;
	private String price;
	private int coins;

	public Item(int id, String price, int coins) {
		this.id = id;
		this.price = price;
		this.coins = coins;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return price;
	}

	@Override
	public int getCount() {
		return coins;
	}
}

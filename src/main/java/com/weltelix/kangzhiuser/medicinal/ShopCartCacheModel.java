/*
 * One cart line: the medicine's id, name and price as strings, fixed at construction, plus a count
 * that setCount can change.
 */
package com.weltelix.kangzhiuser.medicinal;

/**
 * A medicine in the shopping cart and how many of it.
 */
public class ShopCartCacheModel {

	private String id;
	private String name;
	private String price;
	private int count;

	public ShopCartCacheModel(String id, String name, String price, int count) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.count = count;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The value is stored as given; zero or negative counts are not checked.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}

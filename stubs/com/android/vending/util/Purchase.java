package com.android.vending.util;

/**
 * Stand-in for Google Play billing's purchase of one product (sku).
 */
public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}

package com.android.vending.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play billing's inventory: the purchases not yet consumed, by sku.
 */
public class Inventory {

	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}

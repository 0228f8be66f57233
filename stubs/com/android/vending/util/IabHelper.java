package com.android.vending.util;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Play billing's helper. Setup succeeds; the inventory holds the purchases
 * not yet consumed; a purchase answers unpaid (user cancelled) unless a test has set
 * paidPurchases, and then joins the inventory; consuming removes it. Answers come at once.
 */
public class IabHelper {

	public static final String ITEM_TYPE_INAPP = "inapp";

	/** How many of the next purchases are paid. Only a test sets it. */
	public static int paidPurchases = 0;
	/** This device's purchases not yet consumed. */
	public static final Inventory inventory = new Inventory();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The key is ignored here; IabHelper keeps it to verify each purchase's signature.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
	}

	/**
	 * Answers at once without using the activity; IabHelper starts Play's purchase screen and
	 * answers through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (paidPurchases <= 0) {
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
			return;
		}
		paidPurchases--;
		Purchase purchase = new Purchase(sku);
		inventory.purchases.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		inventory.purchases.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
	}
}

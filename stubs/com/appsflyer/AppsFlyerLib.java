package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK: events are printed, nothing is reported anywhere.
 * Attribution data is saved in the SharedPreferences "appsflyer-data" and handed to the
 * conversion listener in ˋॱ. It holds no nested class, so that AppsFlyerLib$2 keeps its name.
 */
public class AppsFlyerLib {

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	/** The app's conversion listener, or null. */
	static AppsFlyerConversionListener ˋॱ;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	/**
	 * Only prints here; AppsFlyerLib.trackEvent in the SDK reports the event to AppsFlyer.
	 */
	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		System.out.println("AppsFlyer event " + eventName + " " + eventValues);
	}

	static void access$3300(Map<String, String> attribution) {
		if (ˋॱ != null) {
			ˋॱ.onAppOpenAttribution(attribution);
		}
	}

	static void access$4400(Context context, String key, String value) {
		context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}

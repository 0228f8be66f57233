package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's listener of attribution results.
 */
public interface AppsFlyerConversionListener {
	void onAppOpenAttribution(Map<String, String> attribution);

	void onAttributionFailure(String errorMsg);
}

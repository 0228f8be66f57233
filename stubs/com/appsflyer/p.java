package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's deep-link resolver types: b is told the resolved query (ˊ) or
 * why it failed (ॱ).
 */
final class p {

	interface b {
		void ˊ(Map<String, String> map);

		void ॱ(String errorMsg);
	}
}

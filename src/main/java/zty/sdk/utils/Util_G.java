/*
 * debug logs at debug level under tag zty.sdk; debug_i logs at info level under the caller's tag.
 */
package zty.sdk.utils;

import android.util.Log;

public class Util_G {

	private static final String TAG = "zty.sdk";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug_i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

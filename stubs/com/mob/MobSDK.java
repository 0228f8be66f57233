package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK's start-up: there is nothing to start.
 */
public class MobSDK {

	public static void init(Context context) {
	}
}

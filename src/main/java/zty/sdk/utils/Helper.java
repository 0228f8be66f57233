/*
 * Each lookup asks Resources.getIdentifier for a name of the given type in the app's own package,
 * and the answer is 0 when no such resource exists.
 */
package zty.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's code needs no R class of the game's package.
 */
public class Helper {

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getResId(Context context, String name) {
		return getId(context, name, "id");
	}

	/**
	 * Returns the string's id, not its text; callers pass it to getString or setText.
	 */
	public static int getResStr(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getResDraw(Context context, String name) {
		return getId(context, name, "drawable");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

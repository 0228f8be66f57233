/*
 * Drives AppsFlyerLib$2 by hand under Robolectric. run puts a printing listener on
 * AppsFlyerLib.ˋॱ, resolves one link with a query and one without over the same params map, and
 * then prints what the appsflyer-data prefs hold under deeplinkAttribution. resolve wraps the
 * context in a weak reference for the callback and passes it either a message or the query's
 * name-value map, never both.
 */
package com.appsflyer;

import android.content.Context;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the attribution SDK's part for AppsFlyerLib$2: resolves a deep link's query into a map
 * and hands it on, or reports why it could not. Run: mvn -q test -Dtest=DeepLinkExample
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkExample {

	@Test
	public void run() {
		// Set before any resolve, since DeepLinkTest expects nothing to be saved once this field
		// is null.
		AppsFlyerLib.ˋॱ = new AppsFlyerConversionListener() {
			@Override
			public void onAppOpenAttribution(Map<String, String> attribution) {
				System.out.println("attribution: " + attribution);
			}

			@Override
			public void onAttributionFailure(String errorMsg) {
				System.out.println("attribution failed: " + errorMsg);
			}
		};
		Context context = RuntimeEnvironment.getApplication();
		Map<String, String> params = new HashMap<String, String>();
		params.put("af_dp", "game://open");
		resolve(context, "game://open?pid=mail&c=spring", params);
		// Same params map again; DeepLinkTest expects a link without a query to leave the saved
		// value equal to params, so the print here should show only af_dp.
		resolve(context, "game://open", params);
		System.out.println("saved: " + context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
				.getString("deeplinkAttribution", null));
	}

	/** Resolves link's query over params, through AppsFlyerLib$2. */
	public static void resolve(Context context, String link, Map<String, String> params) {
		// A fresh callback on every call, holding the context only weakly.
		p.b callback = new AppsFlyerLib$2(AppsFlyerLib.getInstance(), params, new WeakReference<Context>(context));
		Uri uri = Uri.parse(link);
		if (uri.getQuery() == null) {
			callback.ॱ("no query in " + link);
			return;
		}
		Map<String, String> resolved = new HashMap<String, String>();
		for (String name : uri.getQueryParameterNames()) {
			resolved.put(name, uri.getQueryParameter(name));
		}
		callback.ˊ(resolved);
	}
}

/*
 * Checks DeepLinkExample.resolve and AppsFlyerLib$2 under Robolectric. JUnit builds a new instance
 * for each test, so params starts as af_dp plus c=old, and attribution and error start null. The
 * listener set in setUp only records what it receives, and the tests read the appsflyer-data
 * prefs, key deeplinkAttribution, as JSON.
 */
package com.appsflyer;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences saved = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
	private final Map<String, String> params = new HashMap<String, String>();
	private Map<String, String> attribution;
	private String error;

	@Before
	public void setUp() {
		params.put("af_dp", "game://open");
		params.put("c", "old");
		AppsFlyerLib.ˋॱ = new AppsFlyerConversionListener() {
			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
				attribution = map;
			}

			@Override
			public void onAttributionFailure(String errorMsg) {
				error = errorMsg;
			}
		};
	}

	@Test
	public void resolvedQueryIsMergedSavedAndHandedOn() {
		DeepLinkExample.resolve(context, "game://open?pid=mail&c=spring", params);
		Map<String, String> merged = new HashMap<String, String>();
		merged.put("af_dp", "game://open");
		merged.put("c", "spring");
		merged.put("pid", "mail");
		// c=spring from the link replaced c=old and pid was added, so on a shared name the query
		// wins over params.
		assertEquals(merged, attribution);
		assertEquals(merged, JSON.parseObject(saved.getString("deeplinkAttribution", null)));
	}

	@Test
	public void failureSavesTheParamsOnlyWithAListener() {
		DeepLinkExample.resolve(context, "game://open", params);
		assertEquals("no query in game://open", error);
		// After a failure, the saved JSON is expected to equal params unchanged.
		assertEquals(params, JSON.parseObject(saved.getString("deeplinkAttribution", null)));
		// commit clears the prefs synchronously, so the check below sees only what the next
		// resolve writes.
		saved.edit().clear().commit();
		// With this field null, the same failing link is expected to save nothing.
		AppsFlyerLib.ˋॱ = null;
		DeepLinkExample.resolve(context, "game://open", params);
		assertFalse(saved.contains("deeplinkAttribution"));
	}
}

/*
 * Implements the two callbacks of p.b for AppsFlyerLib. ˊ merges the received pairs into the
 * shared params map, saves it as JSON while the weakly held Context is still alive, then passes it
 * to AppsFlyerLib.access$3300. ॱ saves params unmerged and forwards the error text to
 * AppsFlyerLib.ˋॱ, and does nothing when that field is null.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$2 implements p.b {
	private AppsFlyerLib appsFlyerLib;
    private Map params;
    private WeakReference contextRef;
	
	AppsFlyerLib$2(final AppsFlyerLib appsFlyerLib, final Map params, final WeakReference contextRef) {
		this.appsFlyerLib = appsFlyerLib;
        this.params = params;
        this.contextRef = contextRef;
	}
	
	@Override
	public final void ˊ(final Map<String, String> map) {
        // Incoming values overwrite existing keys in params, which is the map handed to the
        // constructor and is changed in place.
        for (final String s : map.keySet()) {
            this.params.put(s, map.get(s));
        }
        this.saveAttributionData(this.params);
        AppsFlyerLib.access$3300(this.params);
	}
	
	@Override
	public final void ॱ(final String errorMsg) {
        if (AppsFlyerLib.ˋॱ != null) {
        	this.saveAttributionData(this.params);
            AppsFlyerLib.ˋॱ.onAttributionFailure(errorMsg);
        }
	}
	
	private void saveAttributionData(final Map<String, String> map) {
        if (this.contextRef.get() != null) {
            final String string = new JSONObject(map).toString();
            AppsFlyerLib.access$4400((Context)this.contextRef.get(), "deeplinkAttribution", string);
        }
    }
}

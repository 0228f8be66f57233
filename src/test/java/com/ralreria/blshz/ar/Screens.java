/*
 * Finds login-screen views by resource name through Helper.getResId, clicks them, and idles the
 * main looper so posted work is done before the next check.
 */
package com.ralreria.blshz.ar;

import static com.ralreria.blshz.ar.Start.openLogin;
import static com.ralreria.blshz.ar.Start.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;

/** What the tests do on the login screens, as a user would. */
class Screens {

	static View view(Activity activity, String name) {
		return activity.findViewById(Helper.getResId(activity, name));
	}

	static Fragment shown(ActivityController<LoginActivity> login) {
		// The fragment in android.R.id.content, where the tests look for LoginFrag, RegistFrag and
		// QStartFrag.
		return login.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	static void click(Activity activity, String name) {
		view(activity, name).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** With a saved account: CSDKLogin, txt_Tologin on the splash, then button on QStartFrag. */
	static ActivityController<LoginActivity> chooseOnQStart(MainActivity main, String button) {
		main.CSDKLogin();
		ActivityController<LoginActivity> login = openLogin(main);
		click(login.get(), "txt_Tologin");
		click(login.get(), button);
		return login;
	}

	/** Waits for the next toast and returns its text. */
	static String nextToast(int shown) throws InterruptedException {
		// shown is the toast count already seen. The wait ends once a further toast exists, and
		// idling lets pending UI work finish before the text is read.
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static JSONObject json(String message) {
		return JSON.parseObject(message);
	}
}

/*
 * Drives the Google button of the login screens under Robolectric, with the stub Platform playing
 * the device's Google account. Each test sets signedIn, reaches QStartFrag through chooseOnQStart,
 * and reads the outcome from toasts and from the OnCSDKLoginResult messages sent to UnityPlayer.
 */
package com.ralreria.blshz.ar;

import static com.ralreria.blshz.ar.Screens.*;
import static com.ralreria.blshz.ar.Start.*;
import static org.junit.Assert.*;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.RegistFrag;
import zty.sdk.game.GameSDK;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {

	/**
	 * ShareSDK.getPlatform keeps one Platform for each name in a static map, so signedIn set on
	 * this field is seen by every later getPlatform("GooglePlus") call.
	 */
	private final Platform google = ShareSDK.getPlatform("GooglePlus");
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = launch();
		firstLogin(main);
		// Drops the first login's result so the waits below only see the Google one.
		UnityPlayer.messages.clear();
	}

	@Test
	public void googleAccountLogsInToTheSameAccountEachTime() throws Exception {
		// A new id each run makes the first login create the account. The server finds that
		// account again by third_type and third_id, so the second login must return the same
		// userId.
		google.signedIn = "g" + GameSDK.getNo(10);
		chooseOnQStart(main, "btn_google");
		waitFor(() -> message("OnCSDKLoginResult") != null);
		String userId = json(message("OnCSDKLoginResult")).getString("userId");
		assertEquals(userId, GameSDK.getInstance().account.getUserid());
		UnityPlayer.messages.clear();
		chooseOnQStart(main, "btn_google");
		waitFor(() -> message("OnCSDKLoginResult") != null);
		assertEquals("1000", json(message("OnCSDKLoginResult")).getString("code"));
		assertEquals(userId, json(message("OnCSDKLoginResult")).getString("userId"));
	}

	@Test
	public void noGoogleAccountCancelsTheLogin() throws Exception {
		google.signedIn = null;
		ActivityController<LoginActivity> login = chooseOnQStart(main, "btn_google");
		assertEquals("login cancelled", nextToast(0));
		assertTrue(login.get().isFinishing());
		login.pause().stop().destroy();
		assertEquals("1001", json(message("OnCSDKLoginResult")).getString("code"));
	}

	@Test
	public void refusedThirdLoginShowsTheServerMessageAndRegistFrag() throws Exception {
		// The account server refuses a thirdlogin whose third_id is empty with code 6 and this
		// message, and RegistFrag is then shown.
		google.signedIn = "";
		ActivityController<LoginActivity> login = chooseOnQStart(main, "btn_google");
		assertEquals("参数错误: third_id", nextToast(0));
		assertSame(RegistFrag.class, shown(login).getClass());
	}
}

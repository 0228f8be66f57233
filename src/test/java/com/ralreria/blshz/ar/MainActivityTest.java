/*
 * Checks what MainActivity tells Unity: the exit dialog that the back key or CSDKExit opens once
 * logged in, and the results that doCallback and Unity3dCallback send. Results are read back with
 * message and json.
 */
package com.ralreria.blshz.ar;

import static com.ralreria.blshz.ar.Screens.json;
import static com.ralreria.blshz.ar.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = launch();
	}

	@Test
	public void backUpAndCSDKExitShowTheExitDialog() {
		main.CSDKLogin();
		// Key down alone opens nothing. The dialog comes on key up, and only after CSDKLogin, as
		// beforeLoginExitDoesNothing shows.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1000", json(message("OnCSDKExitResult")).getString("code"));
		main.CSDKExit();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1001", json(message("OnCSDKExitResult")).getString("code"));
	}

	@Test
	public void beforeLoginExitDoesNothing() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		main.CSDKExit();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void otherCallbacksReachUnity() {
		main.doCallback(2, Unity3dCallback.FAIL, "");
		assertEquals("1001", json(message("OnCSDKLogoutResult")).getString("code"));
		main.lastGameServer = "s7";
		main.doCallback(5, null, "");
		assertEquals("s7", json(message("OnCSDKLastServerResult")).getString("msg"));
		Unity3dCallback.doAntiAddictionQueryCallback("1000", 2, "adult");
		// status goes out as a JSON number, so get gives the Integer 2, not a string.
		assertEquals(2, json(message("OnCSDKAntiAddictionQueryResult")).get("status"));
		Unity3dCallback.dokeyEventCalback("OnKey", "raw");
		// dokeyEventCalback passes its text through as is, not wrapped in JSON.
		assertEquals("raw", message("OnKey"));
	}

	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// The click posts the dialog's handler to the main looper; idling runs it, so the exit
		// result exists before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

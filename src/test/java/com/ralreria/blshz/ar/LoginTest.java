/*
 * Checks the SDK's own login screens against the local account server: quick registration,
 * saved-account login, the password lock, registration, the back key and the first-entry notice.
 * GameSDK is one instance whose state lasts across tests, so setUp resets its notice flag and
 * mRequest. Each test then drives MainActivity's CSDK calls and the LoginActivity that openLogin
 * returns, and checks toasts, the shown fragment and the messages to UnityPlayer.
 */
package com.ralreria.blshz.ar;

import static com.ralreria.blshz.ar.Screens.*;
import static com.ralreria.blshz.ar.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.LoginFrag;
import zty.sdk.fragment.QStartFrag;
import zty.sdk.fragment.RegistFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.utils.Helper;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final GameSDK sdk = GameSDK.getInstance();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = launch();
		// With isFirstIn false, no notice dialog holds up the splash; noticeOnFirstEntryOnly
		// covers the true case.
		sdk.isFirstIn = false;
		// Tests assert that mRequest stays null to show no login request was made, so one left by
		// an earlier test is cleared.
		sdk.mRequest = null;
	}

	@Test
	public void initAndFirstRunQuickRegistration() throws Exception {
		main.CSDKInit();
		assertEquals("1000", json(message("OnCSDKInitResult")).getString("code"));
		firstLogin(main);
		JSONObject result = json(message("OnCSDKLoginResult"));
		assertEquals("1000", result.getString("code"));
		assertFalse(result.getString("token").isEmpty());
		// The quick-registered account is saved as JSON under account in the zty_sdk preferences.
		// Its name is the server's qregister name: uj followed by nine digits.
		String saved = main.getSharedPreferences("zty_sdk", 0).getString("account", null);
		NativeAccountInfor account = JSON.parseObject(saved, NativeAccountInfor.class);
		assertTrue(account.getUsn().startsWith("uj"));
		assertEquals(account.getUserid(), result.get("userId"));
	}

	@Test
	public void savedAccountLogsInWithItsVipImage() throws Exception {
		firstLogin(main);
		NativeAccountInfor account = sdk.account;
		account.setNeedUpgrade("true");
		account.setVip_level("3");
		// The account is saved before CSDKLogin, so the splash built from it shows the fzsvip_3
		// drawable for vip level 3.
		sdk.saveLoginAccount(account);
		UnityPlayer.messages.clear();
		main.CSDKLogin();
		ActivityController<LoginActivity> login = openLogin(main);
		ImageView vip = (ImageView) view(login.get(), "image_you_or_vip");
		assertEquals(Helper.getResDraw(main, "fzsvip_3"), shadowOf(vip.getDrawable()).getCreatedFromResId());
		splash();
		waitFor(() -> message("OnCSDKLoginResult") != null);
		assertEquals(account.getUserid(), json(message("OnCSDKLoginResult")).getString("userId"));
		assertTrue(login.get().isFinishing());
	}

	@Test
	public void failedLoginsToastAndReturnToLoginFrag() throws Exception {
		firstLogin(main);
		String usn = sdk.account.getUsn(), psd = sdk.account.getPsd();
		ActivityController<LoginActivity> login = chooseOnQStart(main, "btn_login");
		assertEquals("This account does not exist, please check the name", submit(login, "nobody1", "x"));
		assertSame(LoginFrag.class, shown(login).getClass());
		assertEquals("nobody1", ((EditText) view(login.get(), "edit_usn")).getText().toString());
		// The server locks an account after TRIES = 4 wrong passwords in a row. The first three
		// answer 3, 2 and 1 tries left; the fourth resets the count and locks for 120000 ms, shown
		// as 120 s.
		for (int left = 3; left > 0; left--) {
			assertEquals("Wrong password, " + left + " tries left", submit(login, usn, "wrong"));
		}
		assertEquals("The account is locked, try again in 120 seconds", submit(login, usn, "wrong"));
		// While locked, even the right password is refused. The seconds are the remaining
		// milliseconds rounded up, so shortly after the lock they read about 118 to 120, which
		// 1[12]\d matches.
		assertTrue(submit(login, usn, psd).matches("The account is locked, try again in 1[12]\\d seconds"));
		assertSame(LoginFrag.class, shown(login).getClass());
	}

	@Test
	public void registFragRegistersTheTypedName() throws Exception {
		firstLogin(main);
		String taken = sdk.account.getUsn();
		ActivityController<LoginActivity> login = chooseOnQStart(main, "btn_regist");
		// The server registers only names of ASCII letters and digits, and refuses a name already
		// taken; either way RegistFrag stays shown.
		assertEquals("The name may hold only letters and digits", submit(login, "名字", "pw"));
		assertSame(RegistFrag.class, shown(login).getClass());
		assertEquals("This name is taken", submit(login, taken, "pw"));
		assertSame(RegistFrag.class, shown(login).getClass());
		// The server keeps accounts while it runs, so the name gets a GameSDK.getNo suffix to
		// avoid the taken-name answer.
		String usn = "reg" + GameSDK.getNo(8);
		submit(login, usn, "pw");
		assertEquals("1000", json(message("OnCSDKLoginResult")).getString("code"));
		assertEquals(usn, sdk.account.getUsn());
	}

	@Test
	public void txtTologinOpensQStartFragAndSendsNothing() throws Exception {
		firstLogin(main);
		UnityPlayer.messages.clear();
		main.CSDKLogin();
		ActivityController<LoginActivity> login = openLogin(main);
		click(login.get(), "txt_Tologin");
		splash();
		assertNull(sdk.mRequest);
		assertSame(QStartFrag.class, shown(login).getClass());
		assertNull(message("OnCSDKLoginResult"));
	}

	@Test
	public void backIsSwallowedOnSplashOnlyAndClosingCancels() throws Exception {
		firstLogin(main);
		main.CSDKLogin();
		ActivityController<LoginActivity> login = openLogin(main);
		// On the splash, back is consumed and nothing finishes; on QStartFrag, a full down-and-up
		// back press closes the activity.
		assertTrue(login.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(login.get().isFinishing());
		click(login.get(), "txt_Tologin");
		login.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(login.get().isFinishing());
		// The cancel result, code 1001 with userId error, is read only once LoginActivity has been
		// paused, stopped and destroyed.
		login.pause().stop().destroy();
		JSONObject result = json(message("OnCSDKLoginResult"));
		assertEquals("1001", result.getString("code"));
		assertEquals("error", result.getString("userId"));
	}

	@Test
	public void noticeOnFirstEntryOnly() throws Exception {
		sdk.isFirstIn = true;
		main.CSDKLogin();
		sdk.noticeUrl = "http://127.0.0.1:8480/notice";
		openLogin(main);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// While the notice shows, splash() starts no request; the login goes on only after the
		// positive button is pressed.
		assertTrue(notice.isShowing());
		splash();
		assertNull(sdk.mRequest);
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		splash();
		waitFor(() -> message("OnCSDKLoginResult") != null);
		main.CSDKLogin();
		sdk.noticeUrl = "http://127.0.0.1:8480/notice";
		openLogin(main);
		// The second entry builds no new dialog: the latest dialog is still the first notice.
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Types name and password on the shown form, presses its button, waits for a toast or login. */
	private String submit(ActivityController<LoginActivity> login, String usn, String psd) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		UnityPlayer.messages.clear();
		((EditText) view(login.get(), "edit_usn")).setText(usn);
		((EditText) view(login.get(), "edit_psd")).setText(psd);
		click(login.get(), "btn_ok");
		splash();
		waitFor(() -> ShadowToast.shownToastCount() > toasts || message("OnCSDKLoginResult") != null);
		// The wait above may end on a login result with no new toast. Passing toasts - 1 (-1 when
		// no toast had been shown) makes nextToast return the latest toast at once instead of
		// waiting again.
		return nextToast(toasts - 1);
	}
}

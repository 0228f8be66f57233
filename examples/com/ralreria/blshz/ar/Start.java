/*
 * Each step works on the main looper's queue: HttpRequest answers, fragment transactions and
 * delayed splash work posted there run only when a helper here idles it, so the calls must keep
 * this order. UnityPlayer.messages collects what reached Unity as string arrays, index 1 the
 * method and index 2 the argument, and message reads them back.
 */
package com.ralreria.blshz.ar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import gameserver.AccountServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zty.sdk.activity.LoginActivity;

/**
 * The start: plays Unity's part, under Robolectric as the Android host. It starts the account
 * server stand-in, launches MainActivity, calls CSDKInit and CSDKLogin, opens the LoginActivity
 * that Android is asked for, lets the splash's 2 s pass, and waits for the login result. Unity's
 * stand-in prints each message that reaches it. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		MainActivity main = launch();
		main.CSDKInit();
		firstLogin(main);
	}

	/** CSDKLogin with no saved account: the splash's quick registration, until Unity has the result. */
	public static void firstLogin(MainActivity main) throws InterruptedException {
		// CSDKLogin is expected to ask Android for LoginActivity; openLogin reads that request, so
		// it must come after this call.
		main.CSDKLogin();
		openLogin(main);
		splash();
		// The registration answer arrives from a background thread through the main looper, so one
		// idle is not enough and waitFor polls instead.
		waitFor(() -> message("OnCSDKLoginResult") != null);
	}

	/** Starts the account server, once, and MainActivity, with no message to Unity yet. */
	public static MainActivity launch() throws Exception {
		AccountServer.start(AccountServer.PORT);
		// The list is static, so clearing it lets message see only this run's traffic.
		UnityPlayer.messages.clear();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Creates the activity that main last asked Android to start. */
	public static ActivityController<LoginActivity> openLogin(MainActivity main) {
		// getNextStartedActivity also takes the intent off the queue, so a second call returns the
		// next one or null.
		Intent intent = shadowOf(main).getNextStartedActivity();
		// setup runs create through resume, so LoginActivity's onCreate registers it in GameSDK
		// and commits LoginUitlFrag.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		// The commit does not run at once; idling runs it and whatever it posted, so the first
		// screen exists when this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	/** Lets the splash's 2 s delay pass. */
	public static void splash() {
		// Advances the looper's clock by 2000 ms and runs what comes due, such as work posted with
		// a 2000 ms delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Runs the main thread's work until done holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline is 10000 ms of wall time; done is checked before each wait, so a condition
		// that already holds returns without idling.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The sleep gives the request thread time to answer; idle then runs what it posted.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The last message that Unity got for method, or null. */
	public static String message(String method) {
		String last = null;
		// Scans every message so the last match wins: two OnCSDKLoginResult entries return the
		// second one's argument.
		for (String[] message : UnityPlayer.messages) {
			if (message[1].equals(method)) {
				last = message[2];
			}
		}
		return last;
	}
}

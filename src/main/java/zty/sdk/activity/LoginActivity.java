/*
 * Every way this activity closes passes through onDestroy, which compares GameSDK.loginActivity
 * with itself. GameSDK.notifyLoginSuccess clears that field before calling finish, so only a close
 * without a login still finds itself registered and reports a cancel. The screens swap in and out
 * of android.R.id.content, and the one shown gets the first chance at key presses.
 */
package zty.sdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;

import zty.sdk.fragment.LoginUitlFrag;
import zty.sdk.game.GameSDK;

/**
 * Holds the SDK's login screens, one at a time, starting with LoginUitlFrag. Closed by
 * GameSDK.notifyLoginSuccess; closed any other way, it tells the game the login was cancelled.
 */
public class LoginActivity extends Activity {

	/**
	 * A screen that handles key presses before the activity does.
	 */
	public interface LKeyListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	private final GameSDK sdk = GameSDK.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any screen can end the login, because notifyLoginSuccess and onDestroy
		// both rely on this field.
		sdk.loginActivity = this;
		getFragmentManager().beginTransaction().replace(android.R.id.content, new LoginUitlFrag()).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment shown = getFragmentManager().findFragmentById(android.R.id.content);
		// A screen that returns true consumes the key and the activity's own handling is skipped;
		// any other screen, or false, falls through to the default.
		if (shown instanceof LKeyListener && ((LKeyListener) shown).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Still this only when notifyLoginSuccess has not run, so the game hears a cancel at most
		// once per activity and never after a success.
		if (sdk.loginActivity == this) {
			sdk.loginActivity = null;
			sdk.loginListener.onLoginCancelled();
		}
	}
}

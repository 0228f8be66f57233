/*
 * GameSDK.notifyLoginSuccess and LoginActivity.onDestroy together call at most one of these
 * methods per LoginActivity.
 */
package zty.sdk.listener;

/**
 * The game's side of login: told once LoginActivity closes, with or without an account.
 */
public interface GameSDKLoginListener {
	void onLoginSucess(int userId, String sign);

	void onLoginCancelled();
}

/*
 * GameSDK.answerTo calls this on the main thread; a failure carries the server's code, or -1 when
 * the server could not be reached.
 */
package zty.sdk.listener;

import zty.sdk.model.FBMessage;

/**
 * Answer of a quick registration or a third-party login: the account in FBMessage's rows.
 */
public interface thirdLoginListener {
	void thirdLoginSuccess(FBMessage fbMessage);

	void thirdLoginFailure(int errorCode, String errorMessage);
}

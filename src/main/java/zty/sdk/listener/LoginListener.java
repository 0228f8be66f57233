/*
 * Answer of GameSDK.login, passed on from its HttpCallback on the main thread.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfos;

public interface LoginListener {
	void onLoginSuccess(UserInfos userInfo);

	void onFailure(int errorCode, String errorMessage);
}

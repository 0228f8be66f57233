/*
 * Answer of GameSDK.register, passed on from its HttpCallback on the main thread.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfos;

public interface RegisterListener {
	void onRegisterSuccess(UserInfos userInfo);

	void onFailure(int errorCode, String errorMessage);
}

package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK sign-in platform. showUser signs in the account that a test set in
 * signedIn, and answers cancelled when none is set. No sign-in service is reached.
 */
public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	/** The user id of the account on this device, or null. Only a test sets it. */
	public String signedIn;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers at once from signedIn; ShareSDK's showUser fetches the user from the platform and
	 * calls back later.
	 */
	public void showUser(String account) {
		if (signedIn == null) {
			listener.onCancel(this, ACTION_USER_INFOR);
			return;
		}
		db.userID = signedIn;
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", signedIn);
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}
}

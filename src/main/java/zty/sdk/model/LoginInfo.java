/*
 * GameSDK.info is the one shared instance, replaced by each initSDK. initSDK fills it from the
 * saved account, and LoginFrag overwrites type, name and password before LoginUitlFrag reads them.
 */
package zty.sdk.model;

/**
 * What the login screens hand each other: type 0 register, 1 log in; the name and
 * password to use (null: a quick registration); error 1 after a failed login.
 */
public class LoginInfo {
	/**
	 * Starts at 0, so a fresh instance means register unless initSDK finds a saved account and
	 * sets 1.
	 */
	private int type;
	private String usnStr;
	private String psdStr;
	private int error;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUsnStr() {
		return usnStr;
	}

	public void setUsnStr(String usnStr) {
		this.usnStr = usnStr;
	}

	public String getPsdStr() {
		return psdStr;
	}

	public void setPsdStr(String psdStr) {
		this.psdStr = psdStr;
	}

	public void setError(int error) {
		this.error = error;
	}
}

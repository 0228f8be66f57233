/*
 * GameSDK.login and register have the answer's data object parsed into this class. userId and
 * vip_level are int, so keys the answer lacks read as 0, not null. The other values are strings,
 * null when absent.
 */
package zty.sdk.model;

/**
 * Answer of login and register.
 */
public class UserInfos {
	private String loginAccount;
	private int userId;
	private String sign;
	private String b_status;
	private String pnum;
	private String needUpgrad;
	private int vip_level;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getB_status() {
		return b_status;
	}

	public void setB_status(String b_status) {
		this.b_status = b_status;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getNeedUpgrad() {
		return needUpgrad;
	}

	public void setNeedUpgrad(String needUpgrad) {
		this.needUpgrad = needUpgrad;
	}

	public int getVip_level() {
		return vip_level;
	}

	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}
}

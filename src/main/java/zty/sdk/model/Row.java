/*
 * Every field is a string except viplevel, an Integer, so an absent level stays null rather than
 * 0, unlike the int vip_level of UserInfos.
 */
package zty.sdk.model;

/**
 * One account as qregister and thirdlogin return it.
 */
public class Row {
	private String isAuto;
	private String LOGIN_ACCOUNT;
	/**
	 * A string here while GameSDK.notifyLoginSuccess takes an int userId, so passing it on needs
	 * parsing.
	 */
	private String ACCOUNT_ID;
	private String pass;
	private String bindstatus;
	private String needUpgrade;
	private Integer viplevel;
	private String sign;

	public String getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(String isAuto) {
		this.isAuto = isAuto;
	}

	public String getLOGIN_ACCOUNT() {
		return LOGIN_ACCOUNT;
	}

	public void setLOGIN_ACCOUNT(String LOGIN_ACCOUNT) {
		this.LOGIN_ACCOUNT = LOGIN_ACCOUNT;
	}

	public String getACCOUNT_ID() {
		return ACCOUNT_ID;
	}

	public void setACCOUNT_ID(String ACCOUNT_ID) {
		this.ACCOUNT_ID = ACCOUNT_ID;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getBindstatus() {
		return bindstatus;
	}

	public void setBindstatus(String bindstatus) {
		this.bindstatus = bindstatus;
	}

	public String getNeedUpgrade() {
		return needUpgrade;
	}

	public void setNeedUpgrade(String needUpgrade) {
		this.needUpgrade = needUpgrade;
	}

	public Integer getViplevel() {
		return viplevel;
	}

	public void setViplevel(Integer viplevel) {
		this.viplevel = viplevel;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}

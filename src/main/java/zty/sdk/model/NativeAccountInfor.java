/*
 * GameSDK.saveLoginAccount writes it as fastjson JSON under prefs zty_sdk, key account, and
 * initSDK parses it back. The JSON keys therefore follow these bean property names, and renaming a
 * getter or setter drops that value on the next read.
 */
package zty.sdk.model;

/**
 * The account saved on the device after a login.
 */
public class NativeAccountInfor {
	private String isauto;
	private String usn;
	/**
	 * GameSDK.send sends this with every request; a null here is sent as the text null, while
	 * having no account at all sends an empty value.
	 */
	private String userid;
	/**
	 * Kept in the prefs JSON as given, and put into LoginFrag's password field through initSDK.
	 */
	private String psd;
	private String bstatus;
	private String pnum;
	private String needUpgrade;
	private String vip_level;

	public String getIsauto() {
		return isauto;
	}

	public void setIsauto(String isauto) {
		this.isauto = isauto;
	}

	public String getUsn() {
		return usn;
	}

	public void setUsn(String usn) {
		this.usn = usn;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPsd() {
		return psd;
	}

	public void setPsd(String psd) {
		this.psd = psd;
	}

	public String getBstatus() {
		return bstatus;
	}

	public void setBstatus(String bstatus) {
		this.bstatus = bstatus;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getNeedUpgrade() {
		return needUpgrade;
	}

	public void setNeedUpgrade(String needUpgrade) {
		this.needUpgrade = needUpgrade;
	}

	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}
}

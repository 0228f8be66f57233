/*
 * A bean with a single string property, userID, set and read through its getter and setter.
 */
package zty.sdk.model;

/**
 * The Google account that the sign-in SDK exports.
 */
public class GetGoogleInfo {
	private String userID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}

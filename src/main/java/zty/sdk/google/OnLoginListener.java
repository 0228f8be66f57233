package zty.sdk.google;

/**
 * Held by GoogleLoginFrag; the login result goes through GameSDK.
 */
public interface OnLoginListener {
}

/*
 * The constructor sets type before LoginFrag's onActivityCreated reads it for the label.
 */
package zty.sdk.fragment;

/**
 * LoginFrag whose button registers the typed name and password.
 */
public class RegistFrag extends LoginFrag {

	public RegistFrag() {
		type = 0;
	}
}

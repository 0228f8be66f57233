/*
 * A chooser that hands each click to the next screen through startFragment. Log in opens LoginFrag
 * and register opens RegistFrag. Any other click opens GoogleLoginFrag with platform GooglePlus.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zty.sdk.google.GoogleLoginFrag;
import zty.sdk.utils.Helper;

/**
 * The choice of log in, register or Google login, opened from the splash's txt_Tologin.
 */
public class QStartFrag extends BaseFragment implements View.OnClickListener {

	/**
	 * Kept so onClick can tell clicks apart by identity; the Google button is not kept.
	 */
	private View btn_login, btn_regist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "qstart"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		btn_login = findViewById(Helper.getResId(activity, "btn_login"));
		btn_regist = findViewById(Helper.getResId(activity, "btn_regist"));
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		findViewById(Helper.getResId(activity, "btn_google")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_login) {
			startFragment(new LoginFrag());
		} else if (v == btn_regist) {
			startFragment(new RegistFrag());
		} else {
			GoogleLoginFrag googleLoginFrag = new GoogleLoginFrag();
			googleLoginFrag.setPlatform("GooglePlus");
			startFragment(googleLoginFrag);
		}
	}
}

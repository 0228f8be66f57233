/*
 * In onActivityCreated, once the view exists, both fields are filled from the shared sdk.info. A
 * click writes type, name and password back into that same object, which LoginUitlFrag then reads.
 * RegistFrag changes only type, which also picks the button's label.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import zty.sdk.utils.Helper;

/**
 * Name and password, filled from sdk.info. The button hands what was typed to LoginUitlFrag,
 * which logs in with it.
 */
public class LoginFrag extends BaseFragment implements View.OnClickListener {

	/**
	 * The sdk.info type that the button sets: 1 log in, 0 register (RegistFrag).
	 */
	protected int type = 1;
	private EditText edit_usn, edit_psd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "account_form"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		edit_usn = (EditText) findViewById(Helper.getResId(activity, "edit_usn"));
		edit_psd = (EditText) findViewById(Helper.getResId(activity, "edit_psd"));
		// A null name or password shows as an empty field.
		edit_usn.setText(sdk.info.getUsnStr());
		edit_psd.setText(sdk.info.getPsdStr());
		Button btn_ok = (Button) findViewById(Helper.getResId(activity, "btn_ok"));
		// getResStr yields a string id and setText(int) looks up its text; type 0 labels the
		// button with the register string.
		btn_ok.setText(Helper.getResStr(activity, type == 1 ? "login" : "register"));
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// getText is never null, so this path stores strings, empty at worst, and never the null
		// that marks a quick registration.
		sdk.info.setType(type);
		sdk.info.setUsnStr(edit_usn.getText().toString());
		sdk.info.setPsdStr(edit_psd.getText().toString());
		startFragment(new LoginUitlFrag());
	}
}

/*
 * At most one progress dialog is held in a static field. showProgressDialog closes any earlier one
 * first, and closeProgressDialog dismisses it and forgets it, doing nothing when none is shown.
 * showNoticeDialog is not cancelable, so neither back nor a touch outside closes it; only OK does.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

public class DialogUtil {

	public interface DialogCallBack {
		void callBack();
	}

	private static ProgressDialog progressDialog;

	/**
	 * Shows the page at url; OK closes the dialog and calls back.
	 */
	public static void showNoticeDialog(Activity activity, String url, String title, final DialogCallBack callBack) {
		WebView webView = new WebView(activity);
		webView.loadUrl(url);
		new AlertDialog.Builder(activity).setTitle(title).setView(webView).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// callBack must not be null; it runs after OK, and AlertDialog closes the
						// dialog on that button by itself.
						callBack.callBack();
					}
				}).show();
	}

	public static void showProgressDialog(Activity activity) {
		closeProgressDialog();
		progressDialog = ProgressDialog.show(activity, null,
				activity.getResources().getString(Helper.getResStr(activity, "load")));
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

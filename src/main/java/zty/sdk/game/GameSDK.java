/*
 * A singleton created on first use and shared by the game's static calls and the login screens.
 * initSDK must run first, because it sets the activity, listener, account and info that the other
 * methods use without null checks. Every server call goes through send, which starts one
 * HttpRequest. login, register, quickRegister and thirdLogin also keep it in mRequest, which the
 * request clears once its answer arrives. The account moves between memory and prefs as fastjson
 * JSON.
 */
package zty.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import zty.sdk.activity.LoginActivity;
import zty.sdk.http.GoogleOrderInfoHttpCb;
import zty.sdk.http.HttpCallback;
import zty.sdk.http.HttpRequest;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.listener.thirdLoginListener;
import zty.sdk.model.FBMessage;
import zty.sdk.model.GoogleOrderInfo;
import zty.sdk.model.LoginInfo;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.UserInfos;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;

/**
 * The SDK's one instance. The game calls the static methods; the login screens share the public
 * fields and send their requests to the account server (string server_url) through it.
 */
public class GameSDK {

	/**
	 * The prefs file and key holding the account as JSON; initSDK reads this pair and
	 * saveLoginAccount writes it.
	 */
	private static final String PREFS = "zty_sdk";
	private static final String PREFS_ACCOUNT = "account";

	private static GameSDK instance;

	/** The saved account, null when there is none. */
	public NativeAccountInfor account;
	/**
	 * Replaced by a fresh LoginInfo on every initSDK, so what the screens typed never carries over
	 * to the next login.
	 */
	public LoginInfo info;
	/** True until the notice was offered once. */
	public boolean isFirstIn = true;
	public String noticeUrl = "";
	/** The running login, registration or third login, or null. */
	public HttpRequest<?> mRequest;
	/** The shown LoginActivity, until a login closes it. */
	public LoginActivity loginActivity;
	/**
	 * Set by initSDK; notifyLoginSuccess and LoginActivity.onDestroy call it without a null check.
	 */
	public GameSDKLoginListener loginListener;

	/**
	 * The game's activity from initSDK, used for toasts and prefs; null until then.
	 */
	private Activity activity;

	public static GameSDK getInstance() {
		// The first call creates the instance and every later call returns that same object.
		if (instance == null) {
			instance = new GameSDK();
		}
		return instance;
	}

	/**
	 * Loads the saved account into info (type 1, log in) or leaves info empty (type 0, quick
	 * registration), then opens LoginActivity. The last argument is the game's; nothing reads it.
	 */
	public static void initSDK(Activity activity, GameSDKLoginListener listener, boolean option) {
		GameSDK sdk = getInstance();
		sdk.activity = activity;
		sdk.loginListener = listener;
		// getResStr gives the resource id and getString turns it into text.
		sdk.noticeUrl = activity.getString(Helper.getResStr(activity, "notice_url"));
		String saved = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS_ACCOUNT, null);
		// Without a saved value account stays null; otherwise fastjson maps the JSON back onto the
		// bean's properties.
		sdk.account = saved == null ? null : JSON.parseObject(saved, NativeAccountInfor.class);
		sdk.info = new LoginInfo();
		// Without an account, info keeps type 0 and a null name and password, which LoginInfo
		// treats as a quick registration.
		if (sdk.account != null) {
			sdk.info.setType(1);
			sdk.info.setUsnStr(sdk.account.getUsn());
			sdk.info.setPsdStr(sdk.account.getPsd());
		}
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void exitGame(Activity activity, final ExitListener exitListener,
			final ExitQuitListener exitQuitListener, final Object para) {
		// para goes unchanged to whichever listener's button was pressed.
		new AlertDialog.Builder(activity).setMessage(Helper.getResStr(activity, "exit_msg"))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitListener.onExit(para);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitQuitListener.onExitQuit(para);
					}
				}).show();
	}

	public static void startPay(Activity activity, String serverId, int roleLevel, String serverName,
			String roleName, String cpOrderId, double money, String productId, int ratio, String goods) {
		// Numbers are sent as text, so money 0.99 becomes 0.99 and ratio 10 becomes 10; unlike
		// login, this request is not kept in mRequest.
		getInstance().send(activity, "order", GoogleOrderInfo.class, new GoogleOrderInfoHttpCb(activity),
				"serverId", serverId, "roleLevel", String.valueOf(roleLevel), "serverName", serverName,
				"roleName", roleName, "cpOrderId", cpOrderId, "money", String.valueOf(money),
				"productId", productId, "ratio", String.valueOf(ratio), "goods", goods);
	}

	/**
	 * Reports the role's level to the server.
	 */
	public static void submitRoleLevel(Activity activity, String serverId, String serverName, String roleName,
			int roleLevel) {
		// The callback is null, so HttpRequest drops the answer; Object.class only sets how data
		// is parsed.
		getInstance().send(activity, "role", Object.class, null, "serverId", serverId, "serverName",
				serverName, "roleName", roleName, "roleLevel", String.valueOf(roleLevel));
	}

	/**
	 * n random digits.
	 */
	public static String getNo(int n) {
		// Each of the n positions is a digit from 0 to 9 and leading zeros stay, so getNo(4) may
		// give 0371; an n of 0 or less gives an empty string.
		Random random = new Random();
		StringBuilder no = new StringBuilder();
		for (int i = 0; i < n; i++) {
			no.append(random.nextInt(10));
		}
		return no.toString();
	}

	public void makeToast(String msg) {
		// Uses initSDK's activity, not the activity on screen.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Needs initSDK's activity; apply writes the prefs in the background, while the field changes
	 * at once.
	 */
	public void saveLoginAccount(NativeAccountInfor account) {
		this.account = account;
		activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(PREFS_ACCOUNT, JSON.toJSONString(account)).apply();
	}

	/**
	 * Tells the game and closes LoginActivity.
	 */
	public void notifyLoginSuccess(int userId, String sign) {
		// The game hears the success first; loginActivity is cleared before finish so
		// LoginActivity.onDestroy does not also report a cancel.
		loginListener.onLoginSucess(userId, sign);
		if (loginActivity != null) {
			LoginActivity shown = loginActivity;
			loginActivity = null;
			shown.finish();
		}
	}

	public void login(String usn, String psd, final LoginListener listener, Activity activity, boolean showpro) {
		if (showpro) {
			// Shown on the activity passed in, not on the stored game activity.
			DialogUtil.showProgressDialog(activity);
		}
		// mRequest is set only after start, but when login runs on the main thread the answer is
		// posted to the main looper and cannot run before this assignment.
		mRequest = send(activity, "login", UserInfos.class, new HttpCallback<UserInfos>() {
			@Override
			public void onSuccess(UserInfos userInfo) {
				listener.onLoginSuccess(userInfo);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				listener.onFailure(errorCode, errorMessage);
			}
		}, "usn", usn, "psd", psd);
	}

	public void register(String usn, String psd, final RegisterListener listener, Activity activity, boolean isAuto) {
		mRequest = send(activity, "register", UserInfos.class, new HttpCallback<UserInfos>() {
			@Override
			public void onSuccess(UserInfos userInfo) {
				listener.onRegisterSuccess(userInfo);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				listener.onFailure(errorCode, errorMessage);
			}
		}, "usn", usn, "psd", psd, "isauto", String.valueOf(isAuto));
	}

	/**
	 * Quick registration: the server makes the account.
	 */
	public void quickRegister(thirdLoginListener listener, Activity activity) {
		// Sends only userid, which is empty without a saved account.
		mRequest = send(activity, "qregister", FBMessage.class, answerTo(listener));
	}

	public void thirdLogin(String thirdId, String thirdType, thirdLoginListener listener, Activity activity) {
		mRequest = send(activity, "thirdlogin", FBMessage.class, answerTo(listener), "third_id", thirdId,
				"third_type", thirdType);
	}

	/**
	 * Shared by quickRegister and thirdLogin; it passes success and failure one to one to the
	 * listener, on the main thread.
	 */
	private static HttpCallback<FBMessage> answerTo(final thirdLoginListener listener) {
		return new HttpCallback<FBMessage>() {
			@Override
			public void onSuccess(FBMessage fbMessage) {
				listener.thirdLoginSuccess(fbMessage);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				listener.thirdLoginFailure(errorCode, errorMessage);
			}
		};
	}

	/**
	 * Starts a request of action with the given name and value pairs and the saved account's userid.
	 */
	private <T> HttpRequest<T> send(Context context, String action, Class<T> type, HttpCallback<T> callback,
			String... fields) {
		Map<String, String> map = new HashMap<String, String>();
		// Put first, so a field pair named userid would replace it; with no saved account the
		// value is empty.
		map.put("userid", account == null ? "" : account.getUserid());
		// fields are name-value pairs: an odd count throws ArrayIndexOutOfBoundsException at the
		// last name, and a repeated name keeps its last value.
		for (int i = 0; i < fields.length; i += 2) {
			map.put(fields[i], fields[i + 1]);
		}
		// The action is appended to the server_url text as is, so that string must end where an
		// action name can follow.
		HttpRequest<T> request = new HttpRequest<T>(
				context.getString(Helper.getResStr(context, "server_url")) + action, map, type, callback);
		// The request runs on its own thread from here; the caller gets it back to keep or cancel.
		request.start();
		return request;
	}
}

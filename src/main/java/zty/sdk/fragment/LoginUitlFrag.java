/*
 * Shows a start screen and, after a two-second delay, registers or logs in an account with no user
 * input, then passes the result to the SDK. onActivityCreated runs quickRegist (which calls
 * readType) to pick the credentials and mode, then init to bind views, then show to set labels and
 * the VIP badge and maybe display a notice. After that, beginLogin posts ORDER_AUTOLOGIN, and
 * handleMessage calls doLogin, which picks welRegister, welQusRegister or welLogin. The autoLogin
 * flag is shared by all of them: a click on txt_Tologin with no request pending clears it and
 * opens QStartFrag, and the scheduled step and each success callback check it before acting. A
 * success saves the account, opens WelcomeLoginFrag and calls sdk.notifyLoginSuccess; a failure
 * opens LoginFrag or RegistFrag.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.listener.thirdLoginListener;
import zty.sdk.model.FBMessage;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.Row;
import zty.sdk.model.UserInfos;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * As a LoginActivity.LKeyListener it receives key events through onKeyDown.
 */
public class LoginUitlFrag extends BaseFragment implements LoginActivity.LKeyListener {

	private TextView txt_username, txt_Tologin, txt_admin_welcome;
	/**
	 * Either "uj" plus the result of GameSDK.getNo(9), or a name copied from sdk.info by
	 * readType().
	 */
	private String usnStr;// 用户账号

	/**
	 * Gate for the whole automatic flow; once false, the delayed message and any later success
	 * callback stop without saving or notifying.
	 */
	private boolean autoLogin = true;

	/**
	 * Copied from sdk.info in readType(). Values other than 0 and 1 never start a request.
	 */
	private int type;// 类型， 0：注册 1：登录
	private ImageView image_you_or_vip, image_hh;
	private String psdStr;// 密码
	/**
	 * True only when type is 0 and sdk.info supplied neither a name nor a password. It selects
	 * sdk.quickRegister over sdk.register.
	 */
	private boolean isAuto = false;

	private String vip_level = "";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "start_main"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: quickRegist must set isAuto, usnStr and type before init and show read
		// them, and show needs the views bound by init.
		quickRegist();
		init();
		show();
	}

	/**
	 * Message code posted with a 2000 ms delay in beginLogin and matched in handleMessage.
	 */
	private int ORDER_AUTOLOGIN = 100;

	private void init() {
		txt_admin_welcome = (TextView) findViewById(Helper.getResId(activity, "txt_admin_welcome"));
		// A quick-registered account has no name yet, so the welcome line is hidden; otherwise it
		// shows the supplied account name.
		if (isAuto) {
			txt_admin_welcome.setVisibility(View.GONE);
		} else {
			txt_admin_welcome.setText(usnStr);
		}
		txt_username = (TextView) findViewById(Helper.getResId(activity, "txt_username"));
		image_you_or_vip = (ImageView) findViewById(Helper.getResId(activity, "image_you_or_vip"));
		image_hh = (ImageView) findViewById(Helper.getResId(activity, "imageView2"));
		txt_Tologin = (TextView) findViewById(Helper.getResId(activity, "txt_Tologin"));
	}

	private void show() {
		if (type == 0) {
			if (isAuto) {

				txt_username.setText(getResources().getString(Helper.getResStr(activity, "create_account")));
				txt_Tologin.setVisibility(View.GONE);
				image_hh.setVisibility(View.GONE);
			} else {
				txt_username.setText(getResources().getString(Helper.getResStr(activity, "load")));
			}
		}
		if (type == 1) {
			txt_username.setText(getResources().getString(Helper.getResStr(activity, "load")));
		}
		// needUpgrade is compared as a string: "false" selects the zsvip badge set and "true" the
		// fzsvip set. Any other value leaves the image as laid out. With no saved account, the
		// cancel link and its icon are hidden.
		if (sdk.account != null) {
			if (sdk.account.getNeedUpgrade().equals("false")) {
				zsvip_level();
			}
			if (sdk.account.getNeedUpgrade().equals("true")) {
				fzsvip_level();
			}
		} else {
			txt_Tologin.setVisibility(View.GONE);
			image_hh.setVisibility(View.GONE);
		}

		// On the first entry, login waits until the notice dialog's callback runs; clearing the
		// flag sends later instances straight to beginLogin.
		if (sdk.isFirstIn) {
			showNotice(sdk.noticeUrl);
			sdk.isFirstIn = false;
		} else {
			beginLogin();
		}
	}

	public void showNotice(String url) {
		// Checks sdk.noticeUrl, not the url parameter.
		if (!StringUtil.isEmpty(sdk.noticeUrl)) {

			// The dialog's callback starts the delayed login, so the two-second countdown begins
			// only after the notice is dealt with.
			DialogUtil.showNoticeDialog(activity, url,
					getResources().getString(Helper.getResStr(activity, "mztxz")), new DialogUtil.DialogCallBack() {
						@Override
						public void callBack() {
							beginLogin();
						}
					});
		} else {
			beginLogin();
		}

	}

	protected void quickRegist() {
		// Default generated credentials. readType() replaces them when sdk.info supplies an account.
		usnStr = "uj" + GameSDK.getNo(9);
		psdStr = GameSDK.getNo(8);
		autoLogin = true;
		readType();
	}

	public void beginLogin() {
		// quickRegist always sets autoLogin to true, so this is false only after the cancel link
		// has been clicked.
		if (autoLogin) {
			Util_G.debug_i("LINILQTEST", "要执行自动登录咯，对话框！！");

			txt_Tologin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// First click while a request is running cancels it and clears sdk.mRequest
					// but keeps autoLogin true. A click when sdk.mRequest is null (including
					// during the two-second wait) turns the flow off and switches to QStartFrag.
					if (sdk.mRequest != null) {
						sdk.mRequest.cancelTask();
						sdk.mRequest = null;
					} else {
						autoLogin = false;
						QStartFrag qStartFrag = new QStartFrag();

						startFragment(qStartFrag);
					}
				}
			});

			// The delay is the window in which the user can click txt_Tologin to stop the
			// automatic login.
			handler.sendEmptyMessageDelayed(ORDER_AUTOLOGIN, 2000);

		}
	}

	/**
	 * showpro reaches welLogin only; both register paths ignore it. The scheduled call from
	 * handleMessage passes false.
	 */
	public void doLogin(boolean showpro) {
		if (type == 0) {

			System.out.println("---------------你点的注册，账号是：" + usnStr);
			txt_Tologin.setVisibility(View.GONE);
			image_hh.setVisibility(View.GONE);
			// With credentials from sdk.info it registers that name and password. Otherwise the
			// server creates the account, and its details come back in the response rows rather
			// than from usnStr and psdStr.
			if (!isAuto) {
				welRegister();
			} else {
				welQusRegister();
			}
		} else if (type == 1) {

			System.out.println("---------------你点的登录，账号是：" + usnStr);
			System.out.println("------------------" + showpro);
			txt_Tologin.setVisibility(View.GONE);
			image_hh.setVisibility(View.GONE);
			welLogin(showpro);
		}
	}

	private void welQusRegister() {

		if (!autoLogin) {

			Util_G.debug("---------------停止---------------");
		} else {

			sdk.quickRegister(new thirdLoginListener() {

				@Override
				public void thirdLoginSuccess(FBMessage fbMessage) {
					// Checked again because the user can cancel while the request is in flight.
					if (!autoLogin) {

						Util_G.debug("---------------停止---------------");
					} else {

						Map<String, Object> eventValue = new HashMap<String, Object>();
						AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValue);
						AppsFlyerLib.getInstance().trackEvent(activity, "af_complete_registration", eventValue);

						// The rows object is serialized with toString and parsed back into a Row
						// with fastjson.
						Row row = JSON.parseObject(fbMessage.getRows().toString(), Row.class);

						NativeAccountInfor account = new NativeAccountInfor();

						account.setIsauto(row.getIsAuto());
						account.setUsn(row.getLOGIN_ACCOUNT());
						account.setUserid(row.getACCOUNT_ID());
						account.setPsd(row.getPass());
						account.setBstatus(row.getBindstatus());

						account.setNeedUpgrade(row.getNeedUpgrade());
						account.setVip_level(String.valueOf(row.getViplevel()));// 0：不是VIP帐号，
																		// 1-12为VIP用户
						sdk.saveLoginAccount(account);
						System.out.println("---------------" + sdk.account.getUsn());

						WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
						startFragment(welcomeLoginFrag);

						// 保存账号密码
						save(row);

						int num = Integer.valueOf(row.getACCOUNT_ID());
						UserInfos userInfo = new UserInfos();
						userInfo.setLoginAccount(row.getLOGIN_ACCOUNT());
						userInfo.setUserId(num);
						userInfo.setSign(row.getSign());

						sdk.notifyLoginSuccess(userInfo.getUserId(), userInfo.getSign());

					}
				}

				@Override
				public void thirdLoginFailure(int errorCode, String errorMessage) {
					// A failed quick registration shows no message and falls back to the manual
					// registration screen.
					RegistFrag registFrag = new RegistFrag();
					startFragment(registFrag);
				}
			}, activity);

		}

	}

	private void welLogin(boolean showpro) {

		if (!autoLogin) {
			Util_G.debug("---------------停止---------------");
		} else {
			// The password saved on success is the local psdStr, not one returned by the server.
			sdk.login(usnStr, psdStr, new LoginListener() {

				@Override
				public void onLoginSuccess(UserInfos userInfo) {

					if (autoLogin) {

						Map<String, Object> eventValue = new HashMap<String, Object>();
						AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValue);

						NativeAccountInfor account = new NativeAccountInfor();

						account.setBstatus(userInfo.getB_status());
						account.setUsn(userInfo.getLoginAccount());
						account.setPsd(psdStr);
						account.setPnum(userInfo.getPnum());
						String userid = String.valueOf(userInfo.getUserId());
						account.setUserid(userid);
						account.setNeedUpgrade(userInfo.getNeedUpgrad());
						account.setVip_level(Integer.toString(userInfo.getVip_level()));
						sdk.saveLoginAccount(account);

						WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
						startFragment(welcomeLoginFrag);

						sdk.notifyLoginSuccess(userInfo.getUserId(), userInfo.getSign());

					} else {

						Util_G.debug("---------------停止---------------");
					}

				}

				@Override
				public void onFailure(int errorCode, String errorMessage) {

					// Closes a progress dialog that the login call may have opened when showpro
					// was true.
					DialogUtil.closeProgressDialog();

					// Messages are matched against exact server texts. A message that matches none
					// of them, or is empty, shows no toast, but LoginFrag is still opened below.
					if (!errorMessage.equals("")) {
						if (errorMessage.equals("账号不存在，请确认是否输入正确账号")) {
							sdk.makeToast(activity.getResources()
									.getString(Helper.getResStr(activity, "not_found_account")));
						} else if (errorMessage.startsWith("账号已被锁住")) {

							// 取出消息中的数字（剩余锁定秒数）
							String str = errorMessage.trim();
							// Collects the characters '0' to '9' (codes 48 to 57) in order. For
							// example, a lock message ending in "120秒" yields "120", and the toast
							// becomes account_unlock + "120" + seconds.
							String digits = "";
							if (null == str || "".equals(str)) {

							} else {
								for (int i = 0; i < str.length(); i++) {
									if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
										digits += str.charAt(i);
									}
								}
								System.out.println(digits);
							}

							sdk.makeToast(activity.getResources()
									.getString(Helper.getResStr(activity, "account_unlock")) + digits
									+ activity.getResources().getString(Helper.getResStr(activity, "seconds")));
						} else if (errorMessage.equals("密码错误，您还可以输入3次")
								|| errorMessage.equals("密码错误，您还可以输入2次")
								|| errorMessage.equals("密码错误，您还可以输入1次")) {

							// Same digit extraction: "密码错误，您还可以输入2次" yields "2", shown between the
							// pass_error and num strings.
							String str = errorMessage.trim();
							String digits = "";
							if (null == str || "".equals(str)) {

							} else {
								for (int i = 0; i < str.length(); i++) {
									if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
										digits += str.charAt(i);
									}
								}
								System.out.println(digits);
							}

							sdk.makeToast(activity.getResources()
									.getString(Helper.getResStr(activity, "pass_error")) + digits
									+ activity.getResources().getString(Helper.getResStr(activity, "num")));
						}

					}
					LoginFrag loginFrag = new LoginFrag();
					// The failed credentials and error flag 1 are handed to LoginFrag through the
					// shared sdk.info object before it is started.
					sdk.info.setUsnStr(usnStr);
					sdk.info.setPsdStr(psdStr);
					sdk.info.setError(1);
					startFragment(loginFrag);

				}
			}, activity, showpro);
		}

	}

	private void welRegister() {

		if (!autoLogin) {
			Util_G.debug("---------------停止---------------");
		} else {
			// welRegister is reached only when isAuto is false, so false is what is passed here.
			sdk.register(usnStr, psdStr, new RegisterListener() {

				@Override
				public void onRegisterSuccess(UserInfos userInfo) {
					if (!autoLogin) {

						Util_G.debug("---------------停止---------------");
					} else {

						if (isAuto) {
							Map<String, Object> eventValue = new HashMap<String, Object>();
							AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValue);
							AppsFlyerLib.getInstance().trackEvent(activity, "af_complete_registration", eventValue);
						} else {
							Map<String, Object> eventValue = new HashMap<String, Object>();
							AppsFlyerLib.getInstance().trackEvent(activity, "af_complete_registration", eventValue);
						}
						NativeAccountInfor account = new NativeAccountInfor();

						account.setBstatus(userInfo.getB_status());
						account.setUsn(usnStr);
						account.setPsd(psdStr);
						account.setPnum(userInfo.getPnum());
						// Set to "false" rather than taken from userInfo; show() checks for this
						// value when it picks the zsvip badge set.
						account.setNeedUpgrade("false");
						String userid = String.valueOf(userInfo.getUserId());
						account.setUserid(userid);
						System.out.println("vip-------------------" + vip_level);
						System.out.println("----------------------" + userInfo.getNeedUpgrad());
						account.setVip_level(Integer.toString(userInfo.getVip_level()));
						sdk.saveLoginAccount(account);
						System.out.println("---------vip------------" + vip_level);

						WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
						startFragment(welcomeLoginFrag);

						sdk.notifyLoginSuccess(userInfo.getUserId(), userInfo.getSign());

					}

				}

				@Override
				public void onFailure(int errorCode, String errorMessage) {

					// Unmatched or empty messages show no toast; RegistFrag opens in every failure
					// case.
					if (!errorMessage.equals("")) {
						if (errorMessage.equals("不能包含特殊字符或中文！")) {

							sdk.makeToast(
									activity.getResources().getString(Helper.getResStr(activity, "login_msg_reg")));
						} else if (errorMessage.equals("账号已被注册")) {
							sdk.makeToast(activity.getResources()
									.getString(Helper.getResStr(activity, "account_has_been_reg")));
						}
					}

					RegistFrag registFrag = new RegistFrag();
					startFragment(registFrag);

				}
			}, activity, isAuto);
		}

	}

	/**
	 * The account and password are passed to SaveUsnpsdFrag through sdk.info, which that fragment
	 * is started to use.
	 */
	private void save(Row row) {
		SaveUsnpsdFrag saveUsnpsdFrag = new SaveUsnpsdFrag();
		sdk.info.setUsnStr(row.getLOGIN_ACCOUNT());
		sdk.info.setPsdStr(row.getPass());
		startFragment(saveUsnpsdFrag);
	}

	/**
	 * For type 0, isAuto becomes true unless sdk.info holds a name or a password; if either is
	 * non-null, both values replace the generated ones, even if one of them is null. For type 1,
	 * both values are copied from sdk.info unconditionally.
	 */
	private void readType() {
		type = sdk.info.getType();

		if (type == 0) {
			isAuto = true;
			String NAME = sdk.info.getUsnStr();
			String PSD = sdk.info.getPsdStr();
			if (NAME != null || PSD != null) {
				usnStr = NAME;
				psdStr = PSD;
				isAuto = false;
			}
		}

		if (type == 1) {
			usnStr = sdk.info.getUsnStr();
			psdStr = sdk.info.getPsdStr();
		}
	}

	/**
	 * autoLogin is checked again because a click during the two-second wait clears it after the
	 * message has been posted.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == ORDER_AUTOLOGIN) {
			if (autoLogin) {
				doLogin(false);
			}
		}
		// The message is still passed to BaseFragment whether or not it was handled here.
		return super.handleMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) is consumed, so the screen stays during the
		// automatic flow. Held-key repeats and other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Badge for accounts whose needUpgrade is "true": "0" or the text "null" gives vip_0, and "1"
	 * to "12" give fzsvip_1 to fzsvip_12. Any other level leaves the image unchanged.
	 */
	private void fzsvip_level() {

		System.out.println("---------------------------" + sdk.account.getVip_level());
		// The string "null" is what String.valueOf produces for a null object, so that case gets
		// the level-0 badge.
		if (sdk.account.getVip_level().equals("0") || sdk.account.getVip_level().equals("null")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "vip_0")));
		}
		if (sdk.account.getVip_level().equals("1")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_1")));
		}
		if (sdk.account.getVip_level().equals("2")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_2")));
		}
		if (sdk.account.getVip_level().equals("3")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_3")));
		}
		if (sdk.account.getVip_level().equals("4")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_4")));
		}
		if (sdk.account.getVip_level().equals("5")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_5")));
		}
		if (sdk.account.getVip_level().equals("6")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_6")));
		}
		if (sdk.account.getVip_level().equals("7")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_7")));
		}
		if (sdk.account.getVip_level().equals("8")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_8")));
		}
		if (sdk.account.getVip_level().equals("9")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_9")));
		}
		if (sdk.account.getVip_level().equals("10")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_10")));
		}
		if (sdk.account.getVip_level().equals("11")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_11")));
		}
		if (sdk.account.getVip_level().equals("12")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_12")));
		}
	}

	/**
	 * Badge for accounts whose needUpgrade is "false": "0" or "null" gives zsvip_0, and "1" to
	 * "12" give zsvip_1 to zsvip_12. Any other value leaves the current image unchanged.
	 */
	private void zsvip_level() {
		if (sdk.account.getVip_level().equals("0") || sdk.account.getVip_level().equals("null")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_0")));
		}
		if (sdk.account.getVip_level().equals("1")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_1")));
		}
		if (sdk.account.getVip_level().equals("2")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_2")));
		}
		if (sdk.account.getVip_level().equals("3")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_3")));
		}
		if (sdk.account.getVip_level().equals("4")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_4")));
		}
		if (sdk.account.getVip_level().equals("5")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_5")));
		}
		if (sdk.account.getVip_level().equals("6")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_6")));
		}
		if (sdk.account.getVip_level().equals("7")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_7")));
		}
		if (sdk.account.getVip_level().equals("8")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_8")));
		}
		if (sdk.account.getVip_level().equals("9")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_9")));
		}
		if (sdk.account.getVip_level().equals("10")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_10")));
		}
		if (sdk.account.getVip_level().equals("11")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_11")));
		}
		if (sdk.account.getVip_level().equals("12")) {
			image_you_or_vip
					.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_12")));
		}

	}

}

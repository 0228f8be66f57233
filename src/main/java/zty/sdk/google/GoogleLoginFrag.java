/*
 * Signs a user in with Google through ShareSDK as soon as the host activity is ready, then trades
 * the Google user ID for an SDK account on the server. login() registers a listener whose
 * callbacks post messages to a handler on the main looper, so handleMessage runs the UI work on
 * the main thread. On cancel or error the host activity is finished; on completion thirdLogin()
 * sends the ID to the server. The info field is filled in onComplete before the message is posted,
 * and handleMessage reads it, so that order must hold. On server success the account is saved and
 * the welcome and save-credentials fragments are started; on failure the registration fragment is
 * shown.
 */
package zty.sdk.google;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.mob.MobSDK;

import java.util.HashMap;

import zty.sdk.fragment.BaseFragment;
import zty.sdk.fragment.RegistFrag;
import zty.sdk.fragment.SaveUsnpsdFrag;
import zty.sdk.fragment.WelcomeLoginFrag;
import zty.sdk.listener.thirdLoginListener;
import zty.sdk.model.FBMessage;
import zty.sdk.model.GetGoogleInfo;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.Row;
import zty.sdk.model.UserInfos;
import zty.sdk.utils.Helper;

public class GoogleLoginFrag extends BaseFragment {

	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;
	private String platform;
	private OnLoginListener loginListener;
	private GetGoogleInfo info;
	
	public GoogleLoginFrag() {
		// The handler is bound to the main looper with this fragment as callback, so the messages
		// posted by the ShareSDK listener reach handleMessage below.
		handler = new Handler(Looper.getMainLooper(),this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "google"), container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Login starts here rather than in the constructor because it needs activity for
		// MobSDK.init.
		login();
	}
	
	public void setPlatform(String platform){
		this.platform = platform;
	}
	
	public void setOnLoginListener(OnLoginListener listener){
		loginListener = listener;
	}
	
	public void login(){
		// If setPlatform was never called, or ShareSDK knows no such platform, nothing happens and
		// the fragment just shows its layout.
		if (platform != null) {
			MobSDK.init(activity);
           final Platform plat = ShareSDK.getPlatform(platform);
           if (plat != null) {
                plat.SSOSetting(false);
                plat.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onComplete(Platform plat, int action,
							HashMap<String, Object> res) {
						
						// Only the user-info action is forwarded, matching the showUser call
						// below; results for other actions are dropped.
						if (action == Platform.ACTION_USER_INFOR) {
                            Message msg = new Message();
                            msg.what = MSG_AUTH_COMPLETE;
                            msg.arg2 = action;
                            msg.obj = new Object[] {plat.getName(), res};
                            // The platform's stored account data is exported and parsed before the
                            // message is sent, because the MSG_AUTH_COMPLETE branch reads
                            // info.getUserID().
                            info =  JSON.parseObject(plat.getDb().exportData().toString(), GetGoogleInfo.class);
                            System.out.println("-------------"+info.getUserID());
                            handler.sendMessage(msg);
                        }
					}

					@Override
					public void onError(Platform plat, int action, Throwable t) {
						if (action == Platform.ACTION_USER_INFOR) {
                            Message msg = new Message();
                            msg.what = MSG_AUTH_ERROR;
                            msg.arg2 = action;
                            msg.obj = t;
                            handler.sendMessage(msg);
                        }
						// The stack trace is printed for every failed action, not only the
						// user-info one.
						t.printStackTrace();
					}

					@Override
					public void onCancel(Platform plat, int action) {
						if (action == Platform.ACTION_USER_INFOR) {
                            Message msg = new Message();
                            msg.what = MSG_AUTH_CANCEL;
                            msg.arg2 = action;
                            msg.obj = plat;
                            handler.sendMessage(msg);
                        }
					}
				});
                // Requests the signed-in user's own profile; the outcome comes back through the
                // listener above as ACTION_USER_INFOR.
                plat.showUser(null);
            }
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
	        case MSG_AUTH_CANCEL: {
	            Toast.makeText(activity, "login cancelled", Toast.LENGTH_SHORT).show();
	            // Cancel and error both close the whole host activity, not just this fragment.
	            activity.finish();
	        } break;
	        case MSG_AUTH_ERROR: {
	            Throwable t = (Throwable) msg.obj;
	            String text = "caught error: " + t.getMessage();
	            Log.i("fail", text);
	            Toast.makeText(activity, "login failed", Toast.LENGTH_SHORT).show();
	                          
	            t.printStackTrace();
	            activity.finish();
	        } break;
	        case MSG_AUTH_COMPLETE: {
	            Log.i("ssss", "登录成功-complete");
	            // "google" is the third-party type the server receives along with the Google user
	            // ID.
	            thirdLogin(info.getUserID(), "google");
	        } break;
	    }
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	
	private void thirdLogin(final String third_Id,final String third_Type){		
		thirdLoginListener thirdlistener = new thirdLoginListener() {
			
			@Override
			public void thirdLoginSuccess(FBMessage FBMes) {
				// The rows payload is turned back into a string and parsed as a single Row.
				Row row =JSON.parseObject(FBMes.getRows().toString(), Row.class);
				NativeAccountInfor infor=new NativeAccountInfor();
				infor.setIsauto(row.getIsAuto());
				infor.setUsn(row.getLOGIN_ACCOUNT());
				infor.setUserid(row.getACCOUNT_ID());
				infor.setPsd(row.getPass());
				infor.setBstatus(row.getBindstatus());
				infor.setNeedUpgrade(row.getNeedUpgrade());
				infor.setVip_level(String.valueOf(row.getViplevel()));
				// The account is stored locally before any screen changes, so it is saved even if
				// a later step fails.
				sdk.saveLoginAccount(infor);
				
				WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
				startFragment(welcomeLoginFrag);
				save(row);
				// Integer.valueOf throws if ACCOUNT_ID is not numeric, and then notifyLoginSuccess
				// is never reached.
				int userid =Integer.valueOf(row.getACCOUNT_ID());
				UserInfos accountInfo = new UserInfos();
				accountInfo.setLoginAccount(row.getLOGIN_ACCOUNT());
				accountInfo.setUserId(userid);
				accountInfo.setSign(row.getSign());
				sdk.notifyLoginSuccess(accountInfo.getUserId(), accountInfo.getSign());
				
			}
			
			@Override
			public void thirdLoginFailure(int FBCode, String FBErrorMessage) {
				sdk.makeToast(FBErrorMessage);
				// After showing the server's message, the user is sent to registration instead.
				RegistFrag registFrag = new RegistFrag();
				startFragment(registFrag);				
			}
		};
		sdk.thirdLogin(third_Id, third_Type,thirdlistener, activity);
	}
	/**
	 * Puts the account name and password into sdk.info before starting the save-credentials
	 * fragment.
	 */
	private void save(Row row){
		SaveUsnpsdFrag saveUsnpsdFrag=new SaveUsnpsdFrag();
		sdk.info.setUsnStr(row.getLOGIN_ACCOUNT());
		sdk.info.setPsdStr(row.getPass());
		startFragment(saveUsnpsdFrag);
	}

	
}

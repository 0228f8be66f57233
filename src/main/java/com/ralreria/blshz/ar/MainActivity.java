/*
 * Bridges a Unity game to GameSDK: public CSDK methods turn requests into GameSDK calls, mostly on
 * the UI thread, and results return through doCallback, which maps a numeric type to a
 * Unity3dCallback message. The bInited flag is shared state: only CSDKLogin sets it, after
 * GameSDK.initSDK, and resume, pause and exit are forwarded to GameSDK only once it is set.
 * CSDKInit itself just reports success, so GameSDK is first initialised by the login call. The
 * back key and CSDKExit both end in onBackPressedLogic, which reports the exit outcome as type 4.
 */
package com.ralreria.blshz.ar;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;

public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Outer-instance reference handed to GameSDK from inside the anonymous Runnables and
     * listeners.
     */
    private Activity activity = MainActivity.this;

    String number;
    /**
     * Written only in CSDKLogin's UI-thread runnable, right after GameSDK.initSDK returns and
     * whatever the login outcome; until then onResume, onPause and onBackPressedLogic skip
     * GameSDK.
     */
    private boolean bInited = false;

    /**
     * Sent unchanged as the msg of doCallback type 5; CSDKVersion below goes out as type 6 through
     * the same last-server Unity method.
     */
    String lastGameServer = "";
    String CSDKVersion = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
    	
        if (bInited) {
            GameSDK.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (bInited) {
            GameSDK.onPause();
        }
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release, so the framework never sees it; only
        // ACTION_UP starts the exit flow, so one press (DOWN then UP) runs onBackPressedLogic
        // once.
        boolean flag = true;
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressedLogic();
                    }
                });
            }
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    /**
     * The exit outcome reaches Unity as type 4: SUCCESS from onExit, FAIL from onExitQuit. Before
     * bInited is set, GameSDK is not called and Unity gets no exit result at all.
     */
    public void onBackPressedLogic() {
        ExitListener exitListener = new ExitListener() {

            @Override
            public void onExit(Object Para) {
                doCallback(4, Unity3dCallback.SUCCESS, "\u95ab\ufffd\u9351\u54c4\u5f47\u5a11\ufffd");
            }
        };

        ExitQuitListener exitQuitListener = new ExitQuitListener() {

            @Override
            public void onExitQuit(Object Para) {
                doCallback(4, Unity3dCallback.FAIL, "\u5a13\u544a\u5799\u93ad\u3220\ue632\u5bb8\u30e4\u7d94");
            }
        };
        if (bInited) {
            GameSDK.exitGame(activity, exitListener, exitQuitListener, null);
        }
    }

    /**
     * Reports init success without touching GameSDK; doCallback type 0 ignores ext.
     */
    private void initSDK() {
        doCallback(0, Unity3dCallback.SUCCESS, "");
    }

    public void CSDKInit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSDK();
            }
        });
    }

    /**
     * Initialises GameSDK and starts login in one call; the listener turns either outcome into a
     * login JSON sent as type 1. If building the JSON throws, only a stack trace is printed and
     * Unity receives no login result.
     */
    public void CSDKLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSDK.initSDK(activity,
                        new GameSDKLoginListener() {

                            @Override
                            public void onLoginSucess(int userId, String sign) {
                                try {
                                    JSONObject jsObject = new JSONObject();
                                    // userId is sent as a string: for userId 42 and sign "abc" the
                                    // payload holds "userId":"42" and "token":"abc", and carries
                                    // code "1000".
                                    jsObject.put("userId", "" + userId);
                                    jsObject.put("token", sign);
                                    jsObject.put("sdkId", "android_mzyw");
                                    jsObject.put("userName", "none");
                                    jsObject.put("deviceId", "");
                                    jsObject.put("gameId", "102");
                                    jsObject.put("code", Unity3dCallback.SUCCESS);
                                    jsObject.put("msg", "\u9427\u8bf2\u7d8d\u93b4\u612c\u59db");
                                    doCallback(1, Unity3dCallback.SUCCESS, jsObject.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

							@Override
							public void onLoginCancelled() {
								try {
                                    JSONObject jsObject = new JSONObject();
                                    // Cancel sends the same keys as success, filled with "error"
                                    // placeholders and code "1001".
                                    jsObject.put("userId", "error");
                                    jsObject.put("token", "error");
                                    jsObject.put("sdkId", "android_mzyw");
                                    jsObject.put("userName", "error");
                                    jsObject.put("deviceId", "");
                                    jsObject.put("gameId", "102");
                                    jsObject.put("code", Unity3dCallback.FAIL);
                                    jsObject.put("msg", "\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6");
                                    doCallback(1, Unity3dCallback.FAIL, jsObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
								
							}
                        }, true);
                bInited = true;
            }
        });
    }

    /**
     * Fixed capability answers: no logout in user center, no forum and no account switching, while
     * CSDKHasExitPage reports true.
     */
    public boolean CSDKHasLogoutInUserCenter() {
        return false;
    }

    public void CSDKShowUserCenter() {
    };

    public void CSDKShowAlertDialogOkCancel(String p1, String p2, String p3,
                                            String p4) { }

    public void CSDKCreateRole(String strParam) {
        doSubmitRoleData(strParam);
    }

    public void CSDKEnterGame(String strParam) {
        doSubmitRoleData(strParam);
    }

    /**
     * Reads the order from strParam on the UI thread and starts payment with GameSDK.startPay. Any
     * missing or mistyped key throws before startPay, and Unity then gets a pay FAIL with orderId
     * "Unknown"; this method never sends a SUCCESS pay result itself.
     */
    public void CSDKOrderGoods(final String strParam) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(strParam);

                    String serverId = json.getString("serverId");
                    String playerId = json.getString("roleId");
                    int roleLevel = json.getInt("roleLv");
                    String serverName = json.getString("serverName");
                    String playerName = json.getString("roleName");

                    String cpOrderId = json.getString("orderNum");
                    // price arrives in hundredths and becomes units rounded half-up to two places:
                    // 648 gives 6.48f, whose exact BigDecimal value is slightly above 6.48, and
                    // setScale(2) brings it back to 6.48.
                    float fprice = (float) (json.getDouble("price") / 100.00);
                    BigDecimal b = new BigDecimal(fprice);
                    double money =b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    int ratio = json.getInt("ratio");
                    String goods = json.getString("title");
                    String productId = json.getString("goodsId");
                    GameSDK.startPay(activity, serverId, roleLevel,
                            serverName, playerName, cpOrderId, money, productId,
                            ratio, goods);

                } catch (JSONException e) {
                    doCallback(3, Unity3dCallback.FAIL, "Unknown");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Only checks that strParam parses as JSON; a bad string prints a stack trace and nothing else
     * happens.
     */
    public void CSDKSaveLog(String strParam) {

        try {
            new JSONObject(strParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean CSDKHasForum() {
        return false;
    };

    public void CSDKShowForum() {
    };

    public void CSDKShowFloatIcon(boolean flag) { };

    public void CSDKLogout() { }

    public boolean CSDKHasExitPage() {
        return true;
    }

    public boolean CSDKHasSwitchAccount() {
        return false;
    };

    public void CSDKSwitchAccount() {
    };

    /**
     * Same exit path as the back key, posted to the UI thread.
     */
    public void CSDKExit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressedLogic();
            }
        });
    }

    /**
     * Maps CallBackType to a Unity message: 0 init, 1 login, 2 logout, 3 pay, 4 exit, 5 last
     * server, 6 version; any other value is ignored. For 0, 2 and 4, ext is dropped and a fixed
     * message is chosen by resultType, which must be non-null for types 0 to 4.
     */
    public void doCallback(int CallBackType, String resultType, String ext) {

        switch (CallBackType) {
            case 0:
                if (resultType.equals(Unity3dCallback.SUCCESS))
                    Unity3dCallback.doInitResultCallback(Unity3dCallback.SUCCESS, "\u9352\u6fc6\ue750\u9356\u6828\u579a\u9354\ufffd");
                else
                    Unity3dCallback.doInitResultCallback(Unity3dCallback.FAIL, "\u9352\u6fc6\ue750\u9356\u6827\u3051\u7490\ufffd");
                break;
            case 1:
                // Login forwards ext unchanged on either result, since the login JSON already
                // holds its own code.
                if (resultType.equals(Unity3dCallback.SUCCESS))
                    Unity3dCallback.doLoginResultCallback(ext);
                else
                    Unity3dCallback.doLoginResultCallback(ext);
                break;
            case 2:
                if (resultType.equals(Unity3dCallback.SUCCESS))
                    Unity3dCallback.doLogoutCallback(Unity3dCallback.SUCCESS, "\u5a09\u3129\u6522\u93b4\u612c\u59db");
                else
                    Unity3dCallback.doLogoutCallback(Unity3dCallback.FAIL, "\u5a09\u3129\u6522\u6fb6\u8fab\u89e6");
                break;
            case 3:
                // For pay, ext becomes the orderId field of the message.
                if (resultType.equals(Unity3dCallback.SUCCESS))
                    Unity3dCallback.doPayCallback(Unity3dCallback.SUCCESS, ext, "\u93c0\ue219\u7caf\u93b4\u612c\u59db");
                else
                    Unity3dCallback.doPayCallback(Unity3dCallback.FAIL, ext, "\u93c0\ue219\u7caf\u6fb6\u8fab\u89e6");
                break;
            case 4:
                if (resultType.equals(Unity3dCallback.SUCCESS))
                    Unity3dCallback.doExitCallback(Unity3dCallback.SUCCESS, "\u95ab\ufffd\u9351\u70d8\u579a\u9354\ufffd");
                else
                    Unity3dCallback.doExitCallback(Unity3dCallback.FAIL, "\u95ab\ufffd\u9351\u54c4\u3051\u7490\ufffd");
                break;
            case 5:
                Unity3dCallback.doLastServerResultCallback(Unity3dCallback.SUCCESS,
                        lastGameServer);
                break;
            case 6:
                Unity3dCallback.doLastServerResultCallback(Unity3dCallback.SUCCESS, CSDKVersion);
                break;
            default:
                break;
        }
    }

    public void doSubmitRoleData(String strParam) {
    }

    public void CSDKLevelChange(String strParam)
    {
        doSubmitRoleData(strParam);
        try {
            JSONObject json = new JSONObject(strParam);

            // These keys are capitalised, unlike those read in CSDKOrderGoods. A missing key
            // throws before submitRoleLevel, so the SDK is not told and no callback is sent.
            String serverId = json.getString("ServerId");
            int roleLevel = json.getInt("RoleLevel");
            String serverName = json.getString("ServerName");
            String playerName = json.getString("RoleName");

            // Runs on the caller's thread, unlike CSDKOrderGoods and CSDKLogin, which post their
            // GameSDK calls to the UI thread.
            GameSDK.submitRoleLevel(activity, serverId, serverName, playerName, roleLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

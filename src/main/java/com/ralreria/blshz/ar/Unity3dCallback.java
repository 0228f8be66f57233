/*
 * Sends results to Unity as JSON strings through UnityPlayer.UnitySendMessage, always to the
 * object "AndroidCallbackObject", with the receiving method named by a CALLBACKTYPE constant. Most
 * helpers wrap a code and text through callback. The login and key-event helpers pass the caller's
 * string as it is, and the pay and anti-addiction helpers build their own objects with orderId or
 * status.
 */
package com.ralreria.blshz.ar;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Unity3dCallback
{

	private static final String TAG = "Unity3dCallback";

	public static final String CALLBACKTYPE_Init = "OnCSDKInitResult";
	public static final String CALLBACKTYPE_AntiAddictionQuery = "OnCSDKAntiAddictionQueryResult";
	public static final String CALLBACKTYPE_Login = "OnCSDKLoginResult";
	public static final String CALLBACKTYPE_Logout = "OnCSDKLogoutResult";
	public static final String CALLBACKTYPE_Pay = "OnCSDKOrderResult";
	public static final String CALLBACKTYPE_Exit = "OnCSDKExitResult";
	public static final String CALLBACKTYPE_SERVER = "OnCSDKLastServerResult";
	/**
	 * Result codes sent in the code field; MainActivity compares resultType against SUCCESS to
	 * choose a branch.
	 */
	public static final String SUCCESS = "1000";
	public static final String FAIL = "1001";

	public static void unity3dSendMessage(String methodName, String jsonstr)
	{
		// Unity calls methodName on the scene object with exactly this name, passing jsonstr as
		// its argument.
		UnityPlayer.UnitySendMessage("AndroidCallbackObject", methodName, jsonstr);
	}

	/**
	 * Builds {"code":code,"msg":result}; for example doExitCallback("1000", m) sends
	 * {"code":"1000","msg":m} to OnCSDKExitResult. Any Throwable is only printed.
	 */
	public static void callback(String callbackName, String code, String result)
	{
		try
		{
			JSONObject msg = new JSONObject();
			msg.put("code", code);
			msg.put("msg", result);
			unity3dSendMessage(callbackName, msg.toString());
		} catch (Throwable ex)
		{
			ex.printStackTrace();
		}
	}

	public static void dokeyEventCalback(String callbackName, String result)
	{
		unity3dSendMessage(callbackName, result);
	}

	public static void doInitResultCallback(String code, String result)
	{
		callback(CALLBACKTYPE_Init, code, result);
	}

	public static void doLastServerResultCallback(String code, String result)
	{
		callback(CALLBACKTYPE_SERVER, code, result);
	}


	public static void doAntiAddictionQueryCallback(String code, int status, String msg)
	{
		try
		{
			JSONObject result = new JSONObject();
			result.put("code", code);
			result.put("status", status);
			result.put("msg", msg);
			unity3dSendMessage(CALLBACKTYPE_AntiAddictionQuery, result.toString());
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * No wrapping: jsonString must already be the full login payload.
	 */
	public static void  doLoginResultCallback(String  jsonString)
	{
		unity3dSendMessage(CALLBACKTYPE_Login,jsonString);
	}

	public static void doLogoutCallback(String code, String result)
	{
		callback(CALLBACKTYPE_Logout, code, result);
	}

	public static void doPayCallback(String code, String orderId, String msg)
	{
		try
		{
			JSONObject result = new JSONObject();
			result.put("code", code);
			result.put("orderId", orderId);
			result.put("msg", msg);
			unity3dSendMessage(CALLBACKTYPE_Pay, result.toString());
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	public static void doExitCallback(String code, String result)
	{
		callback(CALLBACKTYPE_Exit, code, result);
	}

}

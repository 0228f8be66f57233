package cn.sharesdk.framework;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for ShareSDK's store of the signed-in user.
 */
public class PlatformDb {

	String userID;

	public String exportData() {
		JSONObject data = new JSONObject();
		data.put("userID", userID);
		return data.toJSONString();
	}
}

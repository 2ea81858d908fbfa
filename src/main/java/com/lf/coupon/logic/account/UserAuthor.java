/*
 * Parses a JSON reply and dispatches on its "status" field, ignoring case. "ok" goes to
 * onStatusOk; "error" stores the message and goes to onStatusErr. Any other status, or text that
 * does not parse, goes to onDefault with the raw content.
 */
package com.lf.coupon.logic.account;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthor {

	public static final String STATUS_OK = "ok";
	public static final String STATUS_ERR = "error";
	private String errMsg;
	private JSONObject jsonData;

	public void next(String content, Promise promise) {
		try {
			JSONObject data = new JSONObject(content);
			String status = data.getString("status");
			if (STATUS_OK.equalsIgnoreCase(status)) {
				jsonData = data;
				promise.onStatusOk(jsonData);
			} else if (STATUS_ERR.equalsIgnoreCase(status)) {
				// A missing message key throws, so the catch sends the content to onDefault
				// instead.
				errMsg = data.getString("message");
				jsonData = data;
				promise.onStatusErr(jsonData);
			} else {
				promise.onDefault(content);
			}
		} catch (JSONException e) {
			errMsg = "网络连接异常";
			e.printStackTrace();
			promise.onDefault(content);
		}
	}

	public interface Promise {
		void onDefault(String content);

		void onStatusOk(JSONObject data);

		void onStatusErr(JSONObject data);
	}

	public String getErrMsg() {
		return errMsg;
	}

	public JSONObject getJsonData() {
		return jsonData;
	}

}

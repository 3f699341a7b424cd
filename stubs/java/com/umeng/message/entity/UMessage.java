// Stand-in for the Umeng push SDK's UMessage: the message JSON, with the title taken from its
// "body" object ({"body":{"title":..},"extra":{..}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

	public String title;
	private JSONObject raw;

	public UMessage(JSONObject json) throws JSONException {
		raw = json;
		title = json.getJSONObject("body").optString("title");
	}

	public JSONObject getRaw() {
		return raw;
	}
}

// Stand-in for the APICloud engine (host program): the JSON arguments of one JS call and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
	private final JSONObject args;
	private UZWebView.JsCallback callback;

	public UZModuleContext(JSONObject args, UZWebView.JsCallback callback) {
		this.args = args;
		this.callback = callback;
	}

	public String optString(String key) {
		return args.optString(key);
	}

	public String optString(String key, String defaultValue) {
		return args.optString(key, defaultValue);
	}

	public int optInt(String key, int defaultValue) {
		return args.optInt(key, defaultValue);
	}

	public JSONArray optJSONArray(String key) {
		return args.optJSONArray(key);
	}

	public void success(JSONObject ret, boolean delete) {
		answer(ret, null, delete);
	}

	public void error(JSONObject ret, JSONObject err, boolean delete) {
		answer(ret, err, delete);
	}

	/** Hands (ret, err) to the JS callback; after delete, the callback gets nothing more. */
	private void answer(JSONObject ret, JSONObject err, boolean delete) {
		UZWebView.JsCallback target = callback;
		if (delete) {
			callback = null;
		}
		if (target != null) {
			target.on(ret, err);
		}
	}
}

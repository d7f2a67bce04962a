// Stand-in for the APICloud engine (host program): one app page's web view, which loads modules by name and calls them.
package com.uzmap.pkg.uzcore;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZWebView {
	/** The JS function(ret, err). */
	public interface JsCallback {
		void on(JSONObject ret, JSONObject err);
	}

	private final Context context;
	private final Map<String, Map<String, String>> features;
	private final Map<String, Object> modules = new HashMap<String, Object>();

	/** features: config.xml's feature -> param -> value. */
	public UZWebView(Context context, Map<String, Map<String, String>> features) {
		this.context = context;
		this.features = features;
	}

	public Context getContext() {
		return context;
	}

	public String getFeatureValue(String feature, String key) {
		Map<String, String> params = features.get(feature);
		return params == null ? null : params.get(key);
	}

	/** api.require(module).method(args, callback) */
	public void call(String module, String method, JSONObject args, JsCallback callback) throws Exception {
		Object instance = modules.get(module);
		if (instance == null) {
			instance = Class.forName(moduleClass(module)).getConstructor(UZWebView.class).newInstance(this);
			modules.put(module, instance);
		}
		instance.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
				.invoke(instance, new UZModuleContext(args, callback));
	}

	private String moduleClass(String name) throws Exception {
		try (InputStream in = context.getAssets().open("uzmap/module.json")) {
			JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("name").equals(name)) {
					return list.getJSONObject(i).getString("class");
				}
			}
		}
		throw new ClassNotFoundException("no module " + name + " in module.json");
	}
}

package com.dorrobex;

import com.uzmap.pkg.uzcore.UZWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** An app page: calls modules through the engine and keeps what reaches each JS callback. */
public class Page {
	/**
	 * Per-feature params in the shape of config.xml. Page(Map.of()) gives bdTTS no credentials, so
	 * its init fails.
	 */
	public static final Map<String, Map<String, String>> FEATURES = Map.of("bdTTS",
			Map.of("appId_android", "10000001", "apiKey_android", "key", "secretKey_android", "secret"));
	public final List<String> log = new ArrayList<String>();
	private final UZWebView webView;

	public Page(Map<String, Map<String, String>> features) {
		// Modules are made once per Page. Static state, such as SpeechSynthesizer's instance,
		// still carries over between Pages.
		webView = new UZWebView(RuntimeEnvironment.getApplication(), features);
	}

	/** The list gets each (ret, err) that this call's callback receives. */
	public List<JSONObject[]> call(String module, String method, String args) throws Exception {
		// Filled whenever this call's callback fires, during this call or during later ones, so
		// read it after the calls that trigger events.
		List<JSONObject[]> answers = new ArrayList<JSONObject[]>();
		webView.call(module, method, new JSONObject(args), (ret, err) -> {
			answers.add(new JSONObject[] { ret, err });
			log.add(module + "." + method + " ret=" + ret + " err=" + err);
		});
		return answers;
	}
}

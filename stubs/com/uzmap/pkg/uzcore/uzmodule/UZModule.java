// Stand-in for the APICloud engine (host program): the base class of a module, made once per web view.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	private final UZWebView webView;

	public UZModule(UZWebView webView) {
		this.webView = webView;
	}

	public Context getContext() {
		return webView.getContext();
	}

	public Context context() {
		return webView.getContext();
	}

	public String getFeatureValue(String feature, String key) {
		return webView.getFeatureValue(feature, key);
	}
}

/*
 * Holds JavaScript snippets that addScript appends and executeScripts replays in insertion order,
 * loading each into a WebView as a javascript: URL. Scripts stay stored after they run, so each
 * executeScripts call runs all of them again; WebViewClientImpl calls it on every page finish.
 */
package com.zalnera.androidphone.web;

import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;

import com.zalnera.android.util.WebUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理向Native Web页面注入js代码
 */
public class JsInjector {

	/**
	 * Every script is stored under key 0, so a single list holds them all.
	 */
	private SparseArray<List<String>> scripts = new SparseArray<List<String>>();

	/**
	 * 执行所有已添加的js
	 */
	void executeScripts(WebView webView){
		if (webView != null){

			List<String> scriptsOfType = scripts.get(0);
			if (scriptsOfType != null) {
				for (String script : scriptsOfType) {
					if (!TextUtils.isEmpty(script)) {
						WebUtils.loadUrl(webView, String.format("javascript:%s", script));
					}
				}
			}
		}
	}

	/**
	 * @param script 添加js
	 */
	public void addScript(String script){
		// Null or empty scripts are ignored; the list is created lazily on the first real script.
		if (!TextUtils.isEmpty(script)){
			List<String> scriptsOfType = null;
			scriptsOfType = scripts.get(0);
			if (scriptsOfType == null){
				scriptsOfType = new LinkedList<String>();
				scripts.put(0, scriptsOfType);
			}
			scriptsOfType.add(script);
		}
	}
}

/*
 * Opens the URL passed through start in a full-screen WebView created in code.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 在应用内打开网页 */
public class WebActivity extends Activity {

	private static final String URL = "url";

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(URL, url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// With a plain WebViewClient set, links tapped in the page load inside this WebView
		// instead of being handed to a browser app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(URL));
	}
}

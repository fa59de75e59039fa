/*
 * Reads the title and url extras, sets up a WebView with JavaScript and DOM storage, and loads the
 * url. A WebChromeClient callback writes the page title into the title fragment only when no title
 * extra came in.
 */
package com.garsalia.ydw.f_performance.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsalia.activity.R;
import com.garsalia.frame.JYActivity;
import com.garsalia.ydw.main.TitleFragment;

/**
 * In-app browser: loads the "url" extra in a WebView (JavaScript on, links open inside it) under a
 * title bar showing the "title" extra, or the page's own title when none is given. The "type" extra
 * (0 from every caller here) changes nothing in this build.
 */
public class JYBrowserActivity extends JYActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jy_browser);
		final TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.browser_title);
		// Final so the title callback can test whether the caller gave a title.
		final String title = getIntent().getStringExtra("title");
		titleFragment.setTitleText(title);
		WebView webView = findViewById(R.id.browser_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Lets pages use localStorage and sessionStorage.
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps followed links in this WebView instead of passing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// A given title always wins; an empty or null one is filled by each page's title
				// as it arrives, the latest replacing the last.
				if (TextUtils.isEmpty(title)) titleFragment.setTitleText(pageTitle);
			}
		});
		// Loading starts only after both clients are set, so the first page's title reaches the
		// callback.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

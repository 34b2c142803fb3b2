/*
 * Opens a web page in a WebView, taking the address from the EXTRA_WAB_URL extra or, when that is
 * empty, from an intent URI whose scheme equals the package name. A progress bar and the action
 * bar title follow the page's load progress.
 */
package com.talviza.bugukait;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebViewActivity extends BaseActivityWithBack {
	private static final String TAG = "GridViewPager";
	public final static String EXTRA_WAB_URL = "wab_url";

	ProgressBar mProgressBar;
	WebView mWebView = null;
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// The action bar shows the raw extra at first and is later replaced by the progress
		// callback.
		mUrl = getIntent().getStringExtra(EXTRA_WAB_URL);
		getSupportActionBar().setTitle(mUrl);
		if (TextUtils.isEmpty(mUrl)) {
			String myScheme = getPackageName();
			Uri data = getIntent().getData();
			if (data != null && myScheme.equals(data.getScheme())) {
				mUrl = getIntent().getDataString();
				// remove our scheme prefix
				mUrl = mUrl.substring(data.getScheme().length());
				// and the "://" separator after it
				mUrl = mUrl.substring("://".length());
			}
		}
		Log.d(TAG, "url = " + mUrl);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mWebView = (WebView) findViewById(R.id.webView);

		initVars();

		// When neither the extra nor a matching URI gives an address, nothing is loaded.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initVars() {

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// JavaScript is on for the loaded pages and file access through the WebView is off.
		settings.setAllowFileAccess(false);

		// set new view client
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 95 the bar shows and the title is the URL; from 95 up the bar hides and
				// the title becomes the page title.
				if (newProgress < 95) {
					mProgressBar.setVisibility(View.VISIBLE);
					getSupportActionBar().setTitle(mWebView.getUrl());
				} else {
					mProgressBar.setVisibility(View.GONE);
					getSupportActionBar().setTitle(mWebView.getTitle());
				}
				mProgressBar.setProgress(newProgress);
			}
		});
	}
}

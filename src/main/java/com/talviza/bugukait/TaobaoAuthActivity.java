/*
 * Runs Taobao's token login in a WebView and returns the result to the caller. The page loads the
 * authorize URL; each page start shows the pull-to-refresh spinner and each page finish hides it.
 * When a loading URL carries the access token, the token, user id and nickname are read from it,
 * returned with RESULT_OK, and the activity closes. Pulling down reloads the current page.
 */
package com.talviza.bugukait;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class TaobaoAuthActivity extends BaseActivityWithBack implements
		PullToRefreshAttacher.OnRefreshListener {
	private static final String APP_ID = "YOUR_APP_ID";
	private static final String CALLBACK_URL = "http://www.callback.example";
	/**
	 * Asks for a token-type grant, so the token comes back inside the redirect URL rather than
	 * from a separate exchange.
	 */
	private static final String TAOBAO_AUTH_URL = "https://oauth.taobao.com/authorize?response_type=token&client_id="
			+ APP_ID
			+ "&redirect_uri="
			+ CALLBACK_URL
			+ "&state=1212&scope=item&view=wap";

	/**
	 * These names are both the result extra keys and the parameter names read from the redirect
	 * URL.
	 */
	public static final String EXTRA_TOKEN = "access_token";
	public static final String EXTRA_USER_ID = "taobao_user_id";
	public static final String EXTRA_USER_NICK = "taobao_user_nick";

	private WebView mWebView;
	private PullToRefreshAttacher mPullToRefreshAttacher;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		getSupportActionBar().setTitle("淘宝登录");

		mWebView = (WebView) findViewById(R.id.webView);
		mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
		// Pulling the WebView down calls onRefreshStarted on this activity.
		mPullToRefreshAttacher.addRefreshableView(mWebView, this);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mPullToRefreshAttacher.setRefreshing(true);
				// Any URL containing the text access_token triggers this, and the check runs at
				// page start, so the result returns without waiting for that page to load.
				if (url.contains(EXTRA_TOKEN)) {
					// The token comes in the URL fragment; turn it into a query to parse it
					Uri uri = Uri.parse(url.replace('#', '?'));
					// A parameter missing from the URL comes back as null and is returned that
					// way.
					String token = uri.getQueryParameter(EXTRA_TOKEN);
					String userId = uri.getQueryParameter(EXTRA_USER_ID);
					String userNick = uri.getQueryParameter(EXTRA_USER_NICK);

					Intent data = new Intent();
					data.putExtra(EXTRA_TOKEN, token);
					data.putExtra(EXTRA_USER_ID, userId);
					data.putExtra(EXTRA_USER_NICK, userNick);
					setResult(RESULT_OK, data);
					finish();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the spinner once a page is done, including after a reload.
				mPullToRefreshAttacher.setRefreshComplete();
				super.onPageFinished(view, url);
			}
		});
		mWebView.loadUrl(TAOBAO_AUTH_URL);
	}

	@Override
	public void onRefreshStarted(View view) {
		// Reloads whatever page is showing, not the authorize URL.
		mWebView.reload();
	}
}

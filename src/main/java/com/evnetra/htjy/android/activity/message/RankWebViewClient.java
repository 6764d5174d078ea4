package com.evnetra.htjy.android.activity.message;

import android.webkit.WebViewClient;

/**
 * Having a WebViewClient keeps followed links inside the WebView instead of the browser.
 */
class RankWebViewClient extends WebViewClient {

	RankWebViewClient(RankDetailWebActivity activity) {
	}
}

/*
 * Chrome client that runs the default handling, then copies each page title the WebView reports
 * into the web screen's title view.
 */
package com.calrofen.groupon.core.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTitleChromeClient extends WebChromeClient {

    final WebCommonActivity activity;

    WebTitleChromeClient(WebCommonActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.commonWebviewTitle.setText(title);
    }
}

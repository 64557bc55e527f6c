package com.calrofen.groupon.core.common;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrofen.groupon.base.BaseActivity;

class WebCommonClient extends WebViewClient {

    final WebCommonActivity activity;

    WebCommonClient(WebCommonActivity activity_) {
        activity = activity_;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Scheme, image and jpg links are not loaded in the page
        if(!url.contains("zztp://") && !url.contains("image") && !url.contains(".jpg")){
            activity.mWebView.loadUrl(url);
        }
        return true;
    }

    //页面开始
    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        if (activity.mWebLoading.getVisibility() == View.VISIBLE) {
            activity.mWebLoading.setVisibility(View.GONE);}
            activity.mWebLoading.setVisibility(View.VISIBLE);
    }

    //页面结束
    @Override
    public void onPageFinished(WebView webview, String url) {
        // Hides the loading view once the page finishes.
        if (activity.mWebLoading.getVisibility() == View.VISIBLE)
            activity.mWebLoading.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This callback also fires for failed subresources; only the page itself failing switches
        // the screen to the web-fail state.
        if (request.isForMainFrame()) {
            activity.showLoadState(BaseActivity.LoadState.LOAD_WEB_FAIL);
        }
    }
}

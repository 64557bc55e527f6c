/*
 * Back handler for the web screen. It steps back through the WebView's history while there is any,
 * and closes the activity when there is none or no WebView.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {

    final WebCommonActivity activity;

    WebBackClickListener(WebCommonActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        if(activity.mWebView != null && activity.mWebView.canGoBack())
            activity.mWebView.goBack();
        else
            activity.finish();
    }
}

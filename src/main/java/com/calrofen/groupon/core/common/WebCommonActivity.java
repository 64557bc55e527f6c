/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on and zoom off. onCreate
 * binds the views, then initData reads the url, wires the back button and sets up the WebView,
 * which loads only when a url was given. WebTitleChromeClient and WebCommonClient both receive
 * this activity.
 */
package com.calrofen.groupon.core.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.ui.SpinnerLoader;
import com.calrofen.merchant.R;

public class WebCommonActivity extends BaseActivity {

    private String url;
    private String title;

    @Bind(R.id.common_webview_back_button)
    RelativeLayout commonWebviewBackButton;

    @Bind(R.id.common_webview_title)
    TextView commonWebviewTitle;

    @Bind(R.id.common_detail_webview)
    WebView mWebView;
    @Bind(R.id.common_web_detail_loading)
    SpinnerLoader mWebLoading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        // Binding has to come before initData, which uses commonWebviewBackButton and mWebView.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        commonWebviewBackButton.setOnClickListener(new WebBackClickListener(this));

        setupWebView();
    }

    @SuppressLint("NewApi")
    private void setupWebView() {
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);

        settings.setBlockNetworkImage(false);
        WebTitleChromeClient mWebChromeClient = new WebTitleChromeClient(this);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new WebCommonClient(this));
        // With no url extra nothing is loaded and the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's own history first; only when there is none does the key fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != mWebView
                && mWebView.canGoBack()) {

            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Follows a tapped article from the main list into WebCommonActivity and checks how its screen
 * reacts to web view events. The test calls the captured WebViewClient and WebChromeClient
 * callbacks itself, in the order a real load would. Page started shows the loading view, and the
 * title read from the served HTML fills the title bar. Page finished hides the loader, and only a
 * main-frame error shows the failure view. request and error build the minimal platform objects
 * those callbacks take.
 */
package com.calrofen.groupon.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrofen.groupon.Screens;
import com.calrofen.merchant.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.Merchant;

/**
 * Pins screen size and density so the main list's laid-out rows do not depend on the runner's
 * default configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WebPageTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    @Test
    public void tappedArticleOpensItsPageWithTitleAndFailState() throws Exception {
        Screens.server().addArticle("四号网页文章", "看网页");
        Merchant m = Screens.server().addMerchant("13900040003", "123456", "四号三馆", "三号店");
        MainActivity main = MainScreenTest.home(m);
        UltimateRecyclerView list = main.findViewById(R.id.main_recyclerview);
        // Only rows currently laid out are searched; the article row is found by its text ending
        // in the article title.
        for (int i = 0; i < list.mRecyclerView.getChildCount(); i++) {
            if (Screens.texts(list.mRecyclerView.getChildAt(i)).endsWith("四号网页文章\n")) {
                list.mRecyclerView.getChildAt(i).performClick();
            }
        }
        Intent started = Screens.nextStarted();
        // The URL passed by the list, which the web view must load unchanged.
        String url = started.getStringExtra("url");
        assertEquals(WebCommonActivity.class.getName(), started.getComponent().getClassName());

        WebCommonActivity web = (WebCommonActivity) Screens.follow(started);
        WebView view = web.findViewById(R.id.common_detail_webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.common_web_detail_loading).getVisibility());
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The regex keeps only the text between the title tags of the page the stub serves, and
        // (?s) lets the match span lines, so the shown title comes from the page itself.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, page.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        client.onPageFinished(view, url);
        assertEquals(View.GONE, web.findViewById(R.id.common_web_detail_loading).getVisibility());
        assertEquals("四号网页文章", ((TextView) web.findViewById(R.id.common_webview_title)).getText().toString());

        View fail = web.findViewById(R.id.base_loading_view);
        // A failed subresource, such as one picture of the page, must leave the failure view
        // hidden.
        client.onReceivedError(view, request(url + "/missing.png", false), error()); // one picture of the page failed
        assertEquals(View.GONE, fail.getVisibility());
        // The same error for the main frame is what switches the failure view on.
        client.onReceivedError(view, request(url, true), error());
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertTrue(Screens.texts(fail).contains(web.getString(R.string.loading_notify_loading_web_fail)));
    }

    /**
     * Builds a WebResourceRequest answering only what the client may ask: the URL and whether it
     * is the main frame; headers are null.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * A fixed host-lookup failure; the assertions above depend only on which request failed, not
     * on the error kind.
     */
    static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}

/*
 * Fills WebCommonActivity's back button, title, web view and loading spinner fields from the views
 * with the matching ids, and sets all four back to null on unbind. ButterKnife.bind(this) in
 * WebCommonActivity.onCreate uses this class, so every id must be present in
 * activity_common_webview.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class WebCommonActivity$$ViewBinder<T extends WebCommonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if the id is missing; castView then
    // casts to the declared field type, so a view of another class fails as well.
    view = finder.findRequiredView(source, R.id.common_webview_back_button, "field 'commonWebviewBackButton'");
    target.commonWebviewBackButton = finder.castView(view, R.id.common_webview_back_button, "field 'commonWebviewBackButton'");
    view = finder.findRequiredView(source, R.id.common_webview_title, "field 'commonWebviewTitle'");
    target.commonWebviewTitle = finder.castView(view, R.id.common_webview_title, "field 'commonWebviewTitle'");
    view = finder.findRequiredView(source, R.id.common_detail_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.common_detail_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.common_web_detail_loading, "field 'mWebLoading'");
    target.mWebLoading = finder.castView(view, R.id.common_web_detail_loading, "field 'mWebLoading'");
  }

  @Override
  public void unbind(T target) {
    target.commonWebviewBackButton = null;
    target.commonWebviewTitle = null;
    target.mWebView = null;
    target.mWebLoading = null;
  }
}

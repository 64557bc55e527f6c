/*
 * Opens a tapped article in WebCommonActivity with its articleUrl as the "url" extra, started from
 * the context the adapter recorded when it inflated a row.
 */
package com.calrofen.groupon.core.common;

import android.content.Intent;
import android.view.View;

import com.calrofen.groupon.core.model.ArticleListResponse.ArticleItem;

class MainRecyclerViewItemClickListener implements View.OnClickListener {

    final MainRecyclerViewAdapter adapter;
    final ArticleItem item;

    MainRecyclerViewItemClickListener(MainRecyclerViewAdapter adapter, ArticleItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A URL made only of spaces counts as empty: replaceAll strips every space, so "  " gives
        // length 0 and nothing opens.
        if ((this.item.articleUrl != null) && (this.item.articleUrl.replaceAll(" ", "").length() > 0)) {
            Intent intent = new Intent(this.adapter.context, WebCommonActivity.class);
            intent.putExtra("url", this.item.articleUrl);
            this.adapter.context.startActivity(intent);
        }
    }
}

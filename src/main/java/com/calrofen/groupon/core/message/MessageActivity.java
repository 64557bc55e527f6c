/*
 * Shows a paged list of messages. setup asks MessageManager for page 1 and wires the recycler
 * view, whose load-more and refresh listeners set currentPage and loadingMore before fetching
 * again. Each result arrives in onResponse under request id 5121 and is either appended or
 * replaces the list, depending on loadingMore. An empty page turns load-more off, and a refresh
 * turns it back on.
 */
package com.calrofen.groupon.core.message;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.core.model.MessageListResponse;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.merchant.R;

public class MessageActivity extends BaseActivity {


    @Bind(R.id.messge_recyclerview)
    UltimateRecyclerView mMessgeRecyclerview;
    /**
     * Last page requested: 1 at start, raised by load-more, reset to 1 by refresh, and lowered
     * after a failed load-more; e.g. a failed page 3 leaves it at 2.
     */
    int currentPage = 1;  // 当前页码
    /**
     * True means the pending result is a load-more page to append; false means a refresh that
     * replaces the list.
     */
    boolean loadingMore = false;// true 表示加载更多，false 表示刷新
    private MessageAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_messager);
        ButterKnife.bind(this);
        setup();
    }

    private void setup() {
        // The first page is requested before the adapter exists; setup must finish before that
        // result reaches onResponse.
        MessageManager.getInstance().fetchMessages(this, currentPage);
        mMessgeRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        mMessgeRecyclerview.setAdapter(adapter);
        // Footer row shown while the next page loads, inflated against the inner RecyclerView
        // without being attached to it.
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.view_loading_more, mMessgeRecyclerview.mRecyclerView, false));
        mMessgeRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mMessgeRecyclerview.getItemAnimator().setAddDuration(300L);
        mMessgeRecyclerview.getItemAnimator().setRemoveDuration(300L);
        mMessgeRecyclerview.setOnLoadMoreListener(new MessageLoadMoreListener(this));
        mMessgeRecyclerview.setDefaultOnRefreshListener(new MessageRefreshListener(this));
        bindRefreshView(mMessgeRecyclerview);
    }

    @OnClick(R.id.message_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onResponse(ResponseListener.ResponseResult responseResult) {
        super.onResponse(responseResult);
        if (responseResult.code != 0) {
            // A failed load-more page is asked for again by the next load-more.
            if (loadingMore) {
                currentPage--;
            }
            Snackbar.make(mMessgeRecyclerview, responseResult.message, Snackbar.LENGTH_SHORT).show();
        } else {
            switch (responseResult.requestId) {
                case 5121:
                    MessageListResponse responseObject = (MessageListResponse) responseResult.data;
                    // loadingMore true appends the page to the list; false replaces the whole list.
                    if (loadingMore) {
                        adapter.appendItems(responseObject.messages);
                    } else {
                        adapter.setItems(responseObject.messages);
                        // A refresh turns load-more back on, since an earlier empty page may have
                        // turned it off.
                        mMessgeRecyclerview.reenableLoadmore();
                    }
                    // An empty page means nothing more to fetch, so load-more stays off until a
                    // non-empty page or a refresh.
                    if (responseObject.messages.size() <= 0) {
                        mMessgeRecyclerview.disableLoadmore();
                    } else {
                        mMessgeRecyclerview.enableLoadmore();
                    }
                    // Only a refresh or the first load that returns nothing shows the no-result
                    // state; an empty load-more page leaves the list unchanged.
                    if (!loadingMore) {
                        if (responseObject.messages.size() <= 0) {
                            showLoadState(BaseActivity.LoadState.LOAD_NO_RESULT);
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared MessageManager instance when the screen goes away.
        MessageManager.getInstance().release();
    }
}

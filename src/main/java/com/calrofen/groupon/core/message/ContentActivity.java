/*
 * Shows one message or activity in detail. onCreate binds the views, then loadContent fills in a
 * message passed with the intent and, when an activity id is passed, asks ActivityApi for that
 * activity, whose data onResponse handles under request id 4868. The loading view is shown at the
 * start and hidden once a message is set or any response arrives. Destroying the screen also drops
 * the MessageManager singleton.
 */
package com.calrofen.groupon.core.message;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.core.activity.ActivityApi;
import com.calrofen.groupon.core.model.ActivityCenterInfo;
import com.calrofen.groupon.core.model.MessageListResponse;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.groupon.ui.CustomLoadingView;
import com.calrofen.merchant.R;

/**
 * Shows the title and content of one message, taken from a "message" extra, or of an activity
 * fetched by the id in its "activity" extra.
 */
public class ContentActivity extends BaseActivity {


    @Bind(R.id.content_tile)
    TextView mContentTile;
    @Bind(R.id.content_textview)
    TextView mContentTextview;
    @Bind(R.id.content_loading_view)
    CustomLoadingView mContentLoadingView;
    private String activityId;
    private MessageListResponse.MessageItem message;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_content);
        ButterKnife.bind(this);
        // loadContent writes to the bound views, so it has to run after ButterKnife.bind.
        loadContent();
    }

    /**
     * 加载内容
     */
    private void loadContent() {
        showLoading(true);
        // Without a message extra the loading view stays visible until a response arrives.
        message = (MessageListResponse.MessageItem) getIntent().getSerializableExtra("message");
        if (message != null) {
            mContentTile.setText(message.title);
            mContentTextview.setText(message.content);
            showLoading(false);
        }

        activityId = getIntent().getStringExtra("activity");
        if (activityId != null) {
            // This activity is passed as the listener; onResponse reads an ActivityCenterInfo for
            // request id 4868.
            ActivityApi.getInstance().fetchActivity(ContentActivity.this, activityId);
        }
    }


    /**
     * 显示或隐藏加载动画
     */
    private void showLoading(boolean show) {
        int visibility;
        if (show) {
            visibility = View.VISIBLE;
            mContentLoadingView.showLoadingAnim();
        } else {
            visibility = View.GONE;
            mContentLoadingView.hideLoadingAnim();
        }
        mContentLoadingView.setVisibility(visibility);
    }

    @OnClick(R.id.content_back)
    public void onClick() {
        finish();
    }

    /**
     * Every result hides the loading view; a non-zero code shows the server message in a short
     * snackbar.
     */
    @Override
    public void onResponse(ResponseListener.ResponseResult responseResult) {
        super.onResponse(responseResult);
        showLoading(false);
        if (responseResult.code != 0) {
            Snackbar.make(mContentTextview, responseResult.message, Snackbar.LENGTH_SHORT).show();
        } else
            switch (responseResult.requestId) {
                case 4868:
                    ActivityCenterInfo info = (ActivityCenterInfo) responseResult.data;
                    if (info == null) {
                        // An empty successful result shows the no-result state; title and text
                        // keep whatever, if anything, was set from the message extra.
                        mContentLoadingView.showLoadingNoResult();
                        break;
                    }
                    mContentTile.setText(info.activity.title);
                    mContentTextview.setText(info.activity.content);
                    break;
            }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared MessageManager instance, so the next getInstance call creates a new
        // one.
        MessageManager.getInstance().release();
    }

}

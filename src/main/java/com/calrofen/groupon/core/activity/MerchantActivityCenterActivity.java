/*
 * Shows the merchant's activities in a paged list and lets the user delete or edit them. initView
 * asks ActivityApi for page 1, sets up the adapter with load-more and refresh listeners, and
 * registers for "activity_edit" events. onResponse then fills or extends the list, or removes a
 * deleted row. The edit button and the back key toggle the adapter's edit controls, and an edit
 * saved in ActivityEditActivity comes back through onEvent to update its row.
 */
package com.calrofen.groupon.core.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.common.event.EventBus;
import com.calrofen.groupon.common.event.EventListener;
import com.calrofen.groupon.common.event.EventMessage;
import com.calrofen.groupon.core.model.ActivityListResponse;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.merchant.R;

// 活动管理
public class MerchantActivityCenterActivity extends BaseActivity implements EventListener {
    @Bind(R.id.activity_center_recyclerview)
    UltimateRecyclerView mActivityCenterRecyclerview;
    @Bind(R.id.activity_center_edit_but)
    TextView             mActivityCenterEditBut;  // 编辑按钮
    private LinearLayoutManager   layoutManager;
    private ActivityCenterAdapter adapter;         // 活动

    /**
     * The page last asked for; it starts at 1 and is moved back by one when a load-more page
     * fails.
     */
    int page = 1;
    /**
     * True while the reply being waited for is a further page to append, not a fresh list that
     * replaces the rows.
     */
    boolean loadingMore = false;
    private boolean editMode = false;                // 默认为false,修改为true
    /**
     * Stays -1 until toggleEditMode or onEvent picks a label.
     */
    private int     editButtonTextRes = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_activity);
        ButterKnife.bind(this);
        initView();
    }

    // 点击事件
    @OnClick({R.id.activity_center_back, R.id.activity_center_edit_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_center_back:
                finish();
                break;
            case R.id.activity_center_edit_but:
                toggleEditMode();
                break;
        }
    }

    // 控制删除按钮的显示
    private void toggleEditMode() {
        // 显示和隐藏删除
        adapter.toggleEditVisibility();
        // editMode and the adapter's edit controls flip together: entering edit mode shows the
        // cancel label, and leaving it restores the edit label.
        if (editMode) {
            // 已完成编辑, 修改字体的显示为编辑
            editButtonTextRes = R.string.dish_center_edit_text;
            editMode = false;
        } else {
            // 处于编辑状态, 修改字体的显示为取消
            editButtonTextRes = R.string.dish_add_cancel_but_text;
            editMode = true;
        }
        mActivityCenterEditBut.setText(getResources().getString(editButtonTextRes));
    }


    /**
     * onResponse uses adapter, so the adapter set below must exist before any list result is
     * handled.
     */
    private void initView() {
        // 1. 获取服务器的活动
        ActivityApi.getInstance().fetchActivityList(this, page);
        // 2. 设置布局
        // default layout
        layoutManager = new LinearLayoutManager(this);
        mActivityCenterRecyclerview.setLayoutManager(layoutManager);
        // 3. 初始化适配
        adapter = new ActivityCenterAdapter(this);
        mActivityCenterRecyclerview.setAdapter(adapter);
        // Inflated against the inner RecyclerView to get layout params but not attached to it;
        // setCustomLoadMoreView takes the view.
        RelativeLayout loadMoreView = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_loading_more, mActivityCenterRecyclerview.mRecyclerView, false);
        adapter.setCustomLoadMoreView(loadMoreView);
        mActivityCenterRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // Add and remove animations last 300 ms each.
        mActivityCenterRecyclerview.getItemAnimator().setAddDuration(300);
        mActivityCenterRecyclerview.getItemAnimator().setRemoveDuration(300);
        // 4. 上拉,下拉
        mActivityCenterRecyclerview.setOnLoadMoreListener(new MerchantCenterLoadMoreListener(this));
        mActivityCenterRecyclerview.setDefaultOnRefreshListener(new MerchantCenterRefreshListener(this));
        bindRefreshView(mActivityCenterRecyclerview);
        // 5. 修改监听
        EventBus.getInstance().register(this, "activity_edit", 257);
    }

    @Override
    public void onResponse(ResponseListener.ResponseResult result) {
        super.onResponse(result);
        if (result.code != 0) {
            // A failed load-more page is asked for again by the next load-more.
            if (loadingMore && result.requestId == 4865) {
                page--;
            }
            showTips(result.message);
            return;
        }
        switch (result.requestId) {
            case 4865: {
                // 活动列表
                ActivityListResponse response = (ActivityListResponse) result.data;
                // A load-more reply appends to the rows already shown; any other reply replaces
                // them and turns load-more back on.
                if (loadingMore) {
                    adapter.addData(response.articles);
                } else {
                    adapter.setData(response.articles);
                    mActivityCenterRecyclerview.reenableLoadmore();
                }
                // Load-more is switched off after an empty page and on after a filled one; for
                // example, an empty page 3 leaves pages 1 and 2 shown with load-more disabled.
                if (response.articles.size() <= 0) {
                    mActivityCenterRecyclerview.disableLoadmore();
                }else{
                    mActivityCenterRecyclerview.enableLoadmore();
                }
                // Only a fresh list that comes back empty shows the no-result state; an empty
                // extra page just ends paging.
                if (!loadingMore && response.articles.size() <= 0) {
                    // 没有内容
                    showLoadState(BaseActivity.LoadState.LOAD_NO_RESULT);
                }
                break;
            }
            case 4866: {
                // 删除活动
                showTips(getResources().getString(R.string.snacker_notity_delect_successful_text));
                // removeItem gets no position here; DeleteConfirmListener stored it in
                // adapter.deletePosition before sending the request.
                adapter.removeItem();
                break;
            }
        }
    }

    // 提示
    private void showTips(String str) {
        Snackbar.make(mActivityCenterEditBut, str, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the back key leaves edit mode and is consumed; otherwise it behaves as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                toggleEditMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEvent(EventMessage message) {
        if (message.name.equals("activity_edit")) {
            switch (message.code) {
                case 257:
                    // This is the item ActivityEditActivity changed in submit, passed to
                    // updateItem as it is.
                    ActivityListResponse.ActivityItem activity = (ActivityListResponse.ActivityItem) message.data;
                    adapter.updateItem(activity);
                    editButtonTextRes = R.string.dish_add_complete_but_text;
                    // editMode is forced to true and the label becomes the complete text, without
                    // calling toggleEditVisibility. The next tap on the edit button or back press
                    // then runs toggleEditMode.
                    editMode = true;
                    mActivityCenterEditBut.setText(getResources().getString(editButtonTextRes));
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering with the same name and code stops events reaching this destroyed screen;
        // release then drops the shared ActivityApi.
        EventBus.getInstance().unregister(this, "activity_edit", 257);
        ActivityApi.getInstance().release();
    }
}

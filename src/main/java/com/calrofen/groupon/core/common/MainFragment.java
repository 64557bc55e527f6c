/*
 * Home screen fragment that shows an article list with a merchant header above it and reloads when
 * a login event arrives. loadData resets page to 1 and sends four RequestManager requests. Each
 * reply comes back through onResponse, which routes it by requestId to the article list, the
 * column grid, the merchant name and avatar, or the message badge. Load more and swipe refresh
 * share page and loadingMore with onResponse, which uses the flag to choose between append and
 * replace and to roll page back after a failure. The views are inflated and bound in onCreate, so
 * onCreateView returns the same rootView.
 */
package com.calrofen.groupon.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.calrofen.groupon.base.BaseFragment;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.download.DownloadConfigHolder;
import com.calrofen.groupon.common.event.EventBus;
import com.calrofen.groupon.common.event.EventListener;
import com.calrofen.groupon.common.event.EventMessage;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.core.model.ArticleListResponse;
import com.calrofen.groupon.core.model.ColumnListResponse;
import com.calrofen.groupon.core.model.MerchantInfo;
import com.calrofen.groupon.core.model.MessageCountInfo;
import com.calrofen.groupon.core.user.setting.SettingActivity;
import com.calrofen.merchant.R;

public class MainFragment extends BaseFragment implements EventListener {
    /**
     * Set in onCreate from getActivity() and used for inflation, the column grid and the
     * dp-to-pixel conversion.
     */
    Context context;

    /**
     * Inflated once in onCreate with no parent; onCreateView hands back this same view instead of
     * inflating into its container.
     */
    private View rootView;

    @Bind(R.id.main_recyclerview)
    UltimateRecyclerView mRecyclerview;

    private MainRecyclerViewAdapter adapter;

    private LinearLayoutManager layoutManager;

    private View headerView;

    private HeaderHolder headerHolder;

    /**
     * The article page last asked for: loadData sets it to 1, load more adds one, and a failed
     * load-more reply takes one back.
     */
    private int page = 1;
    private boolean loadingMore = false;
    /**
     * Each of these flips back to false on a later non-empty result of its own kind.
     */
    private boolean noArticles = false;
    private boolean noColumns = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Inflating here, before any view callback, lets the recycler and the header be built and
        // the requests start as soon as the fragment is created.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_main, null);
        ButterKnife.bind(this, rootView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Subscribes to the login_evetsource name with code 1793; onEvent reacts only to that
        // pair, and onDestroy removes the subscription.
        EventBus.getInstance().register(this, "login_evetsource", 1793);

        // The requests start before adapter and headerHolder are created below; onResponse uses
        // both, so its replies must not be handled before this method finishes.
        loadData();

        adapter = new MainRecyclerViewAdapter();
        mRecyclerview.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(layoutManager);

        // Inflated against the inner RecyclerView with attach false, so it takes that parent's
        // layout params without being added to it.
        View progressView = getActivity().getLayoutInflater().inflate(R.layout.view_loading_more, mRecyclerview.mRecyclerView, false);
        adapter.setCustomLoadMoreView(progressView);

        // One listener serves both gestures, so both work through the fragment's shared page and
        // loadingMore fields.
        RecyclerRefreshListener refreshListener = new RecyclerRefreshListener();
        mRecyclerview.setOnLoadMoreListener(refreshListener);
        mRecyclerview.setDefaultOnRefreshListener(refreshListener);
        mRecyclerview.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        mRecyclerview.getItemAnimator().setAddDuration(300);
        mRecyclerview.getItemAnimator().setRemoveDuration(300);

        // HeaderHolder binds this header's views and sets up the column grid before the header is
        // placed above the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_merchant_user, mRecyclerview.mRecyclerView, false);
        headerHolder = new HeaderHolder(headerView);
        mRecyclerview.setNormalHeader(headerView);

        bindRefreshView(mRecyclerview);
    }

    @OnClick(R.id.merchant_setting)
    public void onClick() {
        Intent intent = new Intent(context, SettingActivity.class);
        // Request code 0 reaches onActivityResult, where any RESULT_OK with a code other than 5377
        // finishes the hosting activity.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5377) {
                // A 5377 result carries the avatar url and name in the extras "url" and "name",
                // and the header shows them at once.
                headerHolder.showUser(data.getStringExtra("url"), data.getStringExtra("name"));
            } else {
                getActivity().finish();
            }
        }
    }

    private void loadData() {
        page = 1;
        // Each request gets this fragment as its receiver; onResponse tells the replies apart by
        // requestId.
        RequestManager.getInstance().requestIndexArticle(this, page);
        RequestManager.getInstance().requestIndexColumn(this);
        // The user info request uses the uid from the default download config.
        RequestManager.getInstance().requestUserInfo(this, DownloadConfigHolder.getInstance().getDefaultConfig().uid);
        RequestManager.getInstance().requestInfoNumber(this);
    }

    @Override
    public void onResponse(ResponseResult result) {
        super.onResponse(result);
        // A nonzero code shows the server message and changes no list; a failed load-more page is
        // asked for again by the next load-more.
        if (result.code != 0) {
            if (loadingMore && result.requestId == 256) {
                page--;
            }
            Snackbar.make(mRecyclerview, result.message, Snackbar.LENGTH_SHORT).show();
        } else {
            switch (result.requestId) {
                case 256: {
                    // A 256 reply carries an ArticleListResponse.
                    ArticleListResponse response = (ArticleListResponse) result.data;

                    if (response.articles.size() > 0) {
                        noArticles = false;

                        // loadingMore is set only by load more, so those pages are appended; a
                        // first load or a swipe refresh replaces the list.
                        if (loadingMore) {
                            adapter.appendItems(response.articles);
                        } else {
                            adapter.replaceItems(response.articles);
                            // A replace turns load more back on, since an earlier short page may
                            // have disabled it.
                            mRecyclerview.reenableLoadmore();
                        }

                        // Only a page of more than 10 articles keeps load more on: 11 articles
                        // enable it, while 10 or fewer count as the last page and disable it.
                        if (response.articles.size() > 10) {
                            mRecyclerview.enableLoadmore();
                        } else {
                            mRecyclerview.disableLoadmore();
                        }
                    } else {
                        // An empty load-more page leaves noArticles as it was; only an empty first
                        // page sets it.
                        if (!loadingMore) {
                            noArticles = true;
                        }
                    }
                    break;
                }

                case 257: {
                    // A 257 reply carries a ColumnListResponse whose categories fill the grid in
                    // the header.
                    ColumnListResponse response = (ColumnListResponse) result.data;

                    if (response.categories.size() > 0) {
                        noColumns = false;

                        // three columns per row, rounded up
                        double rows = response.categories.size() / 3.0;
                        if (rows > (int) rows) {
                            rows = (int) rows + 1;
                        } else {
                            rows = (int) rows;
                        }

                        // For 7 columns, 7 / 3.0 is 2.33, which rounds up to 3 rows, so the grid
                        // is 3 × 98 dp tall; 6 columns give exactly 2 rows.
                        int rowsHeight = (int) rows * DimenUtils.dpToPx(context, 98.0F);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowsHeight);
                        headerHolder.merchantTableRecyclerview.setLayoutParams(params);

                        // The grid is resized before its items are replaced, so the new rows fit
                        // inside the header.
                        headerHolder.tableAdapter.replaceItems(response.categories);
                    } else {
                        noColumns = true;
                    }
                    break;
                }

                case 258: {
                    MerchantInfo response = (MerchantInfo) result.data;
                    // A 258 reply carries MerchantInfo, and its avatar and merchant name fill the
                    // header through the same path as a 5377 result.
                    headerHolder.showUser(response.avatar, response.merchantName);
                    break;
                }

                case 259: {
                    MessageCountInfo response = (MessageCountInfo) result.data;
                    // A 259 reply passes its messageCount to the grid adapter as the badge count.
                    headerHolder.tableAdapter.setBadgeCount(response.messageCount);
                    break;
                }
            }
            // Checked after every successful reply, so it holds whichever of the four comes last;
            // it needs both the article and the column results to have been empty.
            if (noColumns && noArticles) {
                showLoadState(BaseFragment.LoadState.LOAD_NO_RESULT);
            }
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        // Events with any other name or code are ignored.
        if (message.name.equals("login_evetsource")) {
            switch (message.code) {
                case 1793: {
                    // A reload after logging in again replaces the list, as a swipe refresh does.
                    loadingMore = false;
                    loadData();
                    Snackbar.make(mRecyclerview, getResources().getString(R.string.notify_login_again_successful), Snackbar.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initRecyclerView, so later login events no longer reach
        // this fragment.
        EventBus.getInstance().unregister(this, "login_evetsource");
        RequestManager.getInstance().clearInstance();
    }

    /**
     * Load more sets loadingMore and requests the next article page only; swipe refresh clears
     * the flag and reloads everything from page 1.
     */
    private class RecyclerRefreshListener implements SwipeRefreshLayout.OnRefreshListener, UltimateRecyclerView.OnLoadMoreListener {
        @Override
        public void loadMore(int itemsCount, int maxLastVisiblePosition) {
            loadingMore = true;
            ++page;
            RequestManager.getInstance().requestIndexArticle(MainFragment.this, page);
        }

        @Override
        public void onRefresh() {
            loadingMore = false;
            loadData();
        }
    }

    /**
     * A plain holder for the list header's avatar, name and column grid, created once in
     * initRecyclerView around the header view.
     */
    public class HeaderHolder {
        @Bind(R.id.merchant_user_header)
        ImageView merchantUserHeader;

        @Bind(R.id.merchant_user_name)
        TextView merchantUserName;

        @Bind(R.id.merchant_table_recyclerview)
        RecyclerView merchantTableRecyclerview;

        /**
         * Created in setupRecyclers; onResponse fills it with the columns and the badge count.
         */
        public MainTableAdapter tableAdapter;

        final MainFragment mainFragment = MainFragment.this;

        /**
         * The avatar url and name shown last, as recorded by showUser.
         */
        String headUrl;
        String userName;

        public HeaderHolder(View itemView) {
            // The header views are bound from itemView first, because setupRecyclers uses them
            // right after.
            ButterKnife.bind(this, itemView);
            setupRecyclers();
        }

        private void showUser(String headUrl, String userName) {
            // ic_default_head_icon is passed as the default image for the avatar.
            ImageLoader.getInstance().displayImage(headUrl, merchantUserHeader, R.drawable.ic_default_head_icon, 150);
            merchantUserName.setText(userName);

            this.headUrl = headUrl;
            this.userName = userName;
        }

        private void setupRecyclers() {
            // Three columns per row, which matches the division by 3 when the grid height is
            // computed for a 257 reply.
            merchantTableRecyclerview.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
            merchantTableRecyclerview.setAdapter(tableAdapter = new MainTableAdapter(context));

            // Horizontal and vertical dividers are both added, so cells are separated along both
            // axes.
            merchantTableRecyclerview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL_LIST));
            merchantTableRecyclerview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST));

            merchantUserHeader.setOnClickListener(new HeaderHolderClickListener(this));
        }
    }
}

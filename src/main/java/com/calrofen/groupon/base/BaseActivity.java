/*
 * Gives every screen a shared shell. onCreate installs a base layout, and setContentView puts the
 * subclass layout into its container, under a loading-state overlay, and fades it in. A screen
 * with a pull-to-refresh list calls bindRefreshView, which moves the overlay onto the list alone
 * and posts the task that starts the refresh spinner. Each network reply reaches onResponse, which
 * cancels that task if it is still queued, stops refreshing, sets the overlay state and opens at
 * most one login-expired dialog for codes 1006 or 1045. onDestroy drops every queued handler task
 * and closes the dialog.
 */
package com.calrofen.groupon.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.groupon.ui.CustomDialog;
import com.calrofen.groupon.ui.CustomLoadingView;
import com.calrofen.merchant.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * 所有界面的基类：统一处理请求结果、加载状态、下拉刷新和登录失效
 */
public class BaseActivity extends AppCompatActivity implements ResponseListener {

    /**
     * LOAD_WEB_FAIL exists only in this enum; BaseFragment's LoadState has no such value.
     */
    public enum LoadState {
        LOAD_SUCCESS, LOAD_NO_NETWORK, LOAD_NO_RESULT, LOAD_WEB_FAIL
    }

    /**
     * Shared with subclasses; onDestroy clears every task posted to it, showRefresh included.
     */
    protected Handler handler = new Handler();
    UltimateRecyclerView refreshView;
    /**
     * Kept so that onResponse can remove exactly this posted task.
     */
    private Runnable showRefresh;
    /**
     * The open login-expired dialog, remembered so that a further 1006 or 1045 reply does not
     * stack a second one while it is showing.
     */
    CustomDialog dialog;
    boolean isAnimating;
    /**
     * Starts as the overlay inside the base layout; bindRefreshView replaces it with one that
     * covers only the list.
     */
    private CustomLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.setContentView installs the base layout itself; subclasses must call
        // super.onCreate before setContentView(int), which looks up base_container in that layout.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base);
        loadingView = (CustomLoadingView) findViewById(R.id.base_loading_view);
    }

    /**
     * 子界面的布局放入base_container，加载状态层盖在其上
     */
    @Override
    public void setContentView(int layoutResID) {
        ViewGroup container = (ViewGroup) findViewById(R.id.base_container);
        // Clearing first means a second call swaps the layout rather than stacking both.
        container.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, container, true);
        // 界面内容淡入
        isAnimating = true;
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);
        fadeIn.setAnimationListener(new ActivityAnimListener(this));
        container.startAnimation(fadeIn);
    }

    /**
     * 绑定下拉刷新列表：加载状态层只盖住列表，并先显示刷新动画
     */
    public void bindRefreshView(UltimateRecyclerView view) {
        refreshView = view;
        // The view must already have a parent, because coverWithLoadingView reads and rewrites
        // that parent.
        loadingView = coverWithLoadingView(view);
        // Posting defers the task to a later pass of the main loop instead of running it inside
        // this call.
        handler.post(showRefresh = new ActivityRefreshRunnable(this));
    }

    /**
     * LOAD_SUCCESS, and any state not listed, hides the overlay.
     */
    public void showLoadState(LoadState state) {
        switch (state) {
            case LOAD_NO_NETWORK:
                loadingView.showLoadingNoNetwork();
                break;
            case LOAD_NO_RESULT:
                loadingView.showLoadingNoResult();
                break;
            case LOAD_WEB_FAIL:
                loadingView.showWebLoadingFail();
                break;
            default:
                loadingView.hideLoadingAnim();
                break;
        }
    }

    @Override
    public void onResponse(ResponseResult response) {
        if (refreshView != null) {
            // A reply drops a still-pending show of the spinner, so it cannot turn it on afterwards.
            handler.removeCallbacks(showRefresh);
            refreshView.setRefreshing(false);
        }
        // The no-network state is shown only once a refresh list is bound; without one, every
        // reply, error or not, hides the overlay.
        if (response.code == ApiConfig.CODE_NETWORK_ERROR && refreshView != null) {
            showLoadState(LoadState.LOAD_NO_NETWORK);
        } else {
            showLoadState(LoadState.LOAD_SUCCESS);
        }
        // The isShowing check stops several failing replies that arrive together from opening more
        // than one dialog; once the dialog is dismissed, the next such reply opens a fresh one.
        if ((response.code == 1006 || response.code == 1045) && (dialog == null || !dialog.isShowing())) {
            dialog = showLoginDialog(this, new ActivityDialogDismissListener(this), new ActivityLogoutListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, so the refresh task cannot run
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 用一个FrameLayout替换content，里面放content和盖在上面的加载状态层
     */
    static CustomLoadingView coverWithLoadingView(View content) {
        // Example: content sits at index 2 of a LinearLayout, with a weight in its params; the new
        // frame goes in at index 2 with those same params, so the surrounding layout does not
        // change.
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CustomLoadingView loading = new CustomLoadingView(content.getContext());
        loading.setVisibility(View.GONE);
        // The overlay is added after the content, so it draws on top; it stays GONE until a load
        // state is shown.
        frame.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        return loading;
    }

    /**
     * 登录失效提示框：取消关闭提示框，确定重新登录
     */
    static CustomDialog showLoginDialog(Context context, View.OnClickListener cancel, View.OnClickListener confirm) {
        // Centred, 276 by 133 dp, converted to pixels for the current screen.
        CustomDialog loginDialog = new CustomDialog(context, Gravity.CENTER, 0,
                DimenUtils.dpToPx(context, 276), DimenUtils.dpToPx(context, 133));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notify, null);
        ((TextView) view.findViewById(R.id.dialog_notity_content)).setText("登录已失效,请重新登录");
        view.findViewById(R.id.dialog_notity_cancle).setOnClickListener(cancel);
        view.findViewById(R.id.dialog_notity_login_confirmation).setOnClickListener(confirm);
        // Neither back nor a touch outside closes it, so only the two buttons end it.
        loginDialog.setCancelable(false);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.showDialog(view, 0, 0);
        // Returned so that callers can check whether it is still showing.
        return loginDialog;
    }
}

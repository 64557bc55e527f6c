/*
 * Gives fragments the same reply handling as BaseActivity and reuses its overlay and dialog
 * helpers, but has no layout shell of its own. Until bindRefreshView wraps a list with an overlay,
 * showLoadState does nothing, so replies can only open the dialog. onResponse cancels the pending
 * spinner task, stops refreshing, shows the no-network or success state and opens at most one
 * login-expired dialog for codes 1006 or 1045.
 */
package com.calrofen.groupon.base;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.groupon.ui.CustomDialog;
import com.calrofen.groupon.ui.CustomLoadingView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * Fragment基类：统一处理请求结果、加载状态、下拉刷新和登录失效
 */
public class BaseFragment extends Fragment implements ResponseListener {

    public enum LoadState {
        LOAD_SUCCESS, LOAD_NO_NETWORK, LOAD_NO_RESULT
    }

    /**
     * Private here, unlike in BaseActivity; onDestroy clears everything posted to it.
     */
    private final Handler handler = new Handler();
    UltimateRecyclerView refreshView;
    private Runnable showRefresh;
    CustomDialog dialog;
    private CustomLoadingView loadingView;

    /**
     * 绑定下拉刷新列表：加载状态层只盖住列表，并先显示刷新动画
     */
    public void bindRefreshView(UltimateRecyclerView view) {
        refreshView = view;
        loadingView = BaseActivity.coverWithLoadingView(view);
        handler.post(showRefresh = new FragmentRefreshRunnable(this));
    }

    public void showLoadState(LoadState state) {
        // loadingView stays null until bindRefreshView runs, so a fragment without a list sees no
        // overlay changes.
        if (loadingView == null) {
            return;
        }
        switch (state) {
            case LOAD_NO_NETWORK:
                loadingView.showLoadingNoNetwork();
                break;
            case LOAD_NO_RESULT:
                loadingView.showLoadingNoResult();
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
        // Unlike BaseActivity, no check for a bound list is made here, because showLoadState
        // already returns when there is no overlay.
        showLoadState(response.code == ApiConfig.CODE_NETWORK_ERROR ? LoadState.LOAD_NO_NETWORK : LoadState.LOAD_SUCCESS);
        if ((response.code == 1006 || response.code == 1045) && (dialog == null || !dialog.isShowing())) {
            // The hosting activity serves as the dialog's context.
            dialog = BaseActivity.showLoginDialog(getActivity(), new FragmentDialogDismissListener(this), new FragmentLogoutListener(this));
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}

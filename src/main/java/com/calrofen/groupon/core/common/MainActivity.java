/*
 * Top-level screen that shows MainFragment in main_container and handles a two-step back exit.
 * When recreated from saved state, it first removes the fragments the manager restored, and if a
 * stored user has a session id it saves that session back through AppConfig before a new
 * MainFragment is added. showExitHint and onBackPressed share backPressedOnce with
 * MainActivityResetRunnable, which the handler posts after each first press.
 */
package com.calrofen.groupon.core.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.base.GrouponApplication;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.db.bean.UserBean;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.merchant.R;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    private GrouponApplication app;

    /**
     * Bound to the main looper, so the reset task runs on the UI thread together with the back
     * press handling.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    boolean backPressedOnce = false;

    /**
     * Created once and reused, so removeCallbacks in showExitHint can find and cancel an earlier
     * post.
     */
    private Runnable exitResetTask = new MainActivityResetRunnable(this);

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        app = (GrouponApplication) getApplication();

        ButterKnife.bind(this);

        restoreFragments(savedInstanceState);
    }

    private void restoreFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            List<Fragment> fragments = fragmentManager.getFragments();

            // Without this loop the restored fragments would stay alongside the MainFragment added
            // below, leaving two copies on screen.
            for (int i = 0; i < fragments.size(); ++i) {
                fragmentManager.beginTransaction().remove(fragments.get(i)).commit();
            }

            //用户信息怎么恢复?
            if (!UserDaoHelper.getInstance().isEmpty()) {
                // Only the first stored user is read, and its session is restored only when the
                // session id is non-empty.
                UserBean userBean = UserDaoHelper.getInstance().findAll().get(0);
                if (userBean != null && !TextUtils.isEmpty(userBean.getSid())) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.avatarUrl = userBean.getHeadPic();
                    userInfo.userId = userBean.getUid();
                    userInfo.sessionId = userBean.getSid();

                    AppConfig.getInstanceAndRefresh(MainActivity.this).saveUserSession(userInfo);
                }
            }
        }

        // Runs on a fresh start and on a restore alike, so each onCreate adds exactly one
        // MainFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, new MainFragment()).commit();
    }

    public void showExitHint() {
        backPressedOnce = true;
        Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();

        // Cancelling first restarts the 2000 ms window on every hint instead of stacking several
        // resets.
        handler.removeCallbacks(exitResetTask);
        handler.postDelayed(exitResetTask, 2000);
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            // A null app skips only the app exit and the config reset; the activity still
            // finishes.
            if (app != null) {
                app.exitApp();
                AppConfig.instance = null;
            }
            finish();
            overridePendingTransition(-1, R.anim.zoom_out);
            super.onBackPressed();
        } else {
            showExitHint();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}

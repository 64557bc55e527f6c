/*
 * Shows the launch screen: it displays any start-page image cached on disk, restores the first
 * stored user's session into AppConfig, schedules the next step and then asks StartPageLoader for
 * a start page. The first launch, tracked by the isFirstLaunch flag in AppRuntime, also sends a
 * launcher shortcut broadcast, clears the flag, sets sticker_version to 0 and hands over after 200
 * ms to SplashToGuideTask. Later launches wait 1500 ms and pass the login status, read after the
 * session restore, to SplashNavigateTask.
 */
package com.calrofen.groupon.core.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.download.DownloadConfigHolder;
import com.calrofen.groupon.common.download.StartPageLoader;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.common.util.AppRuntime;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.db.bean.UserBean;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.merchant.R;

import java.io.File;

public class SplashActivity extends AppCompatActivity {


    /**
     * Maps t = 0 to 0 and t = 1 to 1 but passes above 1 in between; a larger tension pushes
     * further. With tension 2, t = 0.8 gives t - 1 = -0.2, then 0.04 * (3 * -0.2 + 2) + 1 = 1.056.
     */
    public static class OvershootInterpolator implements Interpolator {
        private final float tension;

        public OvershootInterpolator() {
            this.tension = 2.0F;
        }

        public OvershootInterpolator(float tension) {
            this.tension = tension;
        }

        /**
         * The XML attributes are not read; this form always uses tension 2.
         */
        public OvershootInterpolator(Context context, AttributeSet attrs) {
            this.tension = 2.0F;
        }

        @Override
        public float getInterpolation(float t) {
            t -= 1.0F;
            return t * t * ((this.tension + 1.0F) * t + this.tension) + 1.0F;
        }
    }

    private ImageView splashImageView;

    /**
     * Created along with the activity on the main thread, so both delayed tasks run on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before the content view is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // The start page downloaded on an earlier launch, when there is one.
        splashImageView = (ImageView) findViewById(R.id.splash_image);
        // hasCachedImages also creates the start-page directory when it does not exist yet.
        if (hasCachedImages()) {
            loadCachedImages();
        }
        boolean isFirstLaunch = AppRuntime.getBoolean("isFirstLaunch", true);

        //get last user
        if (!UserDaoHelper.getInstance().isEmpty()) {
            // Only the first stored user is used, and only when its session id is non-empty; its
            // head picture, uid and sid become the saved session.
            UserBean lastUser = UserDaoHelper.getInstance().findAll().get(0);
            if (lastUser != null && !TextUtils.isEmpty(lastUser.getSid())) {
                //has last user , should save
                UserInfo tempUser = new UserInfo();
                tempUser.avatarUrl = lastUser.getHeadPic();
                tempUser.userId = lastUser.getUid();
                tempUser.sessionId = lastUser.getSid();
                AppConfig.getInstanceAndRefresh(this).saveUserSession(tempUser);
            }
        }


        // Read after the restore above, so it reflects any session just saved from the database.
        boolean loginStatus = AppConfig.getInstanceAndRefresh(this).isLoggedIn();
        // Only the first launch sends the shortcut broadcast and goes to SplashToGuideTask; every
        // later launch goes to SplashNavigateTask.
        if (isFirstLaunch) {

            // first app launch: create a launcher shortcut

            Intent shortcutintent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            // 不允许重复创建
            shortcutintent.putExtra("duplicate", false);
            // 需要现实的名称
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));

            // 快捷图片
            Parcelable icon = Intent.ShortcutIconResource.fromContext(
                    getApplicationContext(), R.drawable.ic_launcher);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

            // 点击快捷图片，运行的程序主入口
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
                    getApplicationContext(), SplashActivity.class));

            // 发送广播
            sendBroadcast(shortcutintent);


            // Cleared right after the broadcast, so the shortcut is requested on the first launch
            // alone.
            AppRuntime.setBoolean("isFirstLaunch", false);
            AppRuntime.setInt("sticker_version", 0);

            // A 200 ms delay here against 1500 ms on later launches; the task is handed this
            // activity.
            handler.postDelayed(new SplashToGuideTask(this), 200);

        } else {
            handler.postDelayed(new SplashNavigateTask(this, loginStatus), 1500);
        }

        // Runs on every launch, after the delayed navigation is already posted.
        StartPageLoader.getInstance().requestStartPage();

    }

    /**
     * Null is ignored; otherwise the user goes to DownloadConfigHolder and its session id and user
     * id go to AppConfig.
     */
    protected void cacheUserSession(UserInfo userInfo) {
        if (null != userInfo) {
            DownloadConfigHolder.getInstance().setConfig(userInfo);
            AppConfig.getInstanceAndRefresh(this).setSessionId(userInfo.sessionId);
            AppConfig.getInstanceAndRefresh(this).setUserId(userInfo.userId);
        }
    }

    private boolean hasCachedImages() {
        File dir = new File(DimenUtils.getStartPageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // True when the directory holds any entry at all, folders and non-jpg files included, so
        // loadCachedImages may still find nothing to show.
        return dir.listFiles().length > 0;
    }

    private void loadCachedImages() {
        File dir = new File(DimenUtils.getStartPageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] imageFiles = dir.listFiles();
        // Every file whose name contains ".jpg" anywhere, such as "a.jpg.bak", is sent to the same
        // splashImageView.
        for (int i = 0; i < imageFiles.length; i++) {
            if (imageFiles[i].isFile()
                    && imageFiles[i].getName().contains(".jpg")) {
                ImageLoader.getInstance().displayImage("file://"
                        + imageFiles[i].getAbsolutePath(), splashImageView);
            }
        }

    }

}

/*
 * Settings screen that shows the image disk cache size and the update status, with rows to go
 * back, clear the cache, change the password, check for a new version and log out. On create it
 * registers with EventBus for check_update_app_version events and, 400 ms later, sums the
 * ImageLoader disk cache directory recursively and shows the total in megabytes. Events with that
 * name and code 769 reach onEvent, which turns an integer state into a label in the version text
 * view. onDestroy unbinds the views, unregisters from the bus and calls AppUpdater.clearInstance.
 */
package com.calrofen.groupon.core.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.event.EventBus;
import com.calrofen.groupon.common.event.EventListener;
import com.calrofen.groupon.common.event.EventMessage;
import com.calrofen.groupon.common.download.AppUpdater;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.ui.CustomDialog;
import com.calrofen.merchant.R;

import java.io.File;
import java.math.BigDecimal;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements EventListener {

    /**
     * Request code for the password screen; onActivityResult reacts to no other code.
     */
    private final static int REQUEST_CHANGE_PASSWORD = 101;

    @Bind(R.id.setting_cache_size)
    TextView mSettingCacheSize;
    @Bind(R.id.setting_version_name)
    TextView mSettingVersionName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        checkForUpdate();//检查App版本
    }

    /**
     * 检查app更新
     */
    private void checkForUpdate() {
        // The subscription lasts until onDestroy unregisters the same name, so update states reach
        // onEvent while the screen is open.
        EventBus.getInstance().register(this, "check_update_app_version", 769);
        //延时显示缓存大小
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long cacheSize = calculateCacheSize();
                // Bytes to megabytes: 5,242,880 bytes / 1,048,576 = 5.0, formatted as "5" and
                // shown as "5M".
                String strSize = formatSize((double) cacheSize / (1024 * 1024));
                strSize = strSize + "M";
                mSettingCacheSize.setText(strSize);
            }
        }, 400L);
    }

    /**
     * 计算缓存大小
     *
     * @return 缓存大小
     */
    public long calculateCacheSize() {
        // Only the direct entries of the cache directory go to addFileSize; a missing or
        // non-directory cache path, or a failed listing, gives 0.
        long size = 0L;
        ImageLoader instance = ImageLoader.getInstance();
        File file = instance.getConfig().getDiskCache().getDirectory();
        if (file != null && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    size = addFileSize(files[i], size);
                }
            }
        }
        return size;
    }

    /**
     * 计算文件大小
     *
     * @param file 文件对象
     * @param size 已累计的大小
     * @return 累计后的大小
     */
    public long addFileSize(File file, long size) {
        // The running total travels in size: a directory adds the total of each child, a regular
        // file adds its length, and anything else (null, or a path that is neither) leaves the
        // total unchanged. Example: a folder holding files of 100 and 250 bytes turns size 0 into
        // 350.
        if (file == null) return size;
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            // listFiles returns null when the directory cannot be read, and such a directory adds
            // nothing.
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    size = addFileSize(fileList[i], size);
                }
            }
        } else if (file.isFile()) {
            return size + file.length();
        }
        return size;
    }

    /**
     * 格式化文件大小
     */
    public String formatSize(double size) {
        // Whole numbers are shown without decimals and others are rounded half-up to two places:
        // 3.456 has fraction 0.456 and returns "3.46"; 5.004 has fraction 0.004 and returns "5";
        // 2.999 rounds to 3.0 and returns "3.0". BigDecimal(size) rounds the exact binary value of
        // the double.
        double fraction = Math.abs(size - (int) size);
        return fraction >= 0.01 ? "" + new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() : "" + (int) size;
    }

    @OnClick({R.id.setting_back, R.id.setting_clear_cache, R.id.setting_change_password, R.id.setting_check_new_app, R.id.setting_login_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back: {
                finish();
            }
            break;
            case R.id.setting_clear_cache: {
                showClearCacheDialog();
            }
            break;
            case R.id.setting_change_password: {
                Intent it = new Intent(this, ModificationPasswordActivity.class);
                // Started for a result so that a RESULT_OK return can show the success Snackbar in
                // onActivityResult.
                startActivityForResult(it, REQUEST_CHANGE_PASSWORD);
            }
            break;
            case R.id.setting_check_new_app: {
                checkNewAppVersion();
            }
            break;
            case R.id.setting_login_out: {
                showLogoutDialog();
            }
            break;
        }
    }

    /**
     * 显示清楚缓存对话框
     */
    private void showClearCacheDialog() {
        // The size is passed through DimenUtils.dpToPx from 276 and 133; all three dialogs in this
        // class use the same size and layout.
        final CustomDialog dialog = new CustomDialog(this, Gravity.CENTER, 0,
                DimenUtils.dpToPx(this, 276.0F), DimenUtils.dpToPx(this, 133.0F));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom_exit, null);
        ((TextView) view.findViewById(R.id.dialog_content)).setText(getResources().getString(R.string.notify_dialog_content_text));
        ((TextView) view.findViewById(R.id.dialog_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.dialog_comfirmation)).setOnClickListener(new ClearCacheClickListener(this, dialog));
        dialog.setCancelable(false);
        dialog.showDialog(view, 0, 0);
    }

    /**
     * 显示退出登陆Dialog
     */
    private void showLogoutDialog() {
        final CustomDialog dialog = new CustomDialog(this, Gravity.CENTER, 0,
                DimenUtils.dpToPx(this, 276.0F), DimenUtils.dpToPx(this, 133.0F));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom_exit, null);
        ((TextView) view.findViewById(R.id.dialog_content)).setText(getResources().getString(R.string.notify_dialog_content2_text));
        ((TextView) view.findViewById(R.id.dialog_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.dialog_comfirmation)).setOnClickListener(new LogoutClickListener(this, dialog));
        dialog.setCancelable(false);
        dialog.showDialog(view, 0, 0);
    }

    /**
     * 检查是否有新的App版本
     */
    private void checkNewAppVersion() {
        // The checking label is set before the network test, so it appears even when offline.
        mSettingVersionName.setText(getResources().getString(R.string.version_to_check_text));
        // Without a network, the confirm button of a dialog gets a CheckUpdateClickListener
        // instead of checking directly; with a network, AppUpdater is asked at once.
        if (!AppConfig.getInstanceAndRefresh(this).isNetworkConnected()) {
            final CustomDialog dialog = new CustomDialog(this, Gravity.CENTER, 0,
                    DimenUtils.dpToPx(this, 276.0F), DimenUtils.dpToPx(this, 133.0F));
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom_exit, null);
            ((TextView) view.findViewById(R.id.dialog_content)).setText(getResources().getString(R.string.notify_dialog_download_text));
            ((TextView) view.findViewById(R.id.dialog_cancle)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ((TextView) view.findViewById(R.id.dialog_comfirmation)).setOnClickListener(new CheckUpdateClickListener(this, dialog));
            // Unlike the other two dialogs, this one keeps the default cancelable setting.
            dialog.showDialog(view, 0, 0);
        } else {
            AppUpdater.getInstance(this).checkUpdateWithOption(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen returns here without any message.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CHANGE_PASSWORD:
                Snackbar.make(mSettingVersionName, "修改密码成功", Snackbar.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        String content = "";
        if (event.name.equals("check_update_app_version")) {
            switch (event.code) {
                case 769: {
                    // event.data must hold an Integer, because it is unboxed here and any other
                    // type throws ClassCastException.
                    int state = (int) event.data;
                    switch (state) {
                        // State 2, and any state not listed, leaves content empty and clears the
                        // version text.
                        case 0:
                            content = getResources().getString(R.string.version_to_start_download_text);
                            break;
                        case 1:
                            content = getResources().getString(R.string.version_to_complete_download_text);
                            break;
                        case 2:
                            content = "";
                            break;
                        case 3:
                            content = getResources().getString(R.string.version_to_not_download_text);
                            break;
                    }
                    mSettingVersionName.setText(content);
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields through the binder's unbind before the screen goes away.
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this, "check_update_app_version");
        // Drops the AppUpdater instance obtained with this activity.
        AppUpdater.getInstance(this).clearInstance();
    }
}

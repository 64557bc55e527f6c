/*
 * Tests of the settings screen's cache and update features. They measure and clear the image
 * cache, download a newer app version and start the installer, recover from a failed download, and
 * handle the up-to-date and offline cases. The stub server decides which version is offered.
 * AppUpdater is cleared before each test, and the server version is put back after each, so no
 * test sees another's state.
 */
package com.calrofen.groupon.core.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.common.download.AppUpdater;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.merchant.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.MerchantServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** AppUpdater keeps the first activity it is given for the whole JVM; each test starts with none. */
    @Before
    public void noUpdater() {
        // getInstance is called with null only to reach the singleton and clear it.
        AppUpdater.getInstance(null).clearInstance();
    }

    @After
    public void resetVersion() {
        // Version 1 is the baseline that the up-to-date test relies on. Tests that raise it would
        // otherwise leak their setting.
        Screens.server().setVersion(1, false);
    }

    @Test
    public void cacheSizeShowsClearCacheEmptiesItBackCloses() throws Exception {
        // Uses the ImageLoader's disk-cache directory, emptied of its files first, so only the
        // bytes written here count.
        File cache = ImageLoader.getInstance().getConfig().getDiskCache().getDirectory();
        cache.mkdirs();
        for (File old : cache.listFiles()) old.delete();
        // 3 × 512 × 1024 bytes is 1.5 MiB. Add 512 KiB in the sub-folder and the total is 2 MiB.
        Files.write(new File(cache, "picture").toPath(), new byte[3 * 512 * 1024]);
        File glide = new File(cache, "image_manager_disk_cache");
        glide.mkdirs();
        Files.write(new File(glide, "crop").toPath(), new byte[512 * 1024]);
        SettingActivity settings = Screens.launch(SettingActivity.class, new Intent());
        TextView size = settings.findViewById(R.id.setting_cache_size);
        Screens.settle(500);
        // "2M" shows that the size includes the sub-folder's file as well as the top-level one.
        assertEquals("2M", size.getText().toString());

        settings.findViewById(R.id.setting_clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("确定要清除缓存吗？"));
        dialog.findViewById(R.id.dialog_comfirmation).performClick();
        // After clearing, the label uses a two-decimal form, unlike the initial "2M".
        assertEquals("0.00 M", size.getText().toString());
        assertEquals("完成清理", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(0, settings.calculateCacheSize()); // the sub-folder's files too

        Screens.settle(100);
        settings.findViewById(R.id.setting_back).performClick();
        assertTrue(settings.isFinishing());
        Screens.settle(100); // ButterKnife's click debounce is static: let it re-enable before the next test

    }

    @Test
    public void newerVersionDownloadsApkThenInstallerStartsAndCheckingAgainShowsDialogAgain() throws Exception {
        // The server now offers version 2, so the check finds an update.
        Screens.server().setVersion(2, false);
        SettingActivity settings = Screens.launch(SettingActivity.class, new Intent());
        TextView label = settings.findViewById(R.id.setting_version_name);
        settings.findViewById(R.id.setting_check_new_app).performClick();
        assertTrue(Screens.settleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog holds exactly these two lines of text.
        assertEquals("发现新版本\n立即下载\n", Screens.texts(dialog.getWindow().getDecorView()));

        // Tapping the download text starts the download, and the label reports it at once.
        dialog.findViewById(R.id.download_progress_text).performClick();
        assertEquals("正在下载新版本...", label.getText().toString());
        // Waits for the started activity, which is the installer intent.
        assertTrue(Screens.settleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null));
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under external storage in ZZMerchant/download, named after the
        // version.
        File apk = new File(Environment.getExternalStorageDirectory(), "ZZMerchant/download/merchant-2.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        // Matching the length of the bytes the server serves shows that the whole file arrived.
        assertEquals(new URL(MerchantServer.FILES + "app/merchant-2.apk").openStream().readAllBytes().length, apk.length());
        // When the download completes, the progress reaches 100, the text changes, the dialog
        // closes and the label reads done.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.download_progress)).getProgress());
        assertEquals("下载完成，准备安装", ((TextView) dialog.findViewById(R.id.download_progress_text)).getText().toString());
        assertFalse(dialog.isShowing());
        assertEquals("下载完成", label.getText().toString());

        // Back from the installer without installing, the user checks again.
        settings.findViewById(R.id.setting_check_new_app).performClick();
        // Checking again after an unfinished install shows the update dialog once more.
        assertTrue(Screens.settleUntil(() -> ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void failedDownloadStartsNoInstallerAndCanBeTriedAgain() {
        Screens.server().setVersion(3, false);
        // Version 3 is offered, but its file is removed, so the download fails.
        Screens.server().removeFile("app/merchant-3.apk");
        SettingActivity settings = Screens.launch(SettingActivity.class, new Intent());
        TextView label = settings.findViewById(R.id.setting_version_name);
        settings.findViewById(R.id.setting_check_new_app).performClick();
        assertTrue(Screens.settleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.download_progress_text).performClick();
        // Waits for the dialog to close, then 300 ms more, so that any late installer start would
        // be caught.
        assertTrue(Screens.settleUntil(() -> !dialog.isShowing()));
        Screens.settle(300);
        assertNull(shadowOf(settings).getNextStartedActivity()); // no installer for a file that never came
        // After the failure the version label is left empty.
        assertEquals("", label.getText().toString());

        settings.findViewById(R.id.setting_check_new_app).performClick();
        // Compares by identity: a new dialog object means the check ran again.
        assertTrue(Screens.settleUntil(() -> ShadowDialog.getLatestDialog() != dialog));
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本\n立即下载\n", Screens.texts(again.getWindow().getDecorView()));
        // The new dialog's download text is clickable again, so the download can be retried.
        assertTrue(again.findViewById(R.id.download_progress_text).isClickable());
    }

    @Test
    public void noNewerVersionSaysLatestAndOfflineAsksFirst() {
        // With the baseline version, the check finds nothing newer. The label and the toast use
        // slightly different texts.
        SettingActivity settings = Screens.launch(SettingActivity.class, new Intent());
        TextView label = settings.findViewById(R.id.setting_version_name);
        settings.findViewById(R.id.setting_check_new_app).performClick();
        assertTrue(Screens.settleUntil(() -> label.getText().toString().equals("已是最新版本")));
        assertEquals("已是最新版本了", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as a disconnected Wi-Fi connection, so the screen sees itself
        // as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Counts version requests before the check, to compare after confirming.
        long asked = Screens.server().calls().stream().filter("api/version"::equals).count();
        settings.findViewById(R.id.setting_check_new_app).performClick();
        // The label changes before the offline prompt appears.
        assertEquals("正在检查新版本...", label.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("当前网络不可用，是否继续检查更新？"));
        dialog.findViewById(R.id.dialog_comfirmation).performClick();
        Screens.settle(500);
        assertFalse(dialog.isShowing());
        // Confirming the prompt closes it, and no version request reaches the server within 500
        // ms.
        assertEquals(asked, Screens.server().calls().stream().filter("api/version"::equals).count());
    }
}

/*
 * Tests AppUpdater.checkUpdate against the server's version/index reply: two replies that must
 * stay silent, then a forced newer version that must open the download dialog. Each check is
 * confirmed by counting version/index calls in the server's log.
 */
package com.calrofen.groupon.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.core.user.setting.SettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    @After
    public void resetVersion() {
        // Runs even after a failed assertion, so the forced version 2 never reaches later tests in
        // the same sandbox.
        Screens.server().setVersion(1, false);
    }

    /** Silent check: asks version/index; only a forced newer version opens the download dialog. */
    @Test
    public void silentCheckOpensDownloadDialogOnlyForForcedNewerVersion() {
        AppUpdater.getInstance(null).clearInstance(); // it keeps the first activity it is given for the JVM
        AppUpdater updater = AppUpdater.getInstance(Screens.launch(SettingActivity.class, new Intent()));
        // Each pair is a version and a forced flag: 2 not forced, then 1 forced; neither may show
        // a dialog or a toast.
        int[][] versions = {{2, 0}, {1, 1}};
        for (int[] v : versions) {
            Screens.server().setVersion(v[0], v[1] == 1);
            long asked = indexCalls();
            updater.checkUpdate();
            // Waits until the request count passes the count taken before the call, then 300 ms
            // more, so any dialog or toast the reply causes has time to appear.
            assertTrue(Screens.settleUntil(() -> indexCalls() > asked));
            Screens.settle(300);
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(ShadowToast.getLatestToast());
        }
        Screens.server().setVersion(2, true);
        updater.checkUpdate();
        assertTrue(Screens.settleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's visible texts in view order, title first and then the download button.
        assertEquals("发现新版本\n立即下载\n", Screens.texts(dialog.getWindow().getDecorView()));
    }

    private static long indexCalls() {
        // Counts every version/index request the server has logged, so a count taken before and
        // after a check shows whether the check reached the server.
        return Screens.server().calls().stream().filter("version/index"::equals).count();
    }
}

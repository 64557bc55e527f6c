/*
 * Starts UpdateService under Robolectric with a download url from the server's file area and
 * follows it to the end. Notification 101 shows progress. On success the service starts the
 * package installer for the saved file and stops itself; on failure it stops without any
 * installer. The notification's RemoteViews are inflated with apply so that their title and
 * progress bar can be read.
 */
package com.calrofen.groupon.sys.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrofen.groupon.Screens;
import com.calrofen.merchant.R;

import java.io.File;
import java.net.URL;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.MerchantServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    @Test
    public void downloadShowsInNotificationThenInstallerStartsAndServiceStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().getServiceInfo(new ComponentName(app, UpdateService.class), 0); // throws if not in the manifest
        String url = MerchantServer.FILES + "app/merchant-3.apk";
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class,
                new Intent(app, UpdateService.class).putExtra("url", url)).create();
        // Runs onStartCommand with the url intent, flags 0 and start id 1.
        service.startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Right after the start the title shows 0%, before any bytes are counted.
        assertEquals("示例应用已下载:0%", title(shadowOf(nm).getNotification(101).contentView.apply(app, null)));

        // The service stopping itself marks the end of the download, so the finished notification
        // and installer intent are read only after it.
        assertTrue(Screens.settleUntil(() -> shadowOf(service.get()).isStoppedBySelf()));
        View shown = shadowOf(nm).getNotification(101).contentView.apply(app, null);
        assertEquals("示例应用已完成下载", title(shown));
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.notify_progress)).getProgress());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is expected under ZZMerchant/download on external storage, named after the last
        // part of the URL's path.
        File apk = new File(Environment.getExternalStorageDirectory(), "ZZMerchant/download/merchant-3.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals(new URL(url).openStream().readAllBytes().length, apk.length()); // the whole APK the server serves
        try (ZipFile zip = new ZipFile(apk)) {
            // The entry's text begins with the served path, so the saved file is the package
            // served for that path.
            assertTrue(new String(zip.getInputStream(zip.getEntry("META-INF/STUB.TXT")).readAllBytes()).startsWith("merchant stub package app/merchant-3.apk"));
        }
    }

    @Test
    public void failedDownloadStopsWithoutInstallerAndRestartWithoutIntentIsHarmless() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class,
                new Intent(app, UpdateService.class).putExtra("url", MerchantServer.FILES + "app/gone.apk")).create();
        Screens.server().removeFile("app/gone.apk");
        service.startCommand(0, 1);
        assertTrue(Screens.settleUntil(() -> shadowOf(service.get()).isStoppedBySelf()));
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title stays at 0%, since no progress was reported.
        assertEquals("示例应用已下载:0%", title(shadowOf(nm).getNotification(101).contentView.apply(app, null)));

        // Passes a null intent directly; the test only requires that this call does not throw.
        service.get().onStartCommand(null, Service.START_FLAG_RETRY, 2); // a sticky restart after the process died
    }

    private static String title(View notification) {
        return ((TextView) notification.findViewById(R.id.notify_title)).getText().toString();
    }
}

/*
 * Checks how the splash screen keeps the start page picture under external storage in
 * calrofen/start page. Every launch calls the server's api/on. onCalls counts those calls, and the
 * tests wait for the count to rise before judging the folder. The first test shows several things:
 * a download replaces any older file, and a device id is stored in shared preferences and sent
 * back as did on the next launch. It also shows that the stored picture is displayed. The second
 * test shows that an interrupted download leaves no partial file, so the next launch downloads the
 * picture again.
 */
package com.calrofen.groupon.core.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ImageView;

import com.calrofen.groupon.Screens;
import com.calrofen.merchant.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.MerchantServer;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    @BeforeClass
    public static void startServer() {
        // Calls Screens.server() before any test so the files URL below is served.
        Screens.server();
    }

    @Test
    public void eachLaunchAsksOnStoresDidAndKeepsOnlyNewestStartPage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "calrofen/start page");
        dir.mkdirs();
        // A leftover file that the first launch must remove, so that only start_page.jpg remains.
        Files.write(new File(dir, "start_old.jpg").toPath(), new byte[]{1, 2, 3});
        File page = new File(dir, "start_page.jpg");
        // The exact bytes the stub serves, used both to tell when the download is complete and to
        // compare contents.
        byte[] served = new URL(MerchantServer.FILES + "img/start_page.jpg").openStream().readAllBytes();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("common_did_share_preferences", Context.MODE_PRIVATE);

        long asked = onCalls();
        Screens.launch(SplashActivity.class, new Intent());
        // Comparing lengths waits for the whole picture, not merely for the file to appear.
        assertTrue(Screens.settleUntil(() -> onCalls() > asked && page.length() == served.length));
        assertArrayEquals(served, Files.readAllBytes(page.toPath()));
        assertEquals("[start_page.jpg]", java.util.Arrays.toString(dir.list()));
        String did = prefs.getString("did_pref_key", "");
        assertFalse(did.isEmpty());

        long again = onCalls();
        SplashActivity splash = Screens.launch(SplashActivity.class, new Intent());
        ImageView shown = splash.findViewById(R.id.splash_image);
        assertTrue(Screens.settleUntil(() -> onCalls() > again && shown.getDrawable() != null)); // the stored start page
        assertEquals(did, Screens.server().lastParams("api/on").get("did"));
        // Settling longer gives any late download or cleanup time to touch the folder before it is
        // listed again.
        Screens.settle(300);
        assertEquals("[start_page.jpg]", java.util.Arrays.toString(dir.list()));
    }

    @Test
    public void droppedDownloadLeavesNoFileSoTheNextLaunchFetchesItWhole() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "calrofen/start page");
        dir.mkdirs();
        // Empties the shared folder, since another test may have left start_page.jpg in it, which
        // would hide whether this launch wrote anything.
        for (File old : dir.listFiles()) old.delete();
        File page = new File(dir, "start_page.jpg");
        byte[] served = new URL(MerchantServer.FILES + "img/start_page.jpg").openStream().readAllBytes();
        Screens.server().dropNextDownload("img/start_page.jpg");

        long asked = onCalls();
        Screens.launch(SplashActivity.class, new Intent());
        assertTrue(Screens.settleUntil(() -> onCalls() > asked));
        // Extra time lets anything written after the dropped transfer finish before the test
        // checks that nothing was kept.
        Screens.settle(1000);
        assertFalse(page.exists()); // not kept as if it were the stored start page

        long again = onCalls();
        Screens.launch(SplashActivity.class, new Intent());
        assertTrue(Screens.settleUntil(() -> onCalls() > again && page.length() == served.length));
    }

    /**
     * Counts every recorded api/on call; callers compare the count before and after a launch
     * because the record is never reset here.
     */
    private static long onCalls() {
        return Screens.server().calls().stream().filter("api/on"::equals).count();
    }
}

/*
 * Checks FilePathManager.mkdirsIfAbsent under Robolectric. It first builds a three-level path in
 * the app cache, then asks for folders below a plain file on another thread, with a five-second
 * bound so a call that blocks fails the test instead of hanging it.
 */
package com.calrofen.groupon.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilePathManagerTest {

    /** Missing folders are made top-down; where one cannot be made, the call fails instead of waiting for it. */
    @Test
    public void mkdirsMakesMissingParentsAndGivesUpWhenOneCannotBeMade() throws Exception {
        File base = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mkdirs");
        assertTrue(FilePathManager.getInstance().mkdirsIfAbsent(new File(base, "a/b/c")));
        assertTrue(new File(base, "a/b/c").isDirectory());

        File plain = new File(base, "plain");
        Files.write(plain.toPath(), new byte[]{1}); // a file, so no folder can be made under it
        // A daemon thread, so a call that never returns cannot keep the JVM alive after the test
        // ends.
        ExecutorService other = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        // The call must return false within five seconds; if it does not, get throws
        // TimeoutException and the test fails.
        assertFalse(other.submit(() -> FilePathManager.getInstance().mkdirsIfAbsent(new File(plain, "x/y"))).get(5, TimeUnit.SECONDS));
    }
}

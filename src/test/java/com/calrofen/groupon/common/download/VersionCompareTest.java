/*
 * Pins AppUpdater.compareVersion. A leading v or V is ignored, parts compare as numbers so 1.10
 * beats 1.9, and with an equal prefix the version with more parts is larger. Non-numeric parts
 * still order a before b, and null sorts below any version while two nulls are equal.
 */
package com.calrofen.groupon.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionCompareTest {

    @Test
    public void versionsCompareByNumericPartsIgnoringThePrefixAndLongerWinsATie() {
        assertEquals(0, AppUpdater.compareVersion("v1.2.0", "1.2.0"));
        assertTrue(AppUpdater.compareVersion("1.10", "1.9") > 0);
        assertTrue(AppUpdater.compareVersion("V2.0", "2.0.1") < 0);
        assertTrue(AppUpdater.compareVersion("1.2.a", "1.2.b") < 0);
        assertTrue(AppUpdater.compareVersion(null, "1.0") < 0);
        assertEquals(0, AppUpdater.compareVersion(null, null));
    }
}

/*
 * Checks that LoggerUtil logs at the four levels under the Unity tag, formatting only when given
 * arguments, and which strings Utility.isEmpty treats as empty.
 */
package com.c4.cszzsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerUtilTest {
    @Test
    public void eachLevelLogsFormattedUnderTheUnityTag() {
        LoggerUtil logger = new LoggerUtil();
        logger.infoLog("paid %s of %d", "sku", 2);
        // With no arguments the text is logged as it is; String.format would throw on the '% d'
        // here with no argument.
        logger.warnLog("100% done");
        // Positional specifiers such as %1$s are formatted too.
        logger.debugLog("code %1$s", 7);
        logger.errorLog("failed");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        assertEquals(4, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("paid sku of 2", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals("100% done", logs.get(1).msg);
        assertEquals(Log.DEBUG, logs.get(2).type);
        assertEquals("code 7", logs.get(2).msg);
        assertEquals(Log.ERROR, logs.get(3).type);
        assertEquals("failed", logs.get(3).msg);
    }

    @Test
    public void nullEmptyAndTheWordNullAreEmpty() {
        assertTrue(Utility.isEmpty(null));
        assertTrue(Utility.isEmpty(""));
        // The text NULL counts as empty, while nil does not.
        assertTrue(Utility.isEmpty("NULL"));
        assertFalse(Utility.isEmpty("nil"));
    }
}

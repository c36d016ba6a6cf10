/*
 * Runs an automatic update check for the app's package with debug mode on. The test then checks
 * that the result reaches the helper only after the main looper is idled, that the helper logs
 * exactly one "no update" line, and that the engine logged its query success.
 */
package com.qihoo.update;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;

import com.qihoo.updatesdk.lib.UpdateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void autoUpdateReachesItsListenerWithNoUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        UpdateHelper.getInstance().init(app, Color.RED);
        UpdateHelper.getInstance().setDebugMode(true);
        UpdateHelper.getInstance().autoUpdate("com.eldetec.huiben");

        // The query runs on the engine's worker; its answer is handled on the main thread.
        UpdateEngine engine = UpdateEngine.getInstance();
        shadowOf(engine.workerThread.getLooper()).idle();
        // After only the worker has run, nothing under the helper's tag is logged yet.
        assertTrue(messages("UpdateHelper").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        List<String> logged = messages("UpdateHelper");
        // Exactly one entry shows that the listener is reached once for this check.
        assertEquals(1, logged.size());
        assertEquals("com.eldetec.huiben: no update", logged.get(0));
        assertTrue(messages("UpdateEngine").contains("com.eldetec.huiben: onQueryUpdateInfoSucess"));
    }

    /**
     * Gathers the message text of each ShadowLog entry under the tag, in the order it was logged.
     */
    private static List<String> messages(String tag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }
}

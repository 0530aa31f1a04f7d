/*
 * Sets and then clears FLAG_DEBUGGABLE on the application info that Robolectric's package manager
 * keeps for this app, and checks that both DebugDetector methods follow the flag each time.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugDetectorTest {

    @Test
    public void bothFlagChecksAnswerWhetherTheAppIsDebuggable() {
        Context context = RuntimeEnvironment.getApplication();
        // The internal mutable package info is the stored object itself, so changing its flags
        // changes what the package manager reports.
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        for (boolean debuggable : new boolean[] {true, false}) {
            // OR sets only the debuggable bit, and AND with its complement clears only that bit,
            // leaving the other flags as they were.
            info.flags = debuggable ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE
                    : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
            assertEquals(debuggable, DebugDetector.isAppDebuggable(context));
            assertEquals(debuggable, DebugDetector.isAppDebuggableChecked(context));
        }
    }
}

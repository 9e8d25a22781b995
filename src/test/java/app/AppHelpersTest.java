/*
 * Robolectric tests of two helpers. The first checks the exact messages and levels that
 * DiagnosticLogger writes, by passing a Logger that records each call as "level:text". The second
 * checks that PackageIdentity matches the package only while the current process's listed name
 * equals the package name.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import app.diagnostics.DiagnosticLogger;
import app.identity.PackageIdentity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    /** Records each call as "level:text". */
    static class RecordingLogger implements Logger {
        /**
         * Calls are appended in order, so the assertion checks both the sequence of calls and
         * their count.
         */
        final List<String> lines = new ArrayList<>();

        public void debug(String message) { lines.add("debug:" + message); }
        public void info(String message) { lines.add("info:" + message); }
        public void warn(String message) { lines.add("warn:" + message); }
        /**
         * Throwable variants record only the message, which is how "boom" and "bang" appear in the
         * expected lines.
         */
        public void warn(Throwable throwable) { lines.add("warn:" + throwable.getMessage()); }
        public void error(String message) { lines.add("error:" + message); }
        public void error(Throwable throwable) { lines.add("error:" + throwable.getMessage()); }
    }

    @Test
    public void diagnosticHelpersWriteAtTheLevelTheyName() {
        RecordingLogger log = new RecordingLogger();
        DiagnosticLogger.logInvalidParameterError(log, "init", "id", "is empty");
        // A null reason is passed; the expected line has nothing after "is invalid", and this
        // debug helper records at warn level.
        DiagnosticLogger.logDebugInvalidParameter(log, "init", "id", null);
        DiagnosticLogger.logException(log, "send", new IllegalStateException("boom"));
        DiagnosticLogger.logDebugException(log, "send", new IllegalStateException("bang"));

        // Each exception helper records two lines, a summary naming the operation and then the
        // exception's own message; logException writes both at error level, logDebugException at
        // warn.
        assertEquals(List.of(
                "error:init failure, parameter 'id' is invalid is empty",
                "warn:init failure, parameter 'id' is invalid",
                "error:send failure, unknown exception occurred",
                "error:boom",
                "warn:send failure, unknown exception occurred",
                "warn:bang"), log.lines);
        // getLogger returns the same instance on each call.
        assertSame(DiagnosticLogger.getLogger(), DiagnosticLogger.getLogger());
    }

    @Test
    public void packageMatchesOnlyInTheAppsMainProcess() {
        Context context = RuntimeEnvironment.getApplication();
        // Under Robolectric's default process list, the current process carries the package name,
        // so it matches.
        assertTrue(PackageIdentity.getInstance().matchesPackage(context));
        assertEquals(context.getPackageName(), PackageIdentity.getInstance().resolvePackageName(context));

        // Installs a process list where this pid is named "<package>:remote"; matchesPackage must
        // then be false even though the package itself is unchanged.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
        remote.processName = context.getPackageName() + ":remote";
        remote.pid = Process.myPid();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(remote));
        assertFalse(PackageIdentity.getInstance().matchesPackage(context));
    }
}

package com.ixlera.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.enums.HostApplicationType;
import com.ixlera.sdk.core.types.enums.MessagingServiceType;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

/**
 * Starts stubs/backend and the SDK once per test JVM (surefire forks one per test class), as a
 * host app would from its Application.
 */
public final class SdkTestSupport {

    public static final String APP_ID = "test-app";
    public static final String API_KEY = "test-api-key";
    public static final String SALT = "test-salt";

    private static Backend backend;
    public static final AtomicInteger pushRegistrationsAsked = new AtomicInteger();

    private SdkTestSupport() {
    }

    public static synchronized Backend backend() {
        if (backend == null) {
            try {
                backend = Backend.create(0).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Starts the SDK against the back end, the first time only. */
    public static synchronized void startSdk() {
        if (Ixlera.getApplicationContext() != null) {
            return;
        }
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric reads the library's manifest, which has no label; a host app's has one.
        application.getApplicationInfo().nonLocalizedLabel = "Test host";
        Ixlera.init(application, APP_ID, API_KEY, backend().url(), SALT, false, MessagingServiceType.GMS,
                HostApplicationType.NATIVE, pushRegistrationsAsked::incrementAndGet);
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

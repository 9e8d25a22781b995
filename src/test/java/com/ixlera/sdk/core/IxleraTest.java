/*
 * Starts the SDK and checks that Ixlera exposes the host's application and a base URL on the local
 * test back end. It also checks that a client uuid exists and that a CrashHandler became the
 * default uncaught-exception handler.
 */
package com.ixlera.sdk.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixlera.sdk.CrashHandler;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IxleraTest {

    @Test
    public void startGivesThePartsTheHostsValuesAndStartsThem() {
        SdkTestSupport.startSdk();

        // assertSame requires the very application object, not a wrapper around it.
        assertSame(RuntimeEnvironment.getApplication(), Ixlera.getApplicationContext());
        assertTrue(Ixlera.getBaseUrl().startsWith("http://127.0.0.1:"));
        assertNotNull(Client.getUuid());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}

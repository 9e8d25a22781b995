/*
 * Checks automatic walkthrough display. After a first walkthrough has been loaded for the initial
 * client, automatic mode is switched on and the API key changed. The SDK must then load the new
 * client's walkthrough, start WalkthroughActivity with it exactly once, and save its id. The
 * listener from InjectorWalkthroughTest.recorder collects load errors in told and the loaded
 * response in loaded.
 */
package com.ixlera.sdk.injector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.WalkthroughStorage;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;
import com.ixlera.sdk.injector.ui.WalkthroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * With settings.injector.automatic, a client the host switches to is shown its walkthrough by the
 * SDK itself. (Its own class: the switch changes the client for the rest of the JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class InjectorAutoWalkthroughTest {

    @Test
    public void aNewClientIsShownItsWalkthroughByTheSdk() {
        SdkTestSupport.startSdk();
        AtomicBoolean session = new AtomicBoolean();
        // Either callback ends the wait; it only ensures the first client's request round trip has
        // finished before the walkthrough calls.
        Injector.getPushes().execute(pushes -> session.set(true), error -> session.set(true));
        SdkTestSupport.await(session::get);

        List<String> told = new ArrayList<>();
        AtomicReference<WalkthroughResponse> loaded = new AtomicReference<>();
        Injector.setOnWalkthroughListener(InjectorWalkthroughTest.recorder(told, loaded));
        Injector.getWalkthrough();
        SdkTestSupport.await(() -> loaded.get() != null);
        // Clearing the slot makes the wait below see only the load set off by the key change.
        WalkthroughResponse previousClients = loaded.getAndSet(null);
        Ixlera.settings.injector.automatic = true;
        Client.changeApiKey("other-app-key");
        // Also stops on an error, so the error check below reports the failure instead of the wait
        // timing out.
        SdkTestSupport.await(() -> loaded.get() != null || !told.isEmpty());

        assertEquals("no loading error", List.of(), told);
        assertEquals("walkthrough-welcome-2", loaded.get().getId());
        Intent started = InjectorBannerTest.startedBySdk();
        assertEquals(WalkthroughActivity.class.getName(), started.getComponent().getClassName());
        // The extra holds the walkthrough just loaded for the new client, the very object the
        // listener received, not the earlier one.
        assertNotSame(previousClients, started.getParcelableExtra("com.ixlera.sdk.injector.WALKTHROUGH"));
        assertSame(loaded.get(), started.getParcelableExtra("com.ixlera.sdk.injector.WALKTHROUGH"));
        // A second lookup finds no further started activity.
        assertNull("shown once", InjectorBannerTest.startedBySdk());
        assertEquals("walkthrough-welcome-2", WalkthroughStorage.getInstance().getWalkthroughId());
        // With its id now saved in WalkthroughStorage, the loaded walkthrough is no longer
        // reported as unique.
        assertFalse(Injector.isLoadedWalkthroughUnique());
    }
}

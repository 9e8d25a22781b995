/*
 * Clears stored events, walkthrough state and cached account information; reinitialize does the
 * same and then announces the restart.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.client.model.GetAccountInformation;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.persistence.manager.CacheManager;
import com.ixlera.sdk.event.AppStartedTracker;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.injector.Injector;

public class SdkReinitializer {

    /**
     * Both managers are shared singletons, fetched when this object is created.
     */
    final EventManager eventManager = SqliteEventStore.getInstance();
    final SessionManager sessionManager = WalkthroughStorage.getInstance();

    /**
     * Resets session data and cached account information.
     */
    private void resetSession() {
        // reset walkthrough
        sessionManager.reset();
        // reset account data
        CacheManager.getInstance().clear(GetAccountInformation.class);
    }

    /**
     * Runs only when automatic injection is on; the walkthrough is loaded first and shown only if
     * isLoadedWalkthroughUnique returns true.
     */
    private void showWalkthroughIfNeeded() {
        if (Ixlera.settings.injector.automatic) {
            Injector.getWalkthrough();
            if (Injector.isLoadedWalkthroughUnique()) {
                Injector.showWalkthrough();
            }
        }
    }

    private void clearEvents() {
        eventManager.removeEvents();
    }

    private void sendReinitializedEvent() {
        Tracker.send(new AppStartedTracker().buildAppStartedEvent("REINITIALIZED"));
    }

    public void reset() {
        clearEvents();
        resetSession();
    }

    /**
     * Clears the same data as reset, then sends the REINITIALIZED app-start event, and notifies
     * listeners last, after any walkthrough is shown.
     */
    public void reinitialize() {
        clearEvents();
        resetSession();
        sendReinitializedEvent();
        showWalkthroughIfNeeded();
        ListenerRegistry.getInstance2().notifyListeners();
    }
}

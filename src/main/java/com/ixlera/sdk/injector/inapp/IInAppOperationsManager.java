package com.ixlera.sdk.injector.inapp;

import com.ixlera.sdk.event.Event;

/**
 * The in-app messaging entry points used by the rest of the SDK: fetching definitions, matching
 * tracked events, the host's listener and test messages.
 */
public interface IInAppOperationsManager {

    /**
     * Fetches and stores the definitions for the current client. Without bypassTimeLimit the
     * cached definitions are reused until the update interval has passed.
     */
    void checkAvailableInApps(Boolean bypassTimeLimit);

    /**
     * Shows the best campaign whose trigger matches the event, or buffers the event while
     * definitions are not ready or the app is in the background.
     */
    void checkMatchingCampaigns(Event event);

    Boolean isCampaignShown();

    void registerInAppListener(OnInAppListener listener);

    void removeInAppListener();

    void setCampaignIsShown(Boolean isShown);

    /**
     * Renders the given variant of a campaign as a test message and shows it.
     */
    void showTestInApp(String hash, String variantId);
}

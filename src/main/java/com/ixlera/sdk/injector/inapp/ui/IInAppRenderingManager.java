package com.ixlera.sdk.injector.inapp.ui;

import com.ixlera.sdk.UiStateListener;
import com.ixlera.sdk.injector.inapp.IInAppListener;
import com.ixlera.sdk.injector.inapp.net.model.options.Options;
import com.ixlera.sdk.injector.inapp.net.model.variant.Variant;

/**
 * Shows in-app messages in a popup over the current activity; at most one at a time.
 */
public interface IInAppRenderingManager {

    boolean isCampaignCurrentlyShown();

    void registerUiStateListener(UiStateListener uiStateListener);

    void setInAppListener(IInAppListener inAppListener);

    void setIsCampaignCurrentlyShown(boolean value);

    /**
     * Shows the variant of campaign id after the delay in options, unless the listener declines
     * or a message is already shown.
     */
    void show(Variant variant, String id, Options options, Boolean isTest);

    /**
     * Shows the variant as a test message, with default options.
     */
    void showTestingInApp(Variant variant, String campaignId);
}

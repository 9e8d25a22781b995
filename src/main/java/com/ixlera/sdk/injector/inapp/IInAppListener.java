package com.ixlera.sdk.injector.inapp;

import java.util.HashMap;

/**
 * Callbacks about one in-app message, from the decision to show it to the page's actions.
 */
public interface IInAppListener {

    /**
     * Asked before a message is rendered; false keeps it from being shown.
     */
    boolean shouldShow(InAppMessageData data);

    void onShown(InAppMessageData data);

    void onDismissed(InAppMessageData data);

    /**
     * The page called handleCustomAction(name, params).
     */
    void onCustomAction(String name, HashMap<String, Object> params, InAppMessageData data);

    /**
     * A URL from the message was opened; data carries it in getUrl().
     */
    void onHandledOpenUrl(InAppMessageData data);

    /**
     * A deep link from the message was opened; data carries it in getDeepLink().
     */
    void onHandledOpenDeepLink(InAppMessageData data);
}

package com.ixlera.sdk.injector.inapp;

import java.util.HashMap;

/**
 * The listener a host application sets with Injector.setOnInAppListener to follow and steer the
 * in-app messages shown to its users.
 */
public interface OnInAppListener extends IInAppListener {

    /**
     * Listener in place while the host has set none: every message is shown and nothing else
     * happens.
     */
    OnInAppListener NULL = new OnInAppListener() {
        @Override
        public HashMap<String, Object> onContextFromAppRequired(InAppMessageData data) {
            return null;
        }

        @Override
        public boolean shouldShow(InAppMessageData data) {
            return true;
        }

        @Override
        public void onShown(InAppMessageData data) {
        }

        @Override
        public void onDismissed(InAppMessageData data) {
        }

        @Override
        public void onCustomAction(String name, HashMap<String, Object> params, InAppMessageData data) {
        }

        @Override
        public void onHandledOpenUrl(InAppMessageData data) {
        }

        @Override
        public void onHandledOpenDeepLink(InAppMessageData data) {
        }
    };

    /**
     * Values from the app that a dynamic message is rendered with. May return null when the app
     * has nothing to add.
     */
    HashMap<String, Object> onContextFromAppRequired(InAppMessageData data);
}

package com.ixlera.sdk.content.widgets.action;

/**
 * What the SDK itself does when an item's custom image button is clicked, before the host's
 * listener hears of it: SEND_LIKE_EVENT sends a like event for the item, NONE does nothing.
 */
public enum PredefinedActionType {
    NONE("none"),
    SEND_LIKE_EVENT("sendLikeEvent");

    private final String predefinedAction;

    PredefinedActionType(String predefinedAction) {
        this.predefinedAction = predefinedAction;
    }

    public String getPredefinedAction() {
        return predefinedAction;
    }
}

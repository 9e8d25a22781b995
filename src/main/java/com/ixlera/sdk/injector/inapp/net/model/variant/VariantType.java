package com.ixlera.sdk.injector.inapp.net.model.variant;

/**
 * Variant.type: a message to show, or a control group that is recorded but shows nothing.
 */
public enum VariantType {
    STANDARD,
    CONTROL_GROUP
}

package com.ixlera.sdk.core.settings;

public class InjectorSettings {
    /**
     * When set, a unique walkthrough is loaded and shown by the SDK itself.
     */
    public boolean automatic = false;
}

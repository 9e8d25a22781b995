/*
 * Keeps four push flags in the preferences provided by PrefsBase, behind one shared instance: each
 * getter reads its key and falls back to false when the key was never written, and each setter
 * writes one key with apply().
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.persistence.prefs.PrefsBase;

/**
 * Push state kept between starts: the encryption setting last applied and whether it changed,
 * whether the device is registered for push, and whether registration must be asked for again.
 */
public class PushPreferences extends PrefsBase {

    /**
     * Key names under which the flags are stored; renaming one leaves the value saved under the
     * old name unread, so that flag reads false again.
     */
    private static final String ENCRYPTION = "push_encryption";
    private static final String ENCRYPTION_CHANGED = "push_encryption_changed";
    private static final String REGISTERED = "push_registered";
    private static final String REGISTRATION_REQUIRED = "push_registration_required";

    private static PushPreferences instance;

    private PushPreferences() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static PushPreferences getInstance() {
        if (instance == null) {
            instance = new PushPreferences();
        }
        return instance;
    }

    public boolean isEncryptionEnabled() {
        return sharedPreferences.getBoolean(ENCRYPTION, false);
    }

    public void setEncryption(boolean enabled) {
        // apply() changes the in-memory preferences at once, so a following isEncryptionEnabled
        // sees the new value, and writes to disk in the background.
        sharedPreferences.edit().putBoolean(ENCRYPTION, enabled).apply();
    }

    public boolean isEncryptionChanged() {
        return sharedPreferences.getBoolean(ENCRYPTION_CHANGED, false);
    }

    public void setEncryptionChanged(boolean changed) {
        sharedPreferences.edit().putBoolean(ENCRYPTION_CHANGED, changed).apply();
    }

    public boolean isRegistered() {
        return sharedPreferences.getBoolean(REGISTERED, false);
    }

    public void setRegistered(boolean registered) {
        sharedPreferences.edit().putBoolean(REGISTERED, registered).apply();
    }

    public boolean isRegistrationRequired() {
        return sharedPreferences.getBoolean(REGISTRATION_REQUIRED, false);
    }

    public void setRegistrationRequired(boolean required) {
        sharedPreferences.edit().putBoolean(REGISTRATION_REQUIRED, required).apply();
    }
}

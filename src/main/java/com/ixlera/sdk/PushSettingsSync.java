package com.ixlera.sdk;

import com.ixlera.sdk.core.Ixlera;

public class PushSettingsSync {
    private PushPreferences settings;

    /**
     * The changed flag is raised only when the configured value differs from the stored one. The
     * configured value is then stored either way.
     */
    private void syncEncryption() {
        ensureSettings();
        boolean encryptionEnabled = Ixlera.settings.notifications.getEncryption();

        if (encryptionEnabled != settings.isEncryptionEnabled()) {
            settings.setEncryptionChanged(true);
        }
        settings.setEncryption(encryptionEnabled);
    }

    private void ensureSettings() {
        if (settings == null) {
            settings = PushPreferences.getInstance();
        }
    }

    /**
     * Worked case: stored false, configured true. The flag is raised and listeners are notified if
     * the flag is raised, then the flag is reset to false before returning.
     */
    public void applySettings() {
        ensureSettings();
        syncEncryption();
        if (settings.isEncryptionChanged()) {
            settings.setRegistered(false);
            ContextListenerRegistry.getInstance3().notifyListeners();
        }
        settings.setEncryptionChanged(false);
    }
}

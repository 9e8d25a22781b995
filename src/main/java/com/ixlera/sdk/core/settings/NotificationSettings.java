package com.ixlera.sdk.core.settings;

public class NotificationSettings {

    private boolean encryption = false;

    /**
     * When on, push registration sends a public key and pushes arrive encrypted to it.
     */
    public boolean getEncryption() {
        return encryption;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }
}

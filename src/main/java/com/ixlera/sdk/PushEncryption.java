/*
 * Abstract push-encryption contract with a lazily created process-wide instance; getInstance
 * always creates a KeyStorePushEncryption.
 */
package com.ixlera.sdk;

public abstract class PushEncryption {

    private static PushEncryption instance;

    public static PushEncryption getInstance() {
        if (null == instance) {
            instance = new KeyStorePushEncryption();
        }

        return instance;
    }

    public abstract String decrypt(String data);

    public abstract String getPublicKey();

    public abstract void ensureKeys();
}

package com.ixlera.sdk;

/**
 * A cipher over text: {@link PushDecryptor} for push payloads, and the key-store wrap cipher that
 * {@link TimerProvider#getWrapCipher()} hands to {@link CryptoUtils}.
 */
public abstract class PushCipher {

    public abstract String decrypt(String data);

    public abstract String encrypt(String data);
}

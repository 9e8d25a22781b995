/*
 * Decrypts Base64-encoded ECIES push payloads with a given private key. On any failure it logs the
 * error, sends a "push.decryptionFailed" tracking event and returns null. Encryption is refused
 * for any non-null input.
 */
package com.ixlera.sdk;

import android.util.Base64;

import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.CustomEvent;

import java.security.PrivateKey;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class PushDecryptor extends PushCipher {

    private PrivateKey privateKey;

    public PushDecryptor(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    private String decryptPayload(String payload) {

        try {
            // A malformed Base64 string throws IllegalArgumentException, which the catch below
            // turns into a null result.
            byte[] decoded = Base64.decode(payload, Base64.DEFAULT);

            // The algorithm name comes from PushCryptoParams, and a new provider is created
            // on every call.
            Cipher eciesCipher = Cipher.getInstance(PushCryptoParams.getEciesAlgorithm(), new BouncyCastleProvider());
            eciesCipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] decryptedBytes = eciesCipher.doFinal(decoded);
            // The bytes are turned into text with the platform default charset, which is UTF-8 on
            // Android.
            return new String(decryptedBytes);
        } catch (Exception e) {
            LogUtil.logTagged("IxleraPushEncryption", e.toString());
            reportDecryptionFailure(e);
        }

        return null;
    }

    @Override
    public String decrypt(String data) {
        return decryptPayload(data);
    }

    @Override
    public String encrypt(String data) {
        // Null input returns null; any other value throws.
        if (data != null) {
            throw new RuntimeException("Encryption is unavailable for mobile users");
        } else {
            return null;
        }
    }

    private void reportDecryptionFailure(Exception exception) {
        Tracker.send(
                new CustomEvent("push.decryptionFailed", "push.decryptionFailed",
                        new TrackerParams.Builder()
                                .add("exception", exception.toString())
                                .build()
                )
        );
    }

}

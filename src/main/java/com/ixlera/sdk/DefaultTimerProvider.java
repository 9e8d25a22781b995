package com.ixlera.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ixlera.sdk.core.Ixlera;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the key that wraps what the SDK stores (tokens, API key, the push private key). The
 * key lives in its own private preferences file; "running" means a key is stored, and a reset
 * makes a new key, after which values wrapped with the old one no longer read back.
 */
public class DefaultTimerProvider extends TimerProvider {

    private static final String PREFS_NAME = "IxleraSDKWrapKey";
    private static final String KEY_NAME = "wrap_key";
    private static final String KEY_ALGORITHM = EncodedStrings.getZeta();
    private static final int KEY_SIZE = 256;

    private PushCipher cipher;

    @Override
    public synchronized PushCipher getWrapCipher() {
        if (cipher == null) {
            SecretKey key = loadKey();
            cipher = new WrapCipher(key != null ? key : createKey());
        }
        return cipher;
    }

    @Override
    public synchronized void resetTimer() {
        cipher = new WrapCipher(createKey());
    }

    @Override
    public synchronized boolean isTimerRunning() {
        return prefs().contains(KEY_NAME);
    }

    private SharedPreferences prefs() {
        return Ixlera.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SecretKey loadKey() {
        String encoded = prefs().getString(KEY_NAME, null);
        if (encoded == null) {
            return null;
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), KEY_ALGORITHM);
    }

    private SecretKey createKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(KEY_ALGORITHM);
            generator.init(KEY_SIZE, new SecureRandom());
            SecretKey key = generator.generateKey();
            // commit, not apply: values are wrapped with this key right away and must stay readable
            // after a restart.
            prefs().edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The TRANSFORMATION cipher with a random 12-byte IV written before the ciphertext, all
     * Base64: encrypt() wraps a value for storage and decrypt() unwraps a stored one. Null stays
     * null, and a value that cannot be unwrapped gives null.
     */
    private static final class WrapCipher extends PushCipher {

        private static final String TRANSFORMATION = EncodedStrings.getEpsilon();
        private static final int IV_LENGTH = 12;
        private static final int TAG_BITS = 128;

        private final SecretKey key;
        private final SecureRandom random = new SecureRandom();

        WrapCipher(SecretKey key) {
            this.key = key;
        }

        @Override
        public String encrypt(String data) {
            if (data == null) {
                return null;
            }
            try {
                byte[] iv = new byte[IV_LENGTH];
                random.nextBytes(iv);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
                byte[] sealed = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[IV_LENGTH + sealed.length];
                System.arraycopy(iv, 0, out, 0, IV_LENGTH);
                System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String decrypt(String data) {
            if (data == null) {
                return null;
            }
            try {
                byte[] in = Base64.decode(data, Base64.NO_WRAP);
                if (in.length <= IV_LENGTH) {
                    return null;
                }
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
                byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
                return new String(plain, StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                LogUtil.logTagged("IxleraWrapCipher", e.toString());
                return null;
            }
        }
    }
}

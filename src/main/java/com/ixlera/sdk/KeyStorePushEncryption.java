/*
 * Keeps an EC key pair for push decryption in app-private shared preferences rather than in
 * fields. ensureKeys generates a pair only when no usable private key can be loaded, and
 * saveKeyPair stores the public key as Base64 and the private key as Base64 passed through
 * CryptoUtils.encrypt. decrypt reverses that wrapping, rebuilds the key from its PKCS#8 bytes and
 * hands the payload to PushDecryptor. getPublicKey returns the stored public key as a single line
 * for publishing.
 */
package com.ixlera.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ixlera.sdk.core.Ixlera;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 *  Push encryption with an EC key pair kept in shared preferences; the private key is stored wrapped.
 */
public class KeyStorePushEncryption extends PushEncryption {

    /**
     * Each call makes a new pair and overwrites both stored keys. Adding the provider to Security
     * happens before the generator is requested.
     */
    private void generateKeyPair() throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Security.addProvider(new BouncyCastleProvider());

        KeyPairGenerator generator = KeyPairGenerator.getInstance(PushCryptoParams.getEcAlgorithm());
        ECGenParameterSpec curveSpec = new ECGenParameterSpec(PushCryptoParams.getSecp256r1Curve());

        generator.initialize(curveSpec);

        KeyPair keyPair = generator.generateKeyPair();

        // Both values are written over whatever pair was stored before, so a public key published
        // earlier stops matching the stored private key.
        saveKeyPair((ECPublicKey) keyPair.getPublic(), (ECPrivateKey) keyPair.getPrivate());
    }

    private PrivateKey loadPrivateKey() {
        String encryptedPrivateKey = readPrivateKeyString(Ixlera.getApplicationContext());

        // Reverses wrapPrivateKey, which stores the key using CryptoUtils.encrypt. The two calls
        // must stay paired, or a stored key can no longer be read back.
        String decryptedPrivateKey = CryptoUtils.decrypt(encryptedPrivateKey);
        // A null here covers a value that could not be unwrapped. hasPrivateKey reads it as "no
        // key", so ensureKeys would then generate and overwrite a new pair.
        if (null == decryptedPrivateKey) {
            return null;
        }
        // Base64.DEFAULT decoding accepts the line breaks that encodePrivateKey's DEFAULT encoding
        // inserts.
        byte[] decoded = Base64.decode(decryptedPrivateKey, Base64.DEFAULT);

        // Stays null if KeyFactory fails, so a corrupt key and a missing key give the same null
        // result.
        PrivateKey privKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(PushCryptoParams.getEcAlgorithm());
            PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(decoded);
            privKey = keyFactory.generatePrivate(privKeySpec);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logTagged("IxleraPushEncryption", e.toString());
        } catch (InvalidKeySpecException e) {
            LogUtil.logTagged("IxleraPushEncryption", e.toString());
        }
        return privKey;
    }

    private boolean hasPrivateKey() {
        return loadPrivateKey() != null;
    }

    @Override
    public String decrypt(String data) {
        // Each call loads and unwraps the key twice, once here and once below. A null return means
        // no usable key, not a failed decryption.
        if (!hasPrivateKey()) {
            return null;
        }

        return new PushDecryptor(loadPrivateKey()).decrypt(data);
    }

    @Override
    public String getPublicKey() {
        SharedPreferences preferences = Ixlera.getApplicationContext().getSharedPreferences(PushCryptoParams.getPrefsName(), Context.MODE_PRIVATE);

        String publicKey = null;
        // The result is null when the preference was never written, for example when key
        // generation failed in ensureKeys.
        if (preferences != null) {
            publicKey = preferences.getString(PushCryptoParams.getPushEcPublicKey(), null);
            // Base64.DEFAULT wraps its output every 76 characters, so the stored value contains
            // newlines; they are removed so the key is one line.
            publicKey = publicKey != null ? publicKey.replaceAll("\n", "") : publicKey;
        }

        return publicKey;
    }

    @Override
    public void ensureKeys() {
        // Generation failures are only logged. In that case no key gets stored, getPublicKey keeps
        // returning null and decrypt keeps returning null.
        try {
            // A stored pair is kept: pushes encrypted with its published public key stay readable.
            if (!hasPrivateKey()) {
                generateKeyPair();
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logTagged("IxleraPushEncryption", e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            LogUtil.logTagged("IxleraPushEncryption", e.toString());
        }
    }

    private void saveKeyPair(ECPublicKey publicKey, ECPrivateKey privateKey) {
        SharedPreferences.Editor editor = Ixlera.getApplicationContext().getSharedPreferences(PushCryptoParams.getPrefsName(), Context.MODE_PRIVATE).edit();

        String encodedPublicKey = encodePublicKey(publicKey);
        String encodedPrivateKey = wrapPrivateKey(privateKey);

        editor.putString(PushCryptoParams.getPushEcPublicKey(), encodedPublicKey);
        editor.putString(PushCryptoParams.getPushEcPrivateKey(), encodedPrivateKey);
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // getPublicKey call right after sees the new key in the same process.
        editor.apply();
    }

    private String encodePrivateKey(PrivateKey key) {
        return new String(Base64.encode(key.getEncoded(), Base64.DEFAULT));
    }

    private String encodePublicKey(PublicKey key) {
        return new String(Base64.encode(key.getEncoded(), Base64.DEFAULT));
    }

    /**
     * The steps are Base64 first, then CryptoUtils.encrypt. loadPrivateKey undoes them in the
     * opposite order.
     */
    private String wrapPrivateKey(PrivateKey privateKey) {
        String encodedKey = encodePrivateKey(privateKey);
        return CryptoUtils.encrypt(encodedKey);
    }

    private String readPrivateKeyString(Context context) {
        // The preference file name and key must match those used in saveKeyPair, or the stored key
        // is never found.
        SharedPreferences purePreferences = context.getSharedPreferences(PushCryptoParams.getPrefsName(), Context.MODE_PRIVATE);

        String privateKey = null;
        if (purePreferences != null) {
            privateKey = purePreferences.getString(PushCryptoParams.getPushEcPrivateKey(), null);
        }

        return privateKey;
    }
}

/*
 * Static helpers: encrypt and decrypt pass the string to the wrap cipher from TimerProvider, and
 * sha256Hex returns the SHA-256 digest of a string's UTF-8 bytes as lowercase hex.
 */
package com.ixlera.sdk;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils
{
    /**
     * Encryption and decryption both go through TimerProvider's wrap cipher. This class holds no
     * state.
     */
    public static String encrypt(String s)
    {
        return TimerProvider.getInstance().getWrapCipher().encrypt(s);
    }

    public static String decrypt(String s)
    {
        return TimerProvider.getInstance().getWrapCipher().decrypt(s);
    }

    public static String sha256Hex(String data)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data.getBytes(StandardCharsets.UTF_8));
            byte[] hash = md.digest();
            // Signum 1 makes BigInteger read the hash as unsigned. %064x left-pads with zeros, so
            // a digest that starts with a zero byte still gives 64 characters.
            return String.format("%064x", new BigInteger(1, hash));
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide SHA-256, so this branch is not expected to run; the
            // checked exception is rethrown without being wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T) throwable;
    }
}

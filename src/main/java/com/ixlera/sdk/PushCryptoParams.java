package com.ixlera.sdk;

/**
 * Algorithm names and storage names of the push key pair.
 */
public final class PushCryptoParams {

    private PushCryptoParams() {
    }

    public static String getEcAlgorithm() {
        return "EC";
    }

    public static String getSecp256r1Curve() {
        return "secp256r1";
    }

    public static String getEciesAlgorithm() {
        return "ECIES";
    }

    /**
     * The private preferences file that holds the push key pair.
     */
    public static String getPrefsName() {
        return "IxleraPushKeyPair";
    }

    public static String getPushEcPublicKey() {
        return "push_ec_public_key";
    }

    public static String getPushEcPrivateKey() {
        return "push_ec_private_key";
    }
}

package com.ixlera.sdk;

/**
 * Algorithm names and storage names of the push key pair.
 */
public final class PushCryptoParams {

    private PushCryptoParams() {
    }

    public static String getEcAlgorithm() {
        return EncodedStrings.getOmicron();
    }

    public static String getSecp256r1Curve() {
        return EncodedStrings.getPi();
    }

    public static String getEciesAlgorithm() {
        return EncodedStrings.getSigma();
    }

    /**
     * The private preferences file that holds the push key pair.
     */
    public static String getPrefsName() {
        return "IxleraPushKeyPair";
    }

    public static String getPushEcPublicKey() {
        return EncodedStrings.getXi();
    }

    public static String getPushEcPrivateKey() {
        return EncodedStrings.getRho();
    }
}

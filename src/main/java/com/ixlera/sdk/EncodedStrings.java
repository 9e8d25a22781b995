/*
 * Maps each of its eighteen constants to one static getter that returns that constant's text as a
 * Java String. Each getter decodes on every call using Android's Base64 in DEFAULT mode and reads
 * the bytes as UTF-8. Nothing is cached, so every call returns a new String.
 */
package com.ixlera.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// Base64-encoded values, decoded on demand by the static getters.
public enum EncodedStrings {

    /**
     * Each value must be valid Base64 with correct padding. It is decoded only when its getter
     * runs, so a bad value fails at that call and not when the enum loads.
     */
    ALPHA("Og=="),
    BETA("QUVTL0VDQi9QS0NTN1BhZGRpbmc="),
    GAMMA("U3luZXJpc2VTREtQcmVmcw=="),
    DELTA("ZW5jcnlwdGVkS2V5UHJlTQ=="),
    EPSILON("QUVTL0dDTS9Ob1BhZGRpbmc="),
    ZETA("QUVT"),
    ETA("QkM="),
    THETA("U3luZXJpc2VLZXlz"),
    IOTA("QW5kcm9pZEtleVN0b3Jl"),
    KAPPA("UlNBL0VDQi9QS0NTMVBhZGRpbmc="),
    LAMBDA("QW5kcm9pZE9wZW5TU0w="),
    MU("R0NN"),
    NU("Tm9QYWRkaW5n"),
    XI("UHVzaEVDUHVibGlj"),
    OMICRON("RUM="),
    PI("c2VjcDI1NnIx"),
    RHO("UHVzaEVDUHJpdmF0ZQ=="),
    SIGMA("RUNJRVM=");

    /**
     * The raw text stays private, so callers see only decoded values through the static getters.
     */
    private final String value;

    EncodedStrings(String value) {
        this.value = value;
    }

    /**
     * Base64.DEFAULT accepts padded input and ignores line breaks. Malformed input makes Android's
     * decoder throw IllegalArgumentException.
     */
    public static String getZeta() {
        // Passing UTF-8 explicitly keeps the result independent of the device's default charset.
        return new String(Base64.decode(ZETA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getBeta() {
        return new String(Base64.decode(BETA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getEpsilon() {
        return new String(Base64.decode(EPSILON.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getTheta() {
        return new String(Base64.decode(THETA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getEta() {
        return new String(Base64.decode(ETA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getOmicron() {
        return new String(Base64.decode(OMICRON.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getSigma() {
        return new String(Base64.decode(SIGMA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getRho() {
        return new String(Base64.decode(RHO.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getXi() {
        return new String(Base64.decode(XI.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getMu() {
        return new String(Base64.decode(MU.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getAlpha() {
        return new String(Base64.decode(ALPHA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * This accessor is private, so the getters in this enum are its only callers.
     */
    private String getValue() {
        return value;
    }

    public static String getIota() { return new String(Base64.decode(IOTA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8); }

    public static String getNu() {
        return new String(Base64.decode(NU.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getLambda() {
        return new String(Base64.decode(LAMBDA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getDelta() {
        return new String(Base64.decode(DELTA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getGamma() {
        return new String(Base64.decode(GAMMA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getKappa() {
        return new String(Base64.decode(KAPPA.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getPi() {
        return new String(Base64.decode(PI.getValue(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

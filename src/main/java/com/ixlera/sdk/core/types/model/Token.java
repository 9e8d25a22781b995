/*
 * Represents an auth token: the raw JWT plus an expiry, an rlm, an origin, a custom id and a
 * signing key. decodeFromJWT reads expiry, rlm and origin from the JWT payload, while createToken
 * takes them as arguments. origin and rlm are kept as strings and mapped to TokenOrigin and
 * TokenRLM on each read, and a string matching no constant gives null. retrieveCustomIdFromJWT
 * reads "customId" from the stored JWT's payload each time it is called.
 */
package com.ixlera.sdk.core.types.model;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {

    private String customId;
    private long expirationUnixTime;
    private String rawJwt;
    private String signKey;
    private String rlm;
    private String origin;

    /**
     * Splits on dots and parses the second segment, decoded from URL-safe Base64, as JSON; the
     * signature is not verified. With fewer than three segments, split[2] throws
     * ArrayIndexOutOfBoundsException, which is not a JSONException.
     */
    private static JSONObject parseJwtPayload(String jWT) throws JSONException {
        String[] split = jWT.split("\\.");

        String jwtHeader = split[0];
        String jwtPartClaims = split[1];
        String jwtSign = split[2];

        String jwtHeaderDecoded = new String(Base64.decode(jwtHeader, Base64.URL_SAFE));
        String jwtClaimsDecoded = new String(Base64.decode(jwtPartClaims, Base64.URL_SAFE));

        return new JSONObject(jwtClaimsDecoded);
    }

    /**
     *
     * @param jwt: Token JWT
     * @param key: Signing Key
     * @return created Token instance
     */
    @Deprecated
    public static Token decodeFromJWT(String jwt, String key) {
        try {
            Token token = new Token();
            token.signKey = key;
            token.rawJwt = jwt;

            // The payload is parsed again for each field. A missing "exp" or "rlm" fails the whole
            // decode, while a missing "origin" falls back to UNKNOWN.
            token.expirationUnixTime = parseJwtPayload(jwt).getInt("exp");
            token.rlm = parseJwtPayload(jwt).getString("rlm");
            try {
                token.origin = parseJwtPayload(jwt).getString("origin");
            } catch (JSONException e) {
                token.origin = TokenOrigin.UNKNOWN.getOrigin();
            }

            return token;
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw keyword only marks this branch as ending, and
            // the JSONException escapes unchecked.
            throw sneakyThrow(e);
        }
    }

    public static Token createToken(String jwt, long expirationUnixTime, String rlm, String origin, String customId) {
        Token t = new Token();
        t.rawJwt = jwt;
        t.expirationUnixTime = expirationUnixTime;
        t.rlm = rlm;
        // A null origin becomes UNKNOWN, as in decodeFromJWT; signKey stays null for tokens made
        // here.
        t.origin = origin == null ? TokenOrigin.UNKNOWN.getOrigin() : origin;
        t.customId = customId;
        return t;
    }

    public String getCustomId() {
        return customId;
    }

    public long getExpirationUnixTime() {
        return expirationUnixTime;
    }

    public TokenOrigin getOrigin() {
        return TokenOrigin.getOrigin(origin);
    }

    public String getRawJwt() {
        return rawJwt;
    }

    public String getSignKey() {
        return signKey;
    }

    public TokenRLM getTokenRLM() {
        return TokenRLM.getRlm(rlm);
    }

    /**
     * Returns null when the payload has no "customId" or is not valid JSON.
     */
    public String retrieveCustomIdFromJWT() {
        try {
            return parseJwtPayload(rawJwt).getString("customId");
        } catch (JSONException e) {
            return null;
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, and the cast is unchecked, so the
        // original exception object is thrown unchanged.
        throw (T) thrown;
    }

    public enum TokenOrigin {

        IXLERA("IXLERA"),
        FACEBOOK("FACEBOOK"),
        OAUTH("OAUTH"),
        GOOGLE("GOOGLE"),
        SIMPLE_AUTH("SIMPLE_AUTH"),
        ANONYMOUS("ANONYMOUS"),
        UNKNOWN("UNKNOWN");

        private final String value;

        TokenOrigin(String value) {
            this.value = value;
        }

        public String getOrigin() {
            return value;
        }

        /**
         * Uses a case-sensitive exact match over all constants, so "ixlera" or null gives null.
         */
        public static TokenOrigin getOrigin(String origin) {

            for (TokenOrigin origins : TokenOrigin.values()) {
                if (origins.getOrigin().equals(origin)) {
                    return origins;
                }
            }
            return null;
        }
    }

    public enum TokenRLM {

        ANONYMOUS("anonymous_client"),
        CLIENT("client");

        private final String value;

        TokenRLM(String value) {
            this.value = value;
        }

        public String getRlm() {
            return value;
        }

        /**
         * Matches the wire string, not the constant name: "anonymous_client" gives ANONYMOUS and
         * "ANONYMOUS" gives null.
         */
        public static TokenRLM getRlm(String rlm) {

            for (TokenRLM rlmType : TokenRLM.values()) {
                if (rlmType.getRlm().equals(rlm)) {
                    return rlmType;
                }
            }
            return null;
        }
    }
}

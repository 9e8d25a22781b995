package com.ixlera.sdk.injector;

/**
 * The keys of an Ixlera push payload, and the issuer value that marks a payload as Ixlera's.
 * {@link Names} holds the same keys as constants for annotations.
 */
public enum IxleraPushKeys {
    ISSUER(Names.ISSUER),
    CONTENT_TYPE(Names.CONTENT_TYPE),
    MESSAGE_TYPE(Names.MESSAGE_TYPE),
    CONTENT(Names.CONTENT),
    CAMPAIGN(Names.CAMPAIGN),
    ENCRYPTED(Names.ENCRYPTED),
    /** The value of {@link #ISSUER} in every payload the Ixlera back end sends. */
    IXLERA_ISSUER("ixlera");

    private final String key;

    IxleraPushKeys(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static final class Names {
        public static final String ISSUER = "issuer";
        public static final String CONTENT_TYPE = "content_type";
        public static final String MESSAGE_TYPE = "message_type";
        public static final String CONTENT = "content";
        public static final String CAMPAIGN = "campaign";
        public static final String ENCRYPTED = "encrypted";

        private Names() {
        }
    }
}

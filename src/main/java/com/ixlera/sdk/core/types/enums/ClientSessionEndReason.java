package com.ixlera.sdk.core.types.enums;

/**
 * Why a client's session ended, as reported to OnClientStateChangeListener.onClientSignedOut.
 */
public enum ClientSessionEndReason {
    CLIENT_REJECTED,
    SESSION_EXPIRATION,
    SESSION_DESTROYED,
    USER_SIGN_OUT,
    USER_ACCOUNT_DELETED,
    SYSTEM_SIGN_OUT
}

package com.ixlera.sdk.client.model;

/**
 * Outcome of a conditional sign-in: SUCCESS signs the client in; the others list in their
 * conditions what the client still has to provide.
 */
public enum ConditionalAuthenticationStatus {
    SUCCESS,
    CONDITIONS_REQUIRED,
    REGISTRATION_REQUIRED
}

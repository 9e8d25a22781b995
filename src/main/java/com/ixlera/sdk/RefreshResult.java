package com.ixlera.sdk;

/**
 * The body the token refresh route answers with.
 */
public class RefreshResult extends AuthToken {
}

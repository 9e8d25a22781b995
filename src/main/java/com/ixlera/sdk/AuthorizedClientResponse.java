package com.ixlera.sdk;

/**
 * The token a client sign-in was answered with.
 */
public class AuthorizedClientResponse extends AuthToken {
}

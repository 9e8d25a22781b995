package com.ixlera.sdk;

/**
 * The body the simple authentication route (SimpleAuthApi2) answers with.
 */
public class SimpleAuthResponse extends AuthResult {
}

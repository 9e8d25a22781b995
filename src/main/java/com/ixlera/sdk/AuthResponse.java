package com.ixlera.sdk;

/**
 * The body the client auth routes (ClientAuthApi2) answer with.
 */
public class AuthResponse extends AuthResult {
}

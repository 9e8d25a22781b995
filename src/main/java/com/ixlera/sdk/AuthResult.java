package com.ixlera.sdk;

/**
 * The token an authentication through ClientAuthApi ends with.
 */
public class AuthResult extends AuthorizedClientResponse {
}

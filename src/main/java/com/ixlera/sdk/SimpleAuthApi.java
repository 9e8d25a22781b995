package com.ixlera.sdk;

import com.ixlera.sdk.client.model.simpleAuth.ClientData;

/**
 * Single sign-in call taking a ClientData argument.
 */
public interface SimpleAuthApi {
    kd.g_2<AuthResult> signIn(ClientData email);
}

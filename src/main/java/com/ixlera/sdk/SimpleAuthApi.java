/*
 * A single sign-in call that sends client data and returns an AuthResult.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.client.model.simpleAuth.ClientData;
import io.reactivex.rxjava3.core.Observable;

public interface SimpleAuthApi {
    Observable<AuthResult> signIn(ClientData email);
}

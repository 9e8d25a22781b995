package com.ixlera.sdk;

import com.ixlera.sdk.client.model.simpleAuth.ClientData;

public interface SimpleAuthApi2 {

    /**
     * The request body is the ClientData argument; the reply is read as SimpleAuthResponse.
     */
    @sh.o_2("sauth/v3/auth/login/client/simple-auth")
    kd.g_2<SimpleAuthResponse> login(@sh.a_2 ClientData requestBody);
}

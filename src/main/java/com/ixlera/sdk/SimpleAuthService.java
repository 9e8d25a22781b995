package com.ixlera.sdk;

import com.ixlera.sdk.client.model.simpleAuth.ClientData;
import com.ixlera.sdk.core.net.service.RefreshableApiService;

import java.util.Collections;

import io.reactivex.rxjava3.core.Observable;

/**
 * Singleton over SimpleAuthApi2. Its client signs every request with the X-Simple-Auth-Hash header;
 * the login goes out once the session gate has a session, as every other service's calls do.
 */
public class SimpleAuthService extends RefreshableApiService<SimpleAuthApi2> implements SimpleAuthApi {

    private static SimpleAuthApi instance;

    private SimpleAuthService() {
        super(SdkConfig.getInstance(),
                Collections.singletonList(new AuthHashInterceptor(ClientSessionManager2.getInstance())),
                SimpleAuthApi2.class);
    }

    public static SimpleAuthApi getInstance() {
        if (instance == null) {
            instance = new SimpleAuthService();
        }
        return instance;
    }

    @Override
    public Observable<AuthResult> signIn(ClientData clientData) {
        return refresher.getSession().flatMap(session -> api.login(clientData)).map(response -> response);
    }
}

package com.ixlera.sdk;

import com.ixlera.sdk.client.model.GetAccountInformation;
import com.ixlera.sdk.core.persistence.manager.CacheManager;

/**
 * What is cached for the signed-in client: its account information, kept by CacheManager.
 */
public final class SessionCache {

    private static SessionCache instance;

    private SessionCache() {
    }

    public static SessionCache getInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    /**
     * Drops the cached account information.
     */
    public void clear() {
        CacheManager.getInstance().clear(GetAccountInformation.class);
    }
}

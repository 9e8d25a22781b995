/*
 * Default session settings behind a lazily created single instance. They cover the SDK base URL
 * with a platform fallback, the API version, 60-second timeouts, no cache, and one shared Gson.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.Ixlera;

import java.util.Date;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.Cache;

public class SdkConfig implements SessionInfo, Cloneable {
    private static SessionInfo instance;
    private final Gson gson;

    protected SdkConfig() {
        // Gson uses the registered adapter for Date fields, which takes precedence over
        // setDateFormat for Date. Lenient mode accepts relaxed JSON.
        gson = new GsonBuilder()
                .setDateFormat(getDateFormat())
                .registerTypeAdapter(Date.class, new Iso8601DateAdapter())
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .setLenient().create();
    }

    public static SessionInfo getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }

        return instance;
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = Ixlera.getBaseUrl();

        // This fallback applies whenever the SDK has no base URL set, and it is one of the hosts
        // that gets built-in certificate pins.
        if (baseUrl == null) {
            baseUrl = "https://api.primary.example/";
        }

        return baseUrl;
    }

    @Override
    public Gson getGson() {
        return gson;
    }

    @Override
    public int getConnectTimeout() {
        return 60;
    }

    @Override
    public int getReadTimeout() {
        return 60;
    }

    @Override
    public String getApiVersion() {
        return "4.4";
    }

    @Override
    public long getWriteTimeout() {
        return 60;
    }

    @Override
    public Cache getCache() {
        return null;
    }

    public String getDateFormat() {
        return "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    }
}

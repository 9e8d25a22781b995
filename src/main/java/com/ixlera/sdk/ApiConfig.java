/*
 * Supplies the settings an HTTP client is built from: a base URL taken from Ixlera with a fixed
 * fallback, one Gson per instance, a 10 MB response cache in the app's cache directory, 60-unit
 * timeouts and API version 4.4. getInstance creates the single object on first use and returns
 * that same object afterwards.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.Ixlera;

import java.util.Date;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.Cache;

public class ApiConfig implements SessionInfo, Cloneable
{
    private static SessionInfo instance;

    protected ApiConfig() {}

    public static SessionInfo getInstance() {
        if(instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    @Override
    public String getBaseUrl()
    {
        String baseUrl = Ixlera.getBaseUrl();
        // Falls back to the built-in host when Ixlera has no base URL set.
        return baseUrl == null ? "https://api.sdk-service.example/" : baseUrl;
    }

    /**
     * Built when the object is constructed, using getDateFormat. For Date fields, Gson uses the
     * registered Iso8601DateAdapter ahead of the adapter that the setDateFormat pattern would
     * create.
     */
    private final Gson gson = new GsonBuilder()
        .setDateFormat(getDateFormat())
        .registerTypeAdapter(Date.class, new Iso8601DateAdapter())
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .setLenient()
        .create();

    @Override
    public Gson getGson() {
        return gson;
    }

    @Override
    public Cache getCache() {
        // A new Cache object is created on each call, always over the same directory; 10 * 1024 *
        // 1024 = 10,485,760 bytes.
        return new Cache(Ixlera.getApplicationContext().getCacheDir(), 10 * 1024 * 1024); // 10 MB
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
        return 60L;
    }

    public String getDateFormat()
    {
        return "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    }
}

/*
 * Contract for building a Retrofit client from session settings plus extra interceptors.
 */
package com.ixlera.sdk;

import java.util.List;
import okhttp3.Interceptor;
import retrofit2.Retrofit;

public interface ApiClientFactory {

    Retrofit createClient(SessionInfo info, List<Interceptor> additionalInterceptors);
}

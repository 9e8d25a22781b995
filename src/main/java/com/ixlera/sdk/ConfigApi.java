/*
 * Declares a single call that fetches the server time.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.net.api.model.response.ServerTimeResponse;
import io.reactivex.rxjava3.core.Observable;

public interface ConfigApi {
    Observable<ServerTimeResponse> fetchServerTime();
}

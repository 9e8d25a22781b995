package com.ixlera.sdk;

import com.ixlera.sdk.core.net.api.model.response.ServerTimeResponse;

public interface ConfigApi {
    /**
     * Yields a ServerTimeResponse, so callers must read the result as that type.
     */
    kd.g_2<ServerTimeResponse> fetchConfig();
}

package com.ixlera.sdk;

import com.ixlera.sdk.core.net.api.model.response.ServerTimeResponse;

public interface ServerTimeApi {

    /**
     * The reply carries the server time used to compute the clock offset.
     */
    @sh.f_2("v4/server/time")
    kd.g_2<ServerTimeResponse> getServerTime();
}

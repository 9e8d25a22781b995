package com.ixlera.sdk;

import java.util.List;

public interface ApiClientFactory {

    /**
     * Extra interceptors come after the factory's own; the default implementation accepts null.
     */
    ph.t_2 createClient(SessionInfo info, List<pf.w_2> additionalInterceptors);
}

package com.ixlera.sdk;

import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;
import com.ixlera.sdk.injector.net.model.push.notification.IxleraPushResponse;

import java.util.List;

public interface CampaignApi {
    /**
     * The fixed ANDROID path segment selects the platform. The "{uuid}" placeholder and the "uuid"
     * annotation value must stay spelled the same.
     */
    @sh.f_2("campaign-backend/campaign/ANDROID/get-pushes/{uuid}")
    kd.g_2<List<IxleraPushResponse>> getPushes(@sh.s_2("uuid") String userId);

    /**
     * App version is sent under the query name "app-version".
     */
    @sh.f_2("campaign-backend/campaign/get-walkthrough/{uuid}")
    kd.g_2<WalkthroughResponse> getWalkthrough(@sh.s_2("uuid") String uuid, @sh.t_2("app-version") String appVersion);
}

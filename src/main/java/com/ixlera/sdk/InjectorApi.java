package com.ixlera.sdk;

import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;
import com.ixlera.sdk.injector.net.model.push.notification.IxleraPushResponse;

import java.util.List;

/**
 * CampaignRepository implements this and supplies the uuid and app version itself.
 */
public interface InjectorApi {
    kd.g_2<WalkthroughResponse> getWalkthrough();
    kd.g_2<List<IxleraPushResponse>> getPushes();
}

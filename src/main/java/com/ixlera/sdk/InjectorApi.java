/*
 * Exposes walkthrough and push fetches with no parameters; CampaignRepository supplies the uuid
 * and app version itself.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;
import com.ixlera.sdk.injector.net.model.push.notification.IxleraPushResponse;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public interface InjectorApi {
    Observable<WalkthroughResponse> getWalkthrough();
    Observable<List<IxleraPushResponse>> getPushes();
}
